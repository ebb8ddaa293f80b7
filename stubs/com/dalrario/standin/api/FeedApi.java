// Stand-in for the app's API server: the feeds, photos, likes, comments, search, tags and music.
package com.dalrario.standin.api;

import static com.dalrario.standin.api.State.page;
import static com.dalrario.standin.api.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

final class FeedApi {
  private FeedApi() {
  }

  static void register(ApiServer server) {
    State state = server.state;
    server.on("go/feed/hot", call -> {
      // A category tab lists the photos of its tab; the hot tab (0) lists them all.
      String tab = call.get("tab_id", "0");
      return feeds(call, state, photo -> "0".equals(tab)
          || photo.has("tabs") && photo.getAsJsonArray("tabs").contains(new JsonPrimitive(tab)));
    });
    server.on("go/feed/myfollow", call -> {
      Set<String> followed = state.following(call.user());
      return feeds(call, state, photo -> followed.contains(str(photo, "user")));
    });
    server.on("go/feed/findfriends", call -> {
      String city = call.get("city", "");
      JsonObject json = feeds(call, state, photo -> !str(photo, "user").equals(call.userId)
          && (city.isEmpty() || city.equals(str(state.user(str(photo, "user")), "city"))));
      json.addProperty("city", city);
      return json;
    });
    server.on("go/feed/dailySelection", call -> {
      String category = call.get("category_id", "0");
      return feeds(call, state, photo -> photo.has("category")
          && ("0".equals(category) || category.equals(str(photo, "category"))));
    });
    server.on("go/feed/profile", call -> {
      String uid = call.get("user_id", call.userId);
      state.user(uid);
      if (!state.visibleProfile(call.userId, uid)) {
        return page(call, "feeds", new ArrayList<>(), 20);
      }
      return feeds(call, state, photo -> str(photo, "user").equals(uid));
    });
    server.on("go/feed/liked", call -> {
      String uid = call.get("user_id", call.userId);
      return feeds(call, state, photo -> state.likers(str(photo, "id")).contains(uid));
    });
    server.on("go/photo/info", call -> {
      JsonArray feeds = new JsonArray();
      for (String id : call.get("photoIds", "").split(",")) {
        if (state.photos.containsKey(id.trim())) {
          feeds.add(state.feedJson(call, state.photos.get(id.trim())));
        }
      }
      JsonObject json = new JsonObject();
      json.add("feeds", feeds);
      json.addProperty("pcursor", "no_more");
      json.addProperty("type", "0");
      return json;
    });
    server.on("go/photo/like", call -> {
      String uid = call.user();
      JsonObject photo = state.photo(call.get("photo_id"));
      if ("1".equals(call.get("cancel"))) {
        state.likers(str(photo, "id")).remove(uid);
      } else if (state.likers(str(photo, "id")).add(uid)) {
        state.notice(2, uid, str(photo, "user"), str(photo, "id"), null);
      }
      return new JsonObject();
    });
    server.on("go/photo/like/likelist", call -> {
      List<JsonElement> users = new ArrayList<>();
      for (String uid : state.likers(str(state.photo(call.get("photo_id")), "id"))) {
        users.add(state.userJson(call, uid));
      }
      return page(call, "likeUsers", users, 20);
    });
    server.on("go/photo/share", call -> {
      state.photo(call.get("photoId"));
      return new JsonObject();
    });
    server.on("go/photo/comment/newlist", call -> comments(call, state, null));
    server.on("go/photo/comment/sublist", call -> comments(call, state, call.get("comment_id")));
    server.on("go/photo/comment/add", call -> {
      String uid = call.user();
      JsonObject photo = state.photo(call.get("photo_id"));
      String content = call.get("content", "");
      // A voice comment (type 1) carries the key of its uploaded voice instead of text.
      String voice = "1".equals(call.get("type")) ? call.get("voice_key", "") : "";
      if (content.trim().isEmpty() && !state.voices.containsKey(voice)) {
        throw new ApiServer.ApiError(21, "The comment is empty");
      }
      JsonObject comment = new JsonObject();
      comment.addProperty("id", state.newId());
      comment.addProperty("photo", str(photo, "id"));
      comment.addProperty("user", uid);
      comment.addProperty("content", content);
      comment.addProperty("time", System.currentTimeMillis());
      if (state.voices.containsKey(voice)) {
        comment.addProperty("voice", voice);
      }
      JsonObject replied = state.comments.get(call.get("replyToCommentId", ""));
      if (replied != null) {
        comment.addProperty("parent", replied.has("parent") ? str(replied, "parent") : str(replied, "id"));
        comment.addProperty("replyTo", str(replied, "user"));
      }
      state.comments.put(str(comment, "id"), comment);
      state.notice(1, uid, str(photo, "user"), str(photo, "id"), str(comment, "id"));
      if (replied != null) {
        state.notice(5, uid, str(replied, "user"), str(photo, "id"), str(comment, "id"));
      }
      JsonObject json = new JsonObject();
      json.addProperty("comment_id", str(comment, "id"));
      json.addProperty("content", content);
      JsonObject shown = state.commentJson(call, comment);
      json.add("type", shown.get("type"));
      if (shown.has("voice")) {
        json.add("voice", shown.get("voice"));
      }
      return json;
    });
    server.on("go/photo/comment/like", call -> {
      String uid = call.user();
      JsonObject comment = comment(state, call.get("comment_id"));
      Set<String> likers = state.commentLikes.computeIfAbsent(str(comment, "id"), k -> new LinkedHashSet<>());
      if (!"true".equals(call.get("comment_like"))) {
        likers.remove(uid);
      } else if (likers.add(uid)) {
        state.notice(13, uid, str(comment, "user"), str(comment, "photo"), str(comment, "id"));
      }
      return new JsonObject();
    });
    server.on("go/photo/comment/delete", call -> {
      String uid = call.user();
      JsonObject comment = comment(state, call.get("comment_id"));
      JsonObject photo = state.photo(str(comment, "photo"));
      if (!uid.equals(str(comment, "user")) && !uid.equals(str(photo, "user"))) {
        throw new ApiServer.ApiError(24, "Only its author can delete this comment");
      }
      JsonArray deleted = new JsonArray();
      for (JsonObject one : new ArrayList<>(state.comments.values())) {
        if (one == comment || str(comment, "id").equals(str(one, "parent"))) {
          state.comments.remove(str(one, "id"));
          deleted.add(str(one, "id"));
        }
      }
      JsonObject json = new JsonObject();
      json.add("deleted_comment_ids", deleted);
      return json;
    });
    server.on("go/review/photo/negative", call -> {
      state.photo(call.get("photoId"));
      return new JsonObject();
    });
    server.on("go/feedback/negative", call -> new JsonObject());
    server.on("go/photo/search", call -> {
      String keyword = call.get("keyword", "");
      JsonObject json = feeds(call, state, photo -> matches(state, photo, keyword));
      json.addProperty("count", state.photos(call, photo -> matches(state, photo, keyword)).size());
      return json;
    });
    server.on("go/user/search", call -> {
      String keyword = call.get("user_name", "").toLowerCase(Locale.ROOT);
      List<JsonElement> users = new ArrayList<>();
      for (JsonObject user : state.users.values()) {
        if (!keyword.isEmpty() && str(user, "name").toLowerCase(Locale.ROOT).contains(keyword)
            && !state.hidden(call.userId, str(user, "id"))) {
          users.add(state.userJson(call, str(user, "id")));
        }
      }
      JsonObject json = page(call, "users", users, 20);
      json.addProperty("ussid", "s" + keyword.hashCode());
      return json;
    });
    server.on("go/search/all", call -> {
      String keyword = call.get("keyword", "");
      String lower = keyword.toLowerCase(Locale.ROOT);
      JsonObject json = new JsonObject();
      JsonArray photos = new JsonArray();
      state.photos(call, photo -> matches(state, photo, keyword)).forEach(p -> photos.add(state.feedJson(call, p)));
      json.add("photos", photos);
      JsonArray users = new JsonArray();
      state.users.values().stream().filter(u -> !lower.isEmpty()
          && str(u, "name").toLowerCase(Locale.ROOT).contains(lower)
          && !state.hidden(call.userId, str(u, "id")))
          .forEach(u -> users.add(state.userJson(call, str(u, "id"))));
      json.add("users", users);
      JsonArray music = new JsonArray();
      state.music.values().stream().filter(m -> !lower.isEmpty() && str(m, "name").toLowerCase(Locale.ROOT).contains(lower))
          .forEach(m -> music.add(state.musicJson(call, str(m, "id"))));
      json.add("music", music);
      json.add("tags", tagItems(call, state, keyword));
      json.addProperty("ussid", "s" + keyword.hashCode());
      return json;
    });
    server.on("go/search/suggest", call -> {
      String lower = call.get("keyword", "").toLowerCase(Locale.ROOT);
      JsonArray list = new JsonArray();
      for (JsonObject user : state.users.values()) {
        if (!lower.isEmpty() && str(user, "name").toLowerCase(Locale.ROOT).startsWith(lower)) {
          list.add(str(user, "name"));
        }
      }
      for (JsonObject tag : state.tags.values()) {
        if (!lower.isEmpty() && str(tag, "name").toLowerCase(Locale.ROOT).startsWith(lower)) {
          list.add(str(tag, "name"));
        }
      }
      JsonObject json = new JsonObject();
      json.add("sugList", list);
      return json;
    });
    server.on("go/search/hotQuery", call -> {
      JsonArray list = new JsonArray();
      for (JsonObject tag : state.tags.values()) {
        JsonObject query = new JsonObject();
        query.addProperty("keyword", str(tag, "name"));
        list.add(query);
      }
      JsonObject json = new JsonObject();
      json.add("list", list);
      return json;
    });
    server.on("go/tag/search", call -> {
      JsonObject json = new JsonObject();
      json.add("tags", tagItems(call, state, call.get("keyword", "")));
      json.addProperty("ussid", "t" + call.get("keyword", "").hashCode());
      return json;
    });
    server.on("go/tag/validate", call -> {
      String tag = call.get("tag", "").replace("#", "").trim();
      JsonObject json = new JsonObject();
      json.addProperty("exist", tagNamed(state, tag) != null);
      json.addProperty("legal", !tag.isEmpty() && tag.matches("[\\p{L}\\p{N}_]+"));
      return json;
    });
    server.on("go/feed/tag", call -> {
      JsonObject tag = call.get("tagId") != null && state.tags.containsKey(call.get("tagId"))
          ? state.tags.get(call.get("tagId")) : tagNamed(state, call.get("tagName", ""));
      String name = tag == null ? call.get("tagName", "") : str(tag, "name");
      List<JsonObject> tagged = state.photos(call, photo -> hasTag(photo, name));
      JsonObject json = feeds(call, state, photo -> hasTag(photo, name));
      json.addProperty("tagExists", tag != null);
      json.addProperty("tagId", tag == null ? "" : str(tag, "id"));
      json.addProperty("isTagFavorited", tag != null && call.userId != null
          && state.tagFavorites.getOrDefault(call.userId, Set.of()).contains(str(tag, "id")));
      JsonObject info = new JsonObject();
      info.addProperty("tag", name);
      info.addProperty("description", tag == null ? "" : str(tag, "description"));
      info.add("bannerUrls", new JsonArray());
      json.add("tag", info);
      JsonObject stats = new JsonObject();
      stats.addProperty("photoCount", tagged.size());
      stats.addProperty("likeCount", tagged.stream().mapToInt(p -> state.likers(str(p, "id")).size()).sum());
      stats.addProperty("viewCount", tagged.stream().mapToInt(p -> p.has("views") ? p.get("views").getAsInt() : 0).sum());
      json.add("tagStats", stats);
      return json;
    });
    server.on("go/tag/recommend", call -> {
      List<JsonElement> groups = new ArrayList<>();
      for (JsonObject tag : state.tags.values()) {
        List<JsonObject> tagged = state.photos(call, photo -> hasTag(photo, str(tag, "name")));
        JsonObject group = new JsonObject();
        group.addProperty("type", "tag");
        group.add("tag", tagJson(call, state, tag));
        group.addProperty("photoCount", tagged.size());
        JsonArray photos = new JsonArray();
        tagged.stream().limit(6).forEach(p -> photos.add(state.feedJson(call, p)));
        group.add("photos", photos);
        groups.add(group);
      }
      return page(call, "tags", groups, 10);
    });
    server.on("go/tag/operateTrend", call -> {
      JsonArray list = new JsonArray();
      state.tags.values().stream().limit(call.getInt("count", 10))
          .forEach(tag -> list.add(tagJson(call, state, tag)));
      JsonObject json = new JsonObject();
      json.add("tags", list);
      return json;
    });
    server.on("go/tag/favorite/list", call -> {
      List<JsonElement> list = new ArrayList<>();
      for (String id : state.tagFavorites.getOrDefault(call.user(), Set.of())) {
        list.add(tagJson(call, state, state.tags.get(id)));
      }
      return page(call, "taglist", list, call.getInt("limit", 20));
    });
    server.on("go/tag/favorite/addOrCancel", call -> {
      Set<String> favorites = state.tagFavorites.computeIfAbsent(call.user(), k -> new LinkedHashSet<>());
      String id = call.get("tag_id", "");
      if (!state.tags.containsKey(id)) {
        throw new ApiServer.ApiError(23, "No such tag");
      }
      if ("true".equals(call.get("is_add"))) {
        favorites.add(id);
      } else {
        favorites.remove(id);
      }
      return new JsonObject();
    });
    server.on("go/music/search", call -> {
      String lower = call.get("keyword", "").toLowerCase(Locale.ROOT);
      List<JsonElement> list = new ArrayList<>();
      for (JsonObject one : state.music.values()) {
        if (str(one, "name").toLowerCase(Locale.ROOT).contains(lower)
            || str(one, "artist").toLowerCase(Locale.ROOT).contains(lower)) {
          list.add(state.musicJson(call, str(one, "id")));
        }
      }
      return page(call, "musics", list, 20);
    });
    server.on("go/music/channel/list", call -> {
      String channel = call.get("channel", "");
      List<JsonElement> list = new ArrayList<>();
      for (JsonObject one : state.music.values()) {
        if (channel.equals(str(one, "channel"))) {
          list.add(state.musicJson(call, str(one, "id")));
        }
      }
      return page(call, "musics", list, 20);
    });
    server.on("go/music/favorite/list", call -> {
      List<JsonElement> list = new ArrayList<>();
      for (String id : state.musicFavorites.getOrDefault(call.user(), Set.of())) {
        list.add(state.musicJson(call, id));
      }
      return page(call, "musics", list, 20);
    });
    server.on("go/music/favorite/add", call -> {
      state.musicJson(call, call.get("music_id", ""));
      state.musicFavorites.computeIfAbsent(call.user(), k -> new LinkedHashSet<>()).add(call.get("music_id"));
      return new JsonObject();
    });
    server.on("go/music/favorite/cancel", call -> {
      state.musicFavorites.computeIfAbsent(call.user(), k -> new LinkedHashSet<>()).remove(call.get("music_id"));
      return new JsonObject();
    });
    server.on("go/music/get", call -> {
      JsonObject json = new JsonObject();
      json.add("music", state.musicJson(call, call.get("musicId", "")));
      return json;
    });
    server.on("go/audio/music/feed", call -> {
      String id = call.get("music_id", "");
      state.musicJson(call, id);
      return soundFeed(call, state, photo -> id.equals(str(photo, "music")));
    });
    server.on("go/audio/ugc/feed", call -> {
      JsonObject origin = state.photo(call.get("ugc_photo_id"));
      JsonObject json = soundFeed(call, state, photo -> photo == origin
          || str(origin, "id").equals(str(photo, "ugcSoundOf")));
      JsonObject author = new JsonObject();
      JsonObject user = state.user(str(origin, "user"));
      author.addProperty("user_id", str(user, "id"));
      author.addProperty("user_name", str(user, "name"));
      author.addProperty("headurl", call.url(str(user, "head")));
      author.addProperty("followStatus", call.userId != null && state.following(call.userId).contains(str(user, "id")) ? 1 : 0);
      json.add("ugcSoundAuthor", author);
      return json;
    });
  }

