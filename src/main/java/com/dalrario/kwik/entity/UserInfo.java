/*
 * Maps a user record from JSON onto public fields through Gson's SerializedName keys: identity,
 * name and sex, avatar and background URLs, ban details, verification and extra info. It moves
 * between Android components as a Parcelable, and UserInfo(Parcel) reads back what writeToParcel
 * wrote, in the same order. The nested UserExtraInfo and UserVerifiedDetail objects go through
 * their own Parcelable code, and the URL lists are written as typed lists of CDNUrl.
 */
package com.dalrario.kwik.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.CDNUrl;

import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Parcelable {
  @SerializedName("kwaiId")
  public String mKwaiId;
  
  @SerializedName("isDefaultHead")
  public boolean mIsDefaultHead;
  
  @SerializedName("verified")
  public boolean mIsVerified;
  
  @SerializedName("isBlocked")
  public boolean mIsBlocked;
  
  @SerializedName("grade")
  public int mGrade;
  
  @SerializedName("verifiedDetail")
  public UserVerifiedDetail mVerifiedDetail;
  
  @SerializedName("bigHeadUrls")
  public List<CDNUrl> mBigHeadUrls;
  
  @SerializedName("ban_disallow_appeal")
  public boolean mBanDisallowAppeal;
  
  @SerializedName("headurl")
  public String mHeadUrl;
  
  @SerializedName("user_name")
  public String mName;
  
  @SerializedName("ban_type")
  public int mBanType;
  
  @SerializedName("user_id")
  public String mId;
  
  @SerializedName("ban_reason")
  public String mBanReason;
  
  @SerializedName("user_profile_bg_url")
  public String mProfileBgUrl;
  
  @SerializedName("extra")
  public UserExtraInfo mExtraInfo;
  
  @SerializedName("ban_text")
  public String mBanText;
  
  @SerializedName("user_sex")
  public String mSex;
  
  @SerializedName("verified_url")
  public String mVerifiedUrl;
  
  @SerializedName("user_banned")
  public boolean mUserBanned;
  
  /**
   * Starts as an empty list. JSON without headurls keeps it empty, while unparcelling replaces it
   * with whatever was written.
   */
  @SerializedName("headurls")
  public List<CDNUrl> mHeadUrls = new ArrayList<>();
  
  @SerializedName("user_profile_bg_urls")
  public List<CDNUrl> mProfileBgUrls = new ArrayList<>();
  
  @SerializedName("user_text")
  public String mText;
  
  public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
      @Override
      public UserInfo createFromParcel(Parcel parcel) {
        return new UserInfo(parcel);
      }
      
      @Override
      public UserInfo[] newArray(int size) {
        return new UserInfo[size];
      }
    };
  
  /**
   * Gson calls this constructor, so a response that lacks extra or bigHeadUrls still yields a
   * non-null UserExtraInfo and an empty list.
   */
  public UserInfo() {
    this.mExtraInfo = new UserExtraInfo();
    this.mBigHeadUrls = new ArrayList<>();
  }
  
  /**
   * The two defaults set first are replaced further down by readParcelable and
   * createTypedArrayList, which return null where null was written. After unparcelling, these
   * fields are non-null only if the sender's were.
   */
  protected UserInfo(Parcel parcel) {
    this.mExtraInfo = new UserExtraInfo();
    this.mBigHeadUrls = new ArrayList<>();
    this.mSex = parcel.readString();
    this.mProfileBgUrl = parcel.readString();
    this.mId = parcel.readString();
    this.mName = parcel.readString();
    this.mIsVerified = parcel.readByte() != 0;
    this.mIsDefaultHead = parcel.readByte() != 0;
    this.mHeadUrl = parcel.readString();
    this.mHeadUrls = parcel.createTypedArrayList(CDNUrl.CREATOR);
    this.mProfileBgUrls = parcel.createTypedArrayList(CDNUrl.CREATOR);
    this.mText = parcel.readString();
    this.mVerifiedUrl = parcel.readString();
    this.mBanText = parcel.readString();
    this.mUserBanned = parcel.readByte() != 0;
    this.mBanReason = parcel.readString();
    this.mBanDisallowAppeal = parcel.readByte() != 0;
    this.mBanType = parcel.readInt();
    this.mExtraInfo = (UserExtraInfo)parcel.readParcelable(UserExtraInfo.class.getClassLoader());
    this.mKwaiId = parcel.readString();
    this.mBigHeadUrls = parcel.createTypedArrayList(CDNUrl.CREATOR);
    this.mVerifiedDetail = (UserVerifiedDetail)parcel.readParcelable(UserVerifiedDetail.class.getClassLoader());
    this.mGrade = parcel.readInt();
    this.mIsBlocked = parcel.readByte() != 0;
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  /**
   * Each write here pairs with the read at the same position in UserInfo(Parcel). writeTypedList
   * puts the list length before its CDNUrl items, and the three lists go out at separate points in
   * the stream rather than together.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.mSex);
    parcel.writeString(this.mProfileBgUrl);
    parcel.writeString(this.mId);
    parcel.writeString(this.mName);
    parcel.writeByte((byte) (this.mIsVerified ? 1 : 0));
    parcel.writeByte((byte) (this.mIsDefaultHead ? 1 : 0));
    parcel.writeString(this.mHeadUrl);
    parcel.writeTypedList(this.mHeadUrls);
    parcel.writeTypedList(this.mProfileBgUrls);
    parcel.writeString(this.mText);
    parcel.writeString(this.mVerifiedUrl);
    parcel.writeString(this.mBanText);
    parcel.writeByte((byte) (this.mUserBanned ? 1 : 0));
    parcel.writeString(this.mBanReason);
    parcel.writeByte((byte) (this.mBanDisallowAppeal ? 1 : 0));
    parcel.writeInt(this.mBanType);
    parcel.writeParcelable(this.mExtraInfo, flags);
    parcel.writeString(this.mKwaiId);
    parcel.writeTypedList(this.mBigHeadUrls);
    parcel.writeParcelable(this.mVerifiedDetail, flags);
    parcel.writeInt(this.mGrade);
    parcel.writeByte((byte) (this.mIsBlocked ? 1 : 0));
  }
}
