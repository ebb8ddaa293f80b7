package com.kwai.chat.kwailink.account;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The logged-in account of the link: user id, service token and its security key (base64), and
 * the session key the server gave at handshake. toString gives the JSON that the String
 * constructor reads back.
 */
public class KwaiLinkAccount {

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_SERVICE_TOKEN = "serviceToken";
    private static final String KEY_S_SECURITY = "sSecurity";
    private static final String KEY_SESSION_KEY = "sessionKey";

    private long userId;
    private String serviceToken;
    private String sSecurity;
    private byte[] sessionKey;

    public KwaiLinkAccount() {
    }

    public KwaiLinkAccount(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            userId = jsonObject.optLong(KEY_USER_ID);
            serviceToken = jsonObject.optString(KEY_SERVICE_TOKEN, null);
            sSecurity = jsonObject.optString(KEY_S_SECURITY, null);
            String key = jsonObject.optString(KEY_SESSION_KEY, null);
            sessionKey = TextUtils.isEmpty(key) ? null : Base64.decode(key, Base64.NO_WRAP);
        } catch (JSONException | IllegalArgumentException ignored) {
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public void setSSecurity(String sSecurity) {
        this.sSecurity = sSecurity;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public boolean isSessionKeyEmpty() {
        return sessionKey == null || sessionKey.length == 0;
    }

    public boolean isServiceTokenEmpty() {
        return TextUtils.isEmpty(serviceToken);
    }

    public byte[] getServiceTokenByteArray() {
        return serviceToken == null ? null : serviceToken.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getSSecurityByteArray() {
        if (TextUtils.isEmpty(sSecurity)) {
            return null;
        }
        try {
            return Base64.decode(sSecurity, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_ID, userId);
            jsonObject.put(KEY_SERVICE_TOKEN, serviceToken);
            jsonObject.put(KEY_S_SECURITY, sSecurity);
            if (sessionKey != null) {
                jsonObject.put(KEY_SESSION_KEY, Base64.encodeToString(sessionKey, Base64.NO_WRAP));
            }
        } catch (JSONException ignored) {
        }
        return jsonObject.toString();
    }
}
