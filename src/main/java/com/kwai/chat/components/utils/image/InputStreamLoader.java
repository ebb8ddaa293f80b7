package com.kwai.chat.components.utils.image;

import android.content.Context;

import com.kwai.chat.components.utils.CloseUtils;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Opens a fresh stream over a file or a raw resource on each get(), so an image can be read more
 * than once (first its size, then its pixels).
 */
public class InputStreamLoader {
    private final String path;
    private final Context context;
    private final int resId;
    private InputStream stream;

    public InputStreamLoader(String path) {
        this.path = path;
        this.context = null;
        this.resId = 0;
    }

    public InputStreamLoader(Context context, int resId) {
        this.path = null;
        this.context = context;
        this.resId = resId;
    }

    /**
     * Closes the previous stream and opens a new one; null when the source cannot be opened.
     */
    public InputStream get() {
        close();
        try {
            stream = path != null ? new FileInputStream(path)
                    : context.getResources().openRawResource(resId);
        } catch (Exception e) {
            stream = null;
        }
        return stream;
    }

    public void close() {
        CloseUtils.closeQuietly(stream);
        stream = null;
    }
}
