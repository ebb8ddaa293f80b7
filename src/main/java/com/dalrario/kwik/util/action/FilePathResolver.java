package com.dalrario.kwik.util.action;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrario.util.io.IoCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a shared uri into a file the editors can open, and registers a file the app wrote with
 * the media store.
 */
public final class FilePathResolver {

  private FilePathResolver() {
  }

  /**
   * A file uri gives its path; a content uri gives the file the media store names, or else a copy
   * of its stream in the cache folder. Runs off the main thread: copying may take long.
   */
  public static String getPath(Context context, Uri uri) throws IOException {
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
      return uri.getPath();
    }
    ContentResolver resolver = context.getContentResolver();
    try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA},
        null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        String path = cursor.getString(0);
        if (path != null && new File(path).canRead()) {
          return path;
        }
      }
    } catch (RuntimeException e) {
      // Providers that have no data column are read through their stream below.
      e.printStackTrace();
    }
    File copy = new File(context.getCacheDir(), new File(uri.getLastPathSegment()).getName());
    try (InputStream in = resolver.openInputStream(uri);
         OutputStream out = new FileOutputStream(copy)) {
      if (in == null) {
        throw new IOException("no stream for " + uri);
      }
      IoCloser.copy(in, out);
    }
    return copy.getAbsolutePath();
  }

  /**
   * The media store uri of an image file, adding the file to the store when it is not there yet.
   */
  public static Uri getMediaUri(Context context, String path) {
    ContentResolver resolver = context.getContentResolver();
    Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    try (Cursor cursor = resolver.query(images, new String[]{MediaStore.Images.Media._ID},
        MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        return ContentUris.withAppendedId(images, cursor.getLong(0));
      }
    }
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DATA, path);
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
    return resolver.insert(images, values);
  }
}
