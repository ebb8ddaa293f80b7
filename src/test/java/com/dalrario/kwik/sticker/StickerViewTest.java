package com.dalrario.kwik.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.util.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

  private static IconSticker sticker(float x, float y) {
    IconStickerAction action = new IconStickerAction();
    action.mResourceId = android.R.drawable.star_on;
    action.mCenterX = x;
    action.mCenterY = y;
    return new IconSticker(action);
  }

  private static MotionEvent touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    return MotionEvent.obtain(now, now, action, x, y, 0);
  }

  /**
   * A finger put on a sticker lying under a later one picks it and brings it to the front, so it
   * is drawn last and its listeners hear of it; a finger on empty space picks nothing.
   */
  @Test
  public void touchingAStickerBringsItToTheFront() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    StickerView view = new StickerView(RuntimeEnvironment.getApplication());
    new FrameLayout(RuntimeEnvironment.getApplication()).addView(view);
    view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 600, 600);
    IconSticker first = sticker(150f, 150f);
    IconSticker second = sticker(450f, 450f);
    view.addSticker(first);
    view.addSticker(second);
    List<Sticker> broughtToFront = new ArrayList<>();
    view.addListener(new StickerView.StickerViewListener() {
      @Override public void onStickerBroughtToFront(Sticker sticker) {
        broughtToFront.add(sticker);
      }
    });

    view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 150f, 150f));
    assertEquals(first, view.getSelectedSticker());
    view.onTouchEvent(touch(MotionEvent.ACTION_UP, 150f, 150f));

    assertEquals(Arrays.<Sticker>asList(second, first), view.getStickers());
    assertEquals(Arrays.<Sticker>asList(first), broughtToFront);

    view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300f, 20f));
    assertNull(view.getSelectedSticker());
  }
}
