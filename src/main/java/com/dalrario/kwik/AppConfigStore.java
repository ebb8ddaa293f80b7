/*
 * Saves configuration objects delivered by the server into one SharedPreferences file and reads
 * them back with defaults. Each save method takes a response object, copies its fields into a
 * single editor and applies them together. Structured values are turned into JSON text through
 * JsonUtils when saved and parsed back with a TypeToken when read. Primitive values are stored as
 * typed int, long, float or boolean entries. Until a save has written a key, its getter returns a
 * built-in default, and a few keys are joined to a prefix that JsonUtils supplies on each call.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.model.EditorSdkDecodeConfig;
import com.dalrario.kwik.model.EncodeConfig;
import com.dalrario.kwik.model.LikeAnimConfig;
import com.dalrario.kwik.model.MoveEncodeConfig;
import com.dalrario.kwik.model.MvEncodeConfig;
import com.dalrario.kwik.model.PhotoMovieEncodeConfig;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.model.response.ContactsUploadResponse;
import com.dalrario.kwik.model.response.EncodeConfigResponse;
import com.dalrario.kwik.model.response.ExperimentResponse;
import com.dalrario.kwik.model.response.StartupResponse;

import java.util.List;

/**
 * Every member is static and shares the one prefs instance, so there is nothing to construct and
 * no per-object state.
 */
public final class AppConfigStore {

    /**
     * Resolved once, when the class is initialized. The result of JsonUtils.getPreferences is
     * cast, so every getter and save method here relies on that call returning a SharedPreferences
     * for this name.
     */
    private static SharedPreferences prefs = (SharedPreferences) JsonUtils.getPreferences("ModelPreferenceHelper");

    /**
     * Returns an empty string until saveLikeAnimConfig has stored a value. The two drawable
     * getters below behave the same way.
     */
    public static String getLikeDrawable() {
        return prefs.getString("like_drawable", "");
    }

    public static String getDoubleLikeDrawable() {
        return prefs.getString("double_like_drawable", "");
    }

    public static String getExplodeDrawable() {
        return prefs.getString("explode_drawable", "");
    }

