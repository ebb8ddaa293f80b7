/*
 * Carries the inputs for a publish screen across an Intent as a Parcelable: an editor project as
 * bytes, a file path or a draft id, plus optional JSON action strings, music, cover time and
 * nested passthrough, re-edit and move-effect data. A caller builds it with one of the three
 * constructors, then fills other public fields directly, and a PublishModuleBridge turns it into
 * an Intent. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order.
 */
package com.dalrario.kwik.module.impl.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.passthrough.MoveEffectInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;

import java.io.File;

public final class PublishIntentParams implements Parcelable {

    /**
     * Stays 0 unless the caller sets it; none of the three public constructors change it.
     */
    public int mUploadType = 0;
    public byte[] mEditorProjectBytes;
    public String mMosaicActionsJson;
    public String mTextStickerActionsJson;
    public String mFilePath;
    public int mEncodeMediaType;

    public String mDraftId;
    public String mVideoContextJson;
    public Music mMusic;
    public long mCoverTimeMs;

    public VideoClipResult mClipResult;
    public PassThroughParams mPassThroughParams;
    public ReeditInfo mReeditInfo;
    public MoveEffectInfo mMoveEffectInfo;

    public PublishIntentParams(byte[] editorProjectBytes) {
        mEditorProjectBytes = editorProjectBytes;
    }

    /**
     * Stores only the absolute path, so a relative File is resolved against the process working
     * directory when this runs.
     */
    public PublishIntentParams(File file) {
        mFilePath = file.getAbsolutePath();
    }

    public PublishIntentParams(String draftId) {
        mDraftId = draftId;
    }

    /**
     * mUploadType is read after mEncodeMediaType, not in declaration order. Keep this in step with
     * writeToParcel.
     */
    protected PublishIntentParams(Parcel in) {
        // Each read mirrors the matching write in writeToParcel one for one; adding a field to
        // only one side shifts every value read after it.
        mEditorProjectBytes = in.createByteArray();
        mMosaicActionsJson = in.readString();
        mTextStickerActionsJson = in.readString();
        mFilePath = in.readString();
        mEncodeMediaType = in.readInt();
        mUploadType = in.readInt();
        mDraftId = in.readString();
        mVideoContextJson = in.readString();
        // Each nested Parcelable is read with its own class's loader so its CREATOR can be found;
        // a null written by writeParcelable comes back as null.
        mMusic = in.readParcelable(Music.class.getClassLoader());
        mCoverTimeMs = in.readLong();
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
        dest.writeByteArray(mEditorProjectBytes);
        dest.writeString(mMosaicActionsJson);
        dest.writeString(mTextStickerActionsJson);
        dest.writeString(mFilePath);
        dest.writeInt(mEncodeMediaType);
        dest.writeInt(mUploadType);
        dest.writeString(mDraftId);
        dest.writeString(mVideoContextJson);
        // The flags given to this method are passed on unchanged to every nested Parcelable.
        dest.writeParcelable(mMusic, flags);
        dest.writeLong(mCoverTimeMs);
        dest.writeParcelable(mClipResult, flags);
        dest.writeParcelable(mPassThroughParams, flags);
        dest.writeParcelable(mReeditInfo, flags);
        dest.writeParcelable(mMoveEffectInfo, flags);
    }
}
