/*
 * Reports profile-page interactions. Most methods build an ElementPackage with a fixed name, type
 * and action code. Many attach a ContentPackage from buildProfileTarget, using either a given user
 * id or the current user's id from Me.get(). The event is then sent through LogReporter as a click
 * or a show. The message and share clicks use action strings instead, and the share click also
 * sends the same event to Kanas.
 */
package com.dalrario.kwik.profile.log;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ProfilePackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public final class ProfileLogger {
  public static final void logPhotoClickWithInfo(String uuid, String userId) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "profile_photo_click";
    elementPackage.type = 1;
    elementPackage.action = 805;

    PhotoPackage photoPackage = new PhotoPackage();
    photoPackage.identity = StringUtils3.toStringOrEmpty(uuid);
    // TextUtils.isDigitsOnly("") returns true, so the isEmpty test is what stops an empty id from
    // reaching parseLong. For example, "123" becomes 123, while "12a", "" or null becomes 0. An
    // all-digit id longer than a long can hold makes parseLong throw NumberFormatException.
    photoPackage.authorId = TextUtils.isDigitsOnly(StringUtils3.toStringOrEmpty(userId)) && !TextUtils.isEmpty(userId) ? Long.parseLong(userId) : 0L;

    ContentPackage clickParam = new ContentPackage();
    clickParam.photoPackage = photoPackage;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(clickParam)
        .log();
  }

  /**
   * Same element as logPhotoClickWithInfo, but with no photo content attached.
   */
  public static final void logPhotoClick() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "profile_photo_click";
    elementPackage.type = 1;
    elementPackage.action = 805;
    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  /**
   * Identical to logProfileEvent820 except for the action code, 821 versus 820.
   */
  public static final void logProfileEvent821(String userId) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.type = 1;
    elementPackage.action = 821;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  public static final void logProfileEvent820(String userId) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.type = 1;
    elementPackage.action = 820;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  // 个人页 编辑个人资料
  public static void logProfileEditInfo(String userId) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "profile_edit_info";
    elementPackage.type = 1;
    elementPackage.action = 822;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  // 设置
  public static final void logProfileSetting(String userId) {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.name = "profile_setting";
    elementPackage.type = 1;
    elementPackage.action = 893;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }
  // 消息
  public static final void logProfileNews(String userId) {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.name = "profile_news";
    elementPackage.type = 1;
    elementPackage.action = 891;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  public static final void logProfileHeadClick(String userId) {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.name = "profile_head";
    elementPackage.type = 1;
    elementPackage.action = 810;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  /**
   * Follow and unfollow share this shape and differ only by name and by action 31 versus 32.
   */
  public static final void logProfileFollow(String userId) {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.name = "profile_follow";
    elementPackage.type = 1;
    elementPackage.action = 31;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  public static final void logProfileUnfollow(String userId) {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.name = "profile_unfollow";
    elementPackage.type = 1;
    elementPackage.action = 32;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  public static final void logProfileEvent808(String userId) {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.type = 1;
    elementPackage.action = 808;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  public static final void logProfileEvent1211(String userId) {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.type = 1;
    elementPackage.action = 1211;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  /**
   * Targets the current user's profile, so Me.get() must return a user when this is called.
   */
  public static void logProfileCameraClick() {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.name = "profile_camera_click";
    elementPackage.type = 1;
    elementPackage.action = 860;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(Me.get().getId()))
        .log();

    // Writes the element to logcat with the ProfileLogger tag, in addition to the reported event.
    Log.d("ProfileLogger", "enterCamera:" + elementPackage.toString());
  }

  public static void logProfileDownloadClick() {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.name = "profile_download_click";
    elementPackage.type = 1;
    elementPackage.action = 1032;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(Me.get().getId()))
        .log();
  }

  public static void logProfileClick(String name) {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.name = name;
    elementPackage.type = 1;
    elementPackage.action = 803;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(Me.get().getId()))
        .log();
  }

  public static void logProfileDraftClick() {
    ElementPackage elementPackage = new ElementPackage();

    elementPackage.name = "profile_draft_click";
    elementPackage.type = 1;
    elementPackage.action = 1198;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(Me.get().getId()))
        .log();
  }
  /**
   * Same action and target as logProfileEvent, but sent as a show event with no type set.
   */
  public static void logProfileEventCompat() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.action = 30873;

    LogReporter.show()
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(Me.get().getId()))
        .log();
  }

  public static void logProfileEvent() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.action = 30873;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(Me.get().getId()))
        .log();
  }

  /**
   * The creator badge shown on a profile header.
   */
  public static void logCreatorShow() {
    // No action and no content package are set. logCreatorClick sends the same element as a click.
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "profile_creator";
    elementPackage.type = 1;

    LogReporter.show()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  public static void logCreatorClick() {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "profile_creator";
    elementPackage.type = 1;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .log();
  }

  // 粉丝数
  public static void logFansClick(String userId) {
    // Fans and following clicks set only a name and type, with no action code, and target the
    // given user's profile.
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "profile_fans";
    elementPackage.type = 1;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  // 关注数
  public static void logFollowingClick(String userId) {
    ElementPackage elementPackage = new ElementPackage();
    elementPackage.name = "profile_following";
    elementPackage.type = 1;

    LogReporter.click()
        .setType(1)
        .setElementPackage(elementPackage)
        .setContentPackage(buildProfileTarget(userId))
        .log();
  }

  public static final void logMessageClick() {
    // Sends only an action string, with no element package or params.
    LogReporter.click()
        .setAction("CLICK_MESSAGE")
        .log();
  }

  public static final void logShareClick(QUser user) {
    // author_id is added only for a non-null user, so a null user sends the params "{}".
    JsonObject contentJson = new JsonObject();
    if (user != null) {
      contentJson.addProperty("author_id", user.getId());
    }
    String content = contentJson.toString();
    LogReporter.click()
        .setAction("CLICK_SHARE")
        .setParams(content)
        .log();

    // The same action and params go to Kanas, so one tap is recorded in both LogReporter and
    // Kanas.
    KanasEvent event = KanasEvent.builder()
        .action("CLICK_SHARE")
        .params(content)
        .build();
    Kanas.get().logEvent(event);
  }

  /**
   * The style is always 1, and the user id is stored as given, including null.
   */
  private static ContentPackage buildProfileTarget(String userId) {

    ProfilePackage profilePackage = new ProfilePackage();
    profilePackage.userId = userId;
    profilePackage.style = 1;

    ContentPackage clickParam = new ContentPackage();
    clickParam.profilePackage = profilePackage;

    return clickParam;
  }
}
