/*
 * Converts custom message bodies between objects and Gson JSON bytes; each method catches any
 * exception, prints it and returns null.
 */
package com.dalrario.kwik.module.impl.message.msgtype;

import android.util.Base64;

import com.google.gson.Gson;

public final class MsgBodyCodec {

    public static <K> byte[] serialize(K object) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(object);
            // Encoding to URL-safe Base64 and decoding straight back yields the same bytes, so the
            // result is the JSON text in the platform default charset.
            byte[] base64 = Base64.encodeToString(json.getBytes(), Base64.URL_SAFE).getBytes();
            return Base64.decode(base64, Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <K> K deserialize(byte[] bytes, Class clazz) {
        try {
            byte[] byteUrlSafeStr = Base64.encodeToString(bytes, Base64.URL_SAFE).getBytes();
            byte[] byteStr = Base64.decode(byteUrlSafeStr, Base64.URL_SAFE);

            Gson gson = new Gson();
            String json = new String(byteStr);
            return (K) gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
