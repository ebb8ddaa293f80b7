/*
 * Decides whether to request the session list, then sends the request. In the background, a
 * request goes out only when MessageCacheHelper reports that a background sync is needed;
 * otherwise the relogin counter is increased. A static lastSyncTime throttles requests, and one
 * that comes within clientSyncMinMs of the last is replaced by a scheduled sync. The request
 * carries the stored session offset and fold status and is sent asynchronously as
 * "Message.Session". Client info is then told success or failure based on the command of the
 * packet that triggered the run.
 */
package com.kwai.imsdk.internal.read;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.model.MessageProto;
import com.kuaishou.proto.model.ProtoMessages;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.internal.client.ClientRegistry;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.MessageCacheHelper;

class SessionListSyncProcessor extends MsgTask {
    /**
     * Static, so the throttle is shared by all subBiz values and all instances; 0 means no sync
     * has happened yet.
     */
    static long lastSyncTime = 0;

    @Override
    public void process() {
        /**
         * In background, the session list is synced only when a background sync is needed.
         */
        if (!SignalClient.getDefaultInstance().isAppForeground() && !MessageCacheHelper.needSyncSessionNotInForeground()) {
            MessageCacheHelper.increaseReloginTimes();
            return;
        }
        syncSessionList();
    }

    private void syncSessionList() {
        long current = System.currentTimeMillis();
        int clientSyncMinIntervalMs = ClientRegistry.getClientConfig().clientSyncMinMs;
        // Example: interval 3000 ms, last sync at 10000, now 11000, so 1000 < 3000 and the request
        // is replaced by a sync scheduled 3000 ms out. If the clock reads at or before
        // lastSyncTime, the throttle does not apply.
        if (0 != lastSyncTime && (current > lastSyncTime && current - lastSyncTime < clientSyncMinIntervalMs)) {
            MyLog.d(SessionListSyncProcessor.class.getSimpleName(),
                    "asyncSessionList canceled by clientSyncMinIntervalMs, lastTime:" + lastSyncTime);
            ClientRegistry.scheduleSync(subBiz, clientSyncMinIntervalMs);
            return;
        }

        // Recorded before sending, so the throttle counts from the attempt, whatever its outcome.
        lastSyncTime = System.currentTimeMillis();
        KwaiIMManager.getInstance(subBiz).setEnvType(1);
        // process already returned for this case, so this return fires only if the foreground or
        // sync-need state changed in between.
        if (!SignalClient.getDefaultInstance().isAppForeground()) {
            boolean needSyncSession = MessageCacheHelper.needSyncSessionNotInForeground();
            MyLog.v(SessionListSyncProcessor.class.getSimpleName(), " asyncSessionList AppIsNotInForeground , needSyncSessionIs:" + needSyncSession);
            if (!needSyncSession) {
                return;
            }
        }

        /**
         * Make session summary.
         */
        long sessionOffset = MessageCacheHelper.getSessionSyncOffset(subBiz);
        ProtoMessages.TimeValue sessionOffsetV = new ProtoMessages.TimeValue();
        sessionOffsetV.value = sessionOffset;
        MessageProto.Summary summary = new MessageProto.Summary();
        summary.detail = sessionOffsetV;
        summary.end = MessageCacheHelper.getFoldSessionStatus(subBiz);

        KwaiSignalManager.getInstance(subBiz).sendAsync("Message.Session", MessageNano.toByteArray(summary), clientSyncMinIntervalMs, null);
        MyLog.v("asyncSessionList offset=" + sessionOffset);
        if (SignalClient.getInstance(subBiz).getClientInfo() != null) {
            // The outcome reported depends on the triggering packet's command, not on the
            // asynchronous send above, which has no callback.
            if ("Message.Session".equals(packetData.getCommand())) {
                SignalClient.getInstance(subBiz).getClientInfo().onSessionSuccess();
            } else {
                SignalClient.getInstance(subBiz).getClientInfo().onSessionFailed();
            }
        }
    }
}