  /** A page of the photos that the viewer may see and that match, as the app's feeds. */
  static JsonObject feeds(ApiServer.Call call, State state, Predicate<JsonObject> match) {
    List<JsonElement> feeds = new ArrayList<>();
    for (JsonObject photo : state.photos(call, match)) {
      feeds.add(state.feedJson(call, photo));
    }
    JsonObject json = page(call, "feeds", feeds, 20);
    json.addProperty("llsid", String.valueOf(feeds.size()));
    // The list's source, as the app reads it back into each feed: the one it asked with.
    json.addProperty("type", call.get("source", "0").matches("\\d+") ? call.get("source", "0") : "0");
    return json;
  }

  private static JsonObject soundFeed(ApiServer.Call call, State state, Predicate<JsonObject> match) {
    JsonObject json = feeds(call, state, match);
    json.addProperty("count", state.photos(call, match).size());
    return json;
  }

  private static JsonObject comments(ApiServer.Call call, State state, String parent) {
    JsonObject photo = state.photo(call.get("photo_id"));
    List<JsonElement> list = new ArrayList<>();
    for (JsonObject comment : state.commentsOf(str(photo, "id"), parent)) {
      if (!state.hidden(call.userId, str(comment, "user"))) {
        list.add(state.commentJson(call, comment));
      }
    }
    JsonObject json = page(call, parent == null ? "comments" : "subComments", list, 20);
    if (parent == null) {
      JsonObject subs = new JsonObject();
      for (JsonElement top : json.getAsJsonArray("comments")) {
        String id = str(top.getAsJsonObject(), "comment_id");
        JsonArray replies = new JsonArray();
        state.commentsOf(str(photo, "id"), id).stream().limit(2)
            .forEach(reply -> replies.add(state.commentJson(call, reply)));
        JsonObject sub = new JsonObject();
        sub.add("subComments", replies);
        sub.addProperty("pcursor", replies.size() < state.commentsOf(str(photo, "id"), id).size() ? "2" : "no_more");
        subs.add(id, sub);
      }
      json.add("subCommentsMap", subs);
    }
    return json;
  }

