/*
 * Stores the referrer extra from an incoming broadcast and then passes the same intent on to
 * Google Analytics' campaign receiver.
 */
package com.dalrario.kwik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.dalrario.kwik.CachedLoginInfo;

public class GSCampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null != intent) {
            try {
                // The referrer is saved before forwarding, so a later failure still keeps it; any
                // exception is printed and dropped.
                CachedLoginInfo.setInstallReferrer(intent.getStringExtra("referrer"));
                new CampaignTrackingReceiver().onReceive(context, intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
