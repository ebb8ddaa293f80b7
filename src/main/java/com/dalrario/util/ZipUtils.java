/*
 * Gzips byte arrays and extracts zip archives. Extraction writes into a fresh temporary directory
 * beside the target, copies it into the target, then deletes it. The commons-compress streaming
 * reader is tried first, with java.util.zip.ZipFile as the fallback on ZipException. Both readers
 * send every entry name through resolveEntryFile before anything is created or written.
 */
package com.dalrario.util;

import android.util.Log;

import com.dalrario.util.file.FileUtils2;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class ZipUtils {
    public static byte[] gzipCompress(byte[] data) {
        if (data == null) {
            return null;
        }

        // Stays null, and null is returned, when any exception occurs during compression.
        byte compressed[] = null;

        int originalLen = data.length;

        // Sized to the input length so small inputs rarely need the buffer to grow.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(originalLen)) {
            // The inner block closes the gzip stream before toByteArray, which writes the gzip
            // trailer; reading the bytes earlier would give an incomplete stream.
            try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
                gzip.write(data);
                gzip.flush();
            }
            bos.flush();
            compressed = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compressed;
    }

    /**
     * 解压缩文件
     *
     * @param zipFile       被解压缩的文件
     * @param targetFile    解压缩后的文件
     */
    public static void unzip(File zipFile, File targetFile) throws IOException {
        File tempRoot = null;
        try {
            // The current time in milliseconds is appended so repeated extractions next to the
            // same target use different directory names.
            tempRoot = new File(targetFile.getPath() + "_temp_unzip_" + System.currentTimeMillis());
            tempRoot.mkdirs();
            extractZip(zipFile, tempRoot);
            // Runs only after extraction has finished, so an extraction failure throws before
            // anything is copied into targetFile.
            FileUtils2.copyDirectory(tempRoot, targetFile);
        } catch (Throwable e) {
            e.printStackTrace();
            // The error is printed and rethrown unchanged; the finally block still removes the
            // temporary directory.
            throw e;
        } finally {
            if (tempRoot != null) {
                FileUtils2.deleteFile(tempRoot);
            }
        }
    }

    private static void extractZip(File zipFile, File targetRoot) throws IOException {
        try {
            unzipStreaming(zipFile, targetRoot);
        } catch (ZipException e) {
            // Files already written by the streaming attempt stay in targetRoot and are
            // overwritten when the same entries are read again through the central directory.
            unzipWithZipFile(zipFile, targetRoot);
        }
    }

    private static void unzipStreaming(File zipFile, File targetRoot) throws IOException {
        // Entry names are decoded as UTF-8, Unicode extra fields are ignored, and stored entries
        // with a data descriptor are allowed.
        try (ZipArchiveInputStream zin = new ZipArchiveInputStream(new FileInputStream(zipFile), "UTF8", false, true)) {
            ArchiveEntry zipEntry;
            while ((zipEntry = zin.getNextEntry()) != null) {
                String name = zipEntry.getName();
                Log.i("ZipUtils", "zip entry name: " + name);
                if (zipEntry.isDirectory()) {
                    createDirectory(targetRoot, name);
                } else {
                    // zin is positioned at the current entry's data, so reading until -1 copies
                    // only that entry.
                    writeStreamToFile(zin, targetRoot, name);
                }
            }
        }
    }

    private static void unzipWithZipFile(File zipFile, File targetRoot) throws IOException {
        try (ZipFile archive = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = archive.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                Log.i("ZipUtils", "zip entry name: " + name);
                if (entry.isDirectory()) {
                    createDirectory(targetRoot, name);
                } else {
                    // Each entry gets its own stream, which is closed before the next entry is
                    // read.
                    try (InputStream inputStream = new BufferedInputStream(archive.getInputStream(entry))) {
                        writeStreamToFile(inputStream, targetRoot, name);
                    }
                }
            }
        }
    }

    private static void createDirectory(File targetRoot, String name) throws IOException {
        File entryFile = resolveEntryFile(targetRoot, name);
        entryFile.mkdirs();
    }

    /**
     * Parent directories are created here, so a file entry whose directory was not listed
     * earlier is still written.
     */
    private static void writeStreamToFile(InputStream inputStream, File targetRoot, String name) throws IOException {
        File entryFile = resolveEntryFile(targetRoot, name);
        File parentDir = entryFile.getParentFile();
        if (parentDir != null) {
            parentDir.mkdirs();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
             OutputStream bos = new BufferedOutputStream(fileOutputStream)) {
            int n;
            byte buf[] = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at the end of the entry's data.
            while ((n = inputStream.read(buf, 0, 1024)) != -1) {
                bos.write(buf, 0, n);
            }
        }
    }

    // Rejects entry names that would resolve outside the target directory
    private static File resolveEntryFile(File targetRoot, String name) throws IOException {
        // Canonical paths resolve "..", ".", and symbolic links before they are compared.
        File entryFile = new File(targetRoot, name);
        String rootPath = targetRoot.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        // With root /data/x, a name "../y" resolves to /data/y and is rejected; the added
        // separator also rejects a sibling such as /data/xy, while a name resolving to the root
        // itself is accepted.
        if (!entryPath.equals(rootPath) && !entryPath.startsWith(rootPath + File.separator)) {
            throw new IOException("Illegal zip entry name: " + name);
        }
        return entryFile;
    }
}
