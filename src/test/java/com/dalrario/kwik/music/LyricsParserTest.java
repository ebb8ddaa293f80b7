package com.dalrario.kwik.music;

import static org.junit.Assert.assertEquals;

import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LyricsParserTest {

  /**
   * A downloaded LRC file becomes the timed lines that the MV editor and recorder show: the tag
   * lines fill the header, hundredths count as tens of ms, and word offsets are relative to the
   * previous word, which takes its duration from the next one.
   */
  @Test
  public void timedLinesAndWordTimingAreRead() {
    Lyrics lyrics = new LyricsParser().parse("\uFEFF[ti:Song]\n[offset:200]\n[01:02.50]<0,0>a<300>b\n");

    assertEquals("Song", lyrics.mTitle);
    assertEquals(200, lyrics.mOffset);
    assertEquals(1, lyrics.mLines.size());
    LyricsLine line = lyrics.mLines.get(0);
    assertEquals(62500, line.mStart);
    assertEquals("ab", line.mText);
    assertEquals(300, line.mMeta.get(0).mDuration);
    assertEquals(300, line.mMeta.get(1).mStart);
  }
}
