package com.dalrario.kwik.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.label.TextLabels;
import com.dalrario.util.AppContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerJsonAdaptersTest {

  @Test
  public void textAndIconStickersComeBackAsTheirOwnKinds() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    Gson gson = new GsonBuilder()
        .registerTypeAdapterFactory(StickerJsonAdapters.createRuntimeTypeFactory())
        .registerTypeAdapterFactory(StickerJsonAdapters.createStickerFactory())
        .create();
    TextStickerDrawable text = new TextStickerDrawable(100f, 200f);
    text.setLabel(TextLabels.LABELS.get(3));
    ((TextStickerAction) text.getAction()).mText = "hello";
    IconStickerAction iconAction = new IconStickerAction();
    iconAction.mResourceId = android.R.drawable.star_on;
    iconAction.mCenterX = 30f;
    IconSticker icon = new IconSticker(iconAction);

    String json = gson.toJson(Arrays.<Sticker>asList(text, icon),
        new TypeToken<List<Sticker>>() {}.getType());
    List<Sticker> read = gson.fromJson(json, new TypeToken<List<Sticker>>() {}.getType());

    assertTrue(read.get(0) instanceof TextStickerDrawable);
    assertEquals("hello", ((TextStickerAction) read.get(0).getAction()).mText);
    assertTrue(read.get(1) instanceof IconSticker);
    assertEquals(android.R.drawable.star_on, ((IconStickerAction) read.get(1).getAction()).mResourceId);
    assertEquals(30f, read.get(1).getAction().mCenterX, 0f);
  }
}
