/*
 * Holds the login reply parsed by Gson: user info, tokens, a session id, phone data and account
 * flags. Only part of it survives parceling: the code key, code URI, mobile country code, user
 * info, the two flags and the error count. After a round trip, the tokens, sid and mobile come
 * back null.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.UserInfo;

public class LoginUserResponse implements Parcelable {
    public static final Creator<LoginUserResponse> CREATOR = new Creator<LoginUserResponse>() {
        public LoginUserResponse createFromParcel(Parcel parcel) {
            return new LoginUserResponse(parcel);
        }

        public LoginUserResponse[] newArray(int i) {
            return new LoginUserResponse[i];
        }
    };
    @SerializedName("codeKey")
    public String mCodeKey;
    @SerializedName("codeUri")
    public String mCodeUri;
    @SerializedName("forwardQQ")
    public boolean mForwardQQ;
    @SerializedName("is_new")
    public boolean mIsNewThirdPlatformUser;
    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("mobileCountryCode")
    public String mMobileCountryCode;
    /**
     * Filled from the maxPasswordErrorCount key, whatever the field name suggests.
     */
    @SerializedName("maxPasswordErrorCount")
    public int mPsdErrorCount;
    @SerializedName("passToken")
    public String mRefreshToken;
    @SerializedName("kwaigo.api_st")
    public String mServiceToken;
    @SerializedName("sid")
    public String mSid;
    /**
     * This value and the next arrive under separate keys. The field names mark one as Base64 and
     * the other as hex, but nothing here decodes either.
     */
    @SerializedName("ssecurity")
    public String mTokenSecurityBase64;
    @SerializedName("kwaigo.api_client_salt")
    public String mTokenSecurityHex;
    @SerializedName("user")
    public UserInfo mUserInfo;

    public LoginUserResponse() {
    }

    public int describeContents() {
        return 0;
    }

    protected LoginUserResponse(Parcel parcel) {
        this.mCodeKey = parcel.readString();
        this.mCodeUri = parcel.readString();
        this.mMobileCountryCode = parcel.readString();
        this.mUserInfo = (UserInfo) parcel.readParcelable(UserInfo.class.getClassLoader());
        // Each boolean travels as one byte, and any nonzero byte reads as true. The new-user flag
        // is read before the forward flag, matching the write order.
        boolean forwardQQ = false;
        this.mIsNewThirdPlatformUser = parcel.readByte() != (byte) 0;
        if (parcel.readByte() != (byte) 0) {
            forwardQQ = true;
        }
        this.mForwardQQ = forwardQQ;
        this.mPsdErrorCount = parcel.readInt();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mCodeKey);
        parcel.writeString(this.mCodeUri);
        parcel.writeString(this.mMobileCountryCode);
        parcel.writeParcelable(this.mUserInfo, i);
        parcel.writeByte(this.mIsNewThirdPlatformUser ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.mForwardQQ ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.mPsdErrorCount);
    }
}
