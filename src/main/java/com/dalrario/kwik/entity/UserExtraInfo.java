/*
 * Carries extra user details that Gson fills from JSON keys such as reason, hotLike and
 * isWatching, and that travel inside QUser and UserInfo parcels. UserExtraInfo(Parcel) reads the
 * fields in the order writeToParcel writes them, one value per field, with booleans stored as
 * bytes.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserExtraInfo implements Parcelable {
  /**
   * Gson uses this no-argument constructor, so JSON that lacks assistantType, hotLike or hotClick
   * leaves -1 in that field rather than 0; mReceivedZuan and mRecommendReasonValue start at 0.
   */
  public UserExtraInfo() {
    this.mAssistantType = -1;
    this.mHotLike = -1;
    this.mHotClick = -1;
  }
  
  /**
   * Field initializers run first, then each value read here replaces its default. The order must
   * match writeToParcel exactly, since a parcel carries no field names.
   */
  protected UserExtraInfo(Parcel parcel) {
    this.mIsWatching = (parcel.readByte() != 0);
    this.mRecommendReasonValue = parcel.readInt();
    this.mTuhao = (parcel.readByte() != 0);
    this.mReceivedZuan = parcel.readLong();
    this.mRecommendReason = parcel.readString();
    this.mOpenUserName = parcel.readString();
    this.mOffline = (parcel.readByte() != 0);
    this.mAssistantType = parcel.readInt();
    this.mHotLike = parcel.readInt();
    this.mHotClick = parcel.readInt();
  }
  
  @SerializedName("assistantType")
  public int mAssistantType = -1;
  
  @SerializedName("hotClick")
  public int mHotClick = -1;
  
  @SerializedName("hotLike")
  public int mHotLike = -1;
  
  @SerializedName("isWatching")
  public boolean mIsWatching;
  
  @SerializedName("offline")
  public boolean mOffline;
  
  @SerializedName("openUserName")
  public String mOpenUserName;
  
  @SerializedName("receivedZuan")
  public long mReceivedZuan;
  
  @SerializedName("reason")
  public String mRecommendReason;
  
  @SerializedName("reason_value")
  public int mRecommendReasonValue;
  
  @SerializedName("tuhao")
  public boolean mTuhao;
  
  public static final Parcelable.Creator<UserExtraInfo> CREATOR = new Parcelable.Creator<UserExtraInfo>() {
      @Override
      public UserExtraInfo createFromParcel(Parcel parcel) {
        return new UserExtraInfo(parcel);
      }
      
      @Override
      public UserExtraInfo[] newArray(int size) {
        return new UserExtraInfo[size];
      }
    };
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeByte((byte) (this.mIsWatching ? 1 : 0));
    parcel.writeInt(this.mRecommendReasonValue);
    parcel.writeByte((byte) (this.mTuhao ? 1 : 0));
    parcel.writeLong(this.mReceivedZuan);
    parcel.writeString(this.mRecommendReason);
    parcel.writeString(this.mOpenUserName);
    parcel.writeByte((byte) (this.mOffline ? 1 : 0));
    parcel.writeInt(this.mAssistantType);
    parcel.writeInt(this.mHotLike);
    parcel.writeInt(this.mHotClick);
  }
}
