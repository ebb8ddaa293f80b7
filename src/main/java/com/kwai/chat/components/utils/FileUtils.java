/*
 * Groups filesystem helpers: existence checks, splitting paths at the last '/' and '.', recursive
 * deletion, copying of files and folder trees, renaming by move or by copy, unique-name generation
 * and size totals. Both rename paths first clear the destination through deleteFileWithRename,
 * then create its parent with ensureDirsExist, and only then move or copy, so an existing target
 * is gone before the new file arrives. Copies stream through a 1 KB buffer and only log an
 * IOException, so a caller must check the result itself, as renameToByCopy does by comparing
 * lengths. getUniqueFileName is synchronized on the class.
 */
package com.kwai.chat.components.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.LogLevelControlManager;
import com.kwai.chat.components.mylogger.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isFileAndExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        return file.exists() && file.isFile();
    }

    public static boolean isFileAndExist(File folder, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        File file = new File(folder, fileName);
        return file.exists() && file.isFile();
    }

    public static String getFolderPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            int end = path.lastIndexOf('/');
            // A slash at index 0 counts as having no parent, so "/a.txt" and "a.txt" both give "",
            // while "/sd/a.txt" gives "/sd".
            if (end > 0) {
                return path.substring(0, end);
            }
        }
        return "";
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf returns -1 and the whole path comes back; a trailing slash
        // gives "".
        return TextUtils.isEmpty(path) ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameWithoutExt(String path) {
        if (!TextUtils.isEmpty(path)) {
            int start = path.lastIndexOf('/');
            int end = path.lastIndexOf('.');
            // A dot that comes before the last slash belongs to a folder name and is ignored; e.g.
            // "/a.b/c" gives "c", while "/x/photo.jpg" gives "photo".
            if (end <= start) {
                end = path.length();
            }

            return path.substring(start + 1, end);
        }
        return "";
    }

    /**
     * 返回文件扩展名（不带"."）
     */
    public static String getFileExt(String path) {
        if (!TextUtils.isEmpty(path)) {
            int start = path.lastIndexOf('/');
            int end = path.lastIndexOf('.');
            // Only a dot after the last slash counts; e.g. "/x/archive.tar.gz" gives "gz", and
            // "/a.b/c" gives "".
            if (end > start) {
                return path.substring(end + 1);
            }
        }
        return "";
    }

    public static boolean deleteFileAndMediaStore(Context context, String absoluteFilePath) {
        if (TextUtils.isEmpty(absoluteFilePath)) {
            return false;
        }

        return deleteFileAndMediaStore(context, new File(absoluteFilePath));
    }

    /**
     * 删除文件
     * 同时删除 MediaStore.
     */
    public static boolean deleteFileAndMediaStore(Context context, File file) {
        // The MediaStore row is removed only after the file is deleted, and only from the external
        // video table, matched by absolute path in the DATA column; the return value reflects the
        // file delete alone.
        if (file != null && file.delete()) {
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " = ?", new String[] {file.getAbsolutePath()});
            return true;
        }
        return false;
    }

    /**
     * 删除文件，如果文件不存在什么都不干
     */
    public static boolean deleteFile(File file) {
        if (file != null) {
            if (file.isFile()) {
                boolean result = file.delete();
                // A failed delete schedules removal at JVM exit but still reports false.
                if (!result) {
                    // 尝试添加删除时机
                    file.deleteOnExit();
                }
                return result;
            } else if (file.isDirectory()) {
                // Children are deleted first because File.delete fails on a folder that is not
                // empty; listFiles can return null, e.g. for an unreadable folder, and the folder
                // delete is then attempted anyway.
                File files[] = file.listFiles();

                if (files != null) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
                return file.delete();
            }
        }
        // A path that does not exist is neither a file nor a folder, so it ends here with false.
        return false;
    }

    /**
     * 先重命名再删除
     */
    public static boolean deleteFileWithRename(File file) {
        if (file != null) {
            // The file is first moved to its own path with the current milliseconds appended,
            // which frees the original name at once even if the delete then fails; if the rename
            // fails, the file is deleted where it is.
            File afterRenameFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            if (file.renameTo(afterRenameFile)) {
                return deleteFile(afterRenameFile);
            } else {
                return deleteFile(file);
            }
        }
        return false;
    }

    /**
     * 复制文件目录
     *
     * @param sourcePath 源文件夹
     * @param newPath 目标文件夹
     */
    public static void copyFileDir(String sourcePath, String newPath) {
        // newPath is joined directly to child names, so it must end in a separator. Subfolders are
        // given a trailing "/".
        if (sourcePath.equals(newPath)) {
            return;
        }

        // sourcePath must name a readable folder, because listFiles returns null otherwise and
        // reading file.length would then throw.
        File[] file = (new File(sourcePath)).listFiles();
        File targetFile = new File(newPath);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                copyFile(file[i].getAbsolutePath(), newPath + file[i].getName());
            } else if (file[i].isDirectory()) {
                copyFileDir(file[i].getPath(), newPath + file[i].getName()
                        + "/");
            }
        }
    }

    /**
     * 以复制的方式进行重命名
     */
    public static void renameToByCopy(String oldPath, String newPath) {
        if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)
            && !oldPath.equals(newPath)) {
            renameToByCopy(new File(oldPath), new File(newPath));
        }
    }

    /**
     * 以复制的方式进行重命名
     */
    public static void renameToByCopy(File oldFile, File newFile) {
        // Comparing absolute paths treats relative and absolute spellings of one file as the same;
        // without this check, the target clearing below would remove the source itself.
        if (oldFile != null && newFile != null && !oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
            deleteFileWithRename(newFile);

            // 添加创建文件夹的逻辑
            ensureDirsExist(newFile.getParentFile());

            // 复制文件
            copyFile(oldFile, newFile);
            // copyFile only logs its IOException, so the source is deleted only when the target
            // exists with the same length.
            if (newFile.isFile() && newFile.length() == oldFile.length()) {
                deleteFile(oldFile);
            }
        }
    }

    /**
     * 重命名
     */
    public static boolean renameTo(String oldPath, String newPath) {
        if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
            if (!oldPath.equals(newPath)) {
                return renameTo(new File(oldPath), new File(newPath));
            } else {
                // Equal non-empty strings count as success without touching the disk.
                return true;
            }
        }
        return false;
    }

    /**
     * 重命名
     */
    public static boolean renameTo(File oldFile, File newFile) {
        if (oldFile != null && newFile != null) {
            if (!oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
                // An existing target is cleared first, so the move does not depend on how the
                // platform treats an existing destination.
                deleteFileWithRename(newFile);

                // 添加创建文件夹的逻辑
                ensureDirsExist(newFile.getParentFile());

                // The result is whatever File.renameTo returns, which can be false, e.g. when
                // moving across filesystems; renameToByCopy is the copy-based alternative.
                return oldFile.renameTo(newFile);
            } else {
                return true;
            }
        }
        return false;
    }

    public static void copyFile(String oldPath, String newPath) {
        // oldPath must be non-null; returning on equal paths avoids opening the source for output,
        // which would truncate it before it is read.
        if (oldPath.equals(newPath)) {
            return;
        }

        InputStream inStream = null;
        OutputStream fs = null;
        try {
            // 打开源文件
            inStream = new FileInputStream(oldPath);
            // 写入到的目的文件
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];

            int byteread = 0;
            // read returns -1 at end of stream, so the loop stops there; a zero-length read writes
            // nothing and loops again.
            while ((byteread = inStream.read(buffer)) >= 0) {
                fs.write(buffer, 0, byteread);
            }
        } catch (IOException e) {
            // 打印异常信息
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e(e);
            }
        } finally {
            // Both streams are closed here even when opening the output failed after the input was
            // opened.
            CloseUtils.closeQuietly(inStream);
            CloseUtils.closeQuietly(fs);
        }
    }

    public static void copyFile(File oldFile, File newFile) {
        if (oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
            return;
        }

        InputStream inStream = null;
        OutputStream fs = null;
        try {
            // 打开源文件
            inStream = new FileInputStream(oldFile);
            // 写入到的目的文件
            fs = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];

            int byteread = 0;
            while ((byteread = inStream.read(buffer)) >= 0) {
                fs.write(buffer, 0, byteread);
            }
        } catch (IOException e) {
            // 打印异常信息
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e(e);
            }
        } finally {
            CloseUtils.closeQuietly(inStream);
            CloseUtils.closeQuietly(fs);
        }
    }

    public static String filterIllegalFileNameCharacter(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // Removes the listed ASCII and full-width punctuation, then turns each run of
            // whitespace into one underscore; dots are kept, so "my file?.mp4" becomes
            // "my_file.mp4".
            fileName = fileName.replaceAll("[\\\\/:*?~!@#$%^&\"'<>,;|‘；！￥……：“”‘’。，、？]", "")
                .replaceAll("\\s+", "_");
        }

        return fileName;
    }

    public static synchronized String getUniqueFileName(File folder, String fileNameWithExt) {
        File dest = new File(folder, fileNameWithExt);
        if (!dest.exists()) {
            return dest.getAbsolutePath();
        }

        final String fileName;
        final String ext;

        {
            {
                // The extension is split at the last dot, but a dot at index 0, as in ".nomedia",
                // is kept as part of the name.
                int idx = fileNameWithExt.lastIndexOf('.');
                if (idx > 0) {
                    fileName = fileNameWithExt.substring(0, idx);
                    ext = fileNameWithExt.substring(idx + 1);
                } else {
                    fileName = fileNameWithExt;
                    ext = "";
                }
            }
        }

        for (int i = 1; ; ++i) {
            // Numbering starts at 1 and the first free name is returned; e.g. if "a.mp4" is taken,
            // the result is "a_1.mp4". With no extension, the format still adds a dot, as in
            // "readme_1.".
            String newName = String.format("%s_%d.%s", fileName, i, ext);
            dest = new File(folder, newName);
            if (!dest.exists()) {
                return dest.getAbsolutePath();
            }
        }
    }

    /**
     * 确保文件夹存在
     */
    public static File ensureDirsExist(File folder) {
        // The result of mkdirs is not checked, and the same folder is returned so the call can be
        // chained.
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * 确保文件夹存在
     */
    public static String ensureDirsExist(String folder) {
        // folder must be non-null, since the File constructor throws on a null string.
        File dest = new File(folder);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        return folder;
    }

    /**
     * 取得文件大小
     */
    public static long getFileSizeInBytes(String path) {
        if (!TextUtils.isEmpty(path)) {
            return getFileSizeInBytes(new File(path));
        }
        return 0;
    }

    /**
     * 取得文件大小
     */
    public static long getFileSizeInBytes(File file) {
        long blockSize = 0;
        try {
            if (file != null) {
                if (file.isDirectory()) {
                    File[] fileList = file.listFiles();
                    // A folder's size is the recursive sum of its files; if listFiles returns
                    // null, the length read throws, and the catch returns the sum gathered so far,
                    // so an unreadable folder counts as 0.
                    for (int i = 0; i < fileList.length; i++) {
                        blockSize = blockSize + getFileSizeInBytes(fileList[i]);
                    }
                } else {
                    // File.length is 0 for a path that does not exist.
                    blockSize = file.length();
                }
            }
        } catch (Exception e) {
        }
        return blockSize;
    }

}
