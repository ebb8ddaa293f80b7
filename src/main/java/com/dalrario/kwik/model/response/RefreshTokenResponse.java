/*
 * Holds a token refresh reply: a refresh token, a service token, a client salt and a session id.
 * All four are strings, read from JSON keys that differ from the field names.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenResponse implements Parcelable {
    public static final Creator<RefreshTokenResponse> CREATOR = new Creator<RefreshTokenResponse>() {
        public RefreshTokenResponse createFromParcel(Parcel parcel) {
            return new RefreshTokenResponse(parcel);
        }

        public RefreshTokenResponse[] newArray(int i) {
            return new RefreshTokenResponse[i];
        }
    };
    @SerializedName("passToken")
    public String mRefreshToken;
    @SerializedName("kwaigo.api_st")
    public String mServiceToken;
    @SerializedName("sid")
    public String mSid;
    @SerializedName("kwaigo.api_client_salt")
    public String mTokenSecurity;

    public int describeContents() {
        return 0;
    }

    /**
     * Reads refresh token, service token, salt, then sid, which is not the declaration order. This
     * must mirror writeToParcel. All four values are strings, so a mismatch would swap values
     * without raising any error.
     */
    protected RefreshTokenResponse(Parcel parcel) {
        this.mRefreshToken = parcel.readString();
        this.mServiceToken = parcel.readString();
        this.mTokenSecurity = parcel.readString();
        this.mSid = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mRefreshToken);
        parcel.writeString(this.mServiceToken);
        parcel.writeString(this.mTokenSecurity);
        parcel.writeString(this.mSid);
    }
}
