/*
 * Turns a QPhoto into a flat JSON object in the layout PhotoDeserializer reads back. User fields
 * go at the top level with no "user" object, and the deserializer's fallback then parses the user
 * from the root. Delay, size, color, type and coin count are grouped under a nested "ext_params"
 * object, and the override cover size under its own object. Several booleans are written as 1 or 0
 * integers. Some optional values are added only when non-null, while the rest are always written.
 */
package com.dalrario.kwik.transfer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dalrario.kwik.entity.QPhoto;
import com.dalrario.util.ColorUtils;

import java.lang.reflect.Type;

public class PhotoSerializer implements JsonSerializer<QPhoto> {

    @Override
    public JsonElement serialize(QPhoto photo, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();

        // The nested objects are created first, filled further down and attached with add once
        // complete.
        JsonObject jsonExtParams = new JsonObject();

        JsonObject jsonCoverSize = new JsonObject();

        // No property is ever put in this object, so "location" is always written as an empty
        // object; the actual location goes under "poi".
        JsonObject locationObject = new JsonObject();

        jsonObject.addProperty("photo_id", photo.getPhotoId());

        jsonObject.addProperty("user_id", photo.getUserId());

        // photo.getUser() is dereferenced here and in the following lines, so the photo must have
        // a user.
        jsonObject.addProperty("user_sex", photo.getUser().getSex());

        jsonObject.addProperty("user_name", photo.getUserName());

        jsonObject.addProperty("privacy", photo.getUser().isPrivateUser());

        jsonObject.addProperty("headurl", photo.getUser().getHeadUrl());

        jsonObject.add("headurls", jsonSerializationContext.serialize(photo.getUser().getHeadUrls()));

        // Followed state becomes 1 or 0.
        jsonObject.addProperty("isFollowed", photo.getUser().isFollowed() ? 1 : 0);

        // Inverted encoding: an available photo is written as status 0, any other as 1.
        jsonObject.addProperty("photo_status", photo.isAvailable() ? 0 : 1);

        jsonObject.add("main_mv_urls_rate", jsonSerializationContext.serialize(photo.getVideoUrls()));

        // 播放视频的地址
        jsonObject.add("main_mv_urls", jsonSerializationContext.serialize(photo.getVideoUrls()));

        // 使用H265编码的视频文件
        jsonObject.add("main_mv_urls_h265", jsonSerializationContext.serialize(photo.getH265Urls()));

        // 当前视频的封面URL地址
        jsonObject.add("cover_urls", jsonSerializationContext.serialize(photo.getCoverUrls()));

        // 获取的封面缩略图
        jsonObject.add("cover_thumbnail_urls", jsonSerializationContext.serialize(photo.getCoverThumbnailUrls()));

        // Written only when present, which pairs with the deserializer's has-check on the same
        // key.
        if (photo.getOverrideCoverThumbnailUrls() != null) {
            jsonObject.add("override_cover_thumbnail_urls", jsonSerializationContext.serialize(photo.getOverrideCoverThumbnailUrls()));
        }

        jsonObject.addProperty("caption", photo.getCaption());

        jsonObject.addProperty("timestamp", photo.getTimestamp());

        // 此视频播放的次数
        jsonObject.addProperty("view_count", photo.getViewCount());

        // 此视频点赞的次数
        jsonObject.addProperty("like_count", photo.getLikeCount());

        // 此视频评论的次数
        jsonObject.addProperty("comment_count", photo.getCommentCount());

        // The deserializer reads the type and color for the photo from this object, so "mtype" and
        // "color" here are what applyMediaType and applyColor see on the way back in.
        jsonExtParams.addProperty("interval", photo.getDelay());

        jsonExtParams.addProperty("w", photo.getWidth());

        jsonExtParams.addProperty("h", photo.getHeight());

        // 获取到的当前图片的色值
        jsonExtParams.addProperty("color", ColorUtils.toHexString(photo.getColor()));

        jsonExtParams.addProperty("mtype", photo.getType());

        jsonExtParams.addProperty("kwaikoin", photo.getKoinCount());

        // The atlas list is serialized only for the two atlas photo types; other photos have no
        // "atlas" key.
        if (QPhoto.isAtlasTypeOne(photo) || QPhoto.isAtlasTypeTwo(photo)) {
            jsonExtParams.add("atlas", jsonSerializationContext.serialize(photo.getAtlas()));
        }

        jsonObject.add("ext_params", jsonExtParams);

        // Override cover width and height are always written, even when no override cover size was
        // set.
        jsonCoverSize.addProperty("width", photo.getOverrideCoverWidth());

        jsonCoverSize.addProperty("height", photo.getOverrideCoverHeight());

        jsonObject.add("override_cover_size", jsonCoverSize);

        jsonObject.add("location", locationObject);

        jsonObject.addProperty("liked", photo.isLiked() ? 1 : 0);

        jsonObject.addProperty("source", photo.getSource());

        jsonObject.addProperty("exp_tag", photo.getExpTag());

        jsonObject.addProperty("reco_reason", photo.getRecoReason());

        jsonObject.addProperty("display_reco_reason", photo.getDisplayRecoReason());

        jsonObject.addProperty("us_d", photo.getUsD());

        jsonObject.addProperty("us_c", photo.getUsC());

        jsonObject.addProperty("tag_hash_type", photo.getTagHashType());

        jsonObject.addProperty("tagTop", photo.isTagTop());

        jsonObject.addProperty("hasMusicTag", photo.hasMusicTag());

        jsonObject.addProperty("homePageAutoPlayDurationInMs", photo.getHomePageAutoPlayDurationInMs());

        jsonObject.addProperty("llsid", photo.getListLoadSequenceId());

        jsonObject.addProperty("hasMagicFaceTag", photo.hasMagicFaceTag());

        jsonObject.addProperty("snapShowDeadline", photo.getSnapShowDeadline());

        jsonObject.addProperty("inappropriate", photo.isInappropriate());

        jsonObject.addProperty("profile_top_photo", photo.isTopPhoto());

        jsonObject.addProperty("expectFreeTraffic", photo.isExpectFreeTraffic());

        jsonObject.addProperty("redPack", photo.isRedPack());

        // Tags and music are added only when non-null, so a round trip leaves those entity fields
        // unset when they were absent.
        if (photo.getTagItems() != null) {
            jsonObject.add("tags", jsonSerializationContext.serialize(photo.getTagItems()));
        }

        if (photo.getMusic() != null) {
            jsonObject.add("music", jsonSerializationContext.serialize(photo.getMusic()));
        }

        // Added without a null check; Gson's context serializes a null map as JSON null.
        jsonObject.add("forward_stats_params", jsonSerializationContext.serialize(photo.getForwardStatsParams()));

        jsonObject.addProperty("liveStreamId", photo.getLiveStreamId());

        // The share count is written under the same key the deserializer reads into mShareCount.
        jsonObject.addProperty("show_count", photo.getShareCount());

        if (photo.getLocation() != null) {
            jsonObject.add("poi", jsonSerializationContext.serialize(photo.getLocation()));
        }

        if (photo.getHosts() != null) {
            jsonObject.add("hosts", jsonSerializationContext.serialize(photo.getHosts()));
        }

        if (photo.getExtraLikers() != null) {
            jsonObject.add("likers", jsonSerializationContext.serialize(photo.getExtraLikers()));
        }

        // Hated state becomes 1 or 0, the integer form the deserializer reads into mHated.
        jsonObject.addProperty("hated", photo.isHated() ? 1 : 0);

        // Written as the integer 1 or 0 rather than a JSON boolean.
        jsonObject.addProperty("hasUgcSound", photo.hasUgcSound() ? 1 : 0);

        jsonObject.addProperty("ugcSoundPhotoId", photo.getUgcSoundPhotoId());

        jsonObject.addProperty("ugcSoundAuthorName", photo.getUgcSoundAuthorName());

        return jsonObject;
    }
}
