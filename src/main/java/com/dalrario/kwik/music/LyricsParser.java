/*
 * Parses timed lyrics text into a Lyrics object, one line at a time. parse feeds each line to
 * parseLine, which strips a leading byte-order mark and maps two control characters to
 * apostrophes. It then reads the first bracketed tag on the line: header tags fill the artist,
 * title, duration, offset and producer fields, and a time tag appends a new LyricsLine. parseText
 * splits that line's text into characters with per-character timing taken from angle-bracket tags,
 * and any malformed number becomes 0.
 */
package com.dalrario.kwik.music;

import android.text.TextUtils;

import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;
import com.dalrario.kwik.model.LyricsMeta;
import com.dalrario.kwik.util.MusicMetaUtils.GenderMapper;
import com.dalrario.util.io.IoCloser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Pattern;

public class LyricsParser {
  /**
   * Whole-tag match of two-digit minutes and seconds plus a two- or three-digit fraction, such as
   * 01:02.50 or 01:02.500.
   */
  private static final Pattern TIME_PATTERN = Pattern.compile("\\d{2}:\\d{2}\\.\\d{2,3}");

  private static void parseLine(Lyrics lyrics, String line) {
    if (line.startsWith("\uFEFF")) {
      line = line.substring(1);
    }

    line = line.replaceAll("\u0091", "'");
    line = line.replaceAll("\u0092", "'");

    // Lines without a leading '[' or with no closing ']' are dropped silently.
    if (!line.startsWith("[")) return;

    int meta = line.indexOf(']');
    if (meta == -1) return;

    String text = line.substring(1, meta);
    if (text.startsWith("ar:")) {
      lyrics.mArtist = text.substring(3);
    } else if (text.startsWith("ti:")) {
      lyrics.mTitle = text.substring(3);
    } else if (text.startsWith("total:")) {
      lyrics.mDuration = parseIntSafe(text.substring(6));
    } else if (text.startsWith("offset:")) {
      lyrics.mOffset = parseIntSafe(text.substring(7));
    } else if (text.startsWith("by:")) {
      lyrics.mProducer = text.substring(3);
    } else if (TIME_PATTERN.matcher(text).matches()) {
      LyricsLine lyricsLine = new LyricsLine();

      int min = parseIntSafe(text.substring(0, 2));
      int sec = parseIntSafe(text.substring(3, 5));

      String msecText = text.substring(6);
      int msec = parseIntSafe(msecText);

      // A two-digit fraction is hundredths and a three-digit one is milliseconds, so [01:02.50]
      // gives 60000 + 2000 + 50*10 = 62500 and [01:02.500] gives 62500 too.
      lyricsLine.mStart = min * 60 * 1000 +
              sec * 1000 + msec * (msecText.length() == 2 ? 10 : 1);

      if (line.length() > meta + 1) {
        // A single character followed by ':' right after the time tag marks the singer.
        if (line.length() > meta + 2 && line.charAt(meta + 2) == ':') {
          lyricsLine.mSinger = GenderMapper.toGenderName(line.substring(meta + 1, meta + 2));

          if (line.length() > meta + 3) {
            parseText(lyricsLine, line.substring(meta + 3));
          }
        } else {
          parseText(lyricsLine, line.substring(meta + 1));
        }
      }

      lyrics.mLines.add(lyricsLine);
    }
  }

  /**
   * Each <start[,duration]> tag creates a LyricsMeta that points at the builder index of the one
   * character after the tag. Its start is relative to the previous tag's start, and a previous tag
   * with no duration takes this gap as its duration. For "<100>a<250>b", a starts at 100 with
   * duration 250, and b starts at 350.
   */
  private static void parseText(LyricsLine lyricsLine, String text) {
    StringBuilder builder = new StringBuilder();
    LyricsMeta prevMeta = null;
    int p = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '<') {
        p = text.indexOf('>', i);
        if (p == -1) {
          // An unclosed '<' ends parsing, so the rest of the text is lost.
          break;
        }

        LyricsMeta meta = new LyricsMeta(builder.length());
        String subStr = text.substring(i + 1, p);
        String[] strings = subStr.split(",");
        if (strings.length >= 1) {
          int start = parseIntSafe(strings[0]);
          meta.mStart = (prevMeta == null ? 0 : prevMeta.mStart) + start;

          if (prevMeta != null && prevMeta.mDuration == 0) {
            prevMeta.mDuration = start;
          }
        }
        if (strings.length >= 2) {
          meta.mDuration = parseIntSafe(strings[1]);
        }

        // i now points at the character after '>', which is appended here, and the loop's i++ then
        // skips it. A tag at the very end of the text adds no meta.
        i = p + 1;
        if (i >= text.length()) break;

        lyricsLine.mMeta.add(meta);

        builder.append(text.charAt(i));

        prevMeta = meta;
      } else {
        builder.append(c);
      }
    }
    lyricsLine.mText = builder.toString();
  }

  /**
   * Returns 0 for empty or non-numeric input, so a bad "offset:" or time field reads as 0 instead
   * of failing the parse.
   */
  private static int parseIntSafe(String text) {
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return 0;
  }

  public Lyrics parse(String lyricsStr) {
    // A null or empty input gives null. Any other input gives a Lyrics, even when no line matched.
    if (TextUtils.isEmpty(lyricsStr)) return null;

    BufferedReader reader = null;
    Lyrics lyrics = new Lyrics();
    try {
      reader = new BufferedReader(new StringReader(lyricsStr));

      String line;
      while ((line = reader.readLine()) != null) {
        parseLine(lyrics, line);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IoCloser.closeQuietly(reader);
    }
    return lyrics;
  }
}
