/*
 * Holds startup configuration parsed by Gson: logging ratios, feature switches, a player type, a
 * scope list, a nested part-upload config and a name-resolution config. The object also crosses a
 * Parcel. writeToParcel and the Parcel constructor must handle the same nineteen fields in the
 * same order. That order differs from the declaration order, and every boolean travels as a single
 * byte.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.httpdns.ResolveConfig;

import java.util.List;

public class StartupResponse implements Parcelable {
    public static final Creator<StartupResponse> CREATOR = new Creator<StartupResponse>() {
        public StartupResponse createFromParcel(Parcel parcel) {
            return new StartupResponse(parcel);
        }

        public StartupResponse[] newArray(int i) {
            return new StartupResponse[i];
        }
    };
    /**
     * Starts as true, but the Parcel constructor replaces it with the parceled byte.
     */
    @SerializedName("blockPushSdkInvokeApp")
    public boolean mBlockPushSdkInvokeApp = true;
    @SerializedName("accountProtectShowBadge")
    public boolean mAccountProtectShowBadge;
    @SerializedName("api_success_log_ratio")
    public float mApiSuccessLogRatio;
    @SerializedName("clientProtoLogOff")
    public boolean mClientProtoLogOff = false;
    @SerializedName("disableWebHttps")
    public boolean mDisableWebHttps;
    @SerializedName("enableKwaiId")
    public boolean mEnableKwaiId;
    @SerializedName("enableUploadAtlas")
    public boolean mEnableUploadAtlas;
    @SerializedName("feed_thumbnail_sample_duration_ms")
    public long mFeedThumbnailSampleDurationMs;
    @SerializedName("forceBindTips")
    public String mForceBindTips;
    @SerializedName("haveNewExperiment")
    public boolean mHaveNewExperiment;
    /**
     * Starts at 0.01, which as a ratio is one in a hundred. The Parcel constructor replaces it
     * with the written float.
     */
    @SerializedName("imageDownloadStatisticRatio")
    public float mImageStatisticRatio = 0.01f;
    @SerializedName("xiaomi_push_disabled")
    public boolean mIsXiaomiPushDisabled;
    @SerializedName("liveStream")
    public String mLiveStream;
    @SerializedName("partFileUploadInfo")
    public PartUploadConfig mPartUploadConfig;
    @SerializedName("player_type")
    public int mPlayerType;
    /**
     * List of scope strings sent through writeStringList; a null list comes back as null.
     */
    @SerializedName("qqConnectAuthScope")
    public List<String> mQQScope;
    @SerializedName("rebindAppealOn")
    public boolean mRebindApplealOn;
    /**
     * Type from another package; readParcelable rebuilds it through its own CREATOR, found via its
     * class loader.
     */
    @SerializedName("resolveConfig")
    public ResolveConfig mResolveConfig;
    @SerializedName("showRatingDialog")
    public boolean mShowRatingDialog;

    /**
     * Nested upload config with two on/off switches, a thread count, an interval, a times count
     * and a long threshold. It parcels as one long, two bytes and three ints.
     */
    public static class PartUploadConfig implements Parcelable {
        public static final Creator<PartUploadConfig> CREATOR = new Creator<PartUploadConfig>() {
            public PartUploadConfig createFromParcel(Parcel parcel) {
                return new PartUploadConfig(parcel);
            }

            public PartUploadConfig[] newArray(int i) {
                return new PartUploadConfig[i];
            }
        };
        @SerializedName("dataNetOn")
        public boolean mDataNetOn;
        @SerializedName("maxThread")
        public int mMaxThread;
        /**
         * The defaults here and on mPartFileUploadTimes hold only until a Parcel read replaces
         * them.
         */
        @SerializedName("partFileUploadInterval")
        public int mPartFileUploadInterval = 5;
        @SerializedName("partFileUploadOn")
        public boolean mPartFileUploadOn;
        @SerializedName("partFileUploadTimes")
        public int mPartFileUploadTimes = 3;
        @SerializedName("threshold")
        public long mThreshold;

        public int describeContents() {
            return 0;
        }

        /**
         * Reads threshold, upload switch, data-net switch, thread count, times and interval,
         * mirroring writeToParcel. dataNetOn starts true and falls to false only on a zero byte,
         * so any nonzero byte means true, the same rule used for the switch before it.
         */
        protected PartUploadConfig(Parcel parcel) {
            boolean dataNetOn = true;
            this.mThreshold = parcel.readLong();
            this.mPartFileUploadOn = parcel.readByte() != (byte) 0;
            if (parcel.readByte() == (byte) 0) {
                dataNetOn = false;
            }
            this.mDataNetOn = dataNetOn;
            this.mMaxThread = parcel.readInt();
            this.mPartFileUploadTimes = parcel.readInt();
            this.mPartFileUploadInterval = parcel.readInt();
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(this.mThreshold);
            parcel.writeByte(this.mPartFileUploadOn ? (byte) 1 : (byte) 0);
            parcel.writeByte(this.mDataNetOn ? (byte) 1 : (byte) 0);
            parcel.writeInt(this.mMaxThread);
            parcel.writeInt(this.mPartFileUploadTimes);
            parcel.writeInt(this.mPartFileUploadInterval);
        }
    }

    public int describeContents() {
        return 0;
    }

    protected StartupResponse(Parcel parcel) {
        // Starts false and flips only when the final byte in the stream is nonzero.
        boolean xiaomiPushDisabled = false;
        this.mApiSuccessLogRatio = parcel.readFloat();
        this.mFeedThumbnailSampleDurationMs = parcel.readLong();
        this.mShowRatingDialog = parcel.readByte() != (byte) 0;
        this.mQQScope = parcel.createStringArrayList();
        this.mForceBindTips = parcel.readString();
        this.mRebindApplealOn = parcel.readByte() != (byte) 0;
        this.mEnableUploadAtlas = parcel.readByte() != (byte) 0;
        this.mPlayerType = parcel.readInt();
        // Rebuilt through its class loader; a null written by writeParcelable comes back as null.
        this.mPartUploadConfig = (PartUploadConfig) parcel.readParcelable(PartUploadConfig.class.getClassLoader());
        this.mClientProtoLogOff = parcel.readByte() != (byte) 0;
        this.mLiveStream = parcel.readString();
        this.mAccountProtectShowBadge = parcel.readByte() != (byte) 0;
        // Same null handling as the nested upload config; both nested objects must sit at the same
        // positions on both sides.
        this.mResolveConfig = (ResolveConfig) parcel.readParcelable(ResolveConfig.class.getClassLoader());
        this.mDisableWebHttps = parcel.readByte() != (byte) 0;
        this.mEnableKwaiId = parcel.readByte() != (byte) 0;
        this.mImageStatisticRatio = parcel.readFloat();
        this.mBlockPushSdkInvokeApp = parcel.readByte() != (byte) 0;
        this.mHaveNewExperiment = parcel.readByte() != (byte) 0;
        // The last byte in the stream, paired with the last write. A new field must be added at
        // the same position in both methods.
        if (parcel.readByte() != (byte) 0) {
            xiaomiPushDisabled = true;
        }
        this.mIsXiaomiPushDisabled = xiaomiPushDisabled;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.mApiSuccessLogRatio);
        parcel.writeLong(this.mFeedThumbnailSampleDurationMs);
        // Booleans go out as 1 or 0, and the reader takes any nonzero byte as true.
        parcel.writeByte((byte) (this.mShowRatingDialog ? 1 : 0));
        parcel.writeStringList(this.mQQScope);
        parcel.writeString(this.mForceBindTips);
        parcel.writeByte((byte) (this.mRebindApplealOn ? 1 : 0));
        parcel.writeByte((byte) (this.mEnableUploadAtlas ? 1 : 0));
        parcel.writeInt(this.mPlayerType);
        // Passes the flags argument to the nested write. A null config is written as a null class
        // name.
        parcel.writeParcelable(this.mPartUploadConfig, i);
        parcel.writeByte((byte) (this.mClientProtoLogOff ? 1 : 0));
        parcel.writeString(this.mLiveStream);
        parcel.writeByte((byte) (this.mAccountProtectShowBadge ? 1 : 0));
        parcel.writeParcelable(this.mResolveConfig, i);
        parcel.writeByte((byte) (this.mDisableWebHttps ? 1 : 0));
        parcel.writeByte((byte) (this.mEnableKwaiId ? 1 : 0));
        parcel.writeFloat(this.mImageStatisticRatio);
        parcel.writeByte((byte) (this.mBlockPushSdkInvokeApp ? 1 : 0));
        parcel.writeByte((byte) (this.mHaveNewExperiment ? 1 : 0));
        parcel.writeByte((byte) (this.mIsXiaomiPushDisabled ? 1 : 0));
    }
}
