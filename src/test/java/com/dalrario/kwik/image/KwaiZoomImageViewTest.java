package com.dalrario.kwik.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KwaiZoomImageViewTest {

  private KwaiZoomImageView newView(RectF crop) {
    KwaiZoomImageView view = new KwaiZoomImageView(RuntimeEnvironment.getApplication());
    view.layout(0, 0, 400, 800);
    view.setBoundsProvider(() -> crop);
    view.setAutoSetMinScale(true);
    return view;
  }

  @Test
  public void coversTheCropWindowAndStaysOverItWhenDragged() {
    RectF crop = new RectF(0, 200, 400, 600);
    KwaiZoomImageView view = newView(crop);
    assertNull(view.getDisplayRect());
    // Refreshing before an image is shown changes nothing.
    view.refreshScale();

    view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    view.refreshScale();
    // 200x100 must grow by 4 to cover the 400x400 window: 800x400, centred on it.
    assertEquals(new RectF(-200, 200, 600, 600), view.getDisplayRect());

    // Dragging far right stops where the image's left edge meets the window's.
    drag(view, 100, 400, 1000, 400);
    assertEquals(new RectF(0, 200, 800, 600), view.getDisplayRect());
    assertTrue(view.getDisplayRect().contains(crop));
  }

  private static void drag(KwaiZoomImageView view, float fromX, float fromY, float toX, float toY) {
    long now = SystemClock.uptimeMillis();
    view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
    for (int i = 1; i <= 10; i++) {
      float x = fromX + (toX - fromX) * i / 10;
      float y = fromY + (toY - fromY) * i / 10;
      view.onTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
    }
    view.onTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, toX, toY, 0));
  }
}
