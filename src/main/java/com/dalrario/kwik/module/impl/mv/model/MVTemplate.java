/*
 * Holds one MV template as described by JSON, with Gson filling the public fields from their
 * serialized keys, and lets it travel between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel move the same seventeen values in one fixed order. The two must
 * stay in step, because Parcel data carries no field names.
 */
package com.dalrario.kwik.module.impl.mv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;

public final class MVTemplate implements Parcelable {

    /**
     * Rebuilds instances from a Parcel for the platform; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<MVTemplate> CREATOR = new Creator<MVTemplate>() {
        @Override
        public MVTemplate createFromParcel(Parcel in) {
            return new MVTemplate(in);
        }

        @Override
        public MVTemplate[] newArray(int size) {
            return new MVTemplate[size];
        }
    };
    @SerializedName("templateId")
    public String mId;
    @SerializedName("materialType")
    public String mMaterialType;
    @SerializedName("templateDisplayName")
    public String mTemplateDisplayName;
    @SerializedName("coverUrl")
    public String mCoverUrl;
    @SerializedName("videoUrl")
    public String mVideoUrl;
    /**
     * Filled from the JSON key numberOfPics; Gson leaves it at 0 when the key is absent.
     */
    @SerializedName("numberOfPics")
    public int mPictureCount;
    @SerializedName("resourcesUrl")
    public String mResources;
    @SerializedName("width")
    public int mWidth;
    @SerializedName("height")
    public int mHeight;
    @SerializedName("materialWidth")
    public int mMaterialWidth;
    @SerializedName("materialHeight")
    public int mMaterialHeight;
    @SerializedName("music")
    public Music mMusic;
    @SerializedName("recommended")
    public boolean mRecommended;
    /**
     * Copied as a raw long with no unit conversion here, so it keeps whatever unit the JSON value
     * carries; mDuration below works the same way.
     */
    @SerializedName("coverTimeMillis")
    public long mCoverTime;
    @SerializedName("videoLengthMillis")
    public long mDuration;
    @SerializedName("coverColor")
    public String mCoverColor;
    @SerializedName("subscript")
    public String mSubscript;

    /**
     * Reads values in exactly the order writeToParcel writes them, which differs from the
     * declaration order: mMaterialType comes thirteenth, after mRecommended. Reordering one side
     * without the other shifts every later read onto the wrong value.
     */
    protected MVTemplate(Parcel in) {
        mId = in.readString();
        mTemplateDisplayName = in.readString();
        mPictureCount = in.readInt();
        mCoverUrl = in.readString();
        mVideoUrl = in.readString();
        mResources = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mMaterialWidth = in.readInt();
        mMaterialHeight = in.readInt();
        // Music's class loader lets the nested Parcelable be resolved; a null mMusic written by
        // writeParcelable reads back as null.
        mMusic = in.readParcelable(Music.class.getClassLoader());
        // The boolean travels as one byte, written as 1 or 0, and any nonzero byte reads back as
        // true.
        mRecommended = in.readByte() != 0;
        mMaterialType = in.readString();
        mCoverTime = in.readLong();
        mDuration = in.readLong();
        mCoverColor = in.readString();
        mSubscript = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTemplateDisplayName);
        dest.writeInt(mPictureCount);
        dest.writeString(mCoverUrl);
        dest.writeString(mVideoUrl);
        dest.writeString(mResources);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mMaterialWidth);
        dest.writeInt(mMaterialHeight);
        dest.writeParcelable(mMusic, flags);
        dest.writeByte((byte) (mRecommended ? 1 : 0));
        dest.writeString(mMaterialType);
        dest.writeLong(mCoverTime);
        dest.writeLong(mDuration);
        dest.writeString(mCoverColor);
        dest.writeString(mSubscript);
    }
}