    /**
     * Writes all three drawable keys through one editor so that a single apply() publishes them
     * together. apply() updates the in-memory values at once and writes to disk in the background,
     * so the getters above see the new strings as soon as this returns.
     */
    public static void saveLikeAnimConfig(LikeAnimConfig likeAnimConfig) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("like_drawable", likeAnimConfig.mLikeDrawable);
        edit.putString("double_like_drawable", likeAnimConfig.mDoubleLikeDrawable);
        edit.putString("explode_drawable", likeAnimConfig.mExplodeDrawable);
        edit.apply();
    }

    /**
     * Parses the stored JSON into the threshold type. When nothing has been saved, the default
     * "{}" is parsed instead, so callers get what JsonUtils.fromJson builds from an empty object.
     */
    public static AppConfigResponse.RatingDialogTriggerThreshold getRatingDialogTriggerThreshold() {
        String string = prefs.getString("ratingDialogTriggerThreshold", "{}");
        if (string == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the full target type available at runtime, which
        // Gson needs for nested and generic types. Every JSON getter in this class uses the same
        // pattern.
        return (AppConfigResponse.RatingDialogTriggerThreshold) JsonUtils.fromJson(string, new TypeToken<AppConfigResponse.RatingDialogTriggerThreshold>() {
        }.getType());
    }

    public static AppConfigResponse.RatingDialogConfig getRatingDialogConfig() {
        String string = prefs.getString("ratingDialogConfig", "{}");
        if (string == null) {
            return null;
        }
        return (AppConfigResponse.RatingDialogConfig) JsonUtils.fromJson(string, new TypeToken<AppConfigResponse.RatingDialogConfig>() {
        }.getType());
    }

    public static AppConfigResponse.DeviceConfig getDeviceConfig() {
        String string = prefs.getString("device_config", "{}");
        if (string == null) {
            return null;
        }
        return (AppConfigResponse.DeviceConfig) JsonUtils.fromJson(string, new TypeToken<AppConfigResponse.DeviceConfig>() {
        }.getType());
    }

    /**
     * Returns 4 until saveAppConfig writes the key; after that the stored value wins, even when it
     * is 0. SharedPreferences throws ClassCastException when a getter asks for a different type
     * than was stored, so a putInt here and its getInt must always change together.
     */
    public static int getFeedCoverPrefetchCount() {
        return prefs.getInt("feed_cover_prefetch_count", 4);
    }

    /**
     * Defaults to 60 while saveAppConfig has not stored phonecode_interval.
     */
    public static int getPhonecodeInterval() {
        return prefs.getInt("phonecode_interval", 60);
    }

    /**
     * List getters default to "[]", so a key that was never saved parses as an empty JSON array
     * rather than the saved list.
     */
    public static List<String> getSearchTabSequence() {
        String string = prefs.getString("search_tab_sequence", "[]");
        if (string == null) {
            return null;
        }
        return JsonUtils.fromJson(string, new TypeToken<List<String>>() {
        }.getType());
    }

    public static List<String> getDisabledFeatures() {
        String string = prefs.getString("disabled_features", "[]");
        if (string == null) {
            return null;
        }
        return JsonUtils.fromJson(string, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Unlike the list getters above, this one defaults to an empty string rather than "[]". The
     * UGC sound tabs and avatar decoration getters below do the same.
     */
    public static List<AppConfigResponse.AggregateTab> getMusicAggregateTabs() {
        String string = prefs.getString("music_aggregate_tabs", "");
        if (string == null) {
            return null;
        }
        return JsonUtils.fromJson(string, new TypeToken<List<AppConfigResponse.AggregateTab>>() {
        }.getType());
    }

    public static List<AppConfigResponse.AggregateTab> getUgcSoundAggregateTabs() {
        String string = prefs.getString("ugc_sound_aggregate_tabs", "");
        if (string == null) {
            return null;
        }
        return JsonUtils.fromJson(string, new TypeToken<List<AppConfigResponse.AggregateTab>>() {
        }.getType());
    }

    /**
     * Overwrites only this one key. saveAppConfig also writes it, so whichever of the two applies
     * last decides what getUgcSoundAggregateTabs returns.
     */
    public static void saveUgcSoundAggregateTabs(List<AppConfigResponse.AggregateTab> list) {
        prefs.edit().putString("ugc_sound_aggregate_tabs", JsonUtils.toJson(list)).apply();
    }

    public static List<AppConfigResponse.FeedTab> getFeedTabs() {
        String string = prefs.getString("feedTabs", "[]");
        if (string == null) {
            return null;
        }
        return JsonUtils.fromJson(string, new TypeToken<List<AppConfigResponse.FeedTab>>() {
        }.getType());
    }

    public static List<AppConfigResponse.StickerTab> getStickerTabs() {
        String string = prefs.getString("stickerTabs", "[]");
        if (string == null) {
            return null;
        }
        return JsonUtils.fromJson(string, new TypeToken<List<AppConfigResponse.StickerTab>>() {
        }.getType());
    }

    /**
     * Returns 0 until saveAppConfig stores logSendInterval with putLong.
     */
    public static long getLogSendInterval() {
        return prefs.getLong("logSendInterval", 0L);
    }

    public static AppConfigResponse.QuicConfig getQuicConfig() {
        String string = prefs.getString("quicConfig", "{}");
        if (string == null) {
            return null;
        }
        return (AppConfigResponse.QuicConfig) JsonUtils.fromJson(string, new TypeToken<AppConfigResponse.QuicConfig>() {
        }.getType());
    }

    /**
     * Returns 0 until saveAppConfig stores the group as an int.
     */
    public static int getUserAnonymousLikeGroup() {
        return prefs.getInt("userAnonymousLikeGroup", 0);
    }

    /**
     * Returns false until saveAppConfig stores the flag.
     */
    public static boolean getUseSystemWebpDecoder() {
        return prefs.getBoolean("useSystemWebpDecoder", false);
    }

    /**
     * The inline default holds entries with ids 1 through 8. It is parsed whenever saveAppConfig
     * has not yet stored emoji_list.
     */
    public static List<AppConfigResponse.EmojiItem> getEmojiList() {
        String string = prefs.getString("emoji_list", "[{\"id\":1,\"emoji\":\ud83c\udf39},{\"id\":2,\"emoji\":\ud83d\ude04},{\"id\":3,\"emoji\":\ud83d\ude02},{\"id\":4,\"emoji\":\ud83d\udc4b\ud83c\udffb},{\"id\":5,\"emoji\":\ud83d\ude2d},{\"id\":6,\"emoji\":\ud83c\udf81},{\"id\":7,\"emoji\":\u2764\ufe0f},{\"id\":8,\"emoji\":\ud83d\udc4d\ud83c\udffb}]");
        if (string == null) {
            return null;
        }
        return JsonUtils.fromJson(string, new TypeToken<List<AppConfigResponse.EmojiItem>>() {
        }.getType());
    }

    public static AppConfigResponse.SkipTranscodeConfig getSkipTranscodeConfig() {
        String string = prefs.getString("skipTranscodeConfig", "{}");
        if (string == null) {
            return null;
        }
        return (AppConfigResponse.SkipTranscodeConfig) JsonUtils.fromJson(string, new TypeToken<AppConfigResponse.SkipTranscodeConfig>() {
        }.getType());
    }

    public static List<AppConfigResponse.AvatarDecorationConfig> getAvatarDecorationConfig() {
        String string = prefs.getString("avatarDecorationConfig", "");
        if (string == null) {
            return null;
        }
        return JsonUtils.fromJson(string, new TypeToken<List<AppConfigResponse.AvatarDecorationConfig>>() {
        }.getType());
    }

    public static AppConfigResponse.PreloadConfig getPreloadConfig() {
        String string = prefs.getString("preloadConfig", "{}");
        if (string == null) {
            return null;
        }
        return (AppConfigResponse.PreloadConfig) JsonUtils.fromJson(string, new TypeToken<AppConfigResponse.PreloadConfig>() {
        }.getType());
    }

    public static AppConfigResponse.RickonConfig getRickonConfig() {
        String string = prefs.getString("rickonConfig", "{}");
        if (string == null) {
            return null;
        }
        return (AppConfigResponse.RickonConfig) JsonUtils.fromJson(string, new TypeToken<AppConfigResponse.RickonConfig>() {
        }.getType());
    }

    /**
     * Copies the whole app config into one editor and applies it once, so a reader never sees a
     * mix of old and new keys from a single call. Structured fields are stored as JSON text under
     * the same key names the getters read. Primitive fields use typed put methods, and each getter
     * must use the matching type.
     */
    public static void saveAppConfig(AppConfigResponse appConfigResponse) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ratingDialogTriggerThreshold", JsonUtils.toJson(appConfigResponse.mRatingDialogTriggerThreshold));
        edit.putString("ratingDialogConfig", JsonUtils.toJson(appConfigResponse.mRatingDialogConfig));
        edit.putString("share_config", JsonUtils.toJson(appConfigResponse.mShareConfig));
        edit.putString("device_config", JsonUtils.toJson(appConfigResponse.mDeviceConfig));
        edit.putInt("feed_cover_prefetch_count", appConfigResponse.mFeedCoverPrefetchCount);
        edit.putInt("phonecode_interval", appConfigResponse.mPhonecodeInterval);
        edit.putString("search_tab_sequence", JsonUtils.toJson(appConfigResponse.mSearchTabSequence));
        edit.putString("disabled_features", JsonUtils.toJson(appConfigResponse.mDisabledFeatures));
        edit.putString("music_aggregate_tabs", JsonUtils.toJson(appConfigResponse.mMusicAggregateTabs));
        edit.putString("ugc_sound_aggregate_tabs", JsonUtils.toJson(appConfigResponse.mUgcSoundAggregateTabs));
        edit.putString("festival_theme", JsonUtils.toJson(appConfigResponse.mFestivalTheme));
        edit.putString("feedTabs", JsonUtils.toJson(appConfigResponse.mFeedTabs));
        edit.putString("stickerTabs", JsonUtils.toJson(appConfigResponse.mStickerTabs));
        edit.putLong("pushInterval", appConfigResponse.mPushInterval);
        edit.putBoolean("isShowVLog", appConfigResponse.mIsShowVLog);
        edit.putLong("logSendInterval", appConfigResponse.mLogSendInterval);
        edit.putString("quicConfig", JsonUtils.toJson(appConfigResponse.mQuicConfig));
        edit.putInt("userAnonymousLikeGroup", appConfigResponse.mUserAnonymousLikeGroup);
        edit.putBoolean("useSystemWebpDecoder", appConfigResponse.mUseSystemWebpDecoder);
        edit.putString("emoji_list", JsonUtils.toJson(appConfigResponse.mEmojiList));
        edit.putString("skipTranscodeConfig", JsonUtils.toJson(appConfigResponse.mSkipTranscodeConfig));
        edit.putString("avatarDecorationConfig", JsonUtils.toJson(appConfigResponse.mAvatarDecorationConfig));
        edit.putString("preloadConfig", JsonUtils.toJson(appConfigResponse.mPreloadConfig));
        edit.putString("rickonConfig", JsonUtils.toJson(appConfigResponse.mRickonConfig));
        edit.apply();
    }

    public static List<String> getSecurityAppPackageNames() {
        String string = prefs.getString("security_app_package_names", "[]");
        if (string == null) {
            return null;
        }
        return JsonUtils.fromJson(string, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Returns -1 until saveContactsUploadConfig has stored an interval. In the same case
     * getUploadContactsPercentage returns 0.0.
     */
    public static long getUploadContactsInterval() {
        return prefs.getLong("upload_contacts_interval", -1L);
    }

    public static float getUploadContactsPercentage() {
        return prefs.getFloat("upload_contacts_percentage", 0.0f);
    }

    /**
     * Stores the package names as JSON, and the interval and percentage as long and float entries
     * matching the getter types above, then applies all three together.
     */
    public static void saveContactsUploadConfig(ContactsUploadResponse contactsUploadResponse) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("security_app_package_names", JsonUtils.toJson(contactsUploadResponse.mSecurityAppPackageNames));
        edit.putLong("upload_contacts_interval", contactsUploadResponse.mUploadContactsInterval);
        edit.putFloat("upload_contacts_percentage", contactsUploadResponse.mUploadContactsPercentage);
        edit.apply();
    }

    /**
     * Each encode getter parses its own key and falls back to "{}". In this class, all five keys
     * are written only by saveEncodeConfigs.
     */
    public static EncodeConfig getEncodeConfig() {
        String string = prefs.getString("encode_config", "{}");
        if (string == null) {
            return null;
        }
        return (EncodeConfig) JsonUtils.fromJson(string, new TypeToken<EncodeConfig>() {
        }.getType());
    }

    public static MvEncodeConfig getMvEncodeConfig() {
        String string = prefs.getString("mv_encode_config", "{}");
        if (string == null) {
            return null;
        }
        return (MvEncodeConfig) JsonUtils.fromJson(string, new TypeToken<MvEncodeConfig>() {
        }.getType());
    }

    public static MoveEncodeConfig getMoveEncodeConfig() {
        String string = prefs.getString("move_encode_config", "{}");
        if (string == null) {
            return null;
        }
        return (MoveEncodeConfig) JsonUtils.fromJson(string, new TypeToken<MoveEncodeConfig>() {
        }.getType());
    }

    public static PhotoMovieEncodeConfig getPhotoMovieEncodeConfig() {
        String string = prefs.getString("photo_movie_encode_config", "{}");
        if (string == null) {
            return null;
        }
        return (PhotoMovieEncodeConfig) JsonUtils.fromJson(string, new TypeToken<PhotoMovieEncodeConfig>() {
        }.getType());
    }

    public static EditorSdkDecodeConfig getEditorSdkDecodeConfig() {
        String string = prefs.getString("editorsdk_decode_config", "{}");
        if (string == null) {
            return null;
        }
        return (EditorSdkDecodeConfig) JsonUtils.fromJson(string, new TypeToken<EditorSdkDecodeConfig>() {
        }.getType());
    }

    /**
     * Replaces all five encode and decode configs as a set in one apply. The response's decode
     * field is stored under editorsdk_decode_config, which is the key getEditorSdkDecodeConfig
     * reads.
     */
    public static void saveEncodeConfigs(EncodeConfigResponse encodeConfigResponse) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("encode_config", JsonUtils.toJson(encodeConfigResponse.mEncodeConfig));
        edit.putString("mv_encode_config", JsonUtils.toJson(encodeConfigResponse.mMvEncodeConfig));
        edit.putString("move_encode_config", JsonUtils.toJson(encodeConfigResponse.mMoveEncodeConfig));
        edit.putString("photo_movie_encode_config", JsonUtils.toJson(encodeConfigResponse.mPhotoMovieEncodeConfig));
        edit.putString("editorsdk_decode_config", JsonUtils.toJson(encodeConfigResponse.mDecodeConfig));
        edit.apply();
    }

    /**
     * Parses "{}" while saveExperimentConfig has not yet run.
     */
    public static ExperimentResponse.ExperimentConfig getExperimentConfig() {
        String string = prefs.getString("experiment_config", "{}");
        if (string == null) {
            return null;
        }
        return (ExperimentResponse.ExperimentConfig) JsonUtils.fromJson(string, new TypeToken<ExperimentResponse.ExperimentConfig>() {
        }.getType());
    }

    /**
     * Stores only the config field of the response, as JSON under the key that getExperimentConfig
     * reads.
     */
    public static void saveExperimentConfig(ExperimentResponse experimentResponse) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("experiment_config", JsonUtils.toJson(experimentResponse.mConfig));
        edit.apply();
    }

    // Keys below are prefixed so that each user has its own value
    public static long getLatestNoticeInsertTime() {
        // The prefix is fetched from JsonUtils on every call. A save and a later get reach the
        // same entry only if that call returns the same prefix both times.
        return prefs.getLong(JsonUtils.getKeyPrefix("user") + "latest_notice_insert_time", 0L);
    }

    public static void saveLatestNoticeInsertTime(long j) {
        prefs.edit().putLong(JsonUtils.getKeyPrefix("user") + "latest_notice_insert_time", j).apply();
    }

    /**
     * Defaults to 0.01 until saveStartupResponse stores api_success_log_ratio as a float.
     * getImageStatisticRatio uses the same default.
     */
    public static float getApiSuccessLogRatio() {
        return prefs.getFloat("api_success_log_ratio", 0.01f);
    }

    public static boolean getShowRatingDialog() {
        return prefs.getBoolean("show_rating_dialog", false);
    }

    public static boolean getRebindAppealOn() {
        return prefs.getBoolean("rebind_appeal_on", false);
    }

    /**
     * Reads the key that saveStartupResponse fills from the response's client proto log flag. The
     * key text here and in that method must stay identical, or this getter keeps returning false.
     */
    public static boolean getDisableLog() {
        return prefs.getBoolean("diable_log", false);
    }

    public static boolean getDisableWebHttps() {
        return prefs.getBoolean("disable_web_https", false);
    }

    public static boolean getEnableKwaiId() {
        return prefs.getBoolean("enable_kwai_id", false);
    }

    public static float getImageStatisticRatio() {
        return prefs.getFloat("image_statistic_ratio", 0.01f);
    }

    /**
     * Writes the startup flags and ratios in one apply, using the key names and value types the
     * getters above read. Before this runs, each ratio reads as 0.01 and each flag as false.
     */
    public static void saveStartupResponse(StartupResponse startupResponse) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("api_success_log_ratio", startupResponse.mApiSuccessLogRatio);
        edit.putBoolean("show_rating_dialog", startupResponse.mShowRatingDialog);
        edit.putBoolean("rebind_appeal_on", startupResponse.mRebindApplealOn);
        edit.putBoolean("enableUploadAtlas", startupResponse.mEnableUploadAtlas);
        edit.putBoolean("diable_log", startupResponse.mClientProtoLogOff);
        edit.putBoolean("disable_web_https", startupResponse.mDisableWebHttps);
        edit.putBoolean("enable_kwai_id", startupResponse.mEnableKwaiId);
        edit.putFloat("image_statistic_ratio", startupResponse.mImageStatisticRatio);
        edit.putBoolean("block_push_sdk_invoke_app", startupResponse.mBlockPushSdkInvokeApp);
        edit.putBoolean("disabledXiaomiPush", startupResponse.mIsXiaomiPushDisabled);
        edit.apply();
    }

    /**
     * None of this class's save methods writes the part-file or segment keys. While those keys are
     * absent, these getters return their defaults: 0, false, false, 0, 3 and 5 in order.
     */
    public static long getPartFileUploadThreshold() {
        return prefs.getLong("part_file_upload_threshold", 0L);
    }

    public static boolean isSegmentOn() {
        return prefs.getBoolean("segment_on", false);
    }

    public static boolean isDataNetworkSegmentOn() {
        return prefs.getBoolean("data_network_segment_on", false);
    }

    public static int getSegmentMaxThread() {
        return prefs.getInt("segment_max_thread", 0);
    }

    public static int getPartFileUploadTimes() {
        return prefs.getInt("part_file_upload_times", 3);
    }

    public static int getPartFileUploadInterval() {
        return prefs.getInt("part_file_upload_interval", 5);
    }

    /**
     * Stored per user like the insert times. Returns an empty string while nothing is saved under
     * the current prefix.
     */
    public static String getBindPhone() {
        return prefs.getString(JsonUtils.getKeyPrefix("user") + "bind_phone", "");
    }

    /**
     * Builds the same prefixed key as getBindPhone, so a get made right after this call returns
     * the new number.
     */
    public static void saveBindPhone(String str) {
        prefs.edit().putString(JsonUtils.getKeyPrefix("user") + "bind_phone", str).apply();
    }

    /**
     * Returns 0 when no time has been saved under the current prefix.
     */
    public static long getLatestFansInsertTime() {
        return prefs.getLong(JsonUtils.getKeyPrefix("user") + "latest_fans_insert_time", 0L);
    }

    public static void saveLatestFansInsertTime(long j) {
        prefs.edit().putLong(JsonUtils.getKeyPrefix("user") + "latest_fans_insert_time", j).apply();
    }
}
