/*
 * Converts a local file path into a Uri that can be handed to other apps in a share intent.
 */
package com.dalrario.kwik.share.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ShareFileUris {
    public static Uri toShareUri(Context context, String path) {
        Uri result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        } else {
            result = Uri.fromFile(new File(path));
        }
        return result;
    }
}