  private static JsonObject comment(State state, String id) {
    JsonObject comment = state.comments.get(id);
    if (comment == null) {
      throw new ApiServer.ApiError(25, "The comment has been deleted");
    }
    return comment;
  }

  /** Whether a photo's caption, tags, author or music title holds the keyword. */
  static boolean matches(State state, JsonObject photo, String keyword) {
    String lower = keyword.toLowerCase(Locale.ROOT).replace("#", "").trim();
    if (lower.isEmpty()) {
      return false;
    }
    String music = state.music.containsKey(str(photo, "music")) ? str(state.music.get(str(photo, "music")), "name") : "";
    return str(photo, "caption").toLowerCase(Locale.ROOT).contains(lower)
        || String.valueOf(photo.get("tags")).toLowerCase(Locale.ROOT).contains(lower)
        || music.toLowerCase(Locale.ROOT).contains(lower);
  }

  static boolean hasTag(JsonObject photo, String name) {
    if (photo.has("tags")) {
      for (JsonElement tag : photo.getAsJsonArray("tags")) {
        if (tag.getAsString().equalsIgnoreCase(name)) {
          return true;
        }
      }
    }
    return false;
  }

  static JsonObject tagNamed(State state, String name) {
    for (JsonObject tag : state.tags.values()) {
      if (str(tag, "name").equalsIgnoreCase(name.replace("#", "").trim())) {
        return tag;
      }
    }
    return null;
  }

