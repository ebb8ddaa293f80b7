package com.kwai.chat.sdk.signal;

import com.kwai.chat.kwailink.client.PacketReceiveListener;
import com.kwai.chat.kwailink.client.SendPacketListener;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.client.PushListener;
import com.kwai.chat.sdk.utils.Supplier;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 subBiz 分发信令：每个业务一个实例，发出的包带上自己的 subBiz，收到的包交给该业务的监听
 */
public class KwaiSignalDispatcher implements PushListener {

    private static final int DEFAULT_TIMEOUT_MILLS = 10 * 1000;

    /**
     * Sends packets through the link; KwaiSignalManager hands in its own send methods.
     */
    public interface PacketSender {
        PacketData sendSync(PacketData data, int timeoutMills);

        void sendAsync(PacketData packetData, int timeout, SendPacketListener l);

        void sendAsync(PacketData data, boolean isNeedAck);
    }

    private static final BizDispatcher<KwaiSignalDispatcher> sDispatcher = new BizDispatcher<KwaiSignalDispatcher>() {
        @Override
        protected KwaiSignalDispatcher create(String subBiz) {
            return new KwaiSignalDispatcher(subBiz);
        }
    };

    private static volatile Supplier<ClientUserInfo> sUserInfoSupplier;
    private static volatile Supplier<IMClientAppInfo> sAppInfoSupplier;
    private static volatile PacketSender sPacketSender;

    private final String mSubBiz;
    private final Map<KwaiSignalListener, Set<String>> mSignalListeners = new ConcurrentHashMap<>();
    private volatile PacketReceiveListener mPushPacketListener;

    private KwaiSignalDispatcher(String subBiz) {
        mSubBiz = subBiz;
    }

    public static void init(Supplier<ClientUserInfo> userInfoSupplier, Supplier<IMClientAppInfo> appInfoSupplier,
                            PacketSender packetSender) {
        sUserInfoSupplier = userInfoSupplier;
        sAppInfoSupplier = appInfoSupplier;
        sPacketSender = packetSender;
    }

    /**
     * A null or empty subBiz selects the main business.
     */
    public static KwaiSignalDispatcher get(String subBiz) {
        return sDispatcher.get(subBiz);
    }

    public String getSubBiz() {
        return mSubBiz;
    }

    public IMClientAppInfo getClientAppInfo() {
        return sAppInfoSupplier != null ? sAppInfoSupplier.get() : new IMClientAppInfo();
    }

    public void registerSignalListener(KwaiSignalListener l, String... cmds) {
        if (l == null) {
            return;
        }
        synchronized (mSignalListeners) {
            Set<String> set = mSignalListeners.get(l);
            if (set == null) {
                set = new HashSet<>();
                mSignalListeners.put(l, set);
            }
            set.addAll(Arrays.asList(cmds));
        }
    }

    public void unRegisterSignalListener(KwaiSignalListener l) {
        if (l != null) {
            mSignalListeners.remove(l);
        }
    }

    public void setPushPacketListener(PacketReceiveListener l) {
        mPushPacketListener = l;
    }

    @Override
    public boolean isAcceptCmd(String cmd) {
        for (Set<String> cmds : mSignalListeners.values()) {
            if (cmds.contains(cmd)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handlePush(String cmd, byte[] pushData) {
        String uid = sUserInfoSupplier != null ? sUserInfoSupplier.get().getUserId() : null;
        for (Map.Entry<KwaiSignalListener, Set<String>> entry : mSignalListeners.entrySet()) {
            if (entry.getValue().contains(cmd)) {
                entry.getKey().onSignalReceive(uid, cmd, pushData);
            }
        }
    }

    /**
     * Packets of this business go to the push packet listener; without one they are dropped.
     */
    public void onReceive(List<PacketData> packets) {
        PacketReceiveListener listener = mPushPacketListener;
        if (listener != null) {
            listener.onReceive(packets);
        }
    }

    public PacketData sendSync(String command, byte[] data) {
        return sendSync(command, data, DEFAULT_TIMEOUT_MILLS);
    }

    public PacketData sendSync(String command, byte[] data, int timeoutMills) {
        return getPacketSender().sendSync(buildPacketData(command, data), timeoutMills);
    }

    public void sendAsync(String command, byte[] data, int timeoutMills, SendPacketListener l) {
        getPacketSender().sendAsync(buildPacketData(command, data), timeoutMills, l);
    }

    public void sendAsync(String command, byte[] data, boolean isNeedAck) {
        getPacketSender().sendAsync(buildPacketData(command, data), isNeedAck);
    }

    private PacketSender getPacketSender() {
        if (sPacketSender == null) {
            throw new IllegalStateException("KwaiSignalManager.init() has not been called");
        }
        return sPacketSender;
    }

    private PacketData buildPacketData(String command, byte[] data) {
        PacketData packetData = new PacketData();
        packetData.setCommand(command);
        packetData.setData(data);
        packetData.setSubBiz(mSubBiz);
        return packetData;
    }
}
