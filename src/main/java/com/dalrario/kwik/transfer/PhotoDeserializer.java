/*
 * Builds a QPhoto from one photo JSON object by filling a fresh QPhotoEntity and wrapping it in
 * the QPhoto. Scalar keys are read with a fallback of 0, "" or false when absent. Nested objects,
 * arrays and lists are passed back to the Gson context only when their key exists, so otherwise
 * those entity fields keep their initial values. After the raw fields are set, the static apply*
 * helpers derive the photo's type, first usable cover thumbnail, cover and video URLs, color and
 * timestamp from the entity, so they must run after parsing.
 */
package com.dalrario.kwik.transfer;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.entity.QPhoto;
import com.dalrario.kwik.entity.QPhotoEntity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.response.LocationResponse;
import com.dalrario.util.ColorUtils;
import com.dalrario.util.json.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class PhotoDeserializer implements JsonDeserializer<QPhoto> {
    /**
     * The cast below needs the element to be a JSON object; an array or primitive throws
     * ClassCastException before any field is read.
     */
    @Override
    public QPhoto deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonObject jsonObject = (JsonObject) jsonElement;

        QPhotoEntity photoEntity = new QPhotoEntity();

        QPhoto photo = new QPhoto(photoEntity);

        // 没有 user 字段时，用户信息直接从根对象解析
        if (JsonUtils.has(jsonObject, "user")) {
            // With no "user" key the whole root object is read as a QUser, which matches the flat
            // layout PhotoSerializer writes (user_id, user_name, headurl at the top level).
            photoEntity.mUser = jsonDeserializationContext.deserialize(JsonUtils.get(jsonObject, "user"), QUser.class);
        } else {
            photoEntity.mUser = jsonDeserializationContext.deserialize(jsonObject, QUser.class);
        }

        // Missing "type" yields 0, which applyMediaType later replaces with the ext params type.
        photoEntity.mType = JsonUtils.optInt(jsonObject, "type", 0);

        if (JsonUtils.has(jsonObject, "ext_params")) {
            // 获取图片的扩展参数
            photoEntity.mExtParams = jsonDeserializationContext.deserialize(JsonUtils.get(jsonObject, "ext_params"), QPhotoEntity.ExtParams.class);
        }
        if (JsonUtils.has(jsonObject, "override_cover_size")) {
            photoEntity.mOverrideCoverSize = jsonDeserializationContext.deserialize(JsonUtils.get(jsonObject, "override_cover_size"), QPhotoEntity.CoverSize.class);
        }
        // 获取视频的观看次数
        photoEntity.mViewCount = JsonUtils.optInt(jsonObject, "view_count", 0);

        // 获取该视频的点赞数目
        photoEntity.mLikeCount = JsonUtils.optInt(jsonObject, "like_count", 0);

        // 获取此视频的评论数目
        photoEntity.mCommentCount = JsonUtils.optInt(jsonObject, "comment_count", 0);

        // 获取此视频的ID
        photoEntity.mPhotoId = JsonUtils.optString(jsonObject, "photo_id", "");

        // 获取视频的标题
        photoEntity.mCaption = JsonUtils.optString(jsonObject, "caption", "");

        // 获取到视频封面缩略图URL地址
        if (JsonUtils.has(jsonObject, "cover_thumbnail_urls")) {
            // The cover, video and H265 URL arrays are kept whole here; the apply* helpers later
            // pick one entry from some of them.
            photoEntity.mCoverThumbnailUrls = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "cover_thumbnail_urls"),
                    new TypeToken<CDNUrl[]>() {}.getType());
        }

        if (JsonUtils.has(jsonObject, "override_cover_thumbnail_urls")) {
            photoEntity.mOverrideCoverThumbnailUrls = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "override_cover_thumbnail_urls"),
                    new TypeToken<CDNUrl[]>() {}.getType());
        }

        if (JsonUtils.has(jsonObject, "cover_urls")) {
            photoEntity.mCoverUrls = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "cover_urls"),
                    new TypeToken<CDNUrl[]>() {}.getType());
        }

        if (JsonUtils.has(jsonObject, "main_mv_urls")) {
            photoEntity.mVideoUrls = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "main_mv_urls"),
                    new TypeToken<CDNUrl[]>() {}.getType());
        }

        if (JsonUtils.has(jsonObject, "main_mv_urls_h265")) {
            photoEntity.mH265Urls = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "main_mv_urls_h265"),
                    new TypeToken<CDNUrl[]>() {}.getType());
        }

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds RateUrlItem elements instead of generic maps; the same holds for the hosts, tags,
        // likers and forward_stats_params lists and map below.
        if (JsonUtils.has(jsonObject, "main_mv_urls_rate")) {
            photoEntity.mRateVideoUrls = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "main_mv_urls_rate"),
                    new TypeToken<List<RateUrlItem>>() {}.getType());
        }

        // Defaults to 0L when absent; applyTimestamp copies this value onto the photo.
        photoEntity.mTimestamp = JsonUtils.optLong(jsonObject, "timestamp", 0L);

        photoEntity.mTime = JsonUtils.optString(jsonObject, "time", "");

        photoEntity.mPhotoStatus = JsonUtils.optInt(jsonObject, "photo_status", 0);

        // 获取当前数据来源
        photoEntity.mSource = JsonUtils.optString(jsonObject, "source", "");

        photoEntity.mExpTag = JsonUtils.optString(jsonObject, "exp_tag", "");

        photoEntity.mUsD = JsonUtils.optInt(jsonObject, "us_d", 0);

        photoEntity.mUsC = JsonUtils.optInt(jsonObject, "us_c", 0);

        photoEntity.mRecoReason = JsonUtils.optString(jsonObject, "reco_reason", "");

        // The "llsid" key is read as a long, so values past the int range are kept whole.
        photoEntity.mListLoadSequenceID = JsonUtils.optLong(jsonObject, "llsid", 0L);

        photoEntity.mShareCount = JsonUtils.optLong(jsonObject, "show_count", 0L);

        photoEntity.mLiveStreamId = JsonUtils.optString(jsonObject, "liveStreamId", "");

        photoEntity.mExpectFreeTraffic = JsonUtils.optBoolean(jsonObject, "expectFreeTraffic", false);

        if (JsonUtils.has(jsonObject, "poi")) {
            photoEntity.mLocation = jsonDeserializationContext.deserialize(JsonUtils.get(jsonObject, "poi"), LocationResponse.Location.class);
        }

        photoEntity.mDisplayRecoReason = JsonUtils.optString(jsonObject, "display_reco_reason", "");

        if (JsonUtils.has(jsonObject, "hosts")) {
            photoEntity.mHosts = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "hosts"),
                    new TypeToken<List<String>>() {}.getType());
        }

        // Stored as an int flag; PhotoSerializer writes it as 1 or 0.
        photoEntity.mLiked = JsonUtils.optInt(jsonObject, "liked", 0);

        if (JsonUtils.has(jsonObject, "tags")) {
            photoEntity.mTagItems = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "tags"),
                    new TypeToken<List<TagItem>>() {}.getType());
        }

        photoEntity.mTagTop = JsonUtils.optBoolean(jsonObject, "tagTop", false);

        photoEntity.mHasMusicTag = JsonUtils.optBoolean(jsonObject, "hasMusicTag", false);

        photoEntity.mHomePageAutoPlayDurationInMs = JsonUtils.optLong(jsonObject, "homePageAutoPlayDurationInMs", 0L);

        photoEntity.mHasMagicFaceTag = JsonUtils.optBoolean(jsonObject, "hasMagicFaceTag", false);

        photoEntity.mTagHashType = JsonUtils.optInt(jsonObject, "tag_hash_type", 0);

        photoEntity.mPosition = JsonUtils.optInt(jsonObject, "position", 0);

        photoEntity.mSnapShowDeadline = JsonUtils.optLong(jsonObject, "snapShowDeadline", 0L);

        if (JsonUtils.has(jsonObject, "music")) {
            photoEntity.mMusic = jsonDeserializationContext.deserialize(JsonUtils.get(jsonObject, "music"), Music.class);
        }

        if (JsonUtils.has(jsonObject, "forward_stats_params")) {
            photoEntity.mForwardStatsParams = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "forward_stats_params"),
                    new TypeToken<HashMap<String, String>>() {}.getType());
        }

        if (JsonUtils.has(jsonObject, "likers")) {
            photoEntity.mExtraLikers = jsonDeserializationContext.deserialize(
                    JsonUtils.get(jsonObject, "likers"),
                    new TypeToken<List<QUser>>() {}.getType());
        }

        photoEntity.mInappropriate = JsonUtils.optBoolean(jsonObject, "inappropriate", false);

        photoEntity.mTopPhoto = JsonUtils.optBoolean(jsonObject, "profile_top_photo", false);

        photoEntity.mRedPack = JsonUtils.optBoolean(jsonObject, "redPack", false);

        // 1: true 0: false
        photoEntity.mHated = JsonUtils.optInt(jsonObject, "hated", 0);

        photoEntity.mHasUgcSound = JsonUtils.optBoolean(jsonObject, "hasUgcSound", false);

        photoEntity.mUgcSoundPhotoId = JsonUtils.optString(jsonObject, "ugcSoundPhotoId", "");

        photoEntity.mUgcSoundAuthorName = JsonUtils.optString(jsonObject, "ugcSoundAuthorName", "");

        // 获取视频中，图片的类型，并设置关联
        applyMediaType(photo, photoEntity);

        // Each URL helper takes only the first usable entry of its array, so the order sent in the
        // JSON decides which URL is shown.
        applyCoverThumbnailUrl(photo, photoEntity);

        applyCoverUrl(photo, photoEntity);

        applyVideoUrl(photo, photoEntity);

        applyColor(photo, photoEntity);

        // Runs last, copying the parsed timestamp onto the photo, which is then returned.
        applyTimestamp(photo, photoEntity);

        return photo;
    }

    /**
     * Walks mVideoUrls in order, skipping null entries and entries whose mUrl is null or empty,
     * then trims and sets the first one left and stops. For [null, {mUrl: ""}, {mUrl: " a.mp4 "}]
     * the result is "a.mp4". A whitespace-only mUrl is not empty to TextUtils.isEmpty, so it is
     * chosen and trimmed to "". With a null or empty array setVideoUrl is never called and the
     * photo keeps its previous value.
     */
    public static void applyVideoUrl(QPhoto photo, QPhotoEntity photoEntity) {
        if (photoEntity.mVideoUrls != null && photoEntity.mVideoUrls.length > 0) {
            for (CDNUrl url : photoEntity.mVideoUrls) {
                if (url == null || TextUtils.isEmpty(url.mUrl)) {
                    continue;
                }

                photo.setVideoUrl(url.mUrl.trim());
                break;
            }
        }
    }

    /**
     * Same first-usable-entry rule as applyVideoUrl, applied to mCoverUrls and setCoverUrl.
     */
    public static void applyCoverUrl(QPhoto photo, QPhotoEntity photoEntity) {
        if (photoEntity.mCoverUrls != null && photoEntity.mCoverUrls.length > 0) {
            for (CDNUrl url : photoEntity.mCoverUrls) {
                if (url == null || TextUtils.isEmpty(url.mUrl)) {
                    continue;
                }

                photo.setCoverUrl(url.mUrl.trim());
                break;
            }
        }
    }

    /**
     * Same first-usable-entry rule as applyVideoUrl, applied to mCoverThumbnailUrls and
     * setCoverThumbnailUrl.
     */
    public static void applyCoverThumbnailUrl(QPhoto photo, QPhotoEntity photoEntity) {
        if (photoEntity.mCoverThumbnailUrls != null && photoEntity.mCoverThumbnailUrls.length > 0) {
            for (CDNUrl url : photoEntity.mCoverThumbnailUrls) {
                if (url == null || TextUtils.isEmpty(url.mUrl)) {
                    continue;
                }

                photo.setCoverThumbnailUrl(url.mUrl.trim());
                break;
            }
        }
    }

    /**
     * Keeps the top-level type only when it is 2 or more; 0 (also the value used when "type" is
     * absent), any negative value and 1 are replaced by the ext params type. For example mType 3
     * stays 3, while mType 1 with an ext params type of 5 becomes 5. In those replaced cases
     * photoEntity.mExtParams is read directly, so the entity must carry ext params.
     */
    public static void applyMediaType(QPhoto photo, QPhotoEntity photoEntity) {
        int mediaType = photoEntity.mType;

        // 类型缺省或为 1 时改用扩展参数中的类型
        if (mediaType <= 0 || mediaType == 1) {
            mediaType = photoEntity.mExtParams.mType;
        }

        photo.setType(mediaType);
    }

    /**
     * Prefixes "#" to the hex text stored in ext params, so "ff8800" is parsed as "#ff8800", with
     * 0 passed as the fallback color. The hex text is what PhotoSerializer writes through
     * ColorUtils.toHexString. mExtParams is read directly here as well.
     */
    public static void applyColor(QPhoto photo, QPhotoEntity photoEntity) {
        photo.setColor(ColorUtils.parseColor("#" + photoEntity.mExtParams.mColor, 0));
    }

    public static void applyTimestamp(QPhoto photo, QPhotoEntity photoEntity) {
        photo.setTimestamp(photoEntity.mTimestamp);
    }
}
