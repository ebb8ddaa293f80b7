/*
 * Per-user typed key-value storage on top of the static KeyValueBiz store. Instances come from a
 * BizDispatcher keyed by userId. Every read and write prefixes the key with that userId and stores
 * the value as a string under entity type 1. Ints and longs are therefore written with
 * String.valueOf and parsed back with ConvertUtils, and a missing entry yields the caller's
 * default.
 */
package com.kwai.imsdk.internal.biz;

import android.text.TextUtils;

import com.kwai.chat.components.utils.ConvertUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.entity.KeyValueEntity;

/**
 * Non-static wrapper for KeyValueBiz.
 */
public class KeyValueBiz2 {
    private static final BizDispatcher<KeyValueBiz2> instances = new BizDispatcher<KeyValueBiz2>() {
        @Override
        protected KeyValueBiz2 create(String userId) {
            return new KeyValueBiz2(userId);
        }
    };

    private final String userId;

    public static KeyValueBiz2 getInstance() {
        return getInstance(null);
    }

    public static KeyValueBiz2 getInstance(String userId) {
        return instances.get(userId);
    }

    public KeyValueBiz2(String userId) {
        this.userId = userId;
    }

    // Only non-empty keys get the userId prefix
    private String prefixKey(String key) {
        // With userId "u1", key "token" is stored as "u1_token", while an empty key stays empty
        // with no prefix.
        String prefix = TextUtils.isEmpty(key) ? "" : userId + "_";
        return prefix + key;
    }

    public String getString(String key, String defVal) {
        KeyValueEntity entity = KeyValueBiz.getKeyValue(1, prefixKey(key));
        if (entity != null) {
            return entity.getValue();
        }
        return defVal;
    }

    public void putString(String key, String value) {
        KeyValueBiz.saveKeyValue(new KeyValueEntity(prefixKey(key), value, 1));
    }

    public void putInt(String key, int value) {
        KeyValueBiz.saveKeyValue(new KeyValueEntity(prefixKey(key), String.valueOf(value), 1));
    }

    public int getInt(String key, int defVal) {
        KeyValueEntity entity = KeyValueBiz.getKeyValue(1, prefixKey(key));
        if (entity != null) {
            // The stored string is parsed by ConvertUtils, which is also handed defVal; when no
            // row exists, defVal is returned without parsing.
            return ConvertUtils.getInt(entity.getValue(), defVal);
        }
        return defVal;
    }

    public void putLong(String key, long value) {
        KeyValueBiz.saveKeyValue(new KeyValueEntity(prefixKey(key), String.valueOf(value), 1));
    }

    public long getLong(String key, long defVal) {
        KeyValueEntity entity = KeyValueBiz.getKeyValue(1, prefixKey(key));
        if (entity != null) {
            return ConvertUtils.getLong(entity.getValue(), defVal);
        }
        return defVal;
    }
}
