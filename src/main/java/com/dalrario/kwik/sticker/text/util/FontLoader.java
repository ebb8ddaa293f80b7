/*
 * Turns a font URI, as produced by FontFiles, into a Typeface. System URIs create a system
 * typeface from the URI path, and file URIs load the file if it exists. Only file-loaded typefaces
 * are kept, keyed by name, in a 16-entry LRU cache; any other scheme yields null.
 */
package com.dalrario.kwik.sticker.text.util;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.util.io.FileUtils2;

import java.io.File;

public final class FontLoader {
    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    public static Typeface loadTypeface(String name, String font) {
        Typeface typeface = typefaceCache.get(name);
        if (typeface != null) {
            return typeface;
        }
        Uri uri = Uri.parse(font);
        // Drops the path's first character, so a system path of /serif becomes the family name
        // serif.
        String path = uri.getPath().substring(1);
        if (TextUtils.equals(uri.getScheme(), "system")) {
            typeface = Typeface.create(path, Typeface.NORMAL);
        } else if (TextUtils.equals(uri.getScheme(), "file")) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                try {
                    typeface = Typeface.createFromFile(file);
                    typefaceCache.put(name, typeface);
                } catch (Throwable th) {
                    ErrorReporter.report(th);
                    // A file that fails to load is reported and deleted, and null is returned, so
                    // a later call finds no file and also returns null.
                    FileUtils2.delete(file);
                }
            }
        }
        return typeface;
    }
}
