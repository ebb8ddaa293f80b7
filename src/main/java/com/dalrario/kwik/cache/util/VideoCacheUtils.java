/*
 * Static helpers for feed video playback. They find a local file for a feed's first CDN URL,
 * derive a stable cache key from a URL, and fill a JSON object with playback statistics read from
 * a player and a feed.
 */
package com.dalrario.kwik.cache.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.util.feedurl.FeedUrlPicker;
import com.dalrario.util.HashUtils;
import com.dalrario.util.io.FileExtensions;

import java.io.File;
import java.util.List;

public final class VideoCacheUtils {
    public static String getLocalVideoPath(List<RateUrlItem> rateUrlItemList) {
        // Only the first CDN entry is tried. Null is returned when FeedUtils finds no local file
        // for it, so callers must fall back to a network URL.
        String cdnUrl = FeedUtils.firstCdnUrl(rateUrlItemList).mUrl;
        File videoFile = FeedUtils.toLocalFile(cdnUrl);
        if (videoFile == null) {
            return null;
        }
        Log.d("VideoPlayerUtils", "video is local. " + cdnUrl);
        return videoFile.getAbsolutePath();
    }

    public static String buildCacheKey(String url) {
        // The extension is computed once, lowercased and placed after the separator, so every key
        // shape below ends with the same suffix.
        String extension = FileExtensions.EXTENSION_SEPARATOR + FileExtensions.getExtension(url).toLowerCase();
        try {
            Uri uri = Uri.parse(url);
            // Keys are chosen in this order: an explicit clientCacheKey query value used verbatim,
            // then the MD5 of the path, then the MD5 of the whole URL. Hashing only the path means
            // URLs that differ only in host or query share one cache entry.
            String clientCacheKey = uri.getQueryParameter("clientCacheKey");
            if (!TextUtils.isEmpty(clientCacheKey)) {
                return clientCacheKey + extension;
            }
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                return HashUtils.md5(path) + extension;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This fallback is reached when parsing throws, or when there is neither a clientCacheKey
        // nor a path.
        return HashUtils.md5(url) + extension;
    }

    public static void fillPlaybackStats(JsonObject playbackStats, Feed photo, PagePlayer player) {
        // The feed counts as cached when the picked URL carries a non-empty host.
        boolean isCached = !TextUtils.isEmpty(FeedUrlPicker.pickUrl(photo).host);
        long duration = player.getDuration();
        // Each rebuffer adds one full duration. For example, position 3000, two rebuffers and
        // duration 10000 give 23000.
        long playedDuration = player.getCurrentPosition() + (player.getRebufferCount() * duration);
        playbackStats.addProperty("duration", duration);
        playbackStats.addProperty("played_duration", playedDuration);
        playbackStats.addProperty("is_stalled", player.isBuffering());
        playbackStats.addProperty("is_cached", isCached);
        playbackStats.addProperty("cached_duration", player.getBufferedDurationMs());
        playbackStats.addProperty("photo_id", FeedUtils.getPhotoId(photo));
        playbackStats.addProperty("author_id", FeedUtils.getAuthorId(photo));
        playbackStats.addProperty("is_download_page", false);
    }
}
