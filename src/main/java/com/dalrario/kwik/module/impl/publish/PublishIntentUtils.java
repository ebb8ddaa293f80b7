/*
 * Reads the outcome a publish screen reports in its result Intent: Intent.EXTRA_RETURN_RESULT
 * holds "draft" or "post", and shared text sits in Intent.EXTRA_TEXT.
 */
package com.dalrario.kwik.module.impl.publish;

import android.content.Intent;
import android.text.TextUtils;

public final class PublishIntentUtils {

    private static final String STR_DRAFT = "draft";
    private static final String STR_POST = "post";

    public static boolean isDraftResult(Intent intent) {
        if (intent == null)
            return false;
        // TextUtils.equals treats a missing extra (null) as unequal to the constant, so an intent
        // without the extra gives false.
        String res = intent.getStringExtra(Intent.EXTRA_RETURN_RESULT);
        return TextUtils.equals(res, STR_DRAFT);
    }

    public static boolean isPostResult(Intent intent) {
        if (intent == null)
            return false;
        String res = intent.getStringExtra(Intent.EXTRA_RETURN_RESULT);
        return TextUtils.equals(res, STR_POST);
    }

    public static boolean isDraftOrPostResult(Intent intent) {
        return isDraftResult(intent) || isPostResult(intent);
    }


    public static String getShareText(Intent data) {
        return data.getStringExtra(Intent.EXTRA_TEXT);
    }
}
