package com.dalrario.util.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Copying, moving, deleting, reading and writing files. The methods that return a boolean tell
 * whether they succeeded; those that read return null when the file can't be read.
 */
public class FileUtils2 {
  protected FileUtils2() {
  }

  public static boolean copyFile(File src, File dst) {
    if (src == null || !src.isFile()) {
      return false;
    }
    File parent = dst.getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    }
    try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
      copyStream(in, out);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  public static boolean copy(File src, File dst) {
    return copyFile(src, dst);
  }

  /** Copies the directory's files and subdirectories into dst, which is made if need be. */
  public static void copyDirectory(File src, File dst) throws IOException {
    if (!src.isDirectory()) {
      throw new IOException("Not a directory: " + src);
    }
    if (!dst.exists() && !dst.mkdirs()) {
      throw new IOException("Can't make " + dst);
    }
    File[] children = src.listFiles();
    if (children == null) {
      return;
    }
    for (File child : children) {
      File target = new File(dst, child.getName());
      if (child.isDirectory()) {
        copyDirectory(child, target);
      } else if (!copyFile(child, target)) {
        throw new IOException("Can't copy " + child + " to " + target);
      }
    }
  }

  public static boolean copyDir(File src, File dst) {
    try {
      copyDirectory(src, dst);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  public static boolean copyToFile(InputStream in, File dst) {
    try (OutputStream out = new FileOutputStream(dst)) {
      copyStream(in, out);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** Deletes a file, or a directory with all it holds. */
  public static boolean delete(File file) {
    if (file == null || !file.exists()) {
      return false;
    }
    if (file.isDirectory()) {
      clearDirectory(file);
    }
    return file.delete();
  }

  public static boolean deleteFile(File file) {
    return delete(file);
  }

  public static boolean deleteDirectory(File dir) {
    return delete(dir);
  }

  public static boolean deleteRecursively(File file) {
    return delete(file);
  }

  /** Deletes what the directory holds; the directory stays. */
  public static void clearDirectory(File dir) {
    File[] children = dir == null ? null : dir.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
  }

  public static void cleanDirectory(File dir) throws IOException {
    if (dir == null || !dir.isDirectory()) {
      throw new IOException("Not a directory: " + dir);
    }
    clearDirectory(dir);
  }

  /** Renames src to dst, or copies and deletes it where a rename can't be done. */
  public static boolean move(File src, File dst) {
    if (!src.exists()) {
      return false;
    }
    File backup = null;
    if (dst.exists()) {
      backup = new File(dst.getPath() + "." + System.nanoTime() + ".bak");
      if (!dst.renameTo(backup)) {
        return false;
      }
    }
    boolean moved = src.renameTo(dst);
    if (!moved && (src.isDirectory() ? copyDir(src, dst) : copyFile(src, dst))) {
      delete(src);
      moved = true;
    }
    if (moved) {
      if (backup != null) {
        delete(backup);
      }
      return true;
    }
    delete(dst);
    if (backup != null) {
      backup.renameTo(dst);
    }
    return false;
  }

  public static boolean rename(File src, File dst) {
    return move(src, dst);
  }

  public static void moveFile(File src, File dst) throws IOException {
    if (!move(src, dst)) {
      throw new IOException("Can't move " + src + " to " + dst);
    }
  }

  public static String readText(File file, String charset) {
    try (InputStream in = new FileInputStream(file)) {
      return readStream(in, Charset.forName(charset));
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }

  public static String readText(File file) {
    return readText(file, "UTF-8");
  }

  public static String readString(File file) {
    return readText(file);
  }

  public static String readToString(File file) {
    return readText(file);
  }

  public static String readFile(File file) throws IOException {
    try (InputStream in = new FileInputStream(file)) {
      return readStream(in, StandardCharsets.UTF_8);
    }
  }

  public static boolean writeText(File file, String text, String charset, boolean append) {
    File parent = file.getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    }
    try (OutputStream out = new FileOutputStream(file, append)) {
      out.write(text.getBytes(Charset.forName(charset)));
      return true;
    } catch (IOException | RuntimeException e) {
      return false;
    }
  }

  public static boolean writeText(File file, String text) {
    return writeText(file, text, "UTF-8", false);
  }

  public static boolean writeString(File file, String text) {
    return writeText(file, text);
  }

  public static boolean writeFile(File file, String text) {
    return writeText(file, text);
  }

  /** Makes the file if it is missing, and sets its modification time to now. */
  public static void touch(File file) throws IOException {
    if (!file.exists()) {
      new FileOutputStream(file).close();
    }
    if (!file.setLastModified(System.currentTimeMillis())) {
      throw new IOException("Can't touch " + file);
    }
  }

  public static boolean createFile(File file) {
    try {
      File parent = file.getParentFile();
      if (parent != null && !parent.exists()) {
        parent.mkdirs();
      }
      return file.exists() || file.createNewFile();
    } catch (IOException e) {
      return false;
    }
  }

  /** The size of a file, or of all that a directory holds. */
  public static long getSize(File file) {
    if (file == null || !file.exists()) {
      return 0;
    }
    if (!file.isDirectory()) {
      return file.length();
    }
    long size = 0;
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        size += getSize(child);
      }
    }
    return size;
  }

  public static long getDirectorySize(File dir) {
    return getSize(dir);
  }

  private static void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    int count;
    while ((count = in.read(buffer)) != -1) {
      out.write(buffer, 0, count);
    }
  }

  private static String readStream(InputStream in, Charset charset) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    copyStream(in, bytes);
    return new String(bytes.toByteArray(), charset);
  }

  public static String getExtension(String path) {
    return FileExtensions.getExtension(path);
  }
}
