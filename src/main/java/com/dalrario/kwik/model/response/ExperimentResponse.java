/*
 * Experiment flags nested under a config key. Gson fills ExperimentConfig field by field, and keys
 * the server omits keep the Java defaults of false, 0 or null.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

public class ExperimentResponse {

  @SerializedName("config")
  public ExperimentConfig mConfig;

  public static class ExperimentConfig {

    @SerializedName("enableSkipTranscode")
    public boolean mEnableSkipTranscode;

    /**
     * Starts at -1 rather than 0, so a missing key can be told apart from an explicit 0.
     */
    @SerializedName("enableDownloadWithoutLogin")
    public int mEnableDownloadWithoutLogin = -1;

    @SerializedName("watermarkStyle")
    public int mWatermarkStyle;

    @SerializedName("overseaFrequencyToUnlock")
    public int mOverseaFrequencyToUnlock;

    @SerializedName("overseaLogoutEnableMusic")
    public int mOverseaLogoutEnableMusic;

    @SerializedName("httpRequestFeed")
    public boolean mHttpRequestFeed;

    @SerializedName("showDailySelectionGuide")
    public boolean mShowDailySelectionGuide;

    @SerializedName("ratingDialogTriggerSource")
    public int mRatingDialogTriggerSource;

    /**
     * The JSON key is enableFiveTabPercent, but the int is stored in mFiveTabPercent.
     */
    @SerializedName("enableFiveTabPercent")
    public int mFiveTabPercent;

    @SerializedName("nativeCachePreloadDurationMs")
    public long mNativeCachePreloadDurationMs;

    @SerializedName("useVodPlayer")
    public boolean mUseVodPlayer;

    @SerializedName("coverHeightLimit")
    public boolean mCoverHeightLimit;

    @SerializedName("kwaiGoShare")
    public int mKwaiGoShareType;

    @SerializedName("showDetailMusicImgPercent")
    public int mShowDetailMusicImgPercent;

    @SerializedName("enableMoveImage")
    public boolean mEnableMoveImage;

    @SerializedName("h265PlayOn")
    public boolean mH265PlayOn;

    /**
     * Null when absent, whereas the h265PlayOn boolean beside it falls back to false.
     */
    @SerializedName("h265DecoderName")
    public String mH265DecoderName;
  }
}
