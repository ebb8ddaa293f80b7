package com.kwai.chat.kwailink.session;

import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A batch handed to the client process goes through one binder transaction, which holds about
 * 1 MB. Packets larger than DIVIDE_THRESHOLD are therefore kept out of the batches and delivered
 * one per transaction.
 */
public class FragmentPacketDivide {

    private static final String TAG = "FragmentPacketDivide";

    private static final int DIVIDE_THRESHOLD = 256 * 1024;

    public static boolean needDivide(PacketData packet) {
        return packet != null && packet.getData() != null && packet.getData().length > DIVIDE_THRESHOLD;
    }

    /**
     * Delivers each cached large packet on its own, by callback or else by broadcast, and empties
     * the cache.
     */
    public static void divideData(HashMap<Long, PacketData> packetCache, KwaiLinkPacketDispatcher dispatcher) {
        if (packetCache.isEmpty()) {
            return;
        }
        for (PacketData packet : new ArrayList<>(packetCache.values())) {
            KwaiLinkLog.v(TAG, "deliver large packet alone, seq=" + packet.getSeqNo() + ", len=" + packet.getData().length);
            ArrayList<PacketData> single = new ArrayList<>(1);
            single.add(packet);
            if (!dispatcher.deliveryPacketByRemoteCallback(single)) {
                dispatcher.deliveryPacketByBroadcast(single);
            }
            packetCache.remove(packet.getSeqNo());
        }
    }

    /**
     * A response listener runs in the link's own process, so the large packet reaches it whole.
     */
    public static void divideData(PacketData packet, ResponseListener listener) {
        KwaiLinkLog.v(TAG, "large response, seq=" + packet.getSeqNo() + ", len=" + packet.getData().length);
        listener.onResponseReceived(packet);
    }
}
