/*
 * Lets a row object be written into ContentValues and refreshed from them, and holds shared
 * sentinels for invalid and empty values.
 */
package com.kwai.chat.components.mydao;

import android.content.ContentValues;

public interface ContentValuesable {
    byte[] INVALID_BYTES = null;
    byte[] EMPTY_BYTES = new byte[]{};

    int INVALID_INTEGER = -2147389650;

    String INVALID_STRING = null;
    String EMPTY_STRING = "";

    void updateByContentValues(ContentValues values);

    ContentValues toContentValues();
}
