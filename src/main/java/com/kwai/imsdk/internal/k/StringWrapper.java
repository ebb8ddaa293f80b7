package com.kwai.imsdk.internal.k;

import android.text.TextUtils;

/**
 * 字符串的包装实现
 */
public class StringWrapper {
    private String targetId;
    private int index;

    public StringWrapper(String uri) {
        if (!uri.startsWith("ks://")) {
            throw new IllegalArgumentException("Invalid uri format.");
        }
        int index = uri.lastIndexOf('/');
        targetId = uri.substring(5, index);
        this.index = Integer.valueOf(uri.substring(index + 1));
    }

    public String getTargetId() {
        return targetId;
    }

    public int getIndex() {
        return index;
    }

    public static boolean isValid(String uri) {
        return !TextUtils.isEmpty(uri) && uri.startsWith("ks://");
    }
}
