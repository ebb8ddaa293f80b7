// Stand-in for the app's API server: phone log-in and sign-up, sessions, profiles and their edits,
// settings, follows, blocks and notices.
package com.dalrario.standin.api;

import static com.dalrario.standin.api.State.page;
import static com.dalrario.standin.api.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class UserApi {
  private static final Random RANDOM = new Random();
  private static final String[] FLAGS = {"privacy_user", "comment_deny", "download_deny", "message_deny"};

  private UserApi() {
  }

  static void register(ApiServer server) {
    State state = server.state;
    Map<String, String> refreshTokens = new HashMap<>();
    server.on("go/user/requestMobileCode", call -> {
      String number = number(call);
      if (call.get("mobile", "").isEmpty()) {
        throw new ApiServer.ApiError(501, "Enter a phone number");
      }
      String code = String.format("%04d", RANDOM.nextInt(10000));
      state.codes.put(number, code);
      System.out.println("Phone code for +" + number + ": " + code);
      return new JsonObject();
    });
    server.on("go/user/check/mobile", call -> {
      if (!call.get("mobileCode", "").isEmpty()) {
        checkCode(state, call, call.get("mobileCode"), false);
      }
      if (userOfNumber(state, number(call)) != null) {
        throw new ApiServer.ApiError(503, "This number has an account");
      }
      return new JsonObject();
    });
    server.on("go/user/check/mobileCode", call -> {
      checkCode(state, call, call.get("mobileCode", ""), false);
      return new JsonObject();
    });
    ApiServer.Handler login = call -> {
      JsonObject user = userOfNumber(state, number(call));
      if (user == null) {
        throw new ApiServer.ApiError(601, "No account has this number");
      }
      String password = call.get("password", "");
      String code = state.codes.get(number(call));
      boolean byCode = code != null && (password.equals(code) || password.equals(md5(code)));
      boolean byPassword = !str(user, "password").isEmpty()
          && (password.equals(str(user, "password")) || password.equals(md5(str(user, "password"))));
      if (!byCode && !byPassword) {
        throw new ApiServer.ApiError(502, "Wrong code or password");
      }
      if (byCode) {
        state.codes.remove(number(call));
      }
      return session(server, refreshTokens, call, str(user, "id"));
    };
    server.on("go/user/login/mobile", login);
    server.on("go/user/login/oldMobile", login);
    server.on("go/user/verifyTrustDevice", call -> {
      JsonObject user = userOfNumber(state, number(call));
      if (user == null) {
        throw new ApiServer.ApiError(601, "No account has this number");
      }
      checkCode(state, call, code(call), true);
      return session(server, refreshTokens, call, str(user, "id"));
    });
    server.on("go/user/register/mobile", call -> {
      checkCode(state, call, call.get("mobileCode", ""), true);
      if (userOfNumber(state, number(call)) != null) {
        throw new ApiServer.ApiError(503, "This number has an account");
      }
      JsonObject user = new JsonObject();
      String id = state.newId();
      user.addProperty("id", id);
      user.addProperty("name", call.get("userName", "User " + id));
      user.addProperty("sex", "F".equals(call.get("gender")) || "M".equals(call.get("gender")) ? call.get("gender") : "U");
      user.addProperty("countryCode", call.get("mobileCountryCode", ""));
      user.addProperty("mobile", call.get("mobile", ""));
      user.addProperty("password", call.get("password", ""));
      user.addProperty("head", "avatar.png");
      user.addProperty("time", System.currentTimeMillis());
      if (call.files.containsKey("avatar")) {
        user.addProperty("head", server.keepUpload(call.fileNames.get("avatar"), call.files.get("avatar")));
      }
      state.users.put(id, user);
      JsonObject json = session(server, refreshTokens, call, id);
      json.addProperty("is_new", true);
      return json;
    });
    server.on("go/user/reset/mobile", call -> {
      checkCode(state, call, code(call), true);
      JsonObject user = userOfNumber(state, number(call));
      if (user == null) {
        throw new ApiServer.ApiError(601, "No account has this number");
      }
      if (!call.get("password", "").isEmpty()) {
        user.addProperty("password", call.get("password"));
      }
      return session(server, refreshTokens, call, str(user, "id"));
    });
    server.on("go/user/thirdPlatformLogin", call -> {
      throw new ApiServer.ApiError(2, "Sign-in services are not available here");
    });
    server.on("go/user/logout", call -> {
      server.endSession(call.token);
      refreshTokens.values().removeIf(token -> token.equals(call.token));
      return new JsonObject();
    });
    server.on("go/token/refreshToken", call -> {
      String old = refreshTokens.remove(call.get("passToken", ""));
      String uid = server.userIdOfToken(old);
      if (uid == null) {
        throw new ApiServer.ApiError(109, "Please log in again");
      }
      server.endSession(old);
      return session(server, refreshTokens, call, uid);
    });
    server.on("go/user/bind/mobile", call -> {
      String uid = call.user();
      checkCode(state, call, code(call), true);
      JsonObject other = userOfNumber(state, number(call));
      if (other != null && !str(other, "id").equals(uid)) {
        throw new ApiServer.ApiError(503, "This number has an account");
      }
      state.user(uid).addProperty("countryCode", call.get("mobileCountryCode", ""));
      state.user(uid).addProperty("mobile", call.get("mobile", ""));
      return new JsonObject();
    });
    server.on("go/user/bind/verify", call -> {
      call.user();
      checkCode(state, call, code(call), true);
      return new JsonObject();
    });
    server.on("go/user/verify/mobile", call -> {
      JsonObject user = state.user(call.user());
      if (!number(call).equals(number(str(user, "countryCode"), str(user, "mobile")))) {
        throw new ApiServer.ApiError(504, "This is not your number");
      }
      // The code stays for the rebind, which sends it again with the new number's.
      checkCode(state, call, code(call), false);
      return new JsonObject();
    });
    server.on("go/user/rebind/mobile", call -> {
      JsonObject user = state.user(call.user());
      String oldNumber = number(call);
      String newNumber = number(call.get("newMobileCountryCode", ""), call.get("newMobile", ""));
      if (!oldNumber.equals(number(str(user, "countryCode"), str(user, "mobile")))) {
        throw new ApiServer.ApiError(504, "This is not your number");
      }
      if (!call.get("verifyCode", "").equals(state.codes.get(oldNumber))
          || !call.get("newVerifyCode", "").equals(state.codes.get(newNumber))) {
        throw new ApiServer.ApiError(502, "Wrong code");
      }
      if (userOfNumber(state, newNumber) != null) {
        throw new ApiServer.ApiError(503, "This number has an account");
      }
      state.codes.remove(oldNumber);
      state.codes.remove(newNumber);
      user.addProperty("countryCode", call.get("newMobileCountryCode", ""));
      user.addProperty("mobile", call.get("newMobile", ""));
      return new JsonObject();
    });
    server.on("go/user/accountInfo", call -> {
      JsonObject user = state.user(call.user());
      JsonObject json = new JsonObject();
      json.addProperty("phone", str(user, "mobile").isEmpty() ? "" : str(user, "countryCode") + str(user, "mobile"));
      return json;
    });
    server.on("go/user/check/userName", call -> {
      String name = call.get("userName", "").trim();
      if (name.isEmpty()) {
        throw new ApiServer.ApiError(505, "Enter a name");
      }
      JsonObject json = new JsonObject();
      json.addProperty("newUserName", nameTaken(state, name, call.userId) ? name + (state.users.size() + 1) : name);
      return json;
    });
    server.on("go/user/profile", call -> {
      String uid = call.get("user", call.userId);
      JsonObject user = state.user(uid);
      JsonObject profile = new JsonObject();
      profile.add("profile", userInfo(state, call, uid));
      profile.add("ownerCount", state.ownerCount(uid));
      boolean blocked = call.userId != null && state.blocked(call.userId).containsKey(uid);
      profile.addProperty("isFollowing", call.userId != null && state.following(call.userId).contains(uid));
      profile.addProperty("isFollowRequesting", call.userId != null
          && state.requests.getOrDefault(uid, Set.of()).contains(call.userId));
      profile.addProperty("isBlocked", blocked);
      profile.addProperty("canSendMessage", !blocked && !"1".equals(str(settings(user), "message_deny")));
      profile.addProperty("birthday", str(user, "birthday"));
      profile.add("userSettingOption", settingsJson(user));
      JsonObject json = new JsonObject();
      json.add("userProfile", profile);
      return json;
    });
    server.on("go/user/getInfo", call -> users(call, state, "users", call.get("userIds", "")));
    server.on("go/user/profile/list", call -> users(call, state, "userViews", call.get("userIds", "")));
    server.on("go/user/modify", call -> {
      JsonObject user = state.user(call.user());
      if (call.get("user_name") != null) {
        String name = call.get("user_name").trim();
        if (name.isEmpty()) {
          throw new ApiServer.ApiError(505, "Enter a name");
        }
        if (!"true".equals(call.get("forceUnique")) && call.get("forceUnique") != null
            && nameTaken(state, name, str(user, "id"))) {
          throw new ApiServer.ApiError(506, "This name is taken");
        }
        user.addProperty("name", name);
      }
      if (call.get("user_sex") != null) {
        user.addProperty("sex", call.get("user_sex"));
      }
      if (call.get("birthdayTs") != null) {
        user.addProperty("birthday", call.get("birthdayTs"));
      }
      if (call.files.containsKey("file")) {
        user.addProperty("head", server.keepUpload(call.fileNames.get("file"), call.files.get("file")));
      }
      JsonObject json = userInfo(state, call, str(user, "id"));
      json.addProperty("success_msg", "Saved");
      return json;
    });
    server.on("go/user/modifyUserText", call -> {
      JsonObject user = state.user(call.user());
      if ("user_text".equals(call.get("op"))) {
        user.addProperty("text", call.get("data", ""));
      }
      return new JsonObject();
    });
    server.on("go/user/settings/query", call -> {
      JsonObject json = new JsonObject();
      json.add("user_settings", settingsJson(state.user(call.user())));
      return json;
    });
    ApiServer.Handler change = call -> {
      JsonObject user = state.user(call.user());
      String key = call.get("key", "");
      settings(user).addProperty(key, call.get("value", ""));
      if ("privacy_user".equals(key)) {
        user.addProperty("private", "1".equals(call.get("value")));
      }
      return new JsonObject();
    };
    server.on("go/user/settings/changeSetting", change);
    server.on("go/user/settings/changeOption", change);
    server.on("go/user/settings/update", call -> {
      settings(state.user(call.user())).addProperty("languageTag", call.get("languageTag", ""));
      return new JsonObject();
    });
    server.on("go/relation/follow", call -> {
      String uid = call.user();
      String target = call.get("touid", "");
      state.user(target);
      int type = call.getInt("ftype", 1);
      if (type == 1) {
        if (target.equals(uid)) {
          throw new ApiServer.ApiError(507, "You can't follow yourself");
        }
        if (state.hidden(uid, target)) {
          throw new ApiServer.ApiError(508, "Blocked");
        }
        if (State.bool(state.user(target), "private")) {
          if (!state.following(uid).contains(target)
              && state.requests.computeIfAbsent(target, k -> new LinkedHashSet<>()).add(uid)) {
            state.notice(8, uid, target, null, null);
          }
        } else if (state.following(uid).add(target)) {
          state.notice(4, uid, target, null, null);
        }
      } else if (type == 2) {
        state.following(uid).remove(target);
        state.requests.getOrDefault(target, new LinkedHashSet<>()).remove(uid);
      } else if (type == 3) {
        state.following(target).remove(uid);
      }
      return new JsonObject();
    });
    server.on("go/relation/followAccept", call -> {
      String uid = call.user();
      String from = call.get("from_id", "");
      if (!state.requests.getOrDefault(uid, new LinkedHashSet<>()).remove(from)) {
        throw new ApiServer.ApiError(509, "No such follow request");
      }
      state.following(from).add(uid);
      return new JsonObject();
    });
    server.on("go/relation/fol", call -> {
      String uid = call.get("touid", call.userId);
      state.user(uid);
      List<String> ids = call.getInt("ftype", 1) == 2 ? state.followers(uid) : new ArrayList<>(state.following(uid));
      List<JsonElement> users = new ArrayList<>();
      for (String id : ids) {
        if (!state.hidden(call.userId, id)) {
          users.add(state.userJson(call, id));
        }
      }
      JsonObject json = page(call, "users", users, 20);
      json.addProperty("latest_insert_time", System.currentTimeMillis());
      return json;
    });
    server.on("go/at/list", call -> {
      List<JsonElement> list = new ArrayList<>();
      for (String id : state.following(call.user())) {
        JsonObject one = new JsonObject();
        one.add("user", state.userJson(call, id));
        list.add(one);
      }
      return page(call, "fols", list, 20);
    });
    server.on("go/user/block/add", call -> {
      String uid = call.user();
      String target = call.get("blockedUid", "");
      state.user(target);
      state.blocked(uid).put(target, System.currentTimeMillis());
      state.following(uid).remove(target);
      state.following(target).remove(uid);
      return new JsonObject();
    });
    server.on("go/user/block/delete", call -> {
      state.blocked(call.user()).remove(call.get("blockedUid", ""));
      return new JsonObject();
    });
    server.on("go/user/block/query", call -> {
      List<JsonElement> list = new ArrayList<>();
      for (Map.Entry<String, Long> entry : state.blocked(call.user()).entrySet()) {
        JsonObject record = new JsonObject();
        record.add("blockedUser", state.userJson(call, entry.getKey()));
        record.addProperty("blockedTime", entry.getValue());
        list.add(record);
      }
      return page(call, "blockedRecord", list, 20);
    });
    server.on("go/notify/load", call -> {
      String uid = call.user();
      List<JsonElement> list = new ArrayList<>();
      List<JsonObject> mine = new ArrayList<>();
      for (JsonObject notice : state.notices) {
        if (str(notice, "to").equals(uid) && !state.hidden(uid, str(notice, "from"))) {
          mine.add(notice);
        }
      }
      Collections.reverse(mine);
      for (JsonObject notice : mine) {
        list.add(noticeJson(state, call, notice));
      }
      JsonObject json = page(call, "notifys", list, 20);
      json.addProperty("latest_insert_time", mine.isEmpty() ? 0 : mine.get(0).get("time").getAsLong());
      return json;
    });
    server.on("go/notify/delete", call -> {
      String uid = call.user();
      state.notices.removeIf(n -> str(n, "id").equals(call.get("id")) && str(n, "to").equals(uid));
      return new JsonObject();
    });
    ApiServer.Handler recommend = call -> {
      List<JsonElement> list = new ArrayList<>();
      for (JsonObject user : state.users.values()) {
        String id = str(user, "id");
        if (!id.equals(call.userId) && !state.hidden(call.userId, id) && !State.bool(user, "official")
            && (call.userId == null || !state.following(call.userId).contains(id))
            && !state.dismissed.getOrDefault(String.valueOf(call.userId), Set.of()).contains(id)) {
          JsonObject one = new JsonObject();
          one.add("user", state.userJson(call, id));
          JsonObject star = new JsonObject();
          star.addProperty("star_text", str(user, "text"));
          one.getAsJsonObject("user").add("recommend", star);
          JsonArray works = new JsonArray();
          state.photos(call, p -> str(p, "user").equals(id)).stream().limit(3)
              .forEach(p -> works.add(state.feedJson(call, p)));
          one.add("photos", works);
          one.add("works", works);
          list.add(one);
        }
      }
      JsonObject json = page(call, "users", list, 20);
      json.addProperty("prsid", "r" + list.size());
      return json;
    };
    server.on("go/user/recommend/list", recommend);
    server.on("go/user/recommend/newlist", recommend);
    server.on("go/user/recommend/delete", call -> {
      state.dismissed.computeIfAbsent(String.valueOf(call.userId), k -> new LinkedHashSet<>()).add(call.get("user_id", ""));
      return new JsonObject();
    });
    server.on("go/contacts/upload", call -> {
      JsonObject user = state.user(call.user());
      user.addProperty("contacts", call.get("contacts", ""));
      return new JsonObject();
    });
    server.on("go/user/contact/list", call -> {
      String contacts = str(state.user(call.user()), "contacts");
      List<JsonElement> list = new ArrayList<>();
      for (JsonObject user : state.users.values()) {
        if (!str(user, "mobile").isEmpty() && contacts.contains(str(user, "mobile"))
            && !str(user, "id").equals(call.userId)) {
          list.add(state.userJson(call, str(user, "id")));
        }
      }
      JsonObject json = page(call, "users", list, 20);
      json.addProperty("contactsUploaded", !contacts.isEmpty());
      json.addProperty("contactsFriendsCount", list.size());
      return json;
    });
    server.on("go/user/facebook_kwai_friends", call -> {
      call.user();
      return page(call, "users", new ArrayList<>(), 20);
    });
  }

  /** A phone number as the codes and users are keyed: country code (without "+") and number. */
  private static String number(ApiServer.Call call) {
    return number(call.get("mobileCountryCode", ""), call.get("mobile", ""));
  }

  private static String number(String countryCode, String mobile) {
    return countryCode.replace("+", "") + mobile;
  }

  private static String code(ApiServer.Call call) {
    return call.get("mobileCode", call.get("verifyCode", call.get("code", "")));
  }

  /** Only the last code made for the number passes; "use" spends it. */
  private static void checkCode(State state, ApiServer.Call call, String code, boolean use) {
    String made = state.codes.get(number(call));
    if (made == null || !made.equals(code)) {
      throw new ApiServer.ApiError(502, "Wrong verification code");
    }
    if (use) {
      state.codes.remove(number(call));
    }
  }

  private static JsonObject userOfNumber(State state, String number) {
    for (JsonObject user : state.users.values()) {
      if (!str(user, "mobile").isEmpty() && number.equals(number(str(user, "countryCode"), str(user, "mobile")))) {
        return user;
      }
    }
    return null;
  }

  private static boolean nameTaken(State state, String name, String except) {
    for (JsonObject user : state.users.values()) {
      if (str(user, "name").equalsIgnoreCase(name) && !str(user, "id").equals(except)) {
        return true;
      }
    }
    return false;
  }

  /** A new session for the user, as the log-in and sign-up answers carry it. */
  private static JsonObject session(ApiServer server, Map<String, String> refreshTokens, ApiServer.Call call, String uid) {
    String token = server.newSession(uid);
    String passToken = "pt-" + token;
    refreshTokens.put(passToken, token);
    JsonObject json = new JsonObject();
    json.addProperty("kwaigo.api_st", token);
    json.addProperty("passToken", passToken);
    json.addProperty("sid", "kwik.api");
    json.addProperty("ssecurity", md5(token));
    json.addProperty("kwaigo.api_client_salt", md5(passToken));
    json.addProperty("is_new", false);
    json.addProperty("mobile", str(server.state.user(uid), "mobile"));
    json.addProperty("mobileCountryCode", str(server.state.user(uid), "countryCode"));
    json.add("user", userInfo(server.state, call, uid));
    return json;
  }

  /** A user as the app's UserInfo (and UserInfo2) read it. */
  static JsonObject userInfo(State state, ApiServer.Call call, String uid) {
    JsonObject user = state.user(uid);
    JsonObject json = new JsonObject();
    String head = call.url(str(user, "head"));
    String bg = call.url(str(user, "bg"));
    json.addProperty("user_id", uid);
    json.addProperty("kwaiId", str(user, "kwaiId"));
    json.addProperty("user_name", str(user, "name"));
    json.addProperty("user_sex", str(user, "sex"));
    json.addProperty("user_text", str(user, "text"));
    json.addProperty("headurl", head);
    json.add("headurls", State.cdn(head));
    json.add("bigHeadUrls", State.cdn(head));
    json.addProperty("isDefaultHead", "avatar.png".equals(str(user, "head")));
    json.addProperty("user_profile_bg_url", bg);
    json.add("user_profile_bg_urls", State.cdn(bg));
    json.addProperty("isBlocked", call.userId != null && state.blocked(call.userId).containsKey(uid));
    json.addProperty("verified", State.bool(user, "official"));
    return json;
  }

  private static JsonObject users(ApiServer.Call call, State state, String key, String ids) {
    JsonArray list = new JsonArray();
    for (String id : ids.split(",")) {
      if (state.users.containsKey(id.trim())) {
        list.add(state.userJson(call, id.trim()));
      }
    }
    JsonObject json = new JsonObject();
    json.add(key, list);
    return json;
  }

  private static JsonObject settings(JsonObject user) {
    if (!user.has("settings")) {
      user.add("settings", new JsonObject());
    }
    return user.getAsJsonObject("settings");
  }

  /** The settings as UserSettingOption reads them: flags as booleans, the rest as given. */
  private static JsonObject settingsJson(JsonObject user) {
    JsonObject settings = settings(user);
    JsonObject json = new JsonObject();
    for (String flag : FLAGS) {
      json.addProperty(flag, "1".equals(str(settings, flag)) || "privacy_user".equals(flag) && State.bool(user, "private"));
    }
    json.addProperty("message_privacy", settings.has("message_privacy") ? settings.get("message_privacy").getAsInt() : 0);
    json.addProperty("like_privacy", settings.has("like_privacy") ? str(settings, "like_privacy") : "0");
    return json;
  }

  private static JsonObject noticeJson(State state, ApiServer.Call call, JsonObject notice) {
    String from = str(notice, "from");
    JsonObject user = state.user(from);
    JsonObject json = new JsonObject();
    json.addProperty("id", str(notice, "id"));
    json.addProperty("type", notice.get("type").getAsInt());
    json.addProperty("from_id", from);
    json.addProperty("to_id", str(notice, "to"));
    json.addProperty("timestamp", notice.get("time").getAsLong());
    JsonObject params = new JsonObject();
    params.addProperty("from_name", str(user, "name"));
    params.addProperty("from_sex", str(user, "sex"));
    params.addProperty("from_head", call.url(str(user, "head")));
    params.add("from_heads", State.cdn(call.url(str(user, "head"))));
    params.addProperty("isFollowed", state.following(call.userId).contains(from) ? 1 : 0);
    params.addProperty("text", str(notice, "text"));
    json.add("params", params);
    if (state.photos.containsKey(str(notice, "photo"))) {
      json.add("photo", state.feedJson(call, state.photos.get(str(notice, "photo"))));
    }
    if (state.comments.containsKey(str(notice, "comment"))) {
      json.add("comment", state.commentJson(call, state.comments.get(str(notice, "comment"))));
    }
    if (notice.get("type").getAsInt() == 8) {
      boolean waiting = state.requests.getOrDefault(str(notice, "to"), Set.of()).contains(from);
      json.addProperty("follow_request_status", waiting ? 10 : 11);
    }
    return json;
  }

  static String md5(String text) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
