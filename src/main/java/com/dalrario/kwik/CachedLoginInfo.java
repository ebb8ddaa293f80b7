/*
 * Static key-value facade over one SharedPreferences store, fetched once from JsonUtils under the
 * name "DefaultPreferenceHelper" when the class is first used. Each getter reads a single fixed
 * key and returns a fixed default when the key is absent. Each setter opens an editor, writes one
 * key and calls apply(). Object and list values are kept as JSON text produced by JsonUtils. A few
 * keys are built from JsonUtils.getKeyPrefix("user") plus a suffix, so they can differ depending
 * on what that prefix returns.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.di.locator.JsonUtils;
import com.dalrario.kwik.model.GuideInfo;
import com.dalrario.kwik.module.impl.map.MapLocation;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;

import java.util.List;

public final class CachedLoginInfo {
  /**
   * Set in the static initializer, so a failing lookup or cast surfaces as a class-initialization
   * error on first use of any method here.
   */
  private static SharedPreferences preferences = (SharedPreferences) JsonUtils.getPreferences("DefaultPreferenceHelper");

  /**
   * The generic int accessors share the same store as the named keys below, so a caller passing
   * "startup" reads and writes the same value as getStartup.
   */
  public static int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  public static void putInt(String key, int value) {
    // apply() updates the in-memory map at once and writes to disk in the background, so a
    // following read sees the new value, but no write error ever reaches the caller.
    preferences.edit().putInt(key, value).apply();
  }

  public static String getCurrentVersionName() {
    // Returns "" when no version name has been saved yet.
    return preferences.getString("currentVersionName", "");
  }

  public static void setCurrentVersionName(String currentVersionName) {
    preferences.edit().putString("currentVersionName", currentVersionName).apply();
  }

  /**
   * This class writes latestVersionName but offers no getter for it.
   */
  public static void setLatestVersionName(String versionName) {
    preferences.edit().putString("latestVersionName", versionName).apply();
  }

  public static String getLastUserPhone() {
    return preferences.getString("LastUserPhone", "");
  }

  public static void setLastUserPhone(String phoneNumber) {
    preferences.edit().putString("LastUserPhone", phoneNumber).apply();
  }

  public static String getLastUserCountryCode() {
    return preferences.getString("LastUserCountryCode", "");
  }

  public static void setLastUserCountryCode(String countryCode) {
    preferences.edit().putString("LastUserCountryCode", countryCode).apply();
  }

  public static String getLastUserCountryName() {
    return preferences.getString("LastUserCountryName", "");
  }

  public static void setLastUserCountryName(String countryName) {
    preferences.edit().putString("LastUserCountryName", countryName).apply();
  }

  /**
   * Falls back to 0 when nothing has been stored; the key is used exactly as spelled, and the
   * setter must keep the same spelling.
   */
  public static long getCaculateCacheSize() {
    return preferences.getLong("CaculateCacheSize", 0L);
  }

  public static void setCaculateCacheSize(long size) {
    preferences.edit().putLong("CaculateCacheSize", size).apply();
  }

  public static String getBindPhoneTips() {
    // The key is the "user" prefix from JsonUtils plus "bind_phone_tips"; the getter and setter
    // must build it the same way or they will address different entries.
    return preferences.getString(JsonUtils.getKeyPrefix("user") + "bind_phone_tips", "");
  }

  public static void setBindPhoneTips(String tips) {
    preferences.edit().putString(JsonUtils.getKeyPrefix("user") + "bind_phone_tips", tips).apply();
  }

  public static String getCountryIso() {
    // Falls back to "CN" when no country has been stored, so callers never receive an empty value
    // for a missing key.
    return preferences.getString("country_iso", "CN");
  }

  public static void setCountryIso(String countryIso) {
    preferences.edit().putString("country_iso", countryIso).apply();
  }

  public static long getFileCacheSize() {
    return preferences.getLong("FileCacheSize", 0L);
  }

  public static int getStartup() {
    return preferences.getInt("startup", 0);
  }

  public static void setStartup(int startup) {
    preferences.edit().putInt("startup", startup).apply();
  }

  /**
   * Falls back to "UNKNOWN" when the key is absent.
   */
  public static String getOriginChannel() {
    return preferences.getString("origin_channel", "UNKNOWN");
  }

  public static String getInstallReferrer() {
    return preferences.getString("install_referrer", "");
  }

  public static void setInstallReferrer(String installReferrer) {
    preferences.edit().putString("install_referrer", installReferrer).apply();
  }

  /**
   * Removing the key, rather than storing an empty value, makes the next getInstallReferrer call
   * return its default again.
   */
  public static void removeInstallReferrer() {
    preferences.edit().remove("install_referrer").apply();
  }

  /**
   * Upload time and upload-check time are two independent keys, each defaulting to 0.
   */
  public static long getLastUploadContactsTime() {
    return preferences.getLong("last_upload_contacts_time", 0L);
  }

  public static void setLastUploadContactsTime(long timestamp) {
    preferences.edit().putLong("last_upload_contacts_time", timestamp).apply();
  }

  public static long getLastUploadContactsCheckTime() {
    return preferences.getLong("last_upload_contacts_check_time", 0L);
  }

  public static void setLastUploadContactsCheckTime(long timestamp) {
    preferences.edit().putLong("last_upload_contacts_check_time", timestamp).apply();
  }

  /**
   * Falls back to 0 when no session id has been saved.
   */
  public static long getSessionId() {
    return preferences.getLong("session_id", 0L);
  }

  public static void saveSessionId(long sessionId) {
    preferences.edit().putLong("session_id", sessionId).apply();
  }

  public static long getFeedListRequestTimes() {
    return preferences.getLong("feed_list_request_times", 0L);
  }

  public static void setFeedListRequestTimes(long times) {
    preferences.edit().putLong("feed_list_request_times", times).apply();
  }

  public static List<Integer> getLatestUsedSharePlatformIds() {
    // When the key is absent, the default is the JSON text of an empty array, so the parse below
    // gets a list literal rather than an empty string.
    String jsonString = preferences.getString("latest_used_share_platform_ids", "[]");
    if (jsonString == null) {
      return null;
    }
    // The anonymous TypeToken subclass keeps the generic List<Integer> type at runtime so that the
    // JSON is parsed back into Integers.
    return JsonUtils.fromJson(jsonString, new TypeToken<List<Integer>>() {}.getType());
  }

  public static void setLatestUsedSharePlatformIds(List<Integer> ids) {
    // Each call serializes the whole list and replaces the stored text; there is no element-wise
    // update.
    preferences.edit().putString("latest_used_share_platform_ids", JsonUtils.toJson(ids)).apply();
  }


  public static boolean getActiveUserAppsflyerReported() {
    return preferences.getBoolean("active_user_appsflyer_reported", false);
  }

  public static void setActiveUserAppsflyerReported(boolean x) {
    preferences.edit().putBoolean("active_user_appsflyer_reported", x).apply();
  }

  public static long getLastRatingTime() {
    return preferences.getLong("last_rating_time", 0);
  }

  public static void setLastRatingTime(long x) {
    preferences.edit().putLong("last_rating_time", x).apply();
  }

  public static int getCancelRatingCount() {
    return preferences.getInt("cancel_rating_count", 0);
  }

  public static void setCancelRatingCount(int x) {
    preferences.edit().putInt("cancel_rating_count", x).apply();
  }

  public static boolean isHasRatingSuccess() {
    return preferences.getBoolean("has_rating_success", false);
  }

  public static void setHasRatingSuccess(boolean x) {
    preferences.edit().putBoolean("has_rating_success", x).apply();
  }

  public static boolean isHasSeenPhoto() {
    return preferences.getBoolean("has_seen_photo", false);
  }

  public static void setHasSeenPhoto(boolean x) {
    preferences.edit().putBoolean("has_seen_photo", x).apply();
  }

  public static boolean isHasRecordVideo() {
    return preferences.getBoolean("has_record_video", false);
  }

  public static void setHasRecordVideo(boolean x) {
    preferences.edit().putBoolean("has_record_video", x).apply();
  }

  public static int getColdLaunchCount() {
    // The default is 1, not 0. This key is separate from "cold_launch_count" read by
    // getStoredCount, so the two counters do not share a value.
    return preferences.getInt("ColdLaunchCount", 1);
  }

  public static void setColdLaunchCount(int x) {
    preferences.edit().putInt("ColdLaunchCount", x).apply();
  }

  public static int getColdLaunchCountVersionCode() {
    // Falls back to 100 when no version code has been stored.
    return preferences.getInt("ColdLaunchCountVersionCode", 100);
  }

  public static void setColdLaunchCountVersionCode(int x) {
    preferences.edit().putInt("ColdLaunchCountVersionCode", x).apply();
  }

  public static long getLastCollectInstalledAppTime() {
    return preferences.getLong("lastCollectInstalledAppTime", 0);
  }

  public static void setLastCollectInstalledAppTime(long x) {
    preferences.edit().putLong("lastCollectInstalledAppTime", x).apply();
  }

  public static boolean isInjectKwaiForceLogin() {
    // Defaults to true, so the flag is on until something explicitly stores false.
    return preferences.getBoolean("inject_kwai_force_login", true);
  }

  public static void setInjectKwaiForceLogin(boolean x) {
    preferences.edit().putBoolean("inject_kwai_force_login", x).apply();
  }

  public static String getLatestLoginPlatform() {
    return preferences.getString("latestLoginPlatform", "");
  }

  public static void setLatestLoginPlatform(String x) {
    preferences.edit().putString("latestLoginPlatform", x).apply();
  }

  public static boolean isSupportEmptyNotification() {
    // Defaults to true while nothing is stored.
    return preferences.getBoolean("supportEmptyNotification", true);
  }

  public static void setSupportEmptyNotification(boolean x) {
    preferences.edit().putBoolean("supportEmptyNotification", x).apply();
  }

  public static int getShortcutBadgerCount() {
    return preferences.getInt("shortcutBadgerCount", 0);
  }

  public static void setShortcutBadgerCount(int x) {
    preferences.edit().putInt("shortcutBadgerCount", x).apply();
  }

  public static boolean isShouldShowNoticeMessageGuideHead() {
    // Defaults to true, like the other opt-out flags in this class.
    return preferences.getBoolean("ShouldShowNoticeMessageGuideHead", true);
  }

  public static void setShouldShowNoticeMessageGuideHead(boolean x) {
    preferences.edit().putBoolean("ShouldShowNoticeMessageGuideHead", x).apply();
  }

  public static String getCurrentLanguageName() {
    return preferences.getString("current_language_name", "");
  }

  public static void setCurrentLanguageName(String x) {
    preferences.edit().putString("current_language_name", x).apply();
  }

  public static String getCurrentLanguageId() {
    return preferences.getString("current_language_id", "");
  }

  public static void setCurrentLanguageId(String x) {
    preferences.edit().putString("current_language_id", x).apply();
  }

  public static boolean isAutoPlayOpen() {
    // Auto-play is reported as on until a false value is written.
    return preferences.getBoolean("auto_play_open", true);
  }

  public static void setAutoPlayOpen(boolean x) {
    preferences.edit().putBoolean("auto_play_open", x).apply();
  }

  public static boolean isNeedUploadLanguage() {
    return preferences.getBoolean("need_upload_language", false);
  }

  public static void setNeedUploadLanguage(boolean enable) {
    preferences.edit().putBoolean("need_upload_language", enable).apply();
  }

  public static boolean isHasNewDownload() {
    return preferences.getBoolean("has_new_download", false);
  }

  public static void setHasNewDownload(boolean hasNewDownload) {
    preferences.edit().putBoolean("has_new_download", hasNewDownload).apply();
  }

  public static boolean isHasShowSlideUpGuide() {
    return preferences.getBoolean("has_show_slide_up_guide", false);
  }

  public static int getContactCloseCount() {
    return preferences.getInt("contact_close_count", 0);
  }

  public static void setContactCloseCount(int value) {
    preferences.edit().putInt("contact_close_count", value).apply();
  }

  public static long getContactLastCloseTime() {
    return preferences.getLong("contact_last_close_time", 0);
  }

  public static void setContactLastCloseTime(long value) {
    preferences.edit().putLong("contact_last_close_time", value).apply();
  }

  public static int getContactFriendsNum() {
    // Returns -1 when nothing is stored, which a caller can tell apart from a stored count of 0.
    return preferences.getInt("contact_friends_num", -1);
  }

  public static void setContactFriendsNum(int value) {
    preferences.edit().putInt("contact_friends_num", value).apply();
  }

  public static int getFacebookFriendsNum() {
    // Uses the same -1 default as the contact count, for the same reason.
    return preferences.getInt("facebook_friends_num", -1);
  }

  public static void setFacebookFriendsNum(int value) {
    preferences.edit().putInt("facebook_friends_num", value).apply();
  }

  public static String getKsAccountProtectPrivate() {
    return preferences.getString("ks_account_protect_private", "");
  }

  public static void setKsAccountProtectPrivate(String value) {
    preferences.edit().putString("ks_account_protect_private", value).apply();
  }

  public static String getKsAccountProtectPublic() {
    return preferences.getString("ks_account_protect_public", "");
  }

  public static void setKsAccountProtectPublic(String value) {
    preferences.edit().putString("ks_account_protect_public", value).apply();
  }

  public static MapLocation getLastLocation() {
    // The location is kept as JSON text under "last_location", and the default is "" when nothing
    // has been saved.
    String json = preferences.getString("last_location", "");
    if (json == null) {
      return null;
    }
    return JsonUtils.fromJson(json, new TypeToken<MapLocation>() {}.getType());
  }

  public static void setLastLocation(MapLocation location) {
    // The whole location object is serialized and overwrites the previous value.
    preferences.edit().putString("last_location", JsonUtils.toJson(location)).apply();
  }

  public static boolean isHasInstallAutoPlayFeed() {
    return preferences.getBoolean("has_install_auto_play_feed", false);
  }

  public static void setHasInstallAutoPlayFeed(boolean enable) {
    preferences.edit().putBoolean("has_install_auto_play_feed", enable).apply();
  }

  public static boolean isHasMixedVideoDir() {
    return preferences.getBoolean("has_mixed_video_dir", false);
  }

  public static void setHasMixedVideoDir(boolean enable) {
    preferences.edit().putBoolean("has_mixed_video_dir", enable).apply();
  }

  public static long getAverageTimeOfWriteOneFrame() {
    return preferences.getLong("average_time_of_write_one_frame", 0L);
  }

  public static void setAverageTimeOfWriteOneFrame(long value) {
    preferences.edit().putLong("average_time_of_write_one_frame", value).apply();
  }

  public static boolean isHasShowLanguageTip() {
    return preferences.getBoolean("has_show_language_tip", false);
  }

  public static void setHasShowLanguageTip(boolean x) {
    preferences.edit().putBoolean("has_show_language_tip", x).apply();
  }

  public static void setLastScanTime(long value) {
    preferences.edit().putLong("lastScanTime", value).apply();
  }

  public static long getAverageScanTime() {
    return preferences.getLong("averageScanTime", 0L);
  }

  public static void setAverageScanTime(long value) {
    preferences.edit().putLong("averageScanTime", value).apply();
  }

  public static int getScanCount() {
    return preferences.getInt("scanCount", 0);
  }

  public static void setScanCount(int value) {
    preferences.edit().putInt("scanCount", value).apply();
  }

  public static boolean isEnableAutoBackupStatus() {
    // Uses the same "user" prefix scheme as the bind-phone tips, so the flag is stored per prefix
    // value.
    return preferences.getBoolean(JsonUtils.getKeyPrefix("user") + "enable_auto_backup_status", false);
  }

  public static void setEnableAutoBackupStatus(boolean value) {
    preferences.edit().putBoolean(JsonUtils.getKeyPrefix("user") + "enable_auto_backup_status", value).apply();
  }

  public static List<StatusHeaderItem> getUploadedStatus() {
    // The list of status items is JSON text under the prefixed key, and the TypeToken below
    // restores the element type.
    String json = preferences.getString(JsonUtils.getKeyPrefix("user") + "uploaded_status", "");
    if (json == null) {
      return null;
    }
    return JsonUtils.fromJson(json, new TypeToken<List<StatusHeaderItem>>() {}.getType());
  }

  public static void setUploadedStatus(List<StatusHeaderItem> uploadedStatus) {
    preferences.edit().putString(JsonUtils.getKeyPrefix("user") + "uploaded_status", JsonUtils.toJson(uploadedStatus)).apply();
  }

  public static long getVisitStatusTimestamp() {
    return preferences.getLong("visit_status_timestamp", 0);
  }

  public static void setVisitStatusTimestamp(long timestamp) {
    preferences.edit().putLong("visit_status_timestamp", timestamp).apply();
  }

  public static boolean isHasClickAutoPlay() {
    return preferences.getBoolean("hasClickAutoPlay", false);
  }

  public static void setHasClickAutoPlay(boolean x) {
    preferences.edit().putBoolean("hasClickAutoPlay", x).apply();
  }

  public static String getCurrentServerTabVersionName() {
    return preferences.getString("currentServerTabVersionName", "");
  }

  public static void setCurrentServerTabVersionName(String x) {
    preferences.edit().putString("currentServerTabVersionName", x).apply();
  }

  public static int getStatusTagId() {
    // Falls back to 16 when no tag id has been stored.
    return preferences.getInt("statusTagId", 16);
  }

  public static void setStatusTagId(int x) {
    preferences.edit().putInt("statusTagId", x).apply();
  }

  public static boolean isShowMVGuide() {
    // Defaults to true, so the guide counts as due until false is saved.
    return preferences.getBoolean("showMVGuide", true);
  }

  public static void setShowMVGuide(boolean x) {
    preferences.edit().putBoolean("showMVGuide", x).apply();
  }

  public static boolean isTextEffectConfigUpdated() {
    return preferences.getBoolean("textEffectConfigUpdated", false);
  }

  public static void setTextEffectConfigUpdated(boolean x) {
    preferences.edit().putBoolean("textEffectConfigUpdated", x).apply();
  }

  public static GuideInfo getLastNewGuide() {
    // The new, poster and MV guides use three separate keys with the same JSON read and write
    // pattern, so each is saved and restored on its own.
    String json = preferences.getString("lastNewGuide", "");
    if (json == null) {
      return null;
    }
    return JsonUtils.fromJson(json, new TypeToken<GuideInfo>() {}.getType());
  }

  public static void setLastNewGuide(GuideInfo guideInfo) {
    preferences.edit().putString("lastNewGuide", JsonUtils.toJson(guideInfo)).apply();
  }

  public static GuideInfo getLastPosterGuide() {
    String json = preferences.getString("lastPosterGuide", "");
    if (json == null) {
      return null;
    }
    return JsonUtils.fromJson(json, new TypeToken<GuideInfo>() {}.getType());
  }

  public static void setLastPosterGuide(GuideInfo guideInfo) {
    preferences.edit().putString("lastPosterGuide", JsonUtils.toJson(guideInfo)).apply();
  }

  public static GuideInfo getLastMVGuide() {
    String json = preferences.getString("lastMVGuide", "");
    if (json == null) {
      return null;
    }
    return JsonUtils.fromJson(json, new TypeToken<GuideInfo>() {}.getType());
  }

  public static void setLastMVGuide(GuideInfo guideInfo) {
    preferences.edit().putString("lastMVGuide", JsonUtils.toJson(guideInfo)).apply();
  }

  public static boolean isShowFindFriendsTip() {
    return preferences.getBoolean("showFindFriendsTip", false);
  }

  public static void setShowFindFriendsTip(boolean x) {
    preferences.edit().putBoolean("showFindFriendsTip", x).apply();
  }

  public static boolean isShowMessageTabTip() {
    return preferences.getBoolean("showMessageTabTip", false);
  }

  public static void setShowMessageTabTip(boolean x) {
    preferences.edit().putBoolean("showMessageTabTip", x).apply();
  }

  public static int getRequestLocationFindFriends() {
    return preferences.getInt("request_location_find_friends", 0);
  }

  public static void setRequestLocationFindFriends(int x) {
    preferences.edit().putInt("request_location_find_friends", x).apply();
  }

  public static int getRequestLocationSelectCity() {
    return preferences.getInt("request_location_select_city", 0);
  }

  public static void setRequestLocationSelectCity(int x) {
    preferences.edit().putInt("request_location_select_city", x).apply();
  }

  /**
   * The app version that the cold launch count below belongs to.
   */
  public static int getStoredVersion() {
    return preferences.getInt("cold_launch_version", 0);
  }

  public static void setStoredVersion(int version) {
    preferences.edit().putInt("cold_launch_version", version).apply();
  }

  public static int getStoredCount() {
    // Defaults to 0, unlike getColdLaunchCount, whose default is 1.
    return preferences.getInt("cold_launch_count", 0);
  }

  public static void setStoredCount(int count) {
    preferences.edit().putInt("cold_launch_count", count).apply();
  }
}
