package com.dalrario.kwik.sticker.text.util;

import android.net.Uri;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.util.HashUtils;
import com.dalrario.util.io.FileExtensions;

import java.io.File;

public final class FontFiles {
    public static File getCacheFile(String uri) {
        // The MD5 of the full URI prefixes the file name, so fonts from different URIs that share
        // a file name get separate cache files.
        return new File(AppDirectories.getFontDir(), HashUtils.md5(uri) + "_" + FileExtensions.getFileName(uri));
    }

    public static String resolveUri(String uri) {
        if (isSystemFont(uri)) {
            return uri;
        }
        return Uri.fromFile(getCacheFile(uri)).toString();
    }

    public static boolean isSystemFont(String uri) {
        return uri.startsWith("system://");
    }
}
