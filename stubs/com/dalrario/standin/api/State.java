// Stand-in for the app's API server: the state that it answers from (users, follows, blocks,
// photos, likes, comments, music, tags, notices, statuses, phone codes), loaded from the data file,
// and the JSON shapes of the users, feeds and comments that the app's response classes read.
package com.dalrario.standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class State {
  final Map<String, JsonObject> users = new LinkedHashMap<>();
  /** Who each user follows, and the follows that wait for a private user's accept. */
  final Map<String, Set<String>> following = new HashMap<>();
  final Map<String, Set<String>> requests = new HashMap<>();
  /** Each user's block list: the blocked user's id and when. */
  final Map<String, Map<String, Long>> blocks = new HashMap<>();
  final Map<String, JsonObject> photos = new LinkedHashMap<>();
  final Map<String, Set<String>> likes = new HashMap<>();
  final Map<String, JsonObject> comments = new LinkedHashMap<>();
  final Map<String, Set<String>> commentLikes = new HashMap<>();
  final Map<String, JsonObject> music = new LinkedHashMap<>();
  final Map<String, Set<String>> musicFavorites = new HashMap<>();
  final Map<String, JsonObject> tags = new LinkedHashMap<>();
  final Map<String, Set<String>> tagFavorites = new HashMap<>();
  /** The users that each user took out of their recommendations. */
  final Map<String, Set<String>> dismissed = new HashMap<>();
  final List<JsonObject> notices = new ArrayList<>();
  final Map<String, JsonObject> statuses = new LinkedHashMap<>();
  /** The uploaded voice comments' durations, by the upload's key. */
  final Map<String, Long> voices = new HashMap<>();
  /** The phone codes made, by country code and number. */
  final Map<String, String> codes = new HashMap<>();
  /** Fixed answers (filter, sticker, MV, poster, guide lists, configs), by path. */
  final JsonObject answers;
  /** The zips that the server makes from files of the data, by name. */
  final JsonObject zips;
  private long nextId = 1000;

  State(JsonObject data) {
    for (JsonElement user : data.getAsJsonArray("users")) {
      users.put(str(user.getAsJsonObject(), "id"), user.getAsJsonObject());
    }
    for (JsonElement follow : data.getAsJsonArray("follows")) {
      following(follow.getAsJsonArray().get(0).getAsString()).add(follow.getAsJsonArray().get(1).getAsString());
    }
    for (JsonElement photo : data.getAsJsonArray("photos")) {
      JsonObject object = photo.getAsJsonObject();
      photos.put(str(object, "id"), object);
      Set<String> likers = likers(str(object, "id"));
      if (object.has("likes")) {
        object.getAsJsonArray("likes").forEach(uid -> likers.add(uid.getAsString()));
      }
    }
    for (JsonElement comment : data.getAsJsonArray("comments")) {
      comments.put(str(comment.getAsJsonObject(), "id"), comment.getAsJsonObject());
    }
    for (JsonElement one : data.getAsJsonArray("music")) {
      music.put(str(one.getAsJsonObject(), "id"), one.getAsJsonObject());
    }
    for (JsonElement tag : data.getAsJsonArray("tags")) {
      tags.put(str(tag.getAsJsonObject(), "id"), tag.getAsJsonObject());
    }
    for (JsonElement notice : data.getAsJsonArray("notices")) {
      notices.add(notice.getAsJsonObject());
    }
    for (JsonElement status : data.getAsJsonArray("statuses")) {
      statuses.put(str(status.getAsJsonObject(), "id"), status.getAsJsonObject());
    }
    answers = data.getAsJsonObject("answers");
    zips = data.getAsJsonObject("zips");
  }

  synchronized String newId() {
    return String.valueOf(++nextId);
  }

  Set<String> following(String uid) {
    return following.computeIfAbsent(uid, k -> new LinkedHashSet<>());
  }

  Set<String> likers(String photoId) {
    return likes.computeIfAbsent(photoId, k -> new LinkedHashSet<>());
  }

  Map<String, Long> blocked(String uid) {
    return blocks.computeIfAbsent(uid, k -> new LinkedHashMap<>());
  }

  /** Whether either user has blocked the other: then neither sees the other's photos. */
  boolean hidden(String viewer, String author) {
    return viewer != null && (blocked(viewer).containsKey(author) || blocked(author).containsKey(viewer));
  }

  List<String> followers(String uid) {
    List<String> ids = new ArrayList<>();
    for (Map.Entry<String, Set<String>> entry : following.entrySet()) {
      if (entry.getValue().contains(uid)) {
        ids.add(entry.getKey());
      }
    }
    return ids;
  }

  JsonObject user(String uid) {
    JsonObject user = users.get(uid);
    if (user == null) {
      throw new ApiServer.ApiError(8, "No such user");
    }
    return user;
  }

  JsonObject photo(String photoId) {
    JsonObject photo = photos.get(photoId);
    if (photo == null) {
      throw new ApiServer.ApiError(22, "The video has been deleted");
    }
    return photo;
  }

  /** The photos that the viewer may see and that match, newest first. */
  List<JsonObject> photos(ApiServer.Call call, Predicate<JsonObject> match) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject photo : photos.values()) {
      String author = str(photo, "user");
      boolean own = author.equals(call.userId);
      if (match.test(photo) && !hidden(call.userId, author)
          && (own || !bool(photo, "private") && visibleProfile(call.userId, author))) {
        list.add(photo);
      }
    }
    list.sort(Comparator.comparingLong((JsonObject p) -> p.get("time").getAsLong()).reversed());
    return list;
  }

  /** A private user's photos show only to the users that follow them. */
  boolean visibleProfile(String viewer, String author) {
    return !bool(user(author), "private") || author.equals(viewer) || viewer != null && following(viewer).contains(author);
  }

  /** A user as the app's user classes read it (QUser's fields and the feed user's fields). */
  JsonObject userJson(ApiServer.Call call, String uid) {
    JsonObject user = user(uid);
    JsonObject json = new JsonObject();
    String head = call.url(str(user, "head"));
    boolean followed = call.userId != null && following(call.userId).contains(uid);
    boolean pending = call.userId != null && requests.getOrDefault(uid, Set.of()).contains(call.userId);
    boolean blocked = call.userId != null && blocked(call.userId).containsKey(uid);
    json.addProperty("user_id", uid);
    json.addProperty("user_name", str(user, "name"));
    json.addProperty("user_sex", str(user, "sex"));
    json.addProperty("headurl", head);
    json.add("headurls", cdn(head));
    json.addProperty("user_text", str(user, "text"));
    json.addProperty("user_profile_bg_url", call.url(str(user, "bg")));
    json.addProperty("isFollowed", followed ? 1 : 0);
    json.addProperty("privacy", bool(user, "private"));
    json.addProperty("isBlocked", blocked);
    json.addProperty("message_deny", 0);
    json.addProperty("id", uid);
    json.addProperty("name", str(user, "name"));
    json.addProperty("sex", str(user, "sex"));
    json.add("head", cdn(head));
    json.addProperty("following", followed);
    json.addProperty("follow_pending", pending);
    json.addProperty("description", str(user, "text"));
    json.add("ownerCount", ownerCount(uid));
    return json;
  }

  JsonObject ownerCount(String uid) {
    int pub = 0;
    int priv = 0;
    int liked = 0;
    for (JsonObject photo : photos.values()) {
      if (str(photo, "user").equals(uid)) {
        if (bool(photo, "private")) {
          priv++;
        } else {
          pub++;
        }
      }
      if (likers(str(photo, "id")).contains(uid)) {
        liked++;
      }
    }
    JsonObject count = new JsonObject();
    count.addProperty("fan", followers(uid).size());
    count.addProperty("follow", following(uid).size());
    count.addProperty("like", liked);
    count.addProperty("photo", pub + priv);
    count.addProperty("photo_public", pub);
    count.addProperty("photo_private", priv);
    return count;
  }

  /** A photo as the app's Feed reads it: its user, the photo, its counts and pass-back. */
  JsonObject feedJson(ApiServer.Call call, JsonObject photo) {
    String id = str(photo, "id");
    JsonObject json = new JsonObject();
    json.add("user", userJson(call, str(photo, "user")));
    JsonObject body = new JsonObject();
    body.addProperty("id", id);
    body.addProperty("type", photo.has("type") ? photo.get("type").getAsInt() : 1);
    body.addProperty("title", str(photo, "caption"));
    body.addProperty("timestamp", photo.get("time").getAsLong());
    body.addProperty("width", photo.has("width") ? photo.get("width").getAsInt() : 540);
    body.addProperty("height", photo.has("height") ? photo.get("height").getAsInt() : 960);
    body.addProperty("thumbnail_width", body.get("width").getAsInt());
    body.addProperty("thumbnail_height", body.get("height").getAsInt());
    body.addProperty("color", "3A7BD5");
    body.add("thumbnail", cdn(call.url(str(photo, "cover"))));
    body.add("video", cdn(call.url(str(photo, "video"))));
    // The download's choice: the served file (a picture's own), as it is, with no watermark (the app adds its own).
    JsonObject rate = new JsonObject();
    rate.add("urls", str(photo, "video").isEmpty() ? body.get("thumbnail") : body.get("video"));
    rate.addProperty("default", true);
    JsonObject rates = new JsonObject();
    rates.add("high", rate);
    body.add("multiple_rate", rates);
    body.addProperty("duration", photo.has("duration") ? photo.get("duration").getAsLong() : 3000);
    body.addProperty("private", bool(photo, "private"));
    body.addProperty("liked", call.userId != null && likers(id).contains(call.userId));
    if (photo.has("music") && music.containsKey(str(photo, "music"))) {
      body.add("music", musicJson(call, str(photo, "music")));
    }
    json.add("photo", body);
    JsonObject count = new JsonObject();
    count.addProperty("like_count", likers(id).size());
    count.addProperty("comment_count", commentsOf(id, null).size());
    count.addProperty("view_count", photo.has("views") ? photo.get("views").getAsLong() : 0);
    json.add("count", count);
    JsonObject passBack = new JsonObject();
    passBack.addProperty("exp_tag", "1_" + id);
    passBack.addProperty("reco_reason", "");
    json.add("pass_back", passBack);
    json.add("photo_ext", new JsonObject());
    return json;
  }

  JsonObject musicJson(ApiServer.Call call, String musicId) {
    JsonObject one = music.get(musicId);
    if (one == null) {
      throw new ApiServer.ApiError(20, "No such music");
    }
    JsonObject json = new JsonObject();
    json.addProperty("id", musicId);
    json.addProperty("type", one.has("type") ? one.get("type").getAsInt() : 1);
    json.addProperty("name", str(one, "name"));
    json.addProperty("artist", str(one, "artist"));
    json.addProperty("url", call.url(str(one, "file")));
    json.addProperty("avatar_url", call.url(str(one, "cover")));
    // The data gives milliseconds; the app reads seconds.
    json.addProperty("duration", (one.has("duration") ? one.get("duration").getAsLong() : 5000) / 1000);
    json.addProperty("lrc", call.url(str(one, "lrc")));
    json.addProperty("desc", str(one, "desc"));
    json.addProperty("has_favorite", call.userId != null
        && musicFavorites.getOrDefault(call.userId, Set.of()).contains(musicId));
    return json;
  }

  /** The comments of a photo: the top ones (parent null) or the replies under one comment. */
  List<JsonObject> commentsOf(String photoId, String parent) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject comment : comments.values()) {
      if (str(comment, "photo").equals(photoId)
          && (parent == null ? !comment.has("parent") : parent.equals(str(comment, "parent")))) {
        list.add(comment);
      }
    }
    return list;
  }

  JsonObject commentJson(ApiServer.Call call, JsonObject comment) {
    String id = str(comment, "id");
    JsonObject photo = photos.get(str(comment, "photo"));
    JsonObject author = user(str(comment, "user"));
    JsonObject json = new JsonObject();
    json.addProperty("comment_id", id);
    json.addProperty("photo_id", str(comment, "photo"));
    json.addProperty("photo_user_id", photo == null ? "" : str(photo, "user"));
    json.addProperty("author_id", str(comment, "user"));
    json.addProperty("author_name", str(author, "name"));
    json.add("headurls", cdn(call.url(str(author, "head"))));
    json.addProperty("content", str(comment, "content"));
    json.addProperty("timestamp", comment.get("time").getAsLong());
    json.addProperty("type", comment.has("voice") ? 1 : 0);
    if (comment.has("voice")) {
      JsonObject voice = new JsonObject();
      voice.addProperty("url", call.url(str(comment, "voice")));
      voice.addProperty("duration", voices.getOrDefault(str(comment, "voice"), 0L));
      json.add("voice", voice);
    }
    if (comment.has("replyTo")) {
      json.addProperty("reply_to", str(comment, "replyTo"));
      json.addProperty("reply_to_user_name", str(user(str(comment, "replyTo")), "name"));
    }
    Set<String> likers = commentLikes.getOrDefault(id, Set.of());
    json.addProperty("likedCount", likers.size());
    json.addProperty("liked", call.userId != null && likers.contains(call.userId));
    json.addProperty("sub_comment_count", commentsOf(str(comment, "photo"), id).size());
    json.addProperty("sub_comment_visible_limit", 2);
    return json;
  }

  /** Adds a notice for the user "to" (none for one's own acts). */
  void notice(int type, String from, String to, String photoId, String commentId) {
    if (from.equals(to)) {
      return;
    }
    JsonObject notice = new JsonObject();
    notice.addProperty("id", newId());
    notice.addProperty("type", type);
    notice.addProperty("from", from);
    notice.addProperty("to", to);
    if (photoId != null) {
      notice.addProperty("photo", photoId);
    }
    if (commentId != null) {
      notice.addProperty("comment", commentId);
    }
    notice.addProperty("time", System.currentTimeMillis());
    notices.add(notice);
  }

  static JsonArray cdn(String url) {
    JsonArray array = new JsonArray();
    if (!url.isEmpty()) {
      JsonObject one = new JsonObject();
      one.addProperty("cdn", url.replaceFirst("^https?://", "").replaceFirst("/.*", ""));
      one.addProperty("url", url);
      array.add(one);
    }
    return array;
  }

  /**
   * One page of a list: the items from the offset that "pcursor" names, "count" of them (or the
   * given size), under the given key, with the next cursor or "no_more".
   */
  static JsonObject page(ApiServer.Call call, String key, List<JsonElement> items, int size) {
    String cursor = call.get("pcursor", "0");
    int from;
    try {
      from = Integer.parseInt(cursor);
    } catch (NumberFormatException e) {
      // after "no_more" the page is empty
      from = "no_more".equals(cursor) ? items.size() : 0;
    }
    int count = call.getInt("count", size) > 0 ? call.getInt("count", size) : size;
    int to = Math.min(items.size(), from + count);
    JsonArray array = new JsonArray();
    for (int i = from; i < to; i++) {
      array.add(items.get(i));
    }
    JsonObject json = new JsonObject();
    json.add(key, array);
    json.addProperty("pcursor", to >= items.size() ? "no_more" : String.valueOf(to));
    return json;
  }

  static String str(JsonObject object, String name) {
    JsonElement value = object.get(name);
    return value == null || value.isJsonNull() ? "" : value.getAsString();
  }

  static boolean bool(JsonObject object, String name) {
    JsonElement value = object.get(name);
    return value != null && !value.isJsonNull() && value.getAsBoolean();
  }

  /** A copy of a fixed answer with every "files/NAME" string turned into the file's URL. */
  static JsonElement withUrls(ApiServer.Call call, JsonElement element) {
    if (element.isJsonObject()) {
      JsonObject copy = new JsonObject();
      element.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), withUrls(call, e.getValue())));
      return copy;
    }
    if (element.isJsonArray()) {
      JsonArray copy = new JsonArray();
      element.getAsJsonArray().forEach(e -> copy.add(withUrls(call, e)));
      return copy;
    }
    if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
        && element.getAsString().startsWith("files/")) {
      return new com.google.gson.JsonPrimitive(call.url(element.getAsString().substring("files/".length())));
    }
    return element;
  }
}
