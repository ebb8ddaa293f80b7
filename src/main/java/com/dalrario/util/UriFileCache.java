/*
 * Resolves a content Uri to a local File. A file path and a cache name, which is the Uri's MD5
 * plus a queried extension, come from the content resolver first. A path that exists and is
 * readable and writable is returned directly. Otherwise an existing copy in the internal cache
 * dir, then in the external cache dir, is reused. Failing both, the stream is copied to a .tmp
 * file and moved into place. An existing cached copy is returned without re-reading the content.
 */
package com.dalrario.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.f.FileUtils2;
import com.dalrario.util.io.IoCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final public class UriFileCache {
    public static File getCachedFile(Context context, Uri uri) {
        ContentResolver cr = context.getContentResolver();
        Pair<String, String> fi = queryFileInfo(cr, uri);
        // 如果已经有文件路径，且可读写就直接返回。
        String filePath = fi.first;
        // The direct path is used only when the file exists and is both readable and writable; a
        // read-only file falls through to the cache lookup.
        if (!TextUtils.isEmpty(filePath)) {
            File cacheFile = new File(filePath);
            if (cacheFile.exists() && cacheFile.canRead() && cacheFile.canWrite()) {
                return cacheFile;
            }
        }

        String cacheFileName = fi.second;
        File cacheFile = new File(context.getCacheDir(), cacheFileName);
        if (cacheFile.exists()) {
            return cacheFile;
        }

        // When external storage is mounted, cacheFile is repointed to the external cache dir, so a
        // fresh copy is written there rather than to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheFile = new File(context.getExternalCacheDir(), cacheFileName);
            if (cacheFile.exists()) {
                return cacheFile;
            }
        }

        // The copy goes to a sibling .tmp file and is then moved, so a partial copy never sits
        // under the final name that the exists() checks above treat as complete.
        File cacheTmpFile = new File(cacheFile.getParentFile(), cacheFileName + ".tmp");
        try (InputStream is = cr.openInputStream(uri);
             OutputStream os = new FileOutputStream(cacheTmpFile)) {
            IoCloser.copy(is, os);
            os.flush();
            FileUtils2.move(cacheTmpFile, cacheFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // If the copy fails, the error is only printed and cacheFile is still returned, so callers
        // need to check that it exists.
        return cacheFile;
    }

    /**
     * 查询文件信息。
     * @return 包含文件路径（可能为空）和文件名的Pair对象。
     */
    private static Pair<String, String> queryFileInfo(ContentResolver cr, Uri uri) {
        String fileName = null;
        String filePath = null;
        // Computed up front so every naming branch and the final fallback share the same MD5
        // prefix.
        String urlMd5 = HashUtils.md5(uri.toString());
        // Reads only the first row of a query over all columns; a null cursor, an empty result or
        // a thrown exception leaves both values null.
        try (Cursor c = cr.query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                // 尝试用URI的文件路径和扩展名作为文件名。
                int dataIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String data = c.getString(dataIndex);
                    if (!TextUtils.isEmpty(data)) {
                        filePath = data;
                        // The stored name is the MD5, a dot, and the extension that FileExtensions
                        // extracts from the DATA path.
                        fileName = urlMd5 + "." + FileExtensions.getExtension(filePath);
                    }
                }

                // 尝试用元信息中的文件名和扩展名作为文件名。
                if (fileName == null) {
                    int nameIndex = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        String name = c.getString(nameIndex);
                        if (!TextUtils.isEmpty(name)) {
                            fileName = urlMd5 + "." + FileExtensions.getExtension(name);
                        }
                    }
                }

                // 尝试用元信息中的MIME类型作为扩展名。
                if (fileName == null) {
                    int mimeIndex = c.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                    if (mimeIndex >= 0) {
                        String mime = c.getString(mimeIndex);
                        if (!TextUtils.isEmpty(mime)) {
                            int slashPos = mime.indexOf('/');
                            if (slashPos != -1 && slashPos < mime.length()) {
                                // The MIME subtype serves as the extension, so image/png gives
                                // png; a value like "image/" gives an empty subtype, which is
                                // skipped.
                                String extension = mime.substring(slashPos + 1);
                                if (!TextUtils.isEmpty(extension)) {
                                    fileName = urlMd5 + "." + extension;
                                }
                            }
                        }
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 文件后缀名都不能获取，则用URI的MD5作为文件名。
        if (fileName == null) {
            // With no extension source available, the bare MD5 becomes the name and the cached
            // file has no extension.
            fileName = urlMd5;
        }

        return new Pair<>(filePath, fileName);
    }
}
