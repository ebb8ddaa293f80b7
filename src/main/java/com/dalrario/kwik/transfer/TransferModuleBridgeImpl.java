/*
 * Implements the transfer module bridge by reporting itself available and handing off intent
 * creation. URIs go to IntentResolver, and the root screen is the splash activity.
 */
package com.dalrario.kwik.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.transfer.splash.SplashActivity;
import com.dalrario.kwik.transfer.urirouter.activity.IntentResolver;

public final class TransferModuleBridgeImpl implements TransferModuleBridge {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Intent createIntentViaUri(Context context, Uri uri, boolean requireAuth) {
        // The requireAuth flag is passed unchanged to IntentResolver.resolveIntent.
        return IntentResolver.resolveIntent(context, uri, requireAuth);
    }

    @Override
    public Intent createRootActivityIntent(Context context) {
        return SplashActivity.createIntent(context);
    }
}
