package com.dalrario.util.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureFrameLayoutTest {

  private static List<String> drag(float toY) {
    GestureFrameLayout layout = new GestureFrameLayout(RuntimeEnvironment.getApplication());
    layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    layout.layout(0, 0, 400, 800);
    layout.setCanScrollVertically(true);
    List<String> events = new ArrayList<>();
    GestureUtils.attach(layout, new GestureUtils.GestureCallback() {
      @Override
      public void onDrag(float progress) {
        events.add("drag " + progress);
      }

      @Override
      public void onDismiss() {
        events.add("dismiss");
      }
    });
    layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    layout.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 100, 200, 0));
    layout.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 100, 200 + toY, 0));
    layout.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 100, 200 + toY, 0));
    return events;
  }

  @Test
  public void aLongDragDownDismissesAndAShortOneDoesNot() {
    List<String> far = drag(400);
    assertEquals("drag -0.5", far.get(0));
    assertEquals("dismiss", far.get(far.size() - 1));

    List<String> near = drag(80);
    assertEquals("drag -0.1", near.get(0));
    assertEquals(false, near.contains("dismiss"));
  }
}
