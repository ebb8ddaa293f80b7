package com.dalrario.widget.gesture;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {

  private static MotionEvent event(int action, float... xy) {
    int count = xy.length / 2;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }

  @Test
  public void twoFingersGiveMoveScaleAndRotationSteps() {
    final List<Float> steps = new ArrayList<>();
    Context context = RuntimeEnvironment.getApplication();
    MultiGestureDetector detector = new MultiGestureDetector(context,
        new MultiGestureDetector.SimpleOnGestureListener() {
          @Override
          public void onMove(MultiGestureDetector d) {
            steps.add(d.getDeltaX());
          }

          @Override
          public void onScale(MultiGestureDetector d) {
            steps.add(d.getScaleFactor());
          }

          @Override
          public void onRotate(MultiGestureDetector d) {
            steps.add(d.getRotationDelta());
          }
        });
    detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
    detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
    // The second finger swings from the right of the first to 200 px below it.
    detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
    assertEquals(3, steps.size());
    assertEquals(-50f, steps.get(0), 0.01f);
    assertEquals(2f, steps.get(1), 0.01f);
    assertEquals(90f, steps.get(2), 0.01f);
  }

  @Test
  public void scrollIsBegunAndEndedBeforeTheUp() {
    final List<String> calls = new ArrayList<>();
    TouchGestureDetector detector = new TouchGestureDetector(RuntimeEnvironment.getApplication(),
        new TouchGestureDetector.SimpleGestureListener() {
          @Override
          public boolean onDown(MotionEvent event) {
            return true;
          }

          @Override
          public void onScrollBegin(MotionEvent event) {
            calls.add("begin");
          }

          @Override
          public void onScrollEnd(MotionEvent event) {
            calls.add("end");
          }

          @Override
          public void onUp(MotionEvent event) {
            calls.add("up");
          }
        });
    detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
    detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 300));
    detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 400));
    detector.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 400));
    assertEquals("[begin, end, up]", calls.toString());
  }
}
