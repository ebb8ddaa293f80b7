/*
 * Turns a notification JSON object into a Notice. The fields from_id, id and type are read with no
 * defaults, while to_id, photo, comment, timestamp and the params object are optional. The sender
 * is built from params by parseUser, and only when params has a from_name. After construction the
 * notice type selects extra fields: type 8 reads follow_request_status, type 9 reads at_t from
 * params, and type 6 sets the sender's platform.
 */
package com.dalrario.kwik.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.util.json.JsonUtils;

import java.lang.reflect.Type;

public class NotificationDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return deserializeNotification(json, typeOfT, context);
    }

    public Notice deserializeNotification(JsonElement jsonObject, Type typeOfT, JsonDeserializationContext context) {
        // The element must be a JSON object.
        JsonObject json = (JsonObject)jsonObject;

        String fromId =  json.get("from_id").getAsString();

        String toId = JsonUtils.getString(json, "to_id", null);

        Feed feed = null;
        if (JsonUtils.has(json, "photo")) {
            feed = (Feed)context.deserialize(json.getAsJsonObject("photo"), Feed.class);
            // A feed parsed from a notification gets its pass-back source type set here.
            feed.mPassBack.mSourceType = 101;
        }

        JsonObject params = null;
        QUser user = null;
        if (JsonUtils.has(json, "params")) {
            params = json.getAsJsonObject("params");

            user = parseUser(fromId, params);
        }

        Comment comment = null;
        if (JsonUtils.has(json, "comment")) {
            comment =  context.deserialize(json.getAsJsonObject("comment"),
                Comment.class);
        }

        Notice notice = new Notice(
                json.get("id").getAsString(), json.get("type").getAsInt(), fromId,
                toId, comment, user, feed, JsonUtils.getLong(json, "timestamp", 0L),
                params != null ? JsonUtils.getString(params, "text", "") : "");
        if (notice.getType() == 8) {
            notice.setStatus(JsonUtils.getInt(json, "follow_request_status", 0));
        }

        if (notice.getType() == 9 && params != null) {
            notice.setStatus(JsonUtils.getInt(params, "at_t", 0));
        }

        if (notice.getType() == 6 && user != null) {
            // params is non-null here because user is built only when params exists.
            user.setPlatform(JsonUtils.getInt(params, "platform_id", -1));
        }

        notice.setNewest(JsonUtils.getBoolean(params, "isNewest", false));
        return notice;
    }

    private QUser parseUser(String fromId, JsonObject params) {
        QUser user = null;
        if (JsonUtils.has(params, "from_name")) {
            CDNUrl[] headUrls = null;
            if(JsonUtils.has(params, "from_heads")) {
                // from_heads is parsed as a CDNUrl array with the shared Gson instance, not with
                // the passed context.
                headUrls = GsonHolder.GSON.fromJson(JsonUtils.getElement(params, "from_heads"), new TypeToken<CDNUrl[]>(){}.getType());
            }

            user = new QUser(fromId, params.get("from_name").getAsString(),
                    JsonUtils.getString(params, "from_sex", "U"),
                    JsonUtils.getString(params, "from_head", null), headUrls);

            // Follow status is set to 0 when isFollowed is 1, but a true followRequesting below
            // overrides it with 1. That order decides the final value.
            if (JsonUtils.getInt(params, "isFollowed", 0) == 1) {
                user.setFollowStatus(0);
            }

            user.setGrade(JsonUtils.getInt(params, "from_grade", 0));
            // These flags are stored inverted: a value of 0 means enabled or allowed, so
            // comment_deny set to 1 gives setCommentAllowed(false).
            user.setUsMEnabled(JsonUtils.getInt(params, "us_m", 0) == 0);
            user.setMessageAllowed(JsonUtils.getInt(params, "message_deny", 0) == 0);
            user.setCommentAllowed(JsonUtils.getInt(params, "comment_deny", 0) == 0);
            user.setDownloadAllowed(JsonUtils.getInt(params, "download_deny", 0) == 0);
            user.setMessagePrivacy(JsonUtils.getInt(params, "message_privacy", 0));
            user.setVerified(JsonUtils.getBoolean(params, "verified", false));
            user.setBlocked(JsonUtils.getInt(params, "isBlacked", 0) == 1);
            user.setBanned(JsonUtils.getBoolean(params, "user_banned", false));
            if (JsonUtils.getBoolean(params, "followRequesting", false)) {
                user.setFollowStatus(1);
            }
        }
        return user;
    }
}
