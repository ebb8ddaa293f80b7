package com.dalrario.kwik.util.music;

import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;

/**
 * Lyrics cut to the part of a track that a clip uses.
 */
public final class LyricsUtils {

  private LyricsUtils() {
  }

  /**
   * A copy with the lines that start from startMs until endMs, their times counted from startMs.
   * The source is left as it is.
   */
  public static Lyrics clipLyrics(Lyrics lyrics, long startMs, long endMs) {
    Lyrics clipped = new Lyrics();
    clipped.mTitle = lyrics.mTitle;
    clipped.mArtist = lyrics.mArtist;
    clipped.mProducer = lyrics.mProducer;
    clipped.mOffset = lyrics.mOffset;
    clipped.mDuration = (int) (endMs - startMs);
    for (LyricsLine line : lyrics.mLines) {
      if (line.mStart >= startMs && line.mStart < endMs) {
        LyricsLine copy = new LyricsLine();
        copy.mStart = (int) (line.mStart - startMs);
        copy.mSinger = line.mSinger;
        copy.mText = line.mText;
        copy.mMeta = line.mMeta;
        clipped.mLines.add(copy);
      }
    }
    return clipped;
  }
}
