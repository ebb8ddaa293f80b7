package com.kwai.video.editorsdk2.mediacodec;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaCodecUtils {

    /**
     * Copies an asset to a file, creating its folder.
     */
    public static void copyAsset(AssetManager assets, String assetName, String path) throws IOException {
        File target = new File(path);
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Unable to create the folder of " + path);
        }
        try (InputStream in = assets.open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
