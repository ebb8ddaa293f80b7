package com.dalrario.util.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A cache of files in one folder, at most maxSize bytes: each entry is the file named by its key,
 * written first to key.tmp and renamed on commit. When it grows past maxSize, the entries used
 * least recently go first; a read marks the file, so the order outlives the process.
 */
public final class DiskLruCache implements Closeable {
  private static final Pattern LEGAL_KEY = Pattern.compile("[a-zA-Z0-9_.-]{1,120}");
  private static final String TEMP_SUFFIX = ".tmp";

  public final File directory;
  private long maxSize;
  private long size;
  private boolean closed;
  /** Each key's file length, the least recently used first. */
  private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);

  private DiskLruCache(File directory, long maxSize) {
    this.directory = directory;
    this.maxSize = maxSize;
  }

  /** Opens the cache in the folder, keeping the entries already there. */
  public static DiskLruCache open(File directory, long maxSize) throws IOException {
    if (!directory.isDirectory() && !directory.mkdirs()) {
      throw new IOException("can't make " + directory);
    }
    DiskLruCache cache = new DiskLruCache(directory, maxSize);
    File[] files = directory.listFiles();
    if (files != null) {
      Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
      for (File file : files) {
        if (file.isFile() && file.getName().endsWith(TEMP_SUFFIX)) {
          file.delete();
        } else if (file.isFile() && isValidKey(file.getName())) {
          cache.entries.put(file.getName(), file.length());
          cache.size += file.length();
        }
      }
    }
    cache.trimToSize();
    return cache;
  }

  public static boolean isValidKey(String key) {
    return LEGAL_KEY.matcher(key).matches() && !key.endsWith(TEMP_SUFFIX);
  }

  /** Reads the stream to its end as UTF-8, and closes it. */
  public static String readString(InputStream in) throws IOException {
    try (InputStream input = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int read;
      while ((read = input.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
  }

  private void checkKey(String key) {
    if (!isValidKey(key)) {
      throw new IllegalArgumentException("keys must match " + LEGAL_KEY + ": \"" + key + "\"");
    }
  }

  private void checkNotClosed() {
    if (closed) {
      throw new IllegalStateException("cache is closed");
    }
  }

  /** The entry, or null when there is none; close the snapshot once read. */
  public synchronized Snapshot get(String key) throws IOException {
    checkNotClosed();
    checkKey(key);
    if (entries.get(key) == null) {
      return null;
    }
    File file = new File(directory, key);
    if (!file.isFile()) {
      size -= entries.remove(key);
      return null;
    }
    file.setLastModified(System.currentTimeMillis());
    return new Snapshot(key, new File[] {file}, new InputStream[] {new FileInputStream(file)});
  }

  /** An editor that writes the entry anew; the old value stays readable until commit. */
  public synchronized Editor edit(String key) {
    checkNotClosed();
    checkKey(key);
    return new Editor(key);
  }

  public synchronized boolean remove(String key) {
    checkNotClosed();
    checkKey(key);
    Long length = entries.remove(key);
    if (length == null) {
      return false;
    }
    size -= length;
    return new File(directory, key).delete();
  }

  public synchronized long size() {
    return size;
  }

  public synchronized long getMaxSize() {
    return maxSize;
  }

  public synchronized void setMaxSize(long maxSize) {
    this.maxSize = maxSize;
    trimToSize();
  }

  /** Entries are written whole at each commit, so there is nothing held back to write here. */
  public synchronized void flush() {
    checkNotClosed();
  }

  public synchronized void evictAll() {
    for (String key : new ArrayList<>(entries.keySet())) {
      remove(key);
    }
  }

  public synchronized boolean isClosed() {
    return closed;
  }

  @Override
  public synchronized void close() {
    closed = true;
  }

  private void trimToSize() {
    Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
    while (size > maxSize && it.hasNext()) {
      Map.Entry<String, Long> eldest = it.next();
      it.remove();
      size -= eldest.getValue();
      new File(directory, eldest.getKey()).delete();
    }
  }

  private synchronized void commit(String key, File temp) throws IOException {
    checkNotClosed();
    File file = new File(directory, key);
    if (!temp.renameTo(file)) {
      // The rename can fail where the target exists; try once more without it.
      file.delete();
      if (!temp.renameTo(file)) {
        temp.delete();
        throw new IOException("can't write " + file);
      }
    }
    Long old = entries.put(key, file.length());
    size += file.length() - (old == null ? 0 : old);
    trimToSize();
  }

  /** Writes one entry. */
  public final class Editor {
    private final String key;
    private final File temp;

    private Editor(String key) {
      this.key = key;
      this.temp = new File(directory, key + TEMP_SUFFIX);
    }

    /** The stream for the entry's value; the cache keeps one value an entry, index 0. */
    public OutputStream newOutputStream(int index) throws IOException {
      if (index != 0) {
        throw new IllegalArgumentException("one value an entry: " + index);
      }
      return new FileOutputStream(temp);
    }

    public void commit() throws IOException {
      DiskLruCache.this.commit(key, temp);
    }

    public void abort() {
      temp.delete();
    }
  }

  /** An entry as read: its file, and an open stream on it. */
  public static final class Snapshot implements Closeable {
    public final String key;
    public final File[] files;
    public final InputStream[] inputStreams;

    Snapshot(String key, File[] files, InputStream[] inputStreams) {
      this.key = key;
      this.files = files;
      this.inputStreams = inputStreams;
    }

    @Override
    public void close() {
      for (InputStream in : inputStreams) {
        try {
          in.close();
        } catch (IOException ignored) {
          // Closing a file stream that was read from can't lose data.
        }
      }
    }
  }
}
