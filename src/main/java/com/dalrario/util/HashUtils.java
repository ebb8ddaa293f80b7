/*
 * Converts byte ranges to lowercase hex, computes MD5 digests of files, strings and byte arrays as
 * hex strings, and encrypts data with AES in CBC mode with PKCS5 padding. The digest and cipher
 * helpers catch exceptions and return null instead of throwing.
 */
package com.dalrario.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HashUtils {
    static final char[] HEX_DIGITS =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        if (offset < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }

        final char[] hex = new char[length * 2];
        for (int i = 0, j = offset, k = 0; i < length; i++) {
            int b = bytes[j++];
            // The mask undoes sign extension: byte -1 becomes 255 and is written as "ff". Without
            // it, b >> 4 would be negative and fall outside HEX_DIGITS.
            b &= 0xff;
            hex[k++] = HEX_DIGITS[b >> 4];
            hex[k++] = HEX_DIGITS[b & 0xf];
        }
        return new String(hex, 0, hex.length);

    }

    public static String md5File(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (md == null) {
                return null;
            }

            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] buffer = new byte[8 * 1024];
                int len;
                // Streams the file in 8 KB chunks so it is never held in memory whole; the loop
                // ends when read returns -1 at end of file.
                while ((len = fis.read(buffer, 0, buffer.length)) > 0) {
                    md.update(buffer, 0, len);
                }
            }

            byte[] bytes = md.digest();
            return toHex(bytes, 0, bytes.length);
        } catch (Exception e) {
        }
        return null;
    }

    public static String md5(String text) {
        try {
            // Null or empty text yields an empty string, whereas md5(byte[]) returns null for
            // empty input.
            if (text == null || text.length() == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (md == null) {
                return null;
            }

            // Encoding the text as UTF-8 makes the digest independent of the platform's default
            // charset.
            md.update(text.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            if (bytes == null || bytes.length < 1) {
                return null;
            }
            return toHex(bytes, 0, bytes.length);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String md5(byte[] bytes) {
        try {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (md == null) {
                return null;
            }

            md.update(bytes);
            byte[] md5 = md.digest();
            if (md5 == null || md5.length < 1) {
                return null;
            }
            return toHex(md5, 0, md5.length);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * The IV is the UTF-8 bytes of the string. AES-CBC needs a 16-byte IV and a 16, 24 or 32-byte
     * key; otherwise init throws and null is returned. The output is padded to a multiple of 16
     * bytes.
     */
    public static byte[] aesEncrypt(byte[] input, byte[] key, String iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes("utf-8")));
            return cipher.doFinal(input);
        } catch (Exception e) {
            return null;
        }
    }
}
