/*
 * Walks external storage for image, video and MP3 files and caches the three lists in ObjectCache
 * for a year. The getScanned methods read them back as MediaItems. scan runs only with storage
 * permission. A recursive pass from the storage root uses the HIDDEN_FILE, NO_MEDIA_DIR and
 * exclusion filters, then a shallow pass over fixed media folders feeds the same ScanResult. Each
 * scan also updates a running average scan time and a scan count in CachedLoginInfo.
 */
package com.dalrario.kwik.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.util.MediaUtils;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.util.FileScanner;
import com.dalrario.util.MediaFinder;
import com.dalrario.util.cache.ObjectCache;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.MediaTypeUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class MediaScanner {
    /**
     * One year in milliseconds, used as the expiry of the saved lists.
     */
    private static final long CACHE_MAX_AGE;
    private static final Type MEDIA_TYPE;
    private static final Type IMAGE_TYPE;
    private static final Type MUSIC_TYPE;
    // Scanned one level deep, without the hidden-file filter of the main scan.
    private static final Set<String> MEDIA_DIRS;
    /**
     * Absolute path prefixes that the root pass skips.
     */
    private static final Set<String> EXCLUDED_DIRS;

    public MediaScanner() {
    }

    public static void scan() {
        if (PermissionChecker.hasStoragePermissions()) {
            // The scan time is recorded at the start, before the scan finishes.
            CachedLoginInfo.setLastScanTime(System.currentTimeMillis());
            MediaScanner.ScanResult result = new MediaScanner.ScanResult();
            Log.i("MediaScanner", "scan start.");
            long startTime = System.currentTimeMillis();
            FileScanner.FileFilter excludedFilter = (file) -> {
                return isExcluded(file);
            };
            FileScanner.Builder builder = (new FileScanner.Builder()).setRootPath(Environment.getExternalStorageDirectory().getAbsolutePath()).addFilter(FileScanner.FileFilter.HIDDEN_FILE).addFilter(FileScanner.FileFilter.NO_MEDIA_DIR).addFilter(excludedFilter).addProcessor(result::collect);
            builder.build().scan();
            // The folder pass runs second, so its files count toward the 6000-per-type caps the
            // root pass has already partly filled.
            scanMediaDirs(result);
            long endTime = System.currentTimeMillis();
            long averageDuration = CachedLoginInfo.getAverageScanTime();
            int scanCount = CachedLoginInfo.getScanCount();
            long duration = endTime - startTime;
            // Incremental mean: an average of 200 ms over 4 scans plus a new 300 ms scan gives
            // (200*4+300)/5 = 220 ms. Integer division drops any remainder.
            CachedLoginInfo.setAverageScanTime((averageDuration * (long)scanCount + duration) / (long)(scanCount + 1));
            CachedLoginInfo.setScanCount(scanCount + 1);
            // Saving comes last, so a scan that throws before here leaves the previously cached
            // lists in place.
            saveScanResult(result);
            Log.i("MediaScanner", "scan finish, take time: " + duration + " ms");
        }

    }

    private static boolean isExcluded(File file) {
        for (String dir : EXCLUDED_DIRS) {
            // Plain string prefix match, so a path like storage + "/backupold" is also skipped by
            // the "/backup" entry.
            if (file.getAbsolutePath().startsWith(dir)) {
                return true;
            }
        }
        return false;
    }

    private static void scanMediaDirs(MediaScanner.ScanResult result) {
        for (String dir : MEDIA_DIRS) {
            (new FileScanner.Builder()).setRootPath(dir).setMaxDepth(1).addProcessor(result::collect).build().scan();
        }
    }

    /**
     * Has the system's media store take in one file the app wrote, so the gallery shows it.
     */
    public static void scanFile(Context context, String path) {
        // A null MIME type array and a null callback let the system work out the type from the
        // file and report nothing back.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static List<MediaFinder.MediaItem> getScannedMusics() {
        // No scan runs here; the list is whatever the last saveScanResult stored under this key.
        List<Music> list = (List<Music>)ObjectCache.get("all_scanned_musics", MUSIC_TYPE);
        return MusicUtils.toMediaItems(list);
    }

    public static List<MediaFinder.MediaItem> getScannedImages() {
        List<Media> list = (List<Media>)ObjectCache.get("all_scanned_images", IMAGE_TYPE);
        return MediaUtils.toMediaItems(list);
    }

    public static List<MediaFinder.MediaItem> getScannedVideos() {
        List<Media> list = (List<Media>)ObjectCache.get("all_scanned_videos", MEDIA_TYPE);
        return MediaUtils.toMediaItems(list);
    }

    private static void saveScanResult(MediaScanner.ScanResult result) {
        // All three lists share one expiry, a year after saving.
        long expireTime = System.currentTimeMillis() + CACHE_MAX_AGE;
        // Each set is copied to an ArrayList to match the List type the entry is read back with.
        ObjectCache.put("all_scanned_images", new ArrayList(result.images), IMAGE_TYPE, expireTime);
        ObjectCache.put("all_scanned_videos", new ArrayList(result.videos), MEDIA_TYPE, expireTime);
        ObjectCache.put("all_scanned_musics", new ArrayList(result.musics), MUSIC_TYPE, expireTime);
    }

    static {
        CACHE_MAX_AGE = TimeUnit.DAYS.toMillis(365L);
        MEDIA_TYPE = (new TypeToken<List<Media>>() {
        }).getType();
        // Images and videos share the List<Media> type; only the cache key tells them apart.
        IMAGE_TYPE = MEDIA_TYPE;
        MUSIC_TYPE = (new TypeToken<List<Music>>() {
        }).getType();
        MEDIA_DIRS = new HashSet();
        EXCLUDED_DIRS = new HashSet();
        // Paths are fixed when the class loads, from the external storage root at that time.
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        MEDIA_DIRS.add(storagePath + "/UVideo/videos");
        MEDIA_DIRS.add(storagePath + "/UVideo/music");
        MEDIA_DIRS.add(storagePath + "/VStatus/videos");
        MEDIA_DIRS.add(storagePath + "/VStatus/music");
        MEDIA_DIRS.add(storagePath + "/WhatsApp/Media/.Statuses");
        EXCLUDED_DIRS.add(storagePath + "/Android");
        EXCLUDED_DIRS.add(storagePath + "/backup");
        EXCLUDED_DIRS.add(storagePath + "/backups");
    }

    /**
     * Collects one scan's media in three sets, each capped at 6000 entries.
     */
    private static class ScanResult {
        Set<Media> images;
        Set<Media> videos;
        Set<Music> musics;

        private ScanResult() {
            images = new HashSet();
            videos = new HashSet();
            musics = new HashSet();
        }

        public void collect(File file) {
            String path = file.getAbsolutePath();
            String name = file.getName();
            // A file is tested as image, then video, then MP3, all by name. A full list makes its
            // test false, so the next test is tried.
            if (MediaTypeUtil.isImage(name) && this.images.size() < 6000) {
                long lastModified = file.lastModified();
                // Images are stored with duration 0 and a last argument of 0, videos with 1.
                this.images.add(new Media(path, 0L, lastModified, 0));
            } else {
                Music music;
                if (MediaTypeUtil.isVideo(name) && this.videos.size() < 6000) {
                    Media media = VideoUtils.getVideoMedia(path);
                    // Falls back to reading the duration directly when getVideoMedia finds nothing
                    // or has no positive duration.
                    if (media == null || media.mDuration <= 0L) {
                        long duration = VideoUtils.getDuration(path);
                        long lastModified = file.lastModified();
                        media = new Media(path, duration, lastModified, 1);
                    }

                    // Videos whose duration is still not positive are dropped.
                    if (media.mDuration > 0L) {
                        this.videos.add(media);
                    }
                } else if (MediaTypeUtil.isMp3(name) && this.musics.size() < 6000) {
                    music = MusicUtils.getMusic(path);
                    if (music == null) {
                        // Without stored data the track is built from the path, named by the
                        // file's base name.
                        music = MusicUtils.createMusic(null, path, FileExtensions.getBaseName(path), null, null, VideoUtils.getDuration(path));
                    }

                    // Keeps tracks whose mDuration times 1000 is at least 3000 (a duration of 3
                    // passes, 2 fails) and whose name is not empty.
                    if (music.mDuration * 1000L >= 3000L && !TextUtils.isEmpty(music.mName)) {
                        this.musics.add(music);
                    }
                }
            }

        }
    }
}
