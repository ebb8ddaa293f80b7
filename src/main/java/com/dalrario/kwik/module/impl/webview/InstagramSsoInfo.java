/*
 * Holds an immutable auth code and user id pair that can travel as a Parcel, for example nested
 * inside WebViewIntentParams.
 */
package com.dalrario.kwik.module.impl.webview;

import android.os.Parcel;
import android.os.Parcelable;

public final class InstagramSsoInfo implements Parcelable {
    public static final Creator<InstagramSsoInfo> CREATOR = new Creator<InstagramSsoInfo>() {
        @Override
        public InstagramSsoInfo[] newArray(int size) {
            return new InstagramSsoInfo[size];
        }

        @Override
        public InstagramSsoInfo createFromParcel(Parcel source) {
            return new InstagramSsoInfo(source);
        }
    };
    public final String authCode;
    public final String userId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // authCode is written before userId, and the Parcel constructor reads them in that order;
        // swapping either side would silently exchange the two values.
        dest.writeString(this.authCode);
        dest.writeString(this.userId);
    }

    public InstagramSsoInfo(String authCode, String userId) {
        this.authCode = authCode;
        this.userId = userId;
    }

    /**
     * Both fields are final, so they are set only here or in the public constructor.
     */
    protected InstagramSsoInfo(Parcel in) {
        this.authCode = in.readString();
        this.userId = in.readString();
    }
}
