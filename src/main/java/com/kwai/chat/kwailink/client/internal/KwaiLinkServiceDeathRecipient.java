/*
 * Runs when the bound service's binder dies and passes the death to the died listener. It first
 * reads today's crash count, and when that count is above three it drops the notification, so a
 * service that keeps crashing is not reported again.
 */
package com.kwai.chat.kwailink.client.internal;

import android.os.IBinder;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.client.KwaiLinkServiceDiedListener;
import com.kwai.chat.kwailink.data.CrashCountInfo;
import com.kwai.chat.kwailink.debug.LinkMyLogLevelControl;
import com.kwai.chat.kwailink.utils.CrashCountUtils;

/**
 * 远程服务死亡监听接收器。
 */

public class KwaiLinkServiceDeathRecipient implements IBinder.DeathRecipient {
    private static final String TAG = "KwaiLinkServiceDeathRecipient";

    private KwaiLinkServiceDiedListener mListener;

    public KwaiLinkServiceDeathRecipient(KwaiLinkServiceDiedListener listener) {
        mListener = listener;
    }

    @Override
    public void binderDied() {
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "KwaiLinkService has died.");
        }

        CrashCountInfo crashCountInfo = CrashCountUtils.getTodayCrashInfo();
        // Suppression needs a record for today with four or more crashes; a missing record or one
        // from another day always reaches the listener.
        if (crashCountInfo != null && crashCountInfo.isToday() && crashCountInfo.getCount() > 3) {
            if (LinkMyLogLevelControl.enableWarnLog()) {
                MyLog.w(TAG, "KwaiLinkService died. but crashCount is   " +
                        crashCountInfo.getCount() + " so cancel call service died");
            }
            return;
        }

        if (mListener != null) {
            mListener.onKwaiLinkServiceDied();
        }
    }
}
