/*
 * Resolves the app's storage directories and hands them out. initialize picks a public root,
 * preferring a writable UVideo folder on external storage over the private gdata dir, and fills
 * the public child fields. It then picks a private root from an ordered list of cache candidates
 * and fills the private fields. Getters block in waitForInit until dirsReady is set, then create
 * each folder on demand. Legacy data is copied into the external root, and a DirsChangedEvent is
 * posted on EventBus once the public fields point at their new place.
 */
package com.dalrario.kwik;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.config.event.DirsChangedEvent;
import com.dalrario.util.AppContext;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ProcessUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.file.DirUtils;
import com.dalrario.util.file.FileUtils2;
import com.dalrario.util.task.BaseTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public final class AppDirectories {
    private static File baseDir;
    private static File filesDir;
    private static File cacheDir;
    private static File imagesDir;
    private static File videosDir;
    private static File musicDir;
    private static File photoDownloadDir;
    private static File filterDir;
    private static File watermarkDir;
    private static File posterDir;
    private static File galleryDir;
    private static File stickerDir;
    private static File musicEffectDir;
    private static File subtitleEffectDir;
    private static File diagnosisDir;
    private static File draftDir;
    private static File themeDir;
    private static File recordDir;     // 录制存放目录
    private static File fontDir;
    private static File moviesDir;
    private static File appMusicDir;
    private static File videoNativeCacheDir;
    private static File mvDir;
    private static File imLogDir;
    private static File imFileDir;
    private static File voiceCommentDir;
    private static File tempDir;
    private static File editCacheDir;

    /**
     * Written after every field assignment, and volatile, so a thread that reads true also sees
     * the directory fields set before it.
     */
    private static volatile boolean dirsReady;
    private static final Object initLock = new Object();

    public static void initialize() {
        if (dirsReady) {
            return;
        }

        try {
            final long start = SystemClock.elapsedRealtime();

            initAppDirs(false);
            initPrivateDirs();

            Log.i("AppDir", "create dir cost = " + (SystemClock.elapsedRealtime() - start));
        } finally {
            dirsReady = true;
            synchronized (initLock) {
                initLock.notifyAll();
            }
        }
    }

    /**
     * The child fields are assigned synchronously inside resolveExternalDir. Only creating the
     * root folder itself is queued on the IO executor, so the fields can point at a folder that
     * does not exist yet. sync decides whether legacy migration runs on this thread.
     */
    public static void initAppDirs(boolean sync) {
        final File dir = resolveExternalDir(sync);

        ThreadPools.IO_EXECUTOR.submit(() -> createDir(dir));
    }

    private static void createDir(File dir) {
        DirUtils.createDirs(dir);
    }

    /**
     * Only builds File objects, with no disk access; the folders appear later through ensureDir.
     * The movies dir lies in public storage and does not depend on dir, and the subtitle effect
     * dir is nested inside the sticker dir.
     */
    static void initChildDirs(final File dir) {
        final long start = SystemClock.elapsedRealtime();

        baseDir = dir;
        filterDir = childDir(dir, ".filter");
        mvDir  = childDir(dir, ".mv");
        posterDir = childDir(dir, ".poster");
        galleryDir = childDir(dir, ".gallery");
        stickerDir = childDir(dir, ".sticker");
        subtitleEffectDir = new File(stickerDir, ".subtitle_effect");
        imagesDir = childDir(dir, "images");
        videosDir = childDir(dir, "videos");
        musicEffectDir = childDir(dir, ".music_effect");
        musicDir = childDir(dir, "music");
        photoDownloadDir = childDir(dir, ".photo_download");
        diagnosisDir = childDir(dir, ".diagnosis");
        draftDir = childDir(dir, ".draft");
        themeDir = childDir(dir, ".theme");
        fontDir = childDir(dir, ".font");
        moviesDir = childDir(Environment.getExternalStoragePublicDirectory(""), Environment.DIRECTORY_MOVIES);
        imLogDir = childDir(dir, ".im_log");
        imFileDir = childDir(dir, ".im_file");
        watermarkDir = childDir(dir, ".watermark");
        voiceCommentDir = childDir(dir, ".voice_comment");

        final long cost = SystemClock.elapsedRealtime() - start;
        // A build that takes over one second is reported to Bugly as a caught exception and does
        // not fail.
        if (cost > TimeUnit.SECONDS.toMillis(1L)) {
            Bugly.postCaughtException(new Exception("initAppChildDir cost = " + cost));
        }
    }

    /**
     * Unlike the public root, this root is created synchronously; its .cache and .files folders
     * were already created by resolveCacheDir when it accepted the root.
     */
    public static void initPrivateDirs() {
        // setup dir
        final File dir = resolveCacheDir(AppContext.getApplication());
        DirUtils.createDirs(dir);
        filesDir = childDir(dir, ".files");
        cacheDir = childDir(dir, ".cache");
        recordDir = childDir(dir, ".record");
        appMusicDir = childDir(dir, ".music");
        videoNativeCacheDir = childDir(dir, ".video_native_cache");
        tempDir = childDir(dir, ".temp");
        editCacheDir = childDir(dir, ".edit_cache");
    }

    // region 公共目录
    public static File getBaseDir() {
        waitForInit();
        return ensureDir(baseDir);
    }

    public static File getImagesDir() {
        waitForInit();
        return ensureDir(imagesDir);
    }

    public static File getVideosDir() {
        waitForInit();
        return ensureDir(videosDir);
    }

    public static File getMusicDir() {
        waitForInit();
        return ensureDir(musicDir);
    }

    public static File getPhotoDownloadDir() {
        waitForInit();
        return ensureDir(photoDownloadDir);
    }

    public static File getFilterDir() {
        waitForInit();
        return ensureDir(filterDir);
    }

    public static File getMvDir() {
        waitForInit();
        return ensureDir(mvDir);
    }

    public static File getWatermarkDir() {
        waitForInit();
        return ensureDir(watermarkDir);
    }

    public static File getPosterDir() {
        waitForInit();
        return ensureDir(posterDir);
    }

    public static File getFontDir() {
        waitForInit();
        return ensureDir(fontDir);
    }

    public static File getGalleryDir() {
        waitForInit();
        return ensureDir(galleryDir);
    }

    public static File getStickerDir() {
        waitForInit();
        return ensureDir(stickerDir);
    }

    public static File getMusicEffectDir() {
        waitForInit();
        return ensureDir(musicEffectDir);
    }

    /**
     * Unlike the other getters this does not call ensureDir, so the folder may not exist and
     * callers must create it.
     */
    public static File getSubtitleEffectDir() {
        waitForInit();
        return subtitleEffectDir;
    }

    public static File getDiagnosisDir() {
        waitForInit();
        return ensureDir(diagnosisDir);
    }

    public static File getDraftDir() {
        waitForInit();
        return ensureDir(draftDir);
    }

    public static File getMoviesDir() {
        waitForInit();
        return ensureDir(moviesDir);
    }
    // endregion

    // region 私有目录
    public static File getFilesDir() {
        waitForInit();
        return ensureDir(filesDir);
    }

    public static File getCacheDir2() {
        waitForInit();
        return ensureDir(cacheDir);
    }

    /**
     * Does not wait for initialization and never creates the folder; the path is rebuilt from the
     * app's internal cache dir on each call.
     */
    public static File getImageCacheDir() {
        return new File(AppContext.getApplication().getCacheDir(), "image_cache");
    }

    public static File getRecordDir() {
        waitForInit();
        return ensureDir(recordDir);
    }

    public static File getAppMusicDir() {
        waitForInit();
        return ensureDir(appMusicDir);
    }

    public static File getVideoNativeCacheDir() {
        waitForInit();
        return ensureDir(videoNativeCacheDir);
    }

    public static File getTempDir() {
        waitForInit();
        return ensureDir(tempDir);
    }

    public static File getEditCacheDir() {
        waitForInit();
        return ensureDir(editCacheDir);
    }
    // endregion

    public static File getImLogDir() {
        waitForInit();
        return ensureDir(imLogDir);
    }

    public static File getImFileDir(){
        waitForInit();
        return ensureDir(imFileDir);
    }

    public static File getVoiceCommentDir() {
        waitForInit();
        return ensureDir(voiceCommentDir);
    }

    private static File childDir(File root, String child) {
        return new File(root, child);
    }

    /**
     * The mkdirs result is ignored, so the same path is returned even if creation failed.
     */
    private static File ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The unsynchronized check is a fast path once setup is done. The loop re-checks after every
     * wakeup, and an interrupt is printed and the wait resumes, so this returns only after
     * initialize has finished.
     */
    private static void waitForInit() {
        if (dirsReady) {
            return;
        }

        synchronized (initLock) {
            while (!dirsReady) {
                try {
                    initLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // region 存储目录初始化帮助函数
    private static File resolveExternalDir(boolean fast) {
        // 选择外边sd卡目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Used only when external storage is mounted; if the UVideo folder cannot be created
            // or written, control falls through to the private gdata dir below.
            final File sdRoot = Environment.getExternalStorageDirectory();
            if (sdRoot != null && sdRoot.exists()) {
                final File uVideoDir = new File(sdRoot, "UVideo");
                if (isWritableDir(uVideoDir)) {
                    initChildDirs(uVideoDir);
                    // When fast, legacy data is copied on the calling thread before the event is
                    // posted; otherwise both happen later on the IO executor, so the event may
                    // arrive after this method returns.
                    if (fast) {
                        migrateLegacyData(uVideoDir);
                        EventBus.getDefault().post(new DirsChangedEvent());
                    } else {
                        ThreadPools.IO_EXECUTOR
                            .submit(new BaseTask() {
                                @Override
                                protected void runTask() {
                                    migrateLegacyData(uVideoDir);
                                    EventBus.getDefault().post(new DirsChangedEvent());
                                }
                            });
                    }
                    return uVideoDir;
                }
            }
        }

        // 使用app数据目录
        final File appDataDir = AppContext.getApplication().getDir("gdata", Context.MODE_PRIVATE);
        // No migration happens on this path, because gdata is itself a migration source; the event
        // is posted synchronously whatever the fast flag says.
        initChildDirs(appDataDir);
        EventBus.getDefault().post(new DirsChangedEvent());

        // 应用目录应该可以保证
        if (!appDataDir.exists() && !appDataDir.mkdirs()) {
            Log.e("AppDir", "fail to create app dir " + appDataDir.getAbsolutePath());
        } else {
            Log.i("AppDir", "used app dir " + appDataDir.getAbsolutePath());
        }
        return appDataDir;
    }

    /**
     * Copies from the private gdata dir and from a Kwik folder on external storage, each only when
     * it has entries. The sources are left in place, and processes other than the main one skip
     * the copy.
     */
    private static void migrateLegacyData(File newDir) {
        if (!ProcessUtils.isMainProcess()) {
            return;
        }

        final File oldAppDataDir = AppContext.getApplication().getDir("gdata", Context.MODE_PRIVATE);
        if (oldAppDataDir.exists() && !CollectionUtils.isEmpty(oldAppDataDir.list())) {
            FileUtils2.copyDir(oldAppDataDir, newDir);
        }

        final File dir = Environment.getExternalStorageDirectory();
        final File oldSDCardDir = new File(dir, "Kwik");
        if (oldSDCardDir.exists() && !CollectionUtils.isEmpty(oldSDCardDir.list())) {
            FileUtils2.copyDir(oldSDCardDir, newDir);
        }
    }

    /**
     * Creates dir as a side effect. An exception from mkdirs is printed, and then the existence
     * and write checks decide the result.
     */
    private static boolean isWritableDir(File dir) {
        if (dir == null) {
            return false;
        }
        try {
            dir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir.exists() && dir.canWrite();
    }
    // endregion

    // region 优先使用外边sd卡cache目录
    private static File resolveCacheDir(Context context) {
        // Candidates are tried in order: the external cache dir (or a path built from the package
        // name if the system returns null), UVideo/cache on external storage, the internal cache
        // dir, and the private gdata_cache dir. With no external storage mounted, the list holds
        // only the last two.
        List<File> fileList = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final File sdRoot = Environment.getExternalStorageDirectory();
            if (sdRoot != null) {
                // 系统缓存目录
                File externalCacheDir = null;
                try {
                    externalCacheDir = context.getExternalCacheDir();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (externalCacheDir == null) {
                    final String cache = "/Android/data/" + context.getPackageName() + "/cache";
                    externalCacheDir = new File(sdRoot.getPath() + cache);
                }
                fileList.add(externalCacheDir);

                // sd卡上默认目录
                fileList.add(new File(sdRoot, "UVideo/cache"));
            }
        }

        // 系统缓存目录
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            final File dataDir = Environment.getDataDirectory();
            final String cache = "/data/" + context.getPackageName() + "/cache";
            cacheDir = new File(dataDir.getPath() + cache);
        }
        fileList.add(cacheDir);

        // 最后使用app数据目录
        final File appDataDir = context.getDir("gdata_cache", Context.MODE_PRIVATE);
        fileList.add(appDataDir);

        // 逐个尝试
        final List<File> trash = fileList;
        for (File file : fileList) {
            // 目录无效
            if (file == null || !isWritableDir(file)) {
                continue;
            }
            // A candidate counts only when both hidden folders exist or can be made; otherwise the
            // next one is tried.
            final File cacheHide = new File(file, ".cache");
            final File filesHide = new File(file, ".files");

            // 检测可写性
            if (!cacheHide.exists() && !cacheHide.mkdirs()) {
                Log.e("AppDir", "fail to create hide cache dir: " + cacheHide.getAbsolutePath());
                continue;
            }
            if (!filesHide.exists() && !filesHide.mkdirs()) {
                Log.e("AppDir", "fail to create hide files dir " + filesHide.getAbsolutePath());
                continue;
            }
            // 目录可用
            Log.i("AppDir", "used cache dir: " + file.getAbsolutePath());
            // 后台删除多余的无用文件
            trash.remove(file);
            // Deletes the .cache and .files folders of every candidate that was not chosen, in the
            // background; choosing the internal cache dir, for example, clears those folders under
            // gdata_cache.
            ThreadPools.IO_EXECUTOR.submit(new BaseTask() {
                @Override
                protected void runTask() {
                    for (File file : trash) {
                        if (file != null && file.exists()) {
                            FileUtils2.deleteFile(new File(file, ".cache"));
                            FileUtils2.deleteFile(new File(file, ".files"));
                        }
                    }
                }
            });
            return file;
        }

        // When no candidate works, gdata_cache is returned and nothing is cleaned up;
        // initPrivateDirs then tries to create it again.
        Log.e("AppDir", "fail to init cache dir");
        return appDataDir;
    }
    // endregion
}
