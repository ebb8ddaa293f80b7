/*
 * Keeps a capped directory of recently used sticker images, with recency given by file
 * modification time. save copies a sticker in under its id plus a type-based extension and then
 * touches it so it sorts first. listRecent returns the files newest first. Both are synchronized
 * on the class, and save calls listRecent while already holding that lock.
 */
package com.dalrario.kwik.sticker.icon.recent;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.file.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RecentStickerStore {

    private static final File recentDir = new File(AppDirectories.getStickerDir(), "recent");

    public static synchronized void save(StickerInfo info, File sourceFile) {
        ensureDir();
        // For example, id "abc" with type 2 becomes "abc.gif", and any other type becomes
        // "abc.png".
        String fileName = info.mId + "." + (info.mType == 2 ? "gif" : "png");
        File recentFile = new File(recentDir, fileName);
        // A sticker that is already stored is not copied again. It is only touched, so reusing a
        // sticker takes no extra slot.
        if (!recentFile.exists()) {
            List<File> files = listRecent();
            // The list is sorted newest first, so the last entry is the oldest one.
            if (files.size() == 100) {
                FileUtils2.delete(files.get(files.size() - 1));
            }
            FileUtils2.copy(sourceFile, recentFile);
        }
        try {
            // Refresh the modification time so the sticker sorts as the most recent.
            FileUtils2.touch(recentFile);
        } catch (IOException e) {
            ErrorReporter.report(e);
        }
    }

    static synchronized List<File> listRecent() {
        ensureDir();
        File[] files = recentDir.listFiles();
        if (!CollectionUtils.isEmpty(files)) {
            List<File> result = Arrays.asList(files);
            // Arrays.asList is backed by the listFiles array, and sorting it in place is allowed
            // because sort does not change the size.
            Collections.sort(result, (f1, f2) -> compareByModified(f1, f2));
            return result;
        }
        return Collections.emptyList();
    }

    private static int compareByModified(File f1, File f2) {
        // The arguments are compared in reverse order, which sorts newer modification times first.
        return Long.compare(f2.lastModified(), f1.lastModified());
    }

    public static boolean hasRecent() {
        // Unlike the other methods, this does not create the directory. It reports false when the
        // directory is missing or empty.
        return recentDir.exists() && !CollectionUtils.isEmpty(recentDir.list());
    }

    private static void ensureDir() {
        if (!recentDir.exists()) {
            recentDir.mkdirs();
        }
    }
}
