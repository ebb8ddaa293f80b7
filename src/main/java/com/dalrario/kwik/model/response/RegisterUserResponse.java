/*
 * Holds a registration reply: the same four token strings as a refresh reply, plus the new user's
 * info. It writes the four strings and then the UserInfo, and the Parcel constructor reads them
 * back in that order.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserInfo;

public class RegisterUserResponse implements Parcelable {
    public static final Creator<RegisterUserResponse> CREATOR = new Creator<RegisterUserResponse>() {
        public RegisterUserResponse createFromParcel(Parcel parcel) {
            return new RegisterUserResponse(parcel);
        }

        public RegisterUserResponse[] newArray(int i) {
            return new RegisterUserResponse[i];
        }
    };
    @SerializedName("passToken")
    public String mRefreshToken;
    @SerializedName("kwaigo.api_st")
    public String mServiceToken;
    @SerializedName("sid")
    public String mSid;
    @SerializedName("user")
    public UserInfo mUserInfo;
    @SerializedName("kwaigo.api_client_salt")
    public String mTokenSecurity;

    public int describeContents() {
        return 0;
    }

    protected RegisterUserResponse(Parcel parcel) {
        this.mRefreshToken = parcel.readString();
        this.mServiceToken = parcel.readString();
        this.mTokenSecurity = parcel.readString();
        this.mSid = parcel.readString();
        // Passes UserInfo's class loader so the nested Parcelable can be rebuilt; a null user
        // comes back as null.
        this.mUserInfo = (UserInfo) parcel.readParcelable(UserInfo.class.getClassLoader());
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mRefreshToken);
        parcel.writeString(this.mServiceToken);
        parcel.writeString(this.mTokenSecurity);
        parcel.writeString(this.mSid);
        // Written last, to match the read side. The flags argument is passed on to the nested
        // write.
        parcel.writeParcelable(this.mUserInfo, i);
    }
}
