/*
 * Gson binding target for the app configuration payload: each field maps one JSON key, named by
 * its SerializedName, and nested static classes model the grouped sub-objects. Field initializers
 * act as defaults, because Gson builds instances through the implicit no-argument constructor and
 * leaves a field untouched when its key is absent. Fields without an initializer stay null, false
 * or zero in that case. Apart from AvatarDecorationConfig's toString there is no logic, so callers
 * read the public fields directly.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalrario.kwik.model.MultiLangText;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class AppConfigResponse {
    /**
     * Shared default for the log send interval: two minutes converted to milliseconds, which gives
     * 120000.
     */
    private static final long TWO_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(2);

    @SerializedName("feedTabs")
    public List<FeedTab> mFeedTabs;

    @SerializedName("stickerTabs")
    public List<StickerTab> mStickerTabs;

    /**
     * Stays 4 when the payload omits the key.
     */
    @SerializedName("feedCoverPrefetchCount")
    public int mFeedCoverPrefetchCount = 4;

    @SerializedName("bind_phone_tips")
    public String mBindPhoneTips;

    @SerializedName("share_config")
    public ShareConfig mShareConfig;

    @SerializedName("device_config")
    public DeviceConfig mDeviceConfig;

    /**
     * Stays 60 when the key is absent; this class does not fix its unit.
     */
    @SerializedName("phonecode_interval")
    public int mPhonecodeInterval = 60;

    /**
     * One hour in milliseconds, 3600000, kept when the key is missing.
     */
    @SerializedName("pushInterval")
    public long mPushInterval = TimeUnit.HOURS.toMillis(1);

    /**
     * Milliseconds, like pushInterval; 120000 unless the payload overrides it.
     */
    @SerializedName("logSendInterval")
    public long mLogSendInterval = TWO_MINUTES_MILLIS;

    @SerializedName("ratingDialogConfig")
    public RatingDialogConfig mRatingDialogConfig;

    /**
     * Pre-built instance, so its nested defaults (enabled, 10000000 max bytes) apply even when the
     * whole object is absent; an explicit JSON null still replaces it with null.
     */
    @SerializedName("skipTranscodeConfig")
    public SkipTranscodeConfig mSkipTranscodeConfig = new SkipTranscodeConfig();

    @SerializedName("quicConfig")
    public QuicConfig mQuicConfig;

    @SerializedName("music_aggregate_tabs")
    public List<AggregateTab> mMusicAggregateTabs;

    @SerializedName("ugc_sound_aggregate_tabs")
    public List<AggregateTab> mUgcSoundAggregateTabs;

    /**
     * Same pattern as the skip-transcode config: the default instance keeps preloadCount 3 and the
     * 1048576 load threshold when the key is missing.
     */
    @SerializedName("preloadConfig")
    public PreloadConfig mPreloadConfig = new PreloadConfig();

    @SerializedName("rickonConfig")
    public RickonConfig mRickonConfig;

    @SerializedName("useSystemWebpDecoder")
    public boolean mUseSystemWebpDecoder;

    @SerializedName("disabled_features")
    public List<String> mDisabledFeatures;

    @SerializedName("festival_theme")
    public Map<String, String> mFestivalTheme;

    @SerializedName("emoji_list")
    public List<EmojiItem> mEmojiList;

    @SerializedName("ratingDialogTriggerThreshold")
    public RatingDialogTriggerThreshold mRatingDialogTriggerThreshold;

    @SerializedName("userAnonymousLikeGroup")
    public int mUserAnonymousLikeGroup;

    @SerializedName("avatarDecorationConfig")
    public List<AvatarDecorationConfig> mAvatarDecorationConfig;

    @SerializedName("isShowVLog")
    public boolean mIsShowVLog;

    /**
     * Bound to the JSON key searchTabList, not to the field name.
     */
    @SerializedName("searchTabList")
    public List<String> mSearchTabSequence;

    /**
     * The JSON id lands in mSortType, so the tab id is read under that name.
     */
    public static class AggregateTab {
        @SerializedName("id")
        public int mSortType;

        @SerializedName("name")
        public String mName;
    }

    public static class StickerTab {
        @SerializedName("id")
        public String mTagId;

        @SerializedName("name")
        public MultiLangText mMultiLanguage;

        @SerializedName("searchKey")
        public String mDefaultSearchKeyword;
    }

    /**
     * Unlike StickerTab, the id here is numeric; both flags default to false when absent.
     */
    public static class FeedTab {
        @SerializedName("id")
        public int mTagId;

        @SerializedName("name")
        public MultiLangText mMultiLanguage;

        @SerializedName("singleFeed")
        public boolean mIsSingleFeed;

        @SerializedName("isShowStatus")
        public boolean mIsShowStatus;
    }

    /**
     * Platform entries stay a raw JsonObject, so readers must pick out and parse each platform's
     * data themselves.
     */
    public static class ShareConfig {
        @SerializedName("cc")
        public JsonObject mPlatforms;

        @SerializedName("enable_default")
        public boolean mDefault;

        /**
         * Bound to the JSON key spelled "defalut"; changing the annotation value would stop this
         * field from being filled.
         */
        @SerializedName("defalut")
        public SharePlatformConfig mDefaultConfig;

        @SerializedName("base_host")
        public String mBaseUrl;

        public static class SharePlatformConfig {
            @SerializedName("short")
            public boolean mShort;

            @SerializedName("prefix")
            public String mPrefix;
        }
    }

    /**
     * A missing beautifyDefaultOpen key leaves it true, while the record size fields stay 0.
     */
    public static class DeviceConfig {
        @SerializedName("beautifyDefaultOpen")
        public boolean mBeautifyDefaultOpen = true;

        @SerializedName("recordWidth")
        public int mRecordWidth;

        @SerializedName("recordHeight")
        public int mRecordHeight;

        @SerializedName("cameraApiVer")
        public int mCameraApiVer = 0;
    }

    public static class EmojiItem {
        @SerializedName("emoji")
        public String mEmoji;

        @SerializedName("id")
        public int mId;
    }

    public static class RatingDialogConfig {
        @SerializedName("ratingTitle")
        public String mRatingTitle;

        @SerializedName("ratingContent")
        public String mRatingContent;

        @SerializedName("ratingThreshold")
        public int mRatingThreshold;
    }

    /**
     * 7 and 3 are kept when either key is missing; the unit of cdTime is not defined here.
     */
    public static class RatingDialogTriggerThreshold {
        @SerializedName("cdTime")
        public long mRatingCdTime = 7;

        @SerializedName("maxRemindCount")
        public long mMaxRemindThreshold = 3;
    }

    public static class SkipTranscodeConfig {
        @SerializedName("enabled")
        public boolean mEnabled = true;

        /**
         * Byte limit that stays 10000000 unless the payload sets it.
         */
        @SerializedName("maxBytes")
        public int mMaxBytes = 10000000;

        @SerializedName("supportAdvancedColorspace")
        public boolean mSupportAdvancedColorspace;
    }

    /**
     * Hint and preconnect lists remain raw JsonArray values for the consumer to interpret; numeric
     * fields stay 0 when absent.
     */
    public static class QuicConfig {
        @SerializedName("enable_x_net")
        public boolean mEnableXNet;

        @SerializedName("enable_quic")
        public boolean mEnableQuic;

        @SerializedName("aegon_hints")
        public JsonArray mAegonHints;

        @SerializedName("quic_hints")
        public JsonArray mQuicHints;

        @SerializedName("quic_idle_timeout_sec")
        public int mQuicIdleTimeoutSec;

        @SerializedName("altsvc_broken_time_base")
        public int mAltsvcBrokenTimeBase;

        @SerializedName("altsvc_broken_time_max")
        public int mAltsvcBrokenTimeMax;

        @SerializedName("preconnect_urls")
        public JsonArray mPreconnectUrls;

        @SerializedName("preconnect_non_altsvc")
        public boolean mPreconnectNonAltsvc;

        @SerializedName("preconnect_num_streams")
        public int mPreconnectNumStreams;
    }

    public static class PreloadConfig {
        @SerializedName("preloadCount")
        public int mPreloadCount = 3;

        /**
         * 1024 << 10 evaluates to 1048576.
         */
        @SerializedName("playerLoadThreshold")
        public int mPlayerLoadThreshold = 1024 << 10;

        @SerializedName("playerFallbackToPrefetcher")
        public boolean mPlayerFallbackToPrefetcher;

        @SerializedName("enableLowPerformanceMode")
        public boolean mEnableLowPerformanceMode;

        @SerializedName("disablePreload")
        public boolean mDisablePreload;
    }

    public static class RickonConfig {
        @SerializedName("rickon_config")
        public String mConfig;

        @SerializedName("use_fragment_export")
        public boolean mUseFragmentExport;

        /**
         * Stays 1 when upload_type is absent.
         */
        @SerializedName("upload_type")
        public int mUploadMode = 1;

        @SerializedName("pre_upload")
        public boolean mPreUpload;
    }

    public static class AvatarDecorationConfig {
        @SerializedName("grade")
        public int mGrade;

        @SerializedName("url")
        public String mUrl;

        /**
         * Formats both fields, for example "grade=2, url=null" when no url was sent.
         */
        @Override
        public String toString() {
            return "grade=" + mGrade + ", url=" + mUrl;
        }
    }
}
