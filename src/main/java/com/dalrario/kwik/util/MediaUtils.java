/*
 * Loads media for one album, or for everything, through MediaFinder and converts between the
 * finder's MediaItem and the app's Media model. Each loader configures a builder with a mode and
 * the MediaScanner providers, reuses the AlbumUtils folder-alias maps for single-type loads, and
 * maps the emitted list through toMediaList.
 */
package com.dalrario.kwik.util;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.media.MediaScanner;
import com.dalrario.kwik.model.Media;
import com.dalrario.util.MediaFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import io.reactivex.Observable;

public final class MediaUtils {

    /**
     * Null input gives null. Each item becomes a Media with its path, duration, last-modified time
     * and swapped type, in input order.
     */
    public static List<Media> toMediaList(List<MediaFinder.MediaItem> mediaItemList) {
        if (mediaItemList == null) {
            return null;
        }
        List<Media> mediaList = new ArrayList<>();
        int mediaType;
        for (MediaFinder.MediaItem mediaItem : mediaItemList) {
            // finder kinds 0 and 1 swap to media types 1 and 0, anything else -1
            switch(mediaItem.mediaType) {
                case 0:
                    mediaType = 1;
                    break;
                case 1:
                    mediaType = 0;
                    break;
                default:
                    mediaType = -1;
                    break;
            }
            mediaList.add(new Media(mediaItem.path, mediaItem.duration, mediaItem.lastModified, mediaType));
        }
        return mediaList;
    }

    /**
     * Works in the opposite direction: images become kind 1, everything else kind 0, and the Media
     * creation time fills the finder's time slot. Only kinds 0 and 1 are produced, so passing the
     * result back through toMediaList never yields type -1.
     */
    public static List<MediaFinder.MediaItem> toMediaItems(List<Media> mediaList) {
        if (mediaList == null) {
            return null;
        }
        List<MediaFinder.MediaItem> mediaItemList = new ArrayList<>();
        for (Media media : mediaList) {
            mediaItemList.add(new MediaFinder.MediaItem(media.mPath, media.mDuration, media.mCreateTime, media.isImage() ? 1 : 0));
        }
        return mediaItemList;
    }

    /**
     * albumPath is added as an allowed path, and the Pattern goes to setExcludePattern, whereas
     * loadVideos passes its Pattern to setIncludePattern.
     */
    public static Observable<List<Media>> loadImages(String albumPath, Pattern fileNameFilter) {
        return new MediaFinder.Builder()
                .setContext(Activities.getAppContext())
                .setMode(1)
                .setExcludePattern(fileNameFilter)
                .putFolderAliases(AlbumUtils.getImageSourceDirs())
                .setCachedImagesProvider(MediaScanner::getScannedImages)
                .addAllowedPath(albumPath)
                .build()
                .load()
                .map(MediaUtils::toMediaList);
    }

    public static Observable<List<Media>> loadVideos(String albumPath, Pattern fileNameFilter) {
        return new MediaFinder.Builder()
                .setContext(Activities.getAppContext())
                .setMode(0)
                .setIncludePattern(fileNameFilter)
                .putFolderAliases(AlbumUtils.getVideoSourceDirs())
                .setScannedVideosProvider(MediaScanner::getScannedVideos)
                .addAllowedPath(albumPath)
                .build()
                .load()
                .map(MediaUtils::toMediaList);
        }

    /**
     * Sets both the image and the video providers but no pattern, folder aliases or allowed path.
     */
    public static Observable<List<Media>> loadAllMedia() {
        return new MediaFinder.Builder()
                .setContext(Activities.getAppContext())
                .setMode(5)
                .setCachedImagesProvider(MediaScanner::getScannedImages)
                .setScannedVideosProvider(MediaScanner::getScannedVideos)
                .build()
                .load()
                .map(MediaUtils::toMediaList);
    }
}
