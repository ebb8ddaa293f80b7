/*
 * Describes one image or video chosen by the user, with its path, optional crop rectangle, cropped
 * output path and a fixed aspect ratio. Identity rests on an int id drawn from a process-wide
 * counter, so equals and hashCode treat two picks of the same file as different objects.
 * writeToParcel and the Parcel constructor move all fields, the id included, in one fixed order.
 */
package com.dalrario.kwik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.atomic.AtomicInteger;

public class PickedMedia implements Parcelable {

    /**
     * Shared by all instances; AtomicInteger lets objects built on different threads still draw
     * distinct ids.
     */
    private static final AtomicInteger sIdCounter = new AtomicInteger();

    @SerializedName("id")
    private int mId = sIdCounter.getAndIncrement();

    @SerializedName("fixedAspectRatio")
    public final float mFixedAspectRatio;

    @SerializedName("path")
    public String mPath;

    @SerializedName("cropInfo")
    public RectF mCropInfo;

    @SerializedName("croppedPath")
    public String mCroppedPath;

    @SerializedName("duration")
    public final long mDuration;

    @SerializedName("isVideo")
    public final boolean mIsVideo;

    @SerializedName("isPicked")
    public boolean mIsPicked;

    /**
     * Copies path, duration and the video flag from the Media; crop info, cropped path and the
     * picked flag start unset.
     */
    public PickedMedia(Media media, float fixedAspectRatio) {
        this.mPath = media.mPath;
        this.mDuration = media.mDuration;
        this.mIsVideo = media.isVideo();
        this.mFixedAspectRatio = fixedAspectRatio;
    }

    public PickedMedia(String path, boolean isVideo, long duration, float fixedAspectRatio) {
        this.mPath = path;
        this.mIsVideo = isVideo;
        this.mDuration = duration;
        this.mFixedAspectRatio = fixedAspectRatio;
    }

    protected PickedMedia(Parcel in) {
        mFixedAspectRatio = in.readFloat();
        mPath = in.readString();
        mCropInfo = in.readParcelable(RectF.class.getClassLoader());
        mCroppedPath = in.readString();
        mDuration = in.readLong();
        mIsVideo = in.readByte() != 0;
        mIsPicked = in.readByte() != 0;
        // The field initializer has already drawn a fresh id. Overwriting it here makes the
        // unparceled copy equal to the object that was written.
        mId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mFixedAspectRatio);
        dest.writeString(mPath);
        dest.writeParcelable(mCropInfo, flags);
        dest.writeString(mCroppedPath);
        dest.writeLong(mDuration);
        dest.writeByte((byte) (mIsVideo ? 1 : 0));
        dest.writeByte((byte) (mIsPicked ? 1 : 0));
        dest.writeInt(mId);
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, consistent with equals comparing only ids.
        return mId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PickedMedia)) {
            return false;
        }

        PickedMedia pickedMedia = (PickedMedia) obj;
        return mId == pickedMedia.mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PickedMedia> CREATOR = new Parcelable.Creator<PickedMedia>() {
        @Override
        public PickedMedia createFromParcel(Parcel source) {
            return new PickedMedia(source);
        }

        @Override
        public PickedMedia[] newArray(int size) {
            return new PickedMedia[size];
        }
    };
}
