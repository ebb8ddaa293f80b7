/*
 * Declares a module that turns a Uri into an Intent, depending on a boolean flag, or builds the
 * root activity Intent for a context.
 */
package com.dalrario.kwik.module.impl.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalrario.kwik.module.impl.Availability;

public interface TransferModuleBridge extends Availability {
    Intent createIntentViaUri(Context context, Uri uri, boolean flag);

    Intent createRootActivityIntent(Context context);
}
