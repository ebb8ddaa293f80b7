package com.kwai.chat.kwailink.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.data.PacketData;

import java.util.ArrayList;

/**
 * Takes the packets and push notifier messages that the link service broadcasts when no client
 * callback accepted them, and hands them to the IPC fallback listeners of KwaiLinkClient.
 */
public class KwaiLinkNotifyClientBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "KwaiLinkNotifyReceiver";

    public static final String ACTION_DISPATCH_MSG = "com.kwai.chat.kwailink.ACTION_DISPATCH_MSG";
    public static final String ACTION_PUSH_NOTIFIER = "com.kwai.chat.kwailink.ACTION_PUSH_NOTIFIER";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_DISPATCH_MSG.equals(intent.getAction())) {
            intent.setExtrasClassLoader(PacketData.class.getClassLoader());
            ArrayList<PacketData> packets = intent.getParcelableArrayListExtra("extra_dispatch_msg_ary");
            PacketReceiveListener listener = KwaiLinkClient.getIPCFallbackPacketReceiveListener();
            if (packets != null && listener != null) {
                listener.onReceive(packets);
            } else {
                MyLog.w(TAG, "dispatch msg dropped, listener=" + listener);
            }
        } else if (ACTION_PUSH_NOTIFIER.equals(intent.getAction())) {
            String message = intent.getStringExtra("extra_data");
            PushNotifierListener listener = KwaiLinkClient.getIPCFallbackPushNotifierListener();
            if (message != null && listener != null) {
                listener.onOtherPushNotifierData(message, null);
            } else {
                MyLog.w(TAG, "push notifier dropped, listener=" + listener);
            }
        }
    }
}
