package com.dalrario.kwik.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DoubleTapListenerTest {

  @Test
  public void tellsAClickFromADoubleTap() {
    List<String> taps = new ArrayList<>();
    DoubleTapListener listener = new DoubleTapListener(new DoubleTapListener.TapCallback() {
      @Override
      public void onClick(View v) {
        taps.add("click");
      }

      @Override
      public void onDoubleTap(View v) {
        taps.add("double");
      }

      @Override
      public void onTripleTap(View v) {
        taps.add("triple");
      }
    });
    View view = new View(RuntimeEnvironment.getApplication());

    listener.onClick(view);
    listener.onClick(view);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    listener.onClick(view);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

    assertEquals(2, taps.size());
    assertEquals("double", taps.get(0));
    assertEquals("click", taps.get(1));
  }
}
