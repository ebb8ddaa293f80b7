package com.dalrario.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardUtil {
    protected ClipboardUtil() {
    }

    public static void copy(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", text == null ? "" : text));
        }
    }

    public static void copyText(CharSequence text) {
        copy(text);
    }
}
