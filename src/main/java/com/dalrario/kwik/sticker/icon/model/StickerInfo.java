package com.dalrario.kwik.sticker.icon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One icon sticker of a sticker list. Type 0 is the search entrance, 1 a static image, 2 a gif.
 * Stickers come from the network unless a loader marks them local; a network sticker's image is
 * copied to a local file once it is shown, and that copy is used when it exists.
 */
public class StickerInfo implements Parcelable {
  public static final Creator<StickerInfo> CREATOR = new Creator<StickerInfo>() {
    @Override
    public StickerInfo createFromParcel(Parcel in) {
      return new StickerInfo(in);
    }

    @Override
    public StickerInfo[] newArray(int size) {
      return new StickerInfo[size];
    }
  };
  @SerializedName("id")
  public String mId;
  @SerializedName("imageUri")
  public String mImageUri;
  @SerializedName("type")
  public int mType;
  @SerializedName("width")
  public int mWidth;
  @SerializedName("height")
  public int mHeight;
  @SerializedName("cacheable")
  public boolean mCacheable = true;

  public transient boolean isNetworkSticker = true;
  public transient boolean needLocalFile = true;

  public StickerInfo() {
  }

  protected StickerInfo(Parcel in) {
    mId = in.readString();
    mImageUri = in.readString();
    mType = in.readInt();
    mWidth = in.readInt();
    mHeight = in.readInt();
    mCacheable = in.readByte() != 0;
    isNetworkSticker = in.readByte() != 0;
    needLocalFile = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mId);
    dest.writeString(mImageUri);
    dest.writeInt(mType);
    dest.writeInt(mWidth);
    dest.writeInt(mHeight);
    dest.writeByte((byte) (mCacheable ? 1 : 0));
    dest.writeByte((byte) (isNetworkSticker ? 1 : 0));
    dest.writeByte((byte) (needLocalFile ? 1 : 0));
  }
}
