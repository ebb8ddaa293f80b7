package com.dalrario.kwik.sticker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.label.TextLabels;
import com.dalrario.util.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerUtilsTest {

  @Test
  public void aTextStickerIsEditedOnACopyOfItsAction() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    TextStickerDrawable sticker = new TextStickerDrawable(100f, 200f);
    sticker.setLabel(TextLabels.LABELS.get(3));

    Sticker copy = StickerUtils.wrapForEditing(sticker);

    assertTrue(copy instanceof TextStickerDrawable);
    assertTrue(copy.isEditable());
    assertNotSame(sticker.getAction(), copy.getAction());
    assertEquals(sticker.getAction(), copy.getAction());
    ((TextStickerAction) copy.getAction()).mText = "changed";
    assertFalse(sticker.getAction().equals(copy.getAction()));
  }
}
