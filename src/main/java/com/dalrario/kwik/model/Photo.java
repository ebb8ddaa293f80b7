/*
 * Models one photo record as Gson fills it: ids, type, size, title, timestamp, dimensions, CDN url
 * arrays for thumbnail, video and audio, music or UGC sound, template ids, privacy and interaction
 * flags, badge and action. It travels between components as a Parcelable. writeToParcel and the
 * parcel constructor list the fields in the same order as each other, which differs from the
 * declaration order. The onDeserialized override labels each present entry of mMultipleRate with a
 * rate name and flags the secondary entries as auxiliary.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.Entity;

public class Photo implements Parcelable, Entity {

    @SerializedName("id")
    public String mId;

    @SerializedName("type")
    public int mType;

    @SerializedName("size")
    public String mSize;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("timestamp")
    public long mTimestamp;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    @SerializedName("color")
    public String mCoverColor;

    /**
     * These url arrays stay null when their key is missing from the JSON, so readers must check
     * for null before indexing.
     */
    @SerializedName("thumbnail")
    public CDNUrl[] mThumbnailCdnUrls;

    @SerializedName("video")
    public CDNUrl[] mVideoCdnUrls;

    @SerializedName("multiple_rate")
    public MultipleRate mMultipleRate;

    @SerializedName("thumbnail_width")
    public int mThumbnailWidth;

    @SerializedName("thumbnail_height")
    public int mThumbnailHeight;

    @SerializedName("duration")
    public long mVideoDuration;

    @SerializedName("private")
    public boolean mIsPrivate;

    @SerializedName("deny_comment")
    public boolean mIsDenyComment;

    @SerializedName("deny_download")
    public boolean mIsDenyDownload;

    @SerializedName("liked")
    public boolean mIsLiked;

    @SerializedName("music")
    public Music mMusic;

    @SerializedName("ugc_sound")
    public UgcSound mUgcSound;

    @SerializedName("mv_template_id")
    public String mMvTemplateId;

    @SerializedName("is_top")
    public boolean mIsTopVideo;

    @SerializedName("allow_re_edit")
    public boolean mAllowReedit;

    @SerializedName("audio")
    public CDNUrl[] mAudioCdnUrls;

    @SerializedName("adaptationSet")
    public VideoPlayInfo[] mAdaptationSet;

    @SerializedName("poster_template_id")
    public String mPosterTemplateId;

    @SerializedName("badge")
    public Badge mBadge;

    @SerializedName("action")
    public Action mAction;

    public Photo() {
    }

    /**
     * Values are read as thumbnail size, then thumbnail and audio url arrays, then width and
     * height, which is not the field declaration order. This sequence must stay identical to
     * writeToParcel, or every later value is misread.
     */
    protected Photo(Parcel in) {
        mId = in.readString();
        mType = in.readInt();
        mSize = in.readString();
        mTitle = in.readString();
        mTimestamp = in.readLong();
        mCoverColor = in.readString();
        mThumbnailWidth = in.readInt();
        mThumbnailHeight = in.readInt();
        // createTypedArray returns null when writeTypedArray was given null, so an absent url
        // array is still null after a round trip.
        mThumbnailCdnUrls = in.createTypedArray(CDNUrl.CREATOR);
        mAudioCdnUrls = in.createTypedArray(CDNUrl.CREATOR);
        mWidth = in.readInt();
        mHeight = in.readInt();
        mVideoCdnUrls = in.createTypedArray(CDNUrl.CREATOR);
        mMultipleRate = in.readParcelable(MultipleRate.class.getClassLoader());
        // Booleans travel here as single bytes, unlike Music, which uses ints; any non-zero byte
        // reads as true.
        mIsPrivate = in.readByte() != 0;
        mIsDenyComment = in.readByte() != 0;
        mIsDenyDownload = in.readByte() != 0;
        mIsLiked = in.readByte() != 0;
        // Each nested parcelable is resolved with its own type's class loader. writeParcelable
        // stores the class name, so a null Music or UgcSound reads back as null.
        mMusic = in.readParcelable(Music.class.getClassLoader());
        mUgcSound = in.readParcelable(UgcSound.class.getClassLoader());
        mMvTemplateId = in.readString();
        mPosterTemplateId = in.readString();
        // stored inverted: 0 means re-editing is allowed
        mAllowReedit = in.readInt() == 0;
        mBadge = in.readParcelable(Badge.class.getClassLoader());
        mAction = in.readParcelable(Action.class.getClassLoader());
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mType);
        dest.writeString(mSize);
        dest.writeString(mTitle);
        dest.writeLong(mTimestamp);
        dest.writeString(mCoverColor);
        dest.writeInt(mThumbnailWidth);
        dest.writeInt(mThumbnailHeight);
        dest.writeTypedArray(mThumbnailCdnUrls, flags);
        dest.writeTypedArray(mAudioCdnUrls, flags);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeTypedArray(mVideoCdnUrls, flags);
        dest.writeParcelable(mMultipleRate, flags);
        dest.writeByte((byte) (mIsPrivate ? 1 : 0));
        dest.writeByte((byte) (mIsDenyComment ? 1 : 0));
        dest.writeByte((byte) (mIsDenyDownload ? 1 : 0));
        dest.writeByte((byte) (mIsLiked ? 1 : 0));
        dest.writeParcelable(mMusic, flags);
        dest.writeParcelable(mUgcSound, flags);
        dest.writeString(mMvTemplateId);
        dest.writeString(mPosterTemplateId);
        // Writes 0 for true and 1 for false, matching the inverted read. A Photo with mAllowReedit
        // true travels as 0 and reads back as true.
        dest.writeInt(mAllowReedit ? 0 : 1);
        dest.writeParcelable(mBadge, flags);
        dest.writeParcelable(mAction, flags);
    }

    /**
     * Sets mRateName on each non-null rate: "low", "middle", "high" and "gif", with the three
     * watermarked versions reusing "low", "middle" and "high". Every entry except the three plain
     * ones also gets mIsAuxiliary set to true, so the watermarked middle rate has the same name as
     * the plain middle rate but is flagged auxiliary. A null mMultipleRate leaves everything
     * untouched.
     */
    @Override
    public void onDeserialized() {
        if (null != mMultipleRate) {

            if (null != mMultipleRate.mLow) {
                mMultipleRate.mLow.mRateName = "low";
            }

            if (null != mMultipleRate.mMiddle) {
                mMultipleRate.mMiddle.mRateName = "middle";
            }

            if (null != mMultipleRate.mHigh) {
                mMultipleRate.mHigh.mRateName = "high";
            }

            if (null != mMultipleRate.mGif) {
                mMultipleRate.mGif.mRateName = "gif";
                mMultipleRate.mGif.mIsAuxiliary = true;
            }

            if (null != mMultipleRate.mLowWithWatermark) {
                mMultipleRate.mLowWithWatermark.mRateName = "low";
                mMultipleRate.mLowWithWatermark.mIsAuxiliary = true;
            }

            if (null != mMultipleRate.mMiddleWithWatermark) {
                mMultipleRate.mMiddleWithWatermark.mRateName = "middle";
                mMultipleRate.mMiddleWithWatermark.mIsAuxiliary = true;
            }

            if (null != mMultipleRate.mHighWithWatermark) {
                mMultipleRate.mHighWithWatermark.mRateName = "high";
                mMultipleRate.mHighWithWatermark.mIsAuxiliary = true;
            }
        }
    }
}
