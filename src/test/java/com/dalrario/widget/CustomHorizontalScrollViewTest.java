package com.dalrario.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class CustomHorizontalScrollViewTest {

  @Test
  public void aDragStartsChangesAndStopsOnce() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CustomHorizontalScrollView view = new CustomHorizontalScrollView(activity);
    View content = new View(activity);
    content.setMinimumWidth(1000);
    view.addView(content);
    activity.setContentView(view, new ViewGroup.LayoutParams(100, 10));
    view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 100, 10);
    List<String> calls = new ArrayList<>();
    view.addOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
      @Override
      public void onScrollStart() {
        calls.add("start");
      }

      @Override
      public void onScrollChanged(int scrollX, int oldScrollX) {
        calls.add(scrollX + "<" + oldScrollX);
      }

      @Override
      public void onScrollStopped() {
        calls.add("stop");
      }
    });
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    view.scrollTo(30, 0);
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    assertEquals("[start, 30<0, stop]", calls.toString());
  }
}