  private static JsonObject tagJson(ApiServer.Call call, State state, JsonObject tag) {
    JsonObject json = new JsonObject();
    json.addProperty("id", str(tag, "id"));
    json.addProperty("name", str(tag, "name"));
    json.addProperty("coverUrl", call.url(str(tag, "cover")));
    json.addProperty("type", 1);
    json.addProperty("tag", str(tag, "name"));
    json.addProperty("tagId", Long.parseLong(str(tag, "id")));
    json.addProperty("photoCount", state.photos(call, photo -> hasTag(photo, str(tag, "name"))).size());
    JsonObject stats = new JsonObject();
    stats.add("photoCount", json.get("photoCount"));
    json.add("stats", stats);
    return json;
  }

  /** The tags whose names hold the keyword, as the app's TagItem reads them. */
  private static JsonArray tagItems(ApiServer.Call call, State state, String keyword) {
    String lower = keyword.toLowerCase(Locale.ROOT).replace("#", "").trim();
    JsonArray list = new JsonArray();
    for (JsonObject tag : state.tags.values()) {
      if (!lower.isEmpty() && str(tag, "name").toLowerCase(Locale.ROOT).contains(lower)) {
        JsonObject item = new JsonObject();
        item.addProperty("tag", str(tag, "name"));
        item.addProperty("tagId", Long.parseLong(str(tag, "id")));
        item.addProperty("fullMatch", str(tag, "name").equalsIgnoreCase(lower));
        item.addProperty("photoCount", state.photos(call, photo -> hasTag(photo, str(tag, "name"))).size());
        list.add(item);
      }
    }
    return list;
  }
}
