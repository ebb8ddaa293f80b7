/*
 * Entry point that turns an Android Message carrying a PacketData into one processor run.
 * message.what picks the MsgTask subclass and its setting: target type 0, 4 or 5 for push and
 * pull, the notify flag, or the discussion flag. Each processor is created fresh, given the packet
 * (which also sets its subBiz), and run synchronously on the caller's thread. Messages without a
 * PacketData or with an empty command are logged and dropped.
 */
package com.kwai.imsdk.internal.read;

import android.os.Message;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.data.PacketData;

public class MessageHandler {

    private static final String TAG = "PacketCommandProcessorDispatch";

    /**
     * dispatch and process message packet data
     */
    public static void dispatch(Message message) {
        // The instanceof test is also false for a null obj, so both cases end here.
        if (message == null || !(message.obj instanceof PacketData)) {
            MyLog.e(TAG, "message is empty or message.obj invalid");
            return;
        }
        PacketData packetData = (PacketData) message.obj;
        if (TextUtils.isEmpty(packetData.getCommand())) {
            MyLog.e(TAG, "command is empty");
            return;
        }
        MyLog.d(TAG, "start command" + packetData.getCommand());
        // Push and pull codes share target types in pairs: 1 and 7 use 0, 2 and 6 use 4, 9 and 10
        // use 5.
        switch (message.what) {
            case 1:
                new PushMsgProcessor().setTargetType(0).setPacketData(packetData).process();
                break;
            case 2:
                new PushMsgProcessor().setTargetType(4).setPacketData(packetData).process();
                break;
            case 3:
                // Notify is false here, so onSessionResult always receives needNotify false for
                // session packets routed through this handler.
                new SessionMsgProcessor().setNotify(false).setPacketData(packetData).process();
                break;
            case 4:
                new ReadMsgTask().setDiscussion(false).setPacketData(packetData).process();
                break;
            case 5:
                new ReadMsgTask().setDiscussion(true).setPacketData(packetData).process();
                break;
            case 6:
                new PullOldMsgProcessor().setTargetType(4).setPacketData(packetData).process();
                break;
            case 7:
                new PullOldMsgProcessor().setTargetType(0).setPacketData(packetData).process();
                break;
            case 8:
                new SessionListSyncProcessor().setPacketData(packetData).process();
                break;
            case 9:
                new PushMsgProcessor().setTargetType(5).setPacketData(packetData).process();
                break;
            case 10:
                new PullOldMsgProcessor().setTargetType(5).setPacketData(packetData).process();
                break;
            case 11:
                new ChannelBasicInfoProcessor().setPacketData(packetData).process();
                break;
            case 12:
                new DataUpdateMsgProcessor().setPacketData(packetData).process();
                break;
            case 13:
                new PassThroughMsgProcessor().setPacketData(packetData).process();
                break;
            default:
                // An unsupported code is only logged with its command; the packet is not
                // processed.
                MyLog.e(TAG, "message process code: " + message.what + ",command not support: " + packetData.getCommand());
        }
    }
}
