/*
 * Holds the signed-in account's id, token, security string, session-key flag, login flag and
 * environment number, and can cross a process boundary as a Parcel. writeToParcel and
 * readFromParcel share one field order, and CREATOR rebuilds an instance by running readFromParcel
 * on a freshly constructed object.
 */
package com.kwai.chat.sdk.signal;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientUserInfo implements Parcelable {
  private String mUserId; // 主账号
  private String mServiceToken; // token
  private String mSSecurity; // security
  private boolean mHasSessionKey; // Link session
  /** 登录状态，缺省情况下为false */
  private boolean mLogined;
  /** IM 环境 */
  private int mEnv;

  public void setUserId(String userId) {
    mUserId = userId;
  }

  public void setServiceToken(String serviceToken) {
    mServiceToken = serviceToken;
  }

  public void setSSecurity(String sSecurity) {
    mSSecurity = sSecurity;
  }

  public void setHasSessionKey(boolean hasSessionKey) {
    mHasSessionKey = hasSessionKey;
  }

  public void setLogined(boolean logined) {
    mLogined = logined;
  }

  public void setEnv(int env) {
    this.mEnv = env;
  }

  public String getUserId() {
    return mUserId;
  }

  public String getServiceToken() {
    return mServiceToken;
  }

  public String getSSecurity() {
    return mSSecurity;
  }

  public boolean getHasSessionKey() {
    return mHasSessionKey;
  }

  public boolean isLogin() {
    return mLogined;
  }

  public int getEnv() {
    return mEnv;
  }

  /**
   * Maps the environment number to a name prefix. 0 gives an empty string, 1 and 2 give their
   * numbered staging prefixes, and any other value, negatives included, gives the plain
   * "_staging_" prefix.
   */
  public String getEnvPrefix() {
    switch (mEnv) {
      case 0:
        return "";
      case 1:
        return "_staging_1_";
      case 2:
        return "_staging_2_";
      default:
        return "_staging_";
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order is the parcel layout, and readFromParcel must read the six values in the same
    // sequence.
    dest.writeString(mUserId);
    dest.writeString(mServiceToken);
    dest.writeString(mSSecurity);
    // Booleans travel as ints, 1 for true and 0 for false; readFromParcel treats any non-zero int
    // as true.
    dest.writeInt(mHasSessionKey ? 1 : 0);
    dest.writeInt(mLogined ? 1 : 0);
    dest.writeInt(mEnv);
  }

  public void readFromParcel(Parcel in) {
    mUserId = in.readString();
    mServiceToken = in.readString();
    mSSecurity = in.readString();
    mHasSessionKey = in.readInt() != 0;
    mLogined = in.readInt() != 0;
    mEnv = in.readInt();
  }

  public static final Parcelable.Creator<ClientUserInfo> CREATOR =
      new Parcelable.Creator<ClientUserInfo>() {
        @Override
        public ClientUserInfo createFromParcel(Parcel in) {
          ClientUserInfo clientUserInfo = new ClientUserInfo();
          clientUserInfo.readFromParcel(in);
          return clientUserInfo;
        }

        @Override
        public ClientUserInfo[] newArray(int size) {
          return new ClientUserInfo[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The user id becomes an empty string, not null, while the token, security string, session-key
   * flag and environment keep their values.
   */
  public synchronized void logoff() {
    setLogined(false);
    setUserId("");
  }
}
