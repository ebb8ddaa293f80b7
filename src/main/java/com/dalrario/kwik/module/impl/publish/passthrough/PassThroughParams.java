/*
 * Bundles the values passed through the publish flow: a session id, optional UGC sound and music
 * data, hashtag, record source, template ids, edit source, media type, a list of UselessResource
 * entries and two flags. It travels both as a Parcelable and as Gson JSON under the SerializedName
 * keys; the Parcel form carries mShootSame, but Gson skips it because it is transient.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.MusicInfo;

import java.util.List;

public class PassThroughParams implements Parcelable {

    /**
     * Set once: by the no-argument constructor from the current time, or from the Parcel.
     */
    @SerializedName("sessionId")
    public final String mSessionId;
    @SerializedName("ugcParams")
    public UgcParams mUgcParams;
    @SerializedName("musicParams")
    public MusicInfo mMusicInfo;
    @SerializedName("hashTag")
    public String mHashTag;
    @SerializedName("recordSource")
    public String mRecordSource;
    @SerializedName("templateId")
    public String mTemplateId;
    @SerializedName("posterTemplateId")
    public String mPosterTemplateId;
    @SerializedName("editSource")
    public String mPublishSource;
    @SerializedName("media_type")
    public String mMediaType;
    @SerializedName("uselessResources")
    public List<UselessResource> mUselessResources;
    @SerializedName("fromMVLibrary")
    public boolean mFromMVLibrary;
    /**
     * Transient, so Gson neither writes nor reads it; only the Parcel form keeps it.
     */
    public transient boolean mShootSame;

    public PassThroughParams() {
        // For example, a time of 1000 ms gives "PassThroughParams1000"; two instances made in the
        // same millisecond share an id.
        mSessionId = "PassThroughParams" + System.currentTimeMillis();
    }

    protected PassThroughParams(Parcel in) {
        mSessionId = in.readString();
        mUgcParams = in.readParcelable(UgcParams.class.getClassLoader());
        mMusicInfo = in.readParcelable(MusicInfo.class.getClassLoader());
        mHashTag = in.readString();
        mRecordSource = in.readString();
        mTemplateId = in.readString();
        mPosterTemplateId = in.readString();
        mPublishSource = in.readString();
        mMediaType = in.readString();
        mUselessResources = in.createTypedArrayList(UselessResource.CREATOR);
        // Booleans are encoded inverted: writeToParcel writes 0 for true and 1 for false, so
        // reading 0 yields true; both sides must change together.
        mFromMVLibrary = in.readInt() == 0;
        mShootSame = in.readInt() == 0;
    }

    public static final Creator<PassThroughParams> CREATOR = new Creator<PassThroughParams>() {
        @Override
        public PassThroughParams createFromParcel(Parcel in) {
            return new PassThroughParams(in);
        }

        @Override
        public PassThroughParams[] newArray(int size) {
            return new PassThroughParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSessionId);
        dest.writeParcelable(mUgcParams, flags);
        dest.writeParcelable(mMusicInfo, flags);
        dest.writeString(mHashTag);
        dest.writeString(mRecordSource);
        dest.writeString(mTemplateId);
        dest.writeString(mPosterTemplateId);
        dest.writeString(mPublishSource);
        dest.writeString(mMediaType);
        dest.writeTypedList(mUselessResources);
        dest.writeInt(mFromMVLibrary ? 0 : 1);
        dest.writeInt(mShootSame ? 0 : 1);
    }
}
