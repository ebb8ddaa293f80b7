package com.dalrario.retrofit.multipart;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Builds the parts of multipart upload requests: text fields, and files whose writing reports
 * its progress and stops when the listener asks.
 */
public final class MultipartBuilder {
  public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/octet-stream");
  private static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");
  private static final int BUFFER_SIZE = 8192;

  /** Each field as a text part, for a @PartMap. */
  public static Map<String, RequestBody> toPartMap(Map<String, String> fields) {
    Map<String, RequestBody> parts = new HashMap<>();
    for (Map.Entry<String, String> field : fields.entrySet()) {
      String value = field.getValue() != null ? field.getValue() : "";
      parts.put(field.getKey(), RequestBody.create(TEXT_MEDIA_TYPE, value));
    }
    return parts;
  }

  public static MultipartBody.Part createPlainFilePart(String name, File file) {
    return createFilePart(name, file, null);
  }

  public static MultipartBody.Part createFilePart(String name, File file,
      MultipartProgressListener listener) {
    return createFileRangePart(name, file, 0, file.length(), listener, DEFAULT_MEDIA_TYPE);
  }

  /** The size bytes of the file from offset on, as a part named after the file. */
  public static MultipartBody.Part createFileRangePart(String name, File file, long offset,
      long size, MultipartProgressListener listener, MediaType mediaType) {
    return MultipartBody.Part.createFormData(name, file.getName(),
        new FileRangeBody(file, offset, size, listener, mediaType));
  }

  private static final class FileRangeBody extends RequestBody {
    private final File file;
    private final long offset;
    private final long size;
    private final MultipartProgressListener listener;
    private final MediaType mediaType;

    FileRangeBody(File file, long offset, long size, MultipartProgressListener listener,
        MediaType mediaType) {
      this.file = file;
      this.offset = offset;
      this.size = size;
      this.listener = listener;
      this.mediaType = mediaType;
    }

    @Override
    public MediaType contentType() {
      return mediaType;
    }

    @Override
    public long contentLength() {
      return size;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
      try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
        input.seek(offset);
        byte[] buffer = new byte[BUFFER_SIZE];
        long written = 0;
        while (written < size) {
          int read = input.read(buffer, 0, (int) Math.min(buffer.length, size - written));
          if (read < 0) {
            throw new IOException("unexpected end of " + file);
          }
          sink.write(buffer, 0, read);
          written += read;
          if (listener != null && listener.onProgress((int) written, (int) size, null)) {
            throw new IOException("upload cancelled");
          }
        }
      }
    }
  }
}
