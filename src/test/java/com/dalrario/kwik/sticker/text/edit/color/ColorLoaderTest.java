package com.dalrario.kwik.sticker.text.edit.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.sticker.text.edit.color.model.ColorListResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Activities.class)
public class ColorLoaderTest {

  @Test
  public void theBundledPaletteLoadsWithTheGivenColorSelected() {
    ColorListResponse palette =
        new ColorLoader(Color.parseColor("#FF6000")).createObservable().blockingFirst();

    assertEquals(8, palette.colors.size());
    assertEquals(Color.WHITE, palette.colors.get(0).color);
    assertFalse(palette.colors.get(0).selected);
    assertTrue(palette.colors.get(2).selected);
  }
}
