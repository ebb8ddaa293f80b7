package com.dalrario.util;

import android.webkit.MimeTypeMap;

import com.dalrario.util.io.FileExtensions;

import java.util.Locale;

/**
 * The MIME type that a file's extension names; "*&#47;*" when it names none.
 */
public class MimeTypeUtil {
    protected MimeTypeUtil() {
    }

    public static String getMimeType(String path) {
        String extension = FileExtensions.getExtension(path);
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
