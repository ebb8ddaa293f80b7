package com.kwai.chat.components.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 的方法类
 */
public class MD5Utils {
    /**
     * The MD5 digest of the file's bytes, or null when it cannot be read.
     */
    public static byte[] getFileMD5Digest(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return digest.digest();
        } catch (Exception e) {
            return null;
        } finally {
            CloseUtils.closeQuietly(in);
        }
    }

    public static byte[] getFileMD5Digest(String filePath) {
        return filePath == null ? null : getFileMD5Digest(new File(filePath));
    }
}
