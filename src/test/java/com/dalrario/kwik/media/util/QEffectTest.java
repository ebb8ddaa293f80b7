package com.dalrario.kwik.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QEffectTest {

  @Test
  public void blursOnlyTheGivenRegionInPlace() {
    Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
    for (int x = 0; x < 20; x++) {
      for (int y = 0; y < 10; y++) {
        bitmap.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
      }
    }

    // The region covers columns 5 to 14, across the black and white edge at column 10.
    QEffect.applyBlur(bitmap, 5, 0, 10, 10, 0, 3);

    int edge = Color.red(bitmap.getPixel(10, 5));
    assertTrue("edge is grey: " + edge, edge > 0 && edge < 255);
    assertEquals(Color.BLACK, bitmap.getPixel(0, 5));
    assertEquals(Color.WHITE, bitmap.getPixel(19, 5));
  }
}
