package com.dalrario.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlexLayoutTest {

  @Test
  public void tagsThatDoNotFitGoOnTheNextRow() {
    FlexLayout layout = new FlexLayout(RuntimeEnvironment.getApplication());
    layout.setHorizontalInterval(10);
    layout.setVerticalInterval(5);
    for (int i = 0; i < 3; i++) {
      View tag = new View(RuntimeEnvironment.getApplication());
      tag.setLayoutParams(new FlexLayout.LayoutParams(100, 40));
      layout.addView(tag);
    }
    layout.measure(MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    layout.layout(0, 0, 250, layout.getMeasuredHeight());
    assertEquals(85, layout.getMeasuredHeight());
    assertEquals(110, layout.getChildAt(1).getLeft());
    assertEquals(0, layout.getChildAt(2).getLeft());
    assertEquals(45, layout.getChildAt(2).getTop());
  }
}
