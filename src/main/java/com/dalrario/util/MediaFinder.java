/*
 * Gathers videos, images and audio into lists of MediaItem and returns them as an RxJava
 * Observable, with each list sorted newest first. The Builder fixes every setting, and load()
 * picks one pipeline by mode. A pipeline starts from a caller's ItemsProvider list, filtered and
 * keyed by lower-cased path, and then merges MediaStore rows from the internal and external
 * volumes. Each later putAll replaces an earlier entry that has the same key, and each MediaStore
 * step may add only up to LOCAL_RETURN_COUNT minus the current map size. Folder modes then group
 * the items by parent directory or alias, and preview mode keeps a single cover item.
 */
package com.dalrario.util;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.util.io.FileExtensions;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class MediaFinder {
    private final Context context;
    private final List<String> allowedPaths;
    private final Pattern includePattern;
    private final Pattern excludePattern;
    /**
     * Maps a display title (key) to a path prefix (value). Insertion order decides which alias
     * wins when several prefixes match, and the order in which alias folders are pinned.
     */
    private final Map<String, String> folderAliases = new LinkedHashMap<>();
    private final ItemsProvider scannedVideosProvider;
    private final ItemsProvider cachedImagesProvider;
    private final Pattern audioPattern;
    private final ItemsProvider cachedAudioProvider;
    /**
     * Title of the synthetic folder that counts every item.
     */
    private final String allFolderName;
    private final int mode;

    /**
     * Lower-cased alias values; matchesFilters accepts a whole subtree only under an allowed path
     * that is also one of these.
     */
    private final Set<String> lowerAliasValues = new HashSet<>();

    /**
     * Once a map holds 6000 entries, each MediaStore query gets max ≤ 0 and adds nothing. A
     * provider list on its own is not capped.
     */
    private static final int LOCAL_RETURN_COUNT = 6000;

    /**
     * allowedPaths is the Builder's own list, while the aliases are copied into this finder's map
     * with putAll.
     */
    private MediaFinder(Builder b) {
        this.context = b.context;
        this.allowedPaths = b.allowedPaths;
        this.includePattern = b.includePattern;
        this.excludePattern = b.excludePattern;
        this.audioPattern = b.audioPattern;
        this.allFolderName = b.allFolderName;

        this.scannedVideosProvider = b.scannedVideosProvider;
        this.cachedImagesProvider = b.cachedImagesProvider;
        this.cachedAudioProvider = b.cachedAudioProvider;
        this.folderAliases.putAll(b.folderAliases);

        for (String value : this.folderAliases.values()) {
            lowerAliasValues.add(value.toLowerCase());
        }

        this.mode = b.mode;
    }

    static void sortItems(List<MediaItem> items) {
        Collections.sort(items, (a, b) -> compareItems(a, b));
    }

    /**
     * Sorts newer lastModified first, because b is compared with a. Equal times fall back to a
     * case-insensitive path order. For example, times 100 and 200 give compare(200, 100) = 1, so
     * the item at 100 sorts after the one at 200.
     */
    private static int compareItems(MediaItem a, MediaItem b) {
        int ret = Long.compare(b.lastModified, a.lastModified);
        if (ret == 0) {
            return a.path.compareToIgnoreCase(b.path);
        }
        return ret;
    }

    /**
     * Below API 23 the permissions are granted at install; from API 23 on, both read and write
     * must be granted at runtime.
     */
    private boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED &&
                        context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The Builder's excludePattern, when set, is the pattern an image path must match in full;
     * otherwise the default image pattern is used. The steps run in this order: provider images,
     * internal MediaStore, external MediaStore.
     */
    private Observable<List<MediaItem>> loadImages() {
        final Pattern pattern = excludePattern != null ? excludePattern : MediaPatterns.getImagePattern();

        return Observable.fromCallable(() -> queryCachedImages(pattern))
                .doOnNext(images -> addInternalImages(pattern, images))
                .doOnNext(images -> addExternalImages(pattern, images))
                .map(images -> valuesToList4(images))
                .doOnNext(MediaFinder::sortItems);

    }

    private Map queryCachedImages(Pattern pattern) {
        return filterCachedImages(allowedPaths, pattern);
    }

    private void addInternalImages(Pattern pattern, Map images) {
        images.putAll(queryImages(allowedPaths, pattern, LOCAL_RETURN_COUNT -
                images.size(), true));
    }

    private void addExternalImages(Pattern pattern, Map images) {
        images.putAll(queryImages(allowedPaths, pattern, LOCAL_RETURN_COUNT -
                images.size(), false));
    }

    private static List<MediaItem> valuesToList4(Map images) {
        return new ArrayList<>(images.values());
    }

    /**
     * A missing provider or an empty list yields an empty map. Two paths that differ only in case
     * collapse to the last one seen.
     */
    Map<String, MediaItem> filterCachedImages(List<String> allowedPaths, Pattern pattern) {
        List<MediaItem> items = cachedImagesProvider != null ? cachedImagesProvider.get() : null;

        Map<String, MediaItem> map = new HashMap<>();

        if (CollectionUtils.isEmpty(items)) return map;

        for (MediaItem item : items) {
            if (matchesFilters(allowedPaths, pattern, item.path)) {
                map.put(item.path.toLowerCase(), item);
            }
        }

        return map;
    }

    /**
     * The internal volume is read without a permission check, but the external volume needs
     * hasStoragePermission(). max counts only accepted rows, and lastModified comes from the file
     * on disk rather than from MediaStore.
     */
    Map<String, MediaItem> queryImages(List<String> allowedPaths, Pattern pattern,
                                       int max, boolean internal) {
        Map<String, MediaItem> map = new HashMap<>();

        if (internal || hasStoragePermission()) {
            Cursor cursor = queryImageCursor(internal);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext() && max > 0) {
                        // Only the map key is lower-cased; image items keep the stored path,
                        // like videos and audio.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (!matchesFilters(allowedPaths, pattern, path)) continue;
                        long lastModified = new File(path).lastModified();
                        // Image items get duration 0 and mediaType 1.
                        map.put(path.toLowerCase(), new MediaItem(path, 0, lastModified, 1));
                        max--;
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return map;
    }

    /**
     * Works like queryImages, and also drops rows whose DURATION is 0 or negative, before they
     * count against max. Videos get mediaType 0.
     */
    Map<String, MediaItem> queryVideos(List<String> allowedPaths, Pattern pattern,
                                       int max, boolean internal) {
        long now = SystemClock.elapsedRealtime();
        Map<String, MediaItem> map = new HashMap<>();

        if (!internal && !hasStoragePermission()) {
            return map;
        }

        Cursor cursor = queryVideoCursor(internal);
        if (cursor != null) {
            try {
                while (cursor.moveToNext() && max > 0) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    if (!matchesFilters(allowedPaths, pattern, path)) continue;
                    long lastModified = new File(path).lastModified();
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    if (duration <= 0) continue;
                    map.put(path.toLowerCase(), new MediaItem(path, duration, lastModified, 0));
                    max--;
                }
            } finally {
                cursor.close();
            }
        }

        // Logs how long the query and the filtering took for this volume.
        Log.i("MediaFinder", "getVideosFromDB(" + (internal ? "internal" : "external") + ") take " +
                (SystemClock.elapsedRealtime() - now) + " ms");

        return map;
    }

    private Cursor queryVideoCursor(boolean internal) {
        Uri uri = internal ? MediaStore.Video.Media.INTERNAL_CONTENT_URI : MediaStore.Video
                .Media.EXTERNAL_CONTENT_URI;
        return queryCursor(uri, new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION});
    }

    private Cursor queryImageCursor(boolean internal) {
        Uri uri = internal ? MediaStore.Images.Media.INTERNAL_CONTENT_URI :
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return queryCursor(uri, new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA});
    }

    private Cursor queryAudioCursor(boolean internal) {
        Uri uri = internal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI :
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        return queryCursor(uri, new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION});
    }

    /**
     * Any Throwable from the resolver, such as a denied permission, becomes null, and callers
     * treat null as no rows.
     */
    private Cursor queryCursor(Uri uri, String[] projection) {
        try {
            return context.getContentResolver().query(uri, projection, null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A path passes when it is non-empty, names an existing non-empty file, sits under an allowed
     * path when any are set, and fully matches the pattern. Example: with allowed path
     * "/sdcard/DCIM", "/sdcard/DCIM/a.jpg" passes because its parent is equal.
     * "/sdcard/DCIM/Camera/b.jpg" passes only if "/sdcard/DCIM" is also an alias value, which
     * allows the prefix test.
     */
    private boolean matchesFilters(List<String> allowedPaths, Pattern pattern, final String path) {
        if (TextUtils.isEmpty(path)) return false;

        File file = new File(path);
        if (!file.exists() || file.length() == 0) return false;

        if (!CollectionUtils.isEmpty(allowedPaths)) {
            boolean ok = false;
            String dir = new File(path).getParent();
            for (String allowedPath : allowedPaths) {
                if (lowerAliasValues.contains(allowedPath.toLowerCase()) &&
                        path.toLowerCase().startsWith(allowedPath.toLowerCase())) {
                    ok = true;
                    break;
                }
                // A plain allowed path admits only files directly inside it, compared without
                // regard to case.
                if (TextUtils.equals(allowedPath.toLowerCase(), dir.toLowerCase())) {
                    ok = true;
                    break;
                }
            }
            if (!ok) return false;
        }

        // matches() must cover the whole path, not just a part of it.
        if (!pattern.matcher(path).matches()) return false;

        return true;
    }

    /**
     * Same three-step merge as loadImages, with scanned videos from the provider and the include
     * pattern, or the default video pattern.
     */
    private Observable<List<MediaItem>> loadScannedVideos() {
        final Pattern pattern = includePattern != null ? includePattern : MediaPatterns
                .getVideoPattern();

        return Observable.fromCallable(() -> queryScannedVideos(pattern))
                .doOnNext(map -> addInternalVideos(pattern, map))
                .doOnNext(map -> addExternalVideos(pattern, map))
                .map(map -> valuesToList3(map))
                .doOnNext(MediaFinder::sortItems);
    }

    private Map queryScannedVideos(Pattern pattern) {
        return getScannedVideos(allowedPaths, pattern);
    }

    private void addInternalVideos(Pattern pattern, Map map) {
        map.putAll(queryVideos(allowedPaths, pattern, LOCAL_RETURN_COUNT - map.size(), true));
    }

    private void addExternalVideos(Pattern pattern, Map map) {
        map.putAll(queryVideos(allowedPaths, pattern, LOCAL_RETURN_COUNT - map.size(), false));
    }

    private static List<MediaItem> valuesToList3(Map map) {
        return new ArrayList<>(map.values());
    }

    /**
     * Mixes both kinds into one list. Provider videos come first, then provider images, which are
     * not counted against the cap. MediaStore videos follow, internal then external, and
     * MediaStore images come last. Images are tested against excludePattern, or the default image
     * pattern.
     */
    private Observable<List<MediaItem>> loadAllMedia() {
        final Pattern pattern = includePattern != null ? includePattern : MediaPatterns.getVideoPattern();
        final Pattern excludePattern = this.excludePattern != null ? this.excludePattern : MediaPatterns.getImagePattern();

        return Observable.fromCallable(() -> queryScannedMedia(pattern))
                .doOnNext(map -> addFilteredImages(excludePattern, map))
                .doOnNext(map -> addInternalScannedVideos(pattern, map))
                .doOnNext(map -> addExternalScannedVideos(pattern, map))
                .doOnNext(map -> addInternalCachedImages(excludePattern, map))
                .doOnNext(map -> addExternalCachedImages(excludePattern, map))
                .map(map -> valuesToList2(map))
                .doOnNext(MediaFinder::sortItems);

    }

    private Map queryScannedMedia(Pattern pattern) {
        return getScannedVideos(allowedPaths, pattern);
    }

    private void addFilteredImages(Pattern excludePattern, Map map) {
        map.putAll(filterCachedImages(allowedPaths, excludePattern));
    }

    private void addInternalScannedVideos(Pattern pattern, Map map) {
        map.putAll(queryVideos(allowedPaths, pattern, LOCAL_RETURN_COUNT - map.size(), true));
    }

    private void addExternalScannedVideos(Pattern pattern, Map map) {
        map.putAll(queryVideos(allowedPaths, pattern, LOCAL_RETURN_COUNT - map.size(), false));
    }

    private void addInternalCachedImages(Pattern pattern, Map map) {
        map.putAll(queryImages(allowedPaths, pattern, LOCAL_RETURN_COUNT - map.size(), true));
    }

    private void addExternalCachedImages(Pattern pattern, Map map) {
        map.putAll(queryImages(allowedPaths, pattern, LOCAL_RETURN_COUNT - map.size(), false));
    }

    private static List<MediaItem> valuesToList2(Map map) {
        return new ArrayList<>(map.values());
    }

    /**
     * Filters the scannedVideosProvider list the same way as filterCachedImages and logs the time
     * taken.
     */
    Map<String, MediaItem> getScannedVideos(List<String> allowedPaths, Pattern pattern) {
        Log.i("MediaFinder", "getScannedVideos start");
        long now = SystemClock.elapsedRealtime();

        List<MediaItem> items = scannedVideosProvider != null ? scannedVideosProvider.get() : null;

        Map<String, MediaItem> map = new HashMap<>();

        if (CollectionUtils.isEmpty(items)) return map;

        for (MediaItem item : items) {
            if (matchesFilters(allowedPaths, pattern, item.path)) {
                map.put(item.path.toLowerCase(), item);
            }
        }

        Log.i("MediaFinder", "getScannedVideos take " + (SystemClock.elapsedRealtime() - now) + " ms");
        return map;
    }

    /**
     * The audio pattern and allowedPaths apply only to the provider list, because queryAudio takes
     * neither and filters MediaStore rows by its own rules.
     */
    private Observable<List<MediaItem>> loadAudio() {
        final Pattern pattern = audioPattern != null ? audioPattern : MediaPatterns.getAudioPattern();

        return Observable.fromCallable(() -> queryCachedAudio(pattern))
                .doOnNext(map -> addInternalAudio(map))
                .doOnNext(map -> addExternalAudio(map))
                .map(map -> valuesToList(map))
                .doOnNext(MediaFinder::sortItems);

    }

    private Map queryCachedAudio(Pattern pattern) {
        return filterCachedAudio(allowedPaths, pattern);
    }

    private void addInternalAudio(Map map) {
        map.putAll(queryAudio(LOCAL_RETURN_COUNT - map.size(), true));
    }

    private void addExternalAudio(Map map) {
        map.putAll(queryAudio(LOCAL_RETURN_COUNT - map.size(), false));
    }

    private static List<MediaItem> valuesToList(Map map) {
        return new ArrayList<>(map.values());
    }

    Map<String, MediaItem> filterCachedAudio(List<String> allowedPaths, Pattern pattern) {

        List<MediaItem> items = cachedAudioProvider != null ? cachedAudioProvider.get() : null;

        Map<String, MediaItem> map = new HashMap<>();

        if (CollectionUtils.isEmpty(items)) return map;

        for (MediaItem item : items) {
            if (matchesFilters(allowedPaths, pattern, item.path)) {
                map.put(item.path.toLowerCase(), item);
            }
        }

        return map;
    }

    /**
     * Unlike the image and video queries, audio needs storage permission even for the internal
     * volume, so without it both volumes return empty maps.
     */
    Map<String, MediaItem> queryAudio(int max, boolean internal) {
        Map<String, MediaItem> map = new HashMap<>();

        if (!hasStoragePermission()) return map;

        {
            Cursor cursor = queryAudioCursor(internal);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext() && max > 0) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                        File file = new File(path);
                        // Only existence is checked here; an empty audio file is not rejected as
                        // it would be by matchesFilters.
                        if (!file.exists()) continue;

                        // Skips anything under the system audio directory, compared without regard
                        // to case.
                        if (path.toLowerCase().startsWith("/system/media/audio")) continue;

                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        if (duration < 3000) continue; // 过滤掉时长小于 3 秒的音乐

                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        if (TextUtils.isEmpty(title)) {
                            // A row with no title falls back to the file's base name, and is
                            // dropped only if that is empty too.
                            title = FileExtensions.getBaseName(path);
                        }
                        if (TextUtils.isEmpty(title)) continue; // 过滤掉无标题的曲目

                        String mediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        long lastModified = file.lastModified();

                        String albumArt = null;
                        // A negative album id gives a per-track art URI built from the row's _ID,
                        // or null when the id is missing. Otherwise the album art URI gets the
                        // album id appended, so album 42 gives ".../audio/albumart/42".
                        if (albumId < 0) {
                            if (!TextUtils.isEmpty(mediaId)) {
                                albumArt = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + mediaId + "/albumart";
                            }
                        } else {
                            Uri uri = Uri.parse("content://media/external/audio/albumart");
                            uri = ContentUris.withAppendedId(uri, albumId);
                            albumArt = uri.toString();
                        }

                        map.put(path.toLowerCase(), new MediaItem(mediaId, path, title, artist, albumArt, duration, lastModified, 2));

                        max--;
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return map;
    }

    private List<MediaItem> groupImagesIntoFolders(List items) {
        return groupIntoFolders(items, 4);
    }

    private Observable<List<MediaItem>> loadImageFolders() {
        return loadImages().map(list -> groupImagesIntoFolders(list));
    }

    private List<MediaItem> groupVideosIntoFolders(List list) {
        return groupIntoFolders(list, 3);
    }

    private Observable<List<MediaItem>> loadVideoFolders() {
        return loadScannedVideos().map(list -> groupVideosIntoFolders(list));
    }

    private List<MediaItem> groupMediaIntoFolders(List list) {
        return groupIntoFolders(list, 7);
    }

    private Observable<List<MediaItem>> loadMediaFolders() {
        return loadAllMedia().map(list -> groupMediaIntoFolders(list));
    }

    /**
     * Callers pass lists already sorted newest first, so each folder's cover, and that of the
     * all-items folder, is the newest item in it. Folders are sorted by title without regard to
     * case, then alias folders are moved to the front. The all-items folder goes at index 0 only
     * when there are items.
     */
    List<MediaItem> groupIntoFolders(List<MediaItem> items, int mediaType) {
        Map<String, MediaItem> map = new HashMap<>();

        for (MediaItem item : items) {
            addToFolder(item, map, mediaType);
        }

        List<MediaItem> result = new ArrayList<>(map.values());

        Collections.sort(result, (a, b) -> compareFolderNames(a, b));

        // 别名目录按配置顺序置顶
        int cur = 0;
        for (String alias : folderAliases.values()) {
            // Removing at i and inserting at cur ≤ i keeps the size the same, and it leaves the
            // entries after i where they were, so the scan can go on safely.
            int count = result.size();
            for (int i = 0; i < count; i++) {
                MediaItem item = result.get(i);
                // Folder paths are the lower-cased keys from addToFolder, so this compares alias
                // values against those keys.
                if (TextUtils.equals(alias.toLowerCase(), item.path.toLowerCase())) {
                    result.remove(i);
                    result.add(cur, item);
                    cur++;
                }
            }
        }

        // 最前面插入包含全部条目的目录
        if (!CollectionUtils.isEmpty(items)) {
            // The all-items folder has a null path; albumArt holds the first item's path as its
            // cover, and itemCount is the total number of items.
            MediaItem item = new MediaItem(allFolderName, null, items.get(0).path, mediaType);
            item.itemCount = items.size();
            result.add(0, item);
        }

        return result;
    }

    private static int compareFolderNames(MediaItem a, MediaItem b) {
        return a.title.compareToIgnoreCase(b.title);
    }

    /**
     * Items whose parent directory is missing are not counted. The first alias whose value is a
     * case-insensitive prefix of the item's path wins. Example: with {"Camera" -> "/sdcard/DCIM"},
     * "/sdcard/DCIM/Cam/x.jpg" goes to the folder titled "Camera" with key "/sdcard/dcim". Without
     * a match, the parent's name is the title and its lower-cased absolute path is the key.
     */
    private void addToFolder(MediaItem item, Map<String, MediaItem> map, int mediaType) {
        File path = new File(item.path);
        File file = path.getParentFile();
        if (file == null || !file.exists()) return;

        Map.Entry<String, String> entry = null;
        for (Map.Entry<String, String> aliasEntry : folderAliases.entrySet()) {
            if (!TextUtils.isEmpty(aliasEntry.getValue()) &&
                    item.path.toLowerCase().startsWith(aliasEntry.getValue().toLowerCase())) {
                entry = aliasEntry;
                break;
            }
        }

        String title;
        String folderKey;
        if (entry == null) {
            title = file.getName();
            folderKey = file.getAbsolutePath().toLowerCase();
        } else {
            title = entry.getKey();
            folderKey = entry.getValue().toLowerCase();
        }

        MediaItem folder = map.get(folderKey);

        if (folder == null) {
            // The first item reaching a folder becomes its cover, stored as albumArt.
            folder = new MediaItem(title, folderKey, path.getAbsolutePath(), mediaType);
            map.put(folderKey, folder);
        }

        folder.itemCount++;
    }

    private Observable<List<MediaItem>> loadPreview() {
        return Observable.fromCallable(() -> buildPreviewList());
    }

    /**
     * Takes the newest item from each video source, using the default pattern and null allowed
     * paths. Images are tried only when no video was found. The picks are then sorted and only the
     * newest one is kept.
     */
    private List<MediaItem> buildPreviewList() {
        List<MediaItem> result = new ArrayList<>();
        final Pattern videoPattern = MediaPatterns.getVideoPattern();
        final Pattern imagePattern = MediaPatterns.getImagePattern();

        addFirstItem(getScannedVideos(null, videoPattern), result);
        addFirstItem(queryVideos(null, videoPattern, LOCAL_RETURN_COUNT, true), result);
        addFirstItem(queryVideos(null, videoPattern, LOCAL_RETURN_COUNT, false), result);

        if (result.size() == 0) {
            addFirstItem(filterCachedImages(null, imagePattern), result);
            addFirstItem(queryImages(null, imagePattern, LOCAL_RETURN_COUNT, true), result);
            addFirstItem(queryImages(null, imagePattern, LOCAL_RETURN_COUNT, false), result);
        }

        sortItems(result);

        if (result.size() > 0) {
            MediaItem cover = result.get(0);
            result.clear();
            result.add(cover);
        }

        return result;
    }

    private void addFirstItem(Map<String, MediaItem> map, List<MediaItem> result) {
        List<MediaItem> list = new ArrayList<>(map.values());
        sortItems(list);
        if (list.size() > 0) {
            result.add(list.get(0));
        }
    }

    /**
     * An unknown mode falls back to the same pipeline as mode 0. The item lists use mediaType 0
     * for video, 1 for image and 2 for audio, while folder entries carry the mode number 3, 4 or
     * 7.
     */
    public Observable<List<MediaItem>> load() {
        switch (mode) {
            case 0:
                return loadScannedVideos();
            case 1:
                return loadImages();
            case 2:
                return loadAudio();
            case 3:
                return loadVideoFolders();
            case 4:
                return loadImageFolders();
            case 5:
                return loadPreview();
            case 6:
                return loadAllMedia();
            case 7:
                return loadMediaFolders();
        }
        return loadScannedVideos();
    }

    public interface ItemsProvider {
        List<MediaItem> get();
    }

    /**
     * For folder entries, path is the folder key, albumArt is a cover file path and itemCount is
     * the number of items. Plain items leave itemCount at 0.
     */
    public static class MediaItem {
        public String mediaId;
        public String path;
        public String albumArt;
        public String title;
        public String artist;
        public long duration;
        public long lastModified;
        public int itemCount;
        public int mediaType;

        public MediaItem(String path, long duration, long lastModified, int mediaType) {
            this.path = path;
            this.duration = duration;
            this.lastModified = lastModified;
            this.mediaType = mediaType;
        }

        public MediaItem(String mediaId, String path, String title, String artist, String albumArt,
                         long duration, long lastModified, int mediaType) {
            this.mediaId = mediaId;
            this.path = path;
            this.title = title;
            this.artist = artist;
            this.albumArt = albumArt;
            this.duration = duration;
            this.lastModified = lastModified;
            this.mediaType = mediaType;
        }

        public MediaItem(String title, String path, String albumArt, int mediaType) {
            this.title = title;
            this.path = path;
            this.albumArt = albumArt;
            this.mediaType = mediaType;
        }
    }

    /**
     * mode defaults to 0. addAllowedPath ignores null or empty paths, and putFolderAliases ignores
     * a null map; with a repeated key, the later alias value replaces the earlier one.
     */
    public static class Builder {
        private Context context;
        private List<String> allowedPaths = new ArrayList<>();
        private Pattern includePattern;
        private Pattern excludePattern;
        private ItemsProvider cachedImagesProvider;
        private String allFolderName;
        private Pattern audioPattern;
        private ItemsProvider scannedVideosProvider;
        private ItemsProvider cachedAudioProvider;
        private Map<String, String> folderAliases = new LinkedHashMap<>();
        private int mode;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder addAllowedPath(String path) {
            if (!TextUtils.isEmpty(path)) {
                this.allowedPaths.add(path);
            }
            return this;
        }

        public Builder setIncludePattern(Pattern pattern) {
            this.includePattern = pattern;
            return this;
        }

        public Builder setExcludePattern(Pattern pattern) {
            this.excludePattern = pattern;
            return this;
        }

        public Builder setScannedVideosProvider(ItemsProvider provider) {
            this.scannedVideosProvider = provider;
            return this;
        }

        public Builder setCachedImagesProvider(ItemsProvider provider) {
            this.cachedImagesProvider = provider;
            return this;
        }

        public Builder setCachedAudioProvider(ItemsProvider provider) {
            this.cachedAudioProvider = provider;
            return this;
        }

        public Builder putFolderAliases(Map<String, String> map) {
            if (map != null) {
                folderAliases.putAll(map);
            }
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setAllFolderName(String name) {
            this.allFolderName = name;
            return this;
        }

        public MediaFinder build() {
            return new MediaFinder(this);
        }
    }
}
