package com.kwai.chat.kwailink.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push service token of the device, with the type of push service that gave it; registered with
 * the link so that the server can reach the app through that service.
 */
public class PushTokenInfo implements Parcelable {

    private static final String KEY_TYPE = "type";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PASSTHROUGH = "isPassthrough";

    public int type;
    public String token;
    /** Whether the service passes messages through to the app rather than showing them. */
    public boolean isPassthrough;

    public PushTokenInfo(int type, String token, boolean isPassthrough) {
        this.type = type;
        this.token = token;
        this.isPassthrough = isPassthrough;
    }

    public PushTokenInfo(JSONObject jsonObject) {
        type = jsonObject.optInt(KEY_TYPE);
        token = jsonObject.optString(KEY_TOKEN, null);
        isPassthrough = jsonObject.optBoolean(KEY_PASSTHROUGH);
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_TOKEN, token);
            jsonObject.put(KEY_PASSTHROUGH, isPassthrough);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(token);
        dest.writeInt(isPassthrough ? 1 : 0);
    }

    public static final Creator<PushTokenInfo> CREATOR = new Creator<PushTokenInfo>() {
        @Override
        public PushTokenInfo createFromParcel(Parcel source) {
            return new PushTokenInfo(source.readInt(), source.readString(), source.readInt() != 0);
        }

        @Override
        public PushTokenInfo[] newArray(int size) {
            return new PushTokenInfo[size];
        }
    };
}
