// Stand-in for the app's API server: uploads (whole, in parts, by the pipeline, pictures, covers,
// voice comments), their publish as photos, photo delete, and statuses.
package com.dalrario.standin.api;

import static com.dalrario.standin.api.State.page;
import static com.dalrario.standin.api.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MediaApi {
  private static final int PART_SIZE = 1 << 20;

  private MediaApi() {
  }

  static void register(ApiServer server) {
    State state = server.state;
    Map<String, TreeMap<Integer, byte[]>> parts = new HashMap<>();
    server.on("go/upload/cover", call -> {
      call.user();
      JsonObject json = new JsonObject();
      json.addProperty("coverKey", keep(server, call, "file"));
      return json;
    });
    server.on("go/upload/video", call -> publish(server, call, keep(server, call, "file"), 1));
    server.on("o/upload/part/key", call -> {
      call.user();
      String key = "part" + state.newId();
      parts.put(key, new TreeMap<>());
      JsonObject json = new JsonObject();
      json.addProperty("fileKey", key);
      json.addProperty("partSize", PART_SIZE);
      return json;
    });
    server.on("o/upload/part/upload", call -> {
      call.user();
      TreeMap<Integer, byte[]> file = parts.get(call.get("fileKey", ""));
      if (file == null || call.files.isEmpty()) {
        throw new ApiServer.ApiError(31, "No such upload");
      }
      file.put(call.getInt("partIndex", file.size()), call.files.values().iterator().next());
      return new JsonObject();
    });
    server.on("o/upload/part/publish", call -> {
      call.user();
      TreeMap<Integer, byte[]> file = parts.remove(call.get("fileKey", ""));
      if (file == null || file.isEmpty()) {
        throw new ApiServer.ApiError(31, "No such upload");
      }
      ByteArrayOutputStream whole = new ByteArrayOutputStream();
      for (byte[] part : file.values()) {
        whole.write(part);
      }
      return publish(server, call, server.keepUpload(call.get("fileKey") + ".mp4", whole.toByteArray()), 1);
    });
    server.on("go/pipeline/start", call -> {
      call.user();
      JsonObject json = new JsonObject();
      json.addProperty("fileKey", "pipe" + state.newId());
      JsonObject gateway = new JsonObject();
      String host = call.host.contains(":") ? call.host.substring(0, call.host.lastIndexOf(':')) : call.host;
      gateway.addProperty("host", host);
      gateway.addProperty("port", server.port());
      gateway.addProperty("protocol", "tcp");
      JsonArray servers = new JsonArray();
      servers.add(gateway);
      json.add("gatewayServer", servers);
      return json;
    });
    // The pipeline's own upload goes to the upload SDK's servers, which aren't here: the photo
    // is published with the data's placeholder clip.
    server.on("go/pipeline/publish", call -> publish(server, call, "clip.mp4", 1));
    server.on("go/upload/pic/token", call -> {
      call.user();
      JsonObject json = new JsonObject();
      json.addProperty("token", "pic" + state.newId());
      return json;
    });
    server.on("go/upload/file", call -> {
      call.user();
      JsonObject json = new JsonObject();
      json.addProperty("fileKey", keep(server, call, null));
      return json;
    });
    server.on("go/upload/pic", call -> {
      String picture = keep(server, call, "photo");
      return publish(server, call, picture, 2);
    });
    server.on("go/upload/voice_comment", call -> {
      call.user();
      JsonObject json = new JsonObject();
      json.addProperty("voice_key", keep(server, call, null));
      state.voices.put(str(json, "voice_key"), (long) call.getInt("duration", 0));
      return json;
    });
    server.on("go/photo/delete", call -> {
      String uid = call.user();
      JsonObject photo = state.photo(call.get("photo_id"));
      if (!uid.equals(str(photo, "user"))) {
        throw new ApiServer.ApiError(24, "Only its author can delete this video");
      }
      String id = str(photo, "id");
      state.photos.remove(id);
      state.likes.remove(id);
      state.comments.values().removeIf(comment -> id.equals(str(comment, "photo")));
      state.notices.removeIf(notice -> id.equals(str(notice, "photo")));
      return new JsonObject();
    });
    server.on("go/status/upload", call -> {
      String uid = call.user();
      JsonObject status = new JsonObject();
      String id = state.newId();
      // A video comes as "photo" with its "cover", a picture as "image" (its own cover).
      String cover = call.files.containsKey("cover") ? keep(server, call, "cover") : null;
      boolean picture = call.files.containsKey("image");
      String file = keep(server, call, picture ? "image" : "photo");
      status.addProperty("id", id);
      status.addProperty("user", uid);
      status.addProperty("md5", call.get("md5", UserApi.md5(id)));
      status.addProperty("caption", call.get("caption", ""));
      status.addProperty("type", picture ? 2 : 1);
      status.addProperty("video", picture ? "" : file);
      status.addProperty("cover", cover == null ? file : cover);
      status.addProperty("published", false);
      status.addProperty("time", System.currentTimeMillis());
      state.statuses.put(id, status);
      JsonObject json = new JsonObject();
      json.addProperty("photo_id", id);
      json.addProperty("user_id", uid);
      json.addProperty("caption", str(status, "caption"));
      json.addProperty("thumbnail_url", call.url(str(status, "cover")));
      json.addProperty("main_mv_url", call.url(str(status, "video")));
      return json;
    });
    server.on("go/status/publish", call -> {
      String uid = call.user();
      for (String id : call.getList("statusIdList")) {
        JsonObject status = state.statuses.get(id);
        if (status != null && uid.equals(str(status, "user"))) {
          status.addProperty("published", true);
        }
      }
      return new JsonObject();
    });
    server.on("go/status/delete", call -> {
      String uid = call.user();
      for (String id : call.getList("statusIdList")) {
        state.statuses.values().removeIf(status -> id.equals(str(status, "id")) && uid.equals(str(status, "user")));
      }
      return new JsonObject();
    });
    server.on("go/status/exists", call -> {
      String uid = call.user();
      JsonArray available = new JsonArray();
      // The ones that have no status yet: the app uploads these.
      for (String md5 : call.getList("md5List")) {
        if (statusOf(state, uid, md5) == null) {
          available.add(md5);
        }
      }
      JsonObject json = new JsonObject();
      json.add("available", available);
      return json;
    });
    server.on("go/status/getByMd5", call -> {
      String uid = call.user();
      JsonObject map = new JsonObject();
      for (String md5 : call.getList("md5List")) {
        JsonObject status = statusOf(state, uid, md5);
        if (status != null) {
          map.addProperty(md5, str(status, "id"));
        }
      }
      JsonObject json = new JsonObject();
      json.add("map", map);
      return json;
    });
    server.on("go/status/feed", call -> {
      String uid = call.user();
      List<JsonObject> list = new ArrayList<>();
      for (JsonObject status : state.statuses.values()) {
        String author = str(status, "user");
        // The author's own backups, posted or not (to post or delete them); followed users' posted ones.
        if ((author.equals(uid) || State.bool(status, "published") && state.following(uid).contains(author))
            && !state.hidden(uid, author)) {
          list.add(status);
        }
      }
      list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
      List<JsonElement> feeds = new ArrayList<>();
      for (JsonObject status : list) {
        feeds.add(state.feedJson(call, status));
      }
      JsonObject json = page(call, "feeds", feeds, 20);
      json.addProperty("type", "0");
      return json;
    });
  }

  /** Keeps the call's file (the named part, or its first) as an upload, and gives its name. */
  private static String keep(ApiServer server, ApiServer.Call call, String part) {
    String name = part != null && call.files.containsKey(part) ? part
        : call.files.isEmpty() ? null : call.files.keySet().iterator().next();
    if (name == null) {
      throw new ApiServer.ApiError(32, "No file");
    }
    byte[] bytes = call.files.remove(name);
    return server.keepUpload(call.fileNames.get(name), bytes);
  }

  /** Makes a photo of the caller's upload with the publish fields (caption, tags, cover, music). */
  private static JsonObject publish(ApiServer server, ApiServer.Call call, String file, int type) {
    State state = server.state;
    String uid = call.user();
    JsonObject photo = new JsonObject();
    String id = state.newId();
    photo.addProperty("id", id);
    photo.addProperty("user", uid);
    String caption = call.get("caption", "");
    photo.addProperty("caption", caption);
    Set<String> names = new LinkedHashSet<>();
    Matcher hash = Pattern.compile("#([\\p{L}\\p{N}_]+)").matcher(caption);
    while (hash.find()) {
      names.add(hash.group(1));
    }
    if (!call.get("up_tag", "").isEmpty()) {
      names.add(call.get("up_tag").replace("#", ""));
    }
    JsonArray tags = new JsonArray();
    names.forEach(tags::add);
    photo.add("tags", tags);
    for (JsonElement tag : tags) {
      if (FeedApi.tagNamed(state, tag.getAsString()) == null) {
        JsonObject made = new JsonObject();
        made.addProperty("id", state.newId());
        made.addProperty("name", tag.getAsString());
        made.addProperty("cover", "cover.png");
        state.tags.put(str(made, "id"), made);
      }
    }
    photo.addProperty("type", type);
    photo.addProperty("video", type == 1 ? file : "");
    photo.addProperty("cover", type == 1 ? call.get("coverKey", "cover.png") : file);
    if (!call.get("music", "").isEmpty()) {
      try {
        JsonArray music = JsonParser.parseString(call.get("music")).getAsJsonArray();
        if (music.size() > 0 && state.music.containsKey(str(music.get(0).getAsJsonObject(), "musicId"))) {
          photo.addProperty("music", str(music.get(0).getAsJsonObject(), "musicId"));
        }
      } catch (RuntimeException e) {
        // A music field that isn't the list of music metas leaves the photo without music.
      }
    }
    if (!call.get("ugcSoundPhotoId", "").isEmpty()) {
      photo.addProperty("ugcSoundOf", call.get("ugcSoundPhotoId"));
    }
    photo.addProperty("time", System.currentTimeMillis());
    state.photos.put(id, photo);
    JsonObject json = new JsonObject();
    json.addProperty("photo_id", id);
    json.addProperty("user_id", uid);
    json.addProperty("caption", caption);
    json.addProperty("thumbnail_url", call.url(str(photo, "cover")));
    json.addProperty("main_mv_url", call.url(str(photo, "video")));
    json.addProperty("photo_status", 0);
    return json;
  }

  private static JsonObject statusOf(State state, String uid, String md5) {
    for (JsonObject status : state.statuses.values()) {
      if (uid.equals(str(status, "user")) && md5.equals(str(status, "md5"))) {
        return status;
      }
    }
    return null;
  }
}
