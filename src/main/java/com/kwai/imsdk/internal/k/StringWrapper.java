package com.kwai.imsdk.internal.k;

import android.text.TextUtils;

/**
 * 字符串的包装实现
 */
public class StringWrapper {
    private String targetId;
    private int index;

    public StringWrapper(String str) {
        if (!str.startsWith("ks://")) {
            throw new IllegalArgumentException("Invalid uri format.");
        }
        int index = str.lastIndexOf('/');
        targetId = str.substring(5, index);
        this.index = Integer.valueOf(str.substring(index + 1));
    }

    public String getTargetId() {
        return targetId;
    }

    public int getIndex() {
        return index;
    }

    public static boolean isValid(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith("ks://");
    }
}
