package com.dalrario.standin.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Stand-in for the device's media retriever (robolectric.properties names it), over Robolectric's
 * own: what was registered for a source comes first; else an MP4 file is read as the device's
 * parser reads its header: the movie's duration (mvhd) and its video track's size (tkhd of a
 * "vide" track). It decodes nothing: a frame of such a video is a plain grey bitmap of its size.
 */
@Implements(MediaMetadataRetriever.class)
public class MediaRetriever extends ShadowMediaMetadataRetriever {
  private Map<Integer, String> header = new HashMap<>();

  @Override
  @Implementation
  protected void setDataSource(String path) {
    super.setDataSource(path);
    header = read(new File(path));
  }

  @Override
  @Implementation
  protected String extractMetadata(int keyCode) {
    String value = super.extractMetadata(keyCode);
    return value != null ? value : header.get(keyCode);
  }

  @Override
  @Implementation
  protected Bitmap getFrameAtTime(long timeUs, int option) {
    Bitmap frame = super.getFrameAtTime(timeUs, option);
    if (frame != null || !header.containsKey(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) {
      return frame;
    }
    frame = Bitmap.createBitmap(Integer.parseInt(header.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
        Integer.parseInt(header.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)), Bitmap.Config.ARGB_8888);
    frame.eraseColor(Color.GRAY);
    return frame;
  }

  /** The header's values of an MP4 file; none for another file. */
  private static Map<Integer, String> read(File file) {
    Map<Integer, String> values = new HashMap<>();
    if (!file.isFile()) {
      return values;
    }
    try {
      byte[] bytes = Files.readAllBytes(file.toPath());
      boxes(bytes, 0, bytes.length, values, new int[2]);
    } catch (IOException | RuntimeException e) {
      values.clear();
    }
    return values;
  }

  /** Reads the boxes from start to end; size holds the last track header's width and height. */
  private static void boxes(byte[] bytes, int start, int end, Map<Integer, String> values, int[] size) {
    for (int at = start; at + 8 <= end; ) {
      int length = readInt(bytes, at);
      String type = new String(bytes, at + 4, 4, StandardCharsets.US_ASCII);
      int body = at + 8;
      int next = length < 8 ? end : Math.min(end, at + length);
      boolean v1 = body < end && bytes[body] == 1;
      if (type.equals("moov") || type.equals("trak") || type.equals("mdia")) {
        boxes(bytes, body, next, values, size);
      } else if (type.equals("mvhd")) {
        long scale = readInt(bytes, body + (v1 ? 20 : 12));
        long duration = v1 ? readLong(bytes, body + 24) : readInt(bytes, body + 16) & 0xffffffffL;
        values.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(scale > 0 ? duration * 1000 / scale : 0));
      } else if (type.equals("tkhd")) {
        int sizeAt = body + (v1 ? 88 : 76);
        size[0] = readInt(bytes, sizeAt) >>> 16;
        size[1] = readInt(bytes, sizeAt + 4) >>> 16;
      } else if (type.equals("hdlr") && new String(bytes, body + 8, 4, StandardCharsets.US_ASCII).equals("vide")) {
        values.put(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size[0]));
        values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size[1]));
      }
      at = next;
    }
  }

  private static int readInt(byte[] bytes, int at) {
    return (bytes[at] & 0xff) << 24 | (bytes[at + 1] & 0xff) << 16 | (bytes[at + 2] & 0xff) << 8 | bytes[at + 3] & 0xff;
  }

  private static long readLong(byte[] bytes, int at) {
    return (readInt(bytes, at) & 0xffffffffL) << 32 | readInt(bytes, at + 4) & 0xffffffffL;
  }
}
