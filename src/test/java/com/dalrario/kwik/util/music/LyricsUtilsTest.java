package com.dalrario.kwik.util.music;

import static org.junit.Assert.assertEquals;

import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;
import org.junit.Test;

public class LyricsUtilsTest {

  @Test
  public void keepsTheLinesOfTheClipTimedFromItsStart() {
    Lyrics lyrics = new Lyrics();
    for (int start : new int[]{1000, 5000, 17000, 20000}) {
      LyricsLine line = new LyricsLine();
      line.mStart = start;
      line.mText = "at " + start;
      lyrics.mLines.add(line);
    }

    Lyrics clipped = LyricsUtils.clipLyrics(lyrics, 4000L, 17000L);

    assertEquals(1, clipped.mLines.size());
    assertEquals("at 5000", clipped.mLines.get(0).mText);
    assertEquals(1000, clipped.mLines.get(0).mStart);
    assertEquals(13000, clipped.mDuration);
    assertEquals(4, lyrics.mLines.size());
  }
}
