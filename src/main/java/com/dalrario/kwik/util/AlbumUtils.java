/*
 * Builds album lists for the media picker by configuring a MediaFinder, running its load and
 * mapping the emitted items to Album objects. loadVideoAlbums and loadImageAlbums each pass the
 * finder a mode, the caller's file-name Pattern, a folder-alias map from the matching
 * getXxxSourceDirs method, a MediaScanner provider and a localized all-items folder name; toAlbums
 * then converts the result. allVideosAlbum and allPhotosAlbum build catch-all entries with no
 * path, using the same type numbers that toAlbums gives finder kinds 3 and 4.
 */
package com.dalrario.kwik.util;

import android.os.Environment;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.media.MediaScanner;
import com.dalrario.kwik.model.Album;
import com.dalrario.util.MediaFinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.Observable;

public final class AlbumUtils {

    /**
     * Returns display-name to folder-path pairs that the finder receives as folder aliases. The
     * LinkedHashMap keeps insertion order, so the app's own videos folder comes before the
     * WhatsApp folder at the external storage root.
     */
    public static Map<String, String> getVideoSourceDirs() {
        Map<String, String> dirs = new LinkedHashMap<>();
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        dirs.put(ResourceUtils.getFormattedString(R.string.kwai_go_app_name), AppDirectories.getVideosDir().getAbsolutePath());
        dirs.put("WhatsApp Video", rootDir + "/WhatsApp");
        return dirs;
    }

    /**
     * Same shape as getVideoSourceDirs but with the app's images folder; the WhatsApp entry points
     * at the same root WhatsApp folder and only its label differs.
     */
    public static Map<String, String> getImageSourceDirs() {
        Map<String, String> dirs = new LinkedHashMap<>();
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        dirs.put(ResourceUtils.getFormattedString(R.string.kwai_go_app_name), AppDirectories.getImagesDir().getAbsolutePath());
        dirs.put("WhatsApp Image", rootDir + "/WhatsApp");
        return dirs;
    }

    /**
     * Null input gives null rather than an empty list. Otherwise one new Album per item in input
     * order, carrying its title, path, album art and item count.
     */
    public static List<Album> toAlbums(List<MediaFinder.MediaItem> mediaItemList) {
        if (mediaItemList == null) {
            return null;
        }
        List<Album> albumList = new ArrayList<>();
        int mediaType;
        for (MediaFinder.MediaItem mediaItem : mediaItemList) {
            // finder kinds 3 and 4 become album types 0 and 1, anything else 2
            switch(mediaItem.mediaType) {
                case 3:
                    mediaType = 0;
                    break;
                case 4:
                    mediaType = 1;
                    break;
                default:
                    mediaType = 2;
                    break;
            }
            Album album = new Album(mediaItem.title, mediaItem.path, mediaType);
            album.setAlbumArt(mediaItem.albumArt);
            album.setItemCount(mediaItem.itemCount);
            albumList.add(album);
        }
        return albumList;
    }

    /**
     * Has no folder path, and type 0 is the type toAlbums gives finder kind 3.
     */
    public static Album allVideosAlbum() {
        return new Album(ResourceUtils.getFormattedString(R.string.all_videos), null, 0);
    }

    public static Album allPhotosAlbum() {
        return new Album(ResourceUtils.getFormattedString(R.string.all_photos), null, 1);
    }

    /**
     * The Pattern goes to setIncludePattern here but to setExcludePattern in loadImageAlbums, so
     * callers must pass the kind of pattern each method expects.
     */
    public static Observable<List<Album>> loadVideoAlbums(Pattern fileNameFilter) {
        return new MediaFinder.Builder()
                .setContext(Activities.getAppContext())
                .setMode(3)
                .setIncludePattern(fileNameFilter)
                .putFolderAliases(AlbumUtils.getVideoSourceDirs())
                .setScannedVideosProvider(MediaScanner::getScannedVideos)
                .setAllFolderName(ResourceUtils.getFormattedString(R.string.all_videos))
                .build()
                .load()
                .map(AlbumUtils::toAlbums);
    }

    public static Observable<List<Album>> loadImageAlbums(Pattern fileNameFilter) {
        return new MediaFinder.Builder()
                .setContext(Activities.getAppContext())
                .setMode(4)
                .setExcludePattern(fileNameFilter)
                .putFolderAliases(AlbumUtils.getImageSourceDirs())
                .setCachedImagesProvider(MediaScanner::getScannedImages)
                .setAllFolderName(ResourceUtils.getFormattedString(R.string.all_photos))
                .build()
                .load()
                .map(AlbumUtils::toAlbums);
    }
}
