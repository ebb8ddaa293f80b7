/*
 * Applies a session-list response. It parses a Report, groups its records by height, and when done
 * is set clears the stored offset and all conversations first. It then passes each group to
 * MessageManager.processSessions and stores the new sync offset and fold status. Every path ends
 * in notifyResult, which sets env type 2 and reports a result code to client info: -1 for empty
 * data or any exception, otherwise the packet's error code.
 */
package com.kwai.imsdk.internal.read;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.model.MessageProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.internal.biz.KwaiConversationBiz;
import com.kwai.imsdk.internal.conversation.MessageManager;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.MessageCacheHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SessionMsgProcessor extends MsgTask {

    /**
     * Passed through to onSessionResult; MessageHandler always sets it to false.
     */
    private boolean needNotify;

    public SessionMsgProcessor setNotify(boolean notify) {
        this.needNotify = notify;
        return this;
    }

    @Override
    public void process() {
        if (packetData.getData() == null || packetData.getData().length <= 0) {
            MyLog.v("processSessionMsg return fail data:" + packetData.getErrorCode());
            notifyResult(-1);
            return;
        }
        handleSessionData(packetData.getData());
    }

    private void handleSessionData(byte[] data) {
        long start = System.currentTimeMillis();
        MyLog.v("start processSessionMsg data.length=" + data.length + ", time=" + start);
        try {
            MessageProto.Report body = MessageProto.Report.parseFrom(data);

            // Grouping by height gives one processSessions call per distinct height, with that
            // height as the last argument. For example, heights 0, 1, 0 give two calls, and the
            // group for 0 holds two records. HashMap order is not defined, so the order of the
            // calls is not fixed.
            HashMap<Integer, List> sessionRecordMap = new HashMap<>(2);

            if (body.records != null && body.records.length > 0) {

                for (int i = 0; i < body.records.length; ++i) {
                    List session = sessionRecordMap.get(body.records[i].height);

                    if (session == null) {
                        session = new ArrayList<>();
                        sessionRecordMap.put(body.records[i].height, session);
                    }
                    session.add(body.records[i]);
                }
            }
            // Clearing runs after grouping but before processing, so this response's records are
            // applied to an emptied store.
            if (body.done) {
                MessageCacheHelper.clearSessionSyncOffset(subBiz);
                KwaiConversationBiz.getInstance(subBiz).clearAll();
            }
            Set<Integer> keys = sessionRecordMap.keySet();
            for (Integer key : keys) {
                List value = sessionRecordMap.get(key);
                MessageManager.getInstance(subBiz).processSessions(value, true, key);
            }
            // The offset advances only when a header is present, while the fold status is stored
            // every time.
            if (body.header != null) {
                MessageCacheHelper.setSessionSyncOffset(subBiz, body.header.value);
            }
            MessageCacheHelper.setFoldSessionStatus(subBiz, body.level);
            notifyResult(packetData.getErrorCode());
            MyLog.v("processSessionMsg end without exception.");
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
            notifyResult(-1);
        } catch (Exception e) {
            // If a failure happens after some groups were processed, those stay applied but the
            // offset is not advanced.
            notifyResult(-1);
            MyLog.e(e);
        }
        long end = System.currentTimeMillis();
        MyLog.v("processSessionMsg cost(ms): " + (end - start));
    }

    private void notifyResult(int resultCode) {
        KwaiIMManager.getInstance(subBiz).setEnvType(2);
        if (SignalClient.getInstance(subBiz).getClientInfo() != null) {
            SignalClient.getInstance(subBiz).getClientInfo().onSessionResult(needNotify, resultCode);
        }
    }
}
