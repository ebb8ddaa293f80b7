package com.dalrario.kwik.module.impl.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.passthrough.MoveEffectInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;

import java.io.File;

/**
 * Parcelable bundle of everything passed to the publish flow. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
public final class PublishIntentParams implements Parcelable {

    public int mVersion = 0;
    public byte[] mThumbnail;
    public String mTitle;
    public String mDescription;
    public String mFilePath;
    public int mFlags;

    public String mDraftId;
    public String mCaption;
    public Music mMusic;
    public long mDuration;

    public VideoClipResult mClipResult;
    public PassThroughParams mPassThroughParams;
    public ReeditInfo mReeditInfo;
    public MoveEffectInfo mMoveEffectInfo;

    /**
     * Each public constructor sets only its own source field. Every other field stays null or zero
     * until the caller assigns it.
     */
    public PublishIntentParams(byte[] thumbnail) {
        mThumbnail = thumbnail;
    }

    /**
     * Stores the absolute path, so a relative File is resolved against the current working
     * directory here.
     */
    public PublishIntentParams(File file) {
        mFilePath = file.getAbsolutePath();
    }

    public PublishIntentParams(String draftId) {
        mDraftId = draftId;
    }

    /**
     * mVersion is read after mFlags, not in declaration order. Keep this in step with
     * writeToParcel.
     */
    protected PublishIntentParams(Parcel in) {
        mThumbnail = in.createByteArray();
        mTitle = in.readString();
        mDescription = in.readString();
        mFilePath = in.readString();
        mFlags = in.readInt();
        mVersion = in.readInt();
        mDraftId = in.readString();
        mCaption = in.readString();
        mMusic = in.readParcelable(Music.class.getClassLoader());
        mDuration = in.readLong();
        mClipResult = in.readParcelable(VideoClipResult.class.getClassLoader());
        mPassThroughParams = in.readParcelable(PassThroughParams.class.getClassLoader());
        mReeditInfo = in.readParcelable(ReeditInfo.class.getClassLoader());
        mMoveEffectInfo = in.readParcelable(MoveEffectInfo.class.getClassLoader());
    }

    public static final Creator<PublishIntentParams> CREATOR = new Creator<PublishIntentParams>() {
        @Override
        public PublishIntentParams createFromParcel(Parcel in) {
            return new PublishIntentParams(in);
        }

        @Override
        public PublishIntentParams[] newArray(int size) {
            return new PublishIntentParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format. Adding a field means appending it here and at the same
        // place in the Parcel constructor.
        dest.writeByteArray(mThumbnail);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mFilePath);
        dest.writeInt(mFlags);
        dest.writeInt(mVersion);
        dest.writeString(mDraftId);
        dest.writeString(mCaption);
        dest.writeParcelable(mMusic, flags);
        dest.writeLong(mDuration);
        dest.writeParcelable(mClipResult, flags);
        dest.writeParcelable(mPassThroughParams, flags);
        dest.writeParcelable(mReeditInfo, flags);
        dest.writeParcelable(mMoveEffectInfo, flags);
    }
}
