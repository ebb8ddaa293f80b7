// Stand-in for the app's API server: the start-up and device configs, the resource lists (filters,
// stickers, MV templates, posters, guides), the other fixed answers of the data file, the calls
// that only report, and the log paths (accepted and counted).
package com.dalrario.standin.api;

import static com.dalrario.standin.api.State.page;
import static com.dalrario.standin.api.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ConfigApi {
  /** The answers that the data file holds as they are, by path. */
  private static final String[] FIXED = {
      "go/system/startup", "go/config/coldStart", "go/config/experiment", "go/codec/android",
      "go/config/editStart", "go/resource/filter", "go/config/mvTemplate", "go/config/mvTemplateV2",
      "go/config/mvTemplateTest", "go/config/previewTemplate", "go/config/pinTemplate",
      "go/config/mvCopywriting", "go/config/poster/resource", "go/config/activeGuide",
      "go/config/moveImageGuide", "go/music/meta", "go/photo/dailySelection/category",
      "go/feed/operation", "go/ad/list", "go/resource/globalConfig", "go/system/dialog",
      "go/notify/official/load", "push/pull/list"};
  /** The calls that only report something: accepted. */
  private static final String[] REPORTS = {
      "go/system/report", "go/clock/r", "go/key/refresh/stats", "n/promotion/collect",
      "go/user/rating/guide/feedback", "go/badge/clear", "go/user/recommend/stat/new",
      "push/feedback/log"};

  private ConfigApi() {
  }

  static void register(ApiServer server) {
    State state = server.state;
    for (String path : FIXED) {
      server.on(path, call -> fixed(call, state, path));
    }
    for (String path : REPORTS) {
      server.on(path, call -> new JsonObject());
    }
    server.on("go/config/hotStart", call -> {
      JsonObject json = fixed(call, state, "go/config/hotStart");
      if (call.userId != null) {
        JsonObject user = state.user(call.userId);
        JsonObject owner = new JsonObject();
        owner.addProperty("owner_id", call.userId);
        owner.addProperty("owner_name", str(user, "name"));
        owner.addProperty("owner_head", call.url(str(user, "head")));
        owner.addProperty("owner_sex", str(user, "sex"));
        owner.addProperty("user_text", str(user, "text"));
        owner.addProperty("user_profile_bg_url", call.url(str(user, "bg")));
        json.add("ownerInfo", owner);
      }
      JsonArray hosts = new JsonArray();
      hosts.add(call.host);
      JsonObject idc = new JsonObject();
      for (String type : new String[] {"api", "upload", "ulog"}) {
        idc.add(type, hosts);
      }
      json.add("idc_list", idc);
      return json;
    });
    server.on("go/config/moreTemplate", call -> {
      List<JsonElement> templates = new ArrayList<>();
      fixed(call, state, "go/config/mvTemplate").getAsJsonArray("templates").forEach(templates::add);
      return page(call, "templates", templates, 10);
    });
    server.on("go/config/mvTemplateWithId", call -> {
      String id = call.get("templateId", "");
      for (String path : new String[] {"go/config/mvTemplate", "go/config/mvTemplateV2", "go/config/pinTemplate"}) {
        for (JsonElement template : fixed(call, state, path).getAsJsonArray("templates")) {
          if (id.equals(str(template.getAsJsonObject(), "templateId"))) {
            JsonObject json = new JsonObject();
            json.add("template", template);
            return json;
          }
        }
      }
      throw new ApiServer.ApiError(40, "No such template");
    });
    server.on("go/config/poster/gallery", call -> {
      List<JsonElement> items = new ArrayList<>();
      fixed(call, state, "go/config/poster/gallery").getAsJsonArray("items").forEach(items::add);
      return page(call, "items", items, 20);
    });
    server.on("go/resource/stickerTab", call -> {
      JsonObject tabs = fixed(call, state, "go/resource/stickerTab");
      JsonObject json = new JsonObject();
      json.add("stickers", tabs.has(call.get("tabName", "")) ? tabs.get(call.get("tabName")) : new JsonArray());
      return json;
    });
    server.on("go/feed/hotcity", call -> {
      JsonArray cities = new JsonArray();
      List<String> names = new ArrayList<>();
      for (JsonObject user : state.users.values()) {
        if (!str(user, "city").isEmpty() && !names.contains(str(user, "city"))) {
          names.add(str(user, "city"));
          JsonObject city = new JsonObject();
          city.addProperty("cityName", str(user, "city"));
          cities.add(city);
        }
      }
      JsonObject json = new JsonObject();
      json.add("hotCities", cities);
      if (!call.get("currentCity", "").isEmpty()) {
        JsonObject current = new JsonObject();
        current.addProperty("cityName", call.get("currentCity"));
        json.add("locationCity", current);
      }
      return json;
    });
    server.on("go/share/shorten", call -> {
      String link = call.get("link", "");
      if (link.isEmpty()) {
        throw new ApiServer.ApiError(41, "No link");
      }
      JsonObject json = new JsonObject();
      json.addProperty("shortlink", link);
      return json;
    });
    ApiServer.Handler log = call -> {
      JsonObject json = new JsonObject();
      json.addProperty("nextRequestPeriodInMs", 10000);
      return json;
    };
    server.on("go/log/client/collect", log);
    server.on("go/log/show", log);
    server.on("log/sdk/collect", log);
    server.on("log/sdk/config", call -> {
      JsonObject json = log.handle(call);
      json.addProperty("useHttps", false);
      json.addProperty("enableHeartBeat", false);
      return json;
    });
  }

  /** A copy of the data file's answer for the path, its file names turned into URLs. */
  private static JsonObject fixed(ApiServer.Call call, State state, String path) {
    JsonElement answer = state.answers.get(path);
    return answer == null ? new JsonObject() : State.withUrls(call, answer).getAsJsonObject();
  }
}
