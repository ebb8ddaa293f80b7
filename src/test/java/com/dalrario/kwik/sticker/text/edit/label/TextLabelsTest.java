package com.dalrario.kwik.sticker.text.edit.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import com.dalrario.util.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextLabelsTest {

  @Test
  public void colorLabelsAreDrawnAsShapesAndOthersFromTheirResource() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    TextLabel rainbow = TextLabels.LABELS.get(4);
    assertTrue(TextLabels.createBackground(rainbow) instanceof GradientDrawable);
    assertEquals(4, rainbow.mColors.length);

    TextLabel quotes = TextLabels.LABELS.get(1);
    assertNotNull(TextLabels.createBackground(quotes));
    // A label stored on a sticker is a copy, still equal to the catalogue entry.
    assertEquals(rainbow, rainbow.copy());
  }
}
