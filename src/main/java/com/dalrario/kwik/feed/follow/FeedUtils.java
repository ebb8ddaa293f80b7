/*
 * Static helpers that read and update a Feed's user, photo, count and pass-back fields for
 * display, playback and logging. Many getters turn a null feed into a fixed default such as "-1",
 * "", 0 or null, and otherwise expect the nested objects to be present. URL helpers pick the first
 * usable CDN entry. Playback resolves a video through getBestCdnUrl, resolveRateItems and
 * buildRateItems, falling back to the plain video CDN list when no rate items exist. Mutators
 * change counters and like state in place on the Feed, so every holder of that object sees the
 * change.
 */
package com.dalrario.kwik.feed.follow;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.R;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.util.FileNameUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ColorUtils;
import com.dalrario.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FeedUtils {

    /**
     * A null feed yields "-1" here and in getAuthorId; isFakeId does not treat that value as fake.
     */
    public static String getPhotoId(Feed item) {
        return item == null ? "-1" : item.mPhoto.mId;
    }

    public static String getAuthorId(Feed item) {
        return item == null ? "-1" : item.mUser.mId;
    }

    public static String getAuthorName(Feed item) {
        return item == null ? null : item.mUser.mName;
    }

    /**
     * The feed's title, or null for a null feed.
     */
    public static String getFeedName(Feed item) {
        return item == null ? null : item.mPhoto.mTitle;
    }

    /**
     * The caption is the photo's title; a missing feed, photo or title gives an empty string.
     */
    public static String getFeedCaption(Feed feed) {
        if (feed == null || feed.mPhoto == null || feed.mPhoto.mTitle == null) {
            return "";
        }
        return feed.mPhoto.mTitle;
    }

    /**
     * The stored color is parsed with a # prepended, so ff0000 becomes #ff0000; an empty value
     * returns 0.
     */
    public static int getCoverColor(Feed feed) {
        if (TextUtils.isEmpty(feed.mPhoto.mCoverColor)) {
            return 0;
        } else {
            return ColorUtils.parseColor("#" + feed.mPhoto.mCoverColor, 0);
        }
    }

    public static CDNUrl[] getThumbnailCdnUrls(Feed item) {
        // A null feed gives an empty array, but a feed whose thumbnail array is null returns that
        // null.
        return item == null ? new CDNUrl[0] : item.mPhoto.mThumbnailCdnUrls;
    }

    public static String getThumbnailUrl(Feed feed) {
        // Returns the first entry that is non-null with a non-empty URL, trimmed; if none
        // qualifies, a local placeholder built from the photo id is used instead.
        if (feed.mPhoto.mThumbnailCdnUrls != null) {
            for (CDNUrl cdnUrl : feed.mPhoto.mThumbnailCdnUrls) {
                if (cdnUrl != null && !TextUtils.isEmpty(cdnUrl.mUrl)) {
                    return cdnUrl.mUrl.trim();
                }
            }
        }
        return getFallbackThumbnailUrl(feed);
    }

    public static String getAudioUrl(Feed feed) {
        // Unlike the thumbnail lookup, having no usable audio entry gives an empty string rather
        // than a fallback.
        if (feed.mPhoto.mAudioCdnUrls != null) {
            for (CDNUrl cdnUrl : feed.mPhoto.mAudioCdnUrls) {
                if (cdnUrl != null && !TextUtils.isEmpty(cdnUrl.mUrl)) {
                    return cdnUrl.mUrl.trim();
                }
            }
        }
        return "";
    }

    public static String getVideoUrl(Feed feed) {
        // Same first-usable-entry rule as the thumbnail, but a null feed is allowed and yields "".
        if (feed != null && feed.mPhoto.mVideoCdnUrls != null) {
            for (CDNUrl cdnUrl : feed.mPhoto.mVideoCdnUrls) {
                if (cdnUrl != null && !TextUtils.isEmpty(cdnUrl.mUrl)) {
                    return cdnUrl.mUrl.trim();
                }
            }
        }
        return "";
    }

    public static float getThumbnailAspectRatio(Feed item) {
        // Height over width as floats, so 1280 over 720 gives about 1.78; a zero width gives
        // Infinity, or NaN if the height is zero too, rather than an exception.
        return (float) item.mPhoto.mThumbnailHeight / (float) item.mPhoto.mThumbnailWidth;
    }

    public static float getAspectRatio(Feed item) {
        return (float) item.mPhoto.mHeight / (float) item.mPhoto.mWidth;
    }

    public static String getAvatarUrl(User user) {
        // A null user or avatar list yields ""; otherwise the result is the first non-empty URL,
        // trimmed.
        if (user != null && user.mAvatarCdnUrls != null) {
            for (CDNUrl cdnUrl : user.mAvatarCdnUrls) {
                if (!TextUtils.isEmpty(cdnUrl.mUrl)) {
                    return cdnUrl.mUrl.trim();
                }
            }
        }
        return "";
    }

    public static CDNUrl[] getVideoCdnUrls(Feed feed) {
        // Never returns null: a null feed or a null video list both give an empty array.
        return feed != null && feed.mPhoto.mVideoCdnUrls != null ? feed.mPhoto.mVideoCdnUrls : new CDNUrl[0];
    }

    private static String getFallbackThumbnailUrl(Feed feed) {
        if (feed == null) {
            return "";
        }
        // The result is a # followed by the path FileNameUtil.uniqueFile returns for the photo id
        // and .jpg under the app files directory.
        return "#" + FileNameUtil.uniqueFile(AppDirectories.getFilesDir(), feed.mPhoto.mId, ".jpg");
    }

    public static void updateForwardNum(Feed item, boolean addition) {
        // Adds or removes one forward with no lower bound, unlike setLiked, which clamps at zero.
        item.mCount.mForwardNum += addition ? 1 : -1;
    }

    public static int getPhotoType(Feed feed) {
        // -1 for a null feed, so neither isImageSet (type 2) nor isVideo (type 1) matches it.
        return feed == null ? -1 : feed.mPhoto.mType;
    }

    public static boolean isImageSet(Feed feed) {
        return getPhotoType(feed) == 2;
    }

    public static boolean isVideo(Feed feed) {
        return getPhotoType(feed) == 1;
    }

    public static boolean isPhotoLiked(Feed feed) {
        return feed == null ? false : feed.mPhoto.mIsLiked;
    }

    /**
     * 判断输入的 videoUrl 是否数据结构中的 multipleRate 里面任何一个 url
     */
    public static boolean hasRateUrl(Feed feed, String videoUrl) {
        // Only URI paths are compared, so the same file served from another host or with a
        // different query still matches. The high, middle and low items are checked in that order;
        // the watermarked and gif variants are not checked.
        final MultipleRate multipleRate = feed.mPhoto.mMultipleRate;
        if (multipleRate == null) {
            return false;
        }
        final Uri rateUri = Uri.parse(videoUrl);
        String rateUriPath = rateUri.getPath();

        if (matchesPath(multipleRate.mHigh, rateUriPath)) {
            return true;
        }
        if (matchesPath(multipleRate.mMiddle, rateUriPath)) {
            return true;
        }
        return matchesPath(multipleRate.mLow, rateUriPath);
    }

    private static boolean matchesPath(RateUrlItem rateUrlItem, String rateUriPath) {
        if (rateUrlItem == null) {
            return false;
        }
        if (CollectionUtils.isEmpty(rateUrlItem.mUrls)) {
            return false;
        }
        for (CDNUrl cdnUrl : rateUrlItem.mUrls) {
            if (TextUtils.equals(rateUriPath, Uri.parse(cdnUrl.mUrl).getPath())) {
                return true;
            }
        }
        return false;
    }

    public static String getLogKey(Feed feed) {
        // For photo id p1 and exp tag t the key is p1->t.
        return feed == null ? "" : feed.mPhoto.mId + "->" + feed.mPassBack.mExpTag;
    }

    public static String getLabelText(Feed feed) {
        // The debug label names the recommendation tag the feed was served under.
        return feed == null || feed.mPassBack == null ? "" : feed.mPassBack.mExpTag;
    }

    public static String getLlsid(Feed feed) {
        return feed == null ? "" : feed.mPassBack.mTrackId;
    }

    public static long getViewCount(Feed feed) {
        return feed == null ? 0 : feed.mCount.mViewNum;
    }

    public static int getLikeCount(Feed feed) {
        return feed == null ? 0 : feed.mCount.mLikeNum;
    }

    public static int getCommentCount(Feed feed) {
        return feed == null ? 0 : feed.mCount.mCommentNum;
    }

    public static void setCommentCount(Feed feed, int newCount) {
        // A null feed is ignored; any count, including a negative one, is stored as given.
        if (feed == null) {
            return;
        }
        feed.mCount.mCommentNum = newCount;
    }

    public static int getDownloadCount(Feed feed) {
        return feed == null ? 0 : feed.mCount.mDownloadNum;
    }

    public static void updateDownloadCount(Feed item, boolean addition) {
        // Moves the download count by one with no clamping, so removing from 0 gives -1.
        item.mCount.mDownloadNum += addition ? 1 : -1;
    }

    /**
     * Copies every part of source into target, so whatever holds target shows source's state.
     */
    public static void mergeFeed(Feed target, Feed source) {
        // Assigns references rather than copying objects, so afterwards target and source share
        // the same six objects, and later changes through either show in both.
        target.mUser = source.mUser;
        target.mPhoto = source.mPhoto;
        target.mCount = source.mCount;
        target.mPassBack = source.mPassBack;
        target.mOperation = source.mOperation;
        target.mPhotoExt = source.mPhotoExt;
    }

    public static boolean isLiked(Feed feed) {
        return feed == null ? false : feed.mPhoto.mIsLiked;
    }

    public static void setLiked(Feed feed, boolean liked) {
        if (feed == null) {
            return;
        }
        // Returning early when the state already matches keeps repeated calls from changing the
        // count twice.
        if (isPhotoLiked(feed) == liked) {
            return;
        }
        feed.mPhoto.mIsLiked = liked;
        feed.mCount.mLikeNum += liked ? 1 : -1;
        // Clamps at zero: unliking with a count of 0 moves it to -1 and back to 0, while liking
        // with 5 gives 6.
        feed.mCount.mLikeNum = Math.max(0, feed.mCount.mLikeNum);
    }

    public static void setLikeCount(Feed feed, int howMuch) {
        // Requires a non-null feed; the value is stored unchecked.
        feed.mCount.mLikeNum = howMuch;
    }


    //根据音视频质量范围来获取视频资源
    public static List<RateUrlItem> getRateItems(Feed feed) {
        return getFilteredRateItems(feed, false);
    }

    public static List<RateUrlItem> getFilteredRateItems(Feed feed, boolean exceptWatermark) {
        // The flag is passed on as buildRateItems' isUploading: true skips the watermarked
        // variants.
        return buildRateItems(feed.mPhoto.mMultipleRate, exceptWatermark);
    }

    private static List<RateUrlItem> buildRateItems(MultipleRate multipleRate, boolean isUploading) {
        // Builds up to three items in low, middle, high order. For each level the watermarked
        // variant wins unless isUploading is true; otherwise, or when the watermarked one is null,
        // the plain one is used, and a level with neither is left out.
        List<RateUrlItem> rateUrlItems = new ArrayList<>();
        if (multipleRate != null) {
            if (!isUploading && multipleRate.mLowWithWatermark != null) {
                rateUrlItems.add(multipleRate.mLowWithWatermark);
            } else if (multipleRate.mLow != null) {
                rateUrlItems.add(multipleRate.mLow);
            }
            if (!isUploading && multipleRate.mMiddleWithWatermark != null) {
                rateUrlItems.add(multipleRate.mMiddleWithWatermark);
            } else if (multipleRate.mMiddle != null) {
                rateUrlItems.add(multipleRate.mMiddle);
            }
            if (!isUploading && multipleRate.mHighWithWatermark != null) {
                rateUrlItems.add(multipleRate.mHighWithWatermark);
            } else if (multipleRate.mHigh != null) {
                rateUrlItems.add(multipleRate.mHigh);
            }
        }
        return rateUrlItems;
    }

    //根据音视频质量范围来获取视频资源
    public static List<RateUrlItem> getRateItemsOrDefault(Feed feed) {
        return resolveRateItems(feed, false);
    }

    public static List<RateUrlItem> resolveRateItems(Feed feed, boolean isUploading) {
        // When no rate item exists, one catch-all item spanning bounds 0 to Integer.MAX_VALUE
        // wraps the feed's plain video CDN list, so callers always get at least one item. With no
        // video list, its URLs stay unset.
        List<RateUrlItem> rateItems = getFilteredRateItems(feed, isUploading);

        if (CollectionUtils.isEmpty(rateItems)) {
            rateItems = new ArrayList<>();
            RateUrlItem rateUrlItem = new RateUrlItem();
            rateUrlItem.mLowerBound = 0;
            rateUrlItem.mUpperBound = Integer.MAX_VALUE;
            if (feed.mPhoto.mVideoCdnUrls != null) {
                rateUrlItem.mUrls = Arrays.asList(feed.mPhoto.mVideoCdnUrls);
            }
            rateItems.add(rateUrlItem);
        }
        return rateItems;
    }

    public static CDNUrl getBestCdnUrl(Feed feed) {
        return resolveBestCdnUrl(feed, false);
    }

    public static CDNUrl resolveBestCdnUrl(Feed feed, boolean isUploading) {
        // The result is the first URL of the first item, which is the lowest level present, since
        // buildRateItems orders items low first.
        return firstCdnUrl(resolveRateItems(feed, isUploading));
    }

    //取Feed视频列表中的第一个视频
    public static CDNUrl firstCdnUrl(List<RateUrlItem> rateUrlItems) {
        // Checks the list, the first item and its URL list for null or emptiness; any miss gives a
        // CDNUrl with an empty URL instead of null.
        if (rateUrlItems != null
                && rateUrlItems.size() > 0
                && rateUrlItems.get(0).mUrls != null
                && rateUrlItems.get(0).mUrls.size() > 0) {
            return rateUrlItems.get(0).mUrls.get(0);
        }
        return new CDNUrl("");
    }

    //获取Feed对应的视频文件
    public static File getBestCdnFile(Feed feed) {
        // An empty or non-file best URL makes toLocalFile return null.
        return toLocalFile(getBestCdnUrl(feed).mUrl);
    }

    public static boolean isTopVideo(Feed item) {
        return item == null ? false : item.mPhoto.mIsTopVideo;
    }

    /**
     * 把 file 形式的 Uri 解析为本地文件，不是已存在的文件则返回 null
     */
    public static File toLocalFile(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals("file", Uri.parse(url).getScheme())) {
                File file = new File(Uri.parse(url).getPath());
                if (file.isFile()) {
                    return file;
                }
            }
        }
        return null;
    }

    public static LogParams buildLogParams(Feed feed) {
        // Each value is given as a lambda, so the feed's fields are read only when the builder
        // invokes it rather than while the chain is built.
        return LogParams.newBuilder()
                .ifPresent(feed)
                .putIfConditionMet("photo_id", () -> photoIdParam(feed))
                .putIfConditionMet("author_id", () -> authorIdParam(feed))
                .putIfConditionMet("photo_type", () -> photoTypeParam(feed))
                .putIfConditionMet("llsid", () -> llsidParam(feed))
                .putIfConditionMet("exp_tag", () -> expTagParam(feed))
                .putIfConditionMet("reedit", () -> reeditParam(feed))
                .getBuilder()
                .build();
    }

    private static String photoIdParam(Feed feed) {
        return feed.mPhoto.mId;
    }

    private static String authorIdParam(Feed feed) {
        return feed.mUser.mId;
    }

    private static Integer photoTypeParam(Feed feed) {
        return feed.mPhoto.mType;
    }

    private static String llsidParam(Feed feed) {
        return feed.mPassBack.mTrackId;
    }

    private static String expTagParam(Feed feed) {
        return feed.mPassBack.mExpTag;
    }

    private static Boolean reeditParam(Feed feed) {
        return feed.mPhoto.mAllowReedit;
    }

    public static boolean hasUgcSound(Feed feed) {
        // True only when the sound object exists and has a non-empty id.
        return feed.mPhoto.mUgcSound != null
                && !TextUtils.isEmpty(feed.mPhoto.mUgcSound.mId);
    }

    //为视频添加expTag
    public static void appendExpTag(Feed feed, String expTagItem) {
        // Appends only if a tag exists and does not already end with the item: tag ab plus c
        // becomes abc, and a second call leaves abc unchanged; a null tag is never started.
        if (feed.mPassBack.mExpTag != null && !feed.mPassBack.mExpTag.endsWith(expTagItem)) {
            feed.mPassBack.mExpTag += expTagItem;
        }
    }

    public static void setPassBackIndex(Feed feed, int index) {
        // The stored index becomes the _p suffix of getUniqueKey.
        feed.mPassBack.mSourceType = index;
    }

    public static String getUniqueKey(Feed feed) {
        // User u1, photo p1 and source type 3 give u1_p1_p3.
        return feed == null ? "" : feed.mUser.mId + "_" + feed.mPhoto.mId + "_p" + feed.mPassBack.mSourceType;
    }

    public static String getUgcSoundId(Feed feed) {
        return feed == null
                ? null
                : feed.mPhoto.mUgcSound != null
                ? feed.mPhoto.mUgcSound.mId
                : null;
    }

    public static String getUgcSoundAuthor(Feed feed) {
        return feed == null
                ? null
                : feed.mPhoto.mUgcSound != null
                ? feed.mPhoto.mUgcSound.mAuthorName
                : null;
    }

    public static String getMusicAvatarUrl(Feed feed) {
        // Music wins: a feed with music returns its avatar URL or "". Otherwise a UGC sound with
        // covers gives its first cover's URL, and anything else gives null.
        return feed != null && feed.mPhoto.mMusic != null
                ? StringUtils3.toStringOrEmpty(feed.mPhoto.mMusic.mAvatarUrl)
                : hasUgcSound(feed) && !CollectionUtils.isEmpty(getUgcSoundCovers(feed))
                ? getUgcSoundCovers(feed)[0].mUrl
                : null;
    }

    public static CDNUrl[] getUgcSoundCovers(Feed feed) {
        return feed.mPhoto.mUgcSound != null ? feed.mPhoto.mUgcSound.mCoverCdnUrls : null;
    }

    //获取音频名
    public static String getMusicTitle(Feed feed) {
        String title = "";
        // A UGC sound takes priority over music even when its author is empty, in which case the
        // title stays "".
        if (hasUgcSound(feed)) {
            String query = getUgcSoundAuthor(feed);
            if (!TextUtils.isEmpty(query)) {
                title = ResourceUtils.getFormattedString(R.string.ugc_sounds, query);
            }
        } else if (feed.mPhoto.mMusic != null) {
            title = feed.mPhoto.mMusic.mName;
        }
        return title;
    }

    //获取最佳视频文件，没有则返回空
    public static File getBestCdnFileOrEmpty(Feed feed) {
        File file = getBestCdnFile(feed);
        return file != null ? file : new File("");
    }

    //获取GIF
    public static String getGifUrl(Feed feed) {
        // Returns the first GIF URL untrimmed, or "" when any link in the chain is missing or the
        // list is empty.
        if (feed != null && feed.mPhoto.mMultipleRate != null
                && feed.mPhoto.mMultipleRate.mGif != null
                && !CollectionUtils.isEmpty(feed.mPhoto.mMultipleRate.mGif.mUrls)) {
            return feed.mPhoto.mMultipleRate.mGif.mUrls.get(0).mUrl;
        }
        return "";
    }

    public static long getTimestamp(Feed feed) {
        if (feed == null) {
            return 0;
        }
        Photo photo = feed.mPhoto;
        if (photo == null) {
            return 0;
        }
        return photo.mTimestamp;
    }

    public static long getVideoDuration(Feed feed) {
        if (feed == null) {
            return 0;
        }
        Photo photo = feed.mPhoto;
        if (photo == null) {
            return 0;
        }
        return photo.mVideoDuration;
    }

    public static boolean hasMvTemplate(Feed feed) {
        // Both an empty id and "0" count as no template, here and in hasPosterTemplate.
        return !TextUtils.isEmpty(feed.mPhoto.mMvTemplateId)
                && !TextUtils.equals(feed.mPhoto.mMvTemplateId, "0");
    }

    public static boolean hasPosterTemplate(Feed feed) {
        return !TextUtils.isEmpty(feed.mPhoto.mPosterTemplateId)
                && !TextUtils.equals(feed.mPhoto.mPosterTemplateId, "0");
    }

    public static boolean isFakeFeed(Feed feed) {
        // A null feed maps to "-1" through getPhotoId, so it never counts as fake.
        return isFakeId(getPhotoId(feed));
    }

    public static boolean isFakeId(String photoId) {
        return photoId != null && photoId.startsWith("fake");
    }

    public static String newFakeId() {
        // Ids are fake followed by System.nanoTime, which isFakeId recognises by the prefix.
        return "fake" + System.nanoTime();
    }
}
