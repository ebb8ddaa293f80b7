package com.dalrario.kwik.design.progressbar;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignIndeterminateProgressBarTest {

  @Test
  public void recoloringALaidOutBarDrawsTheNewColour() {
    DesignManager.setConfig(new DesignConfig.Builder(RuntimeEnvironment::getApplication).build());
    DesignIndeterminateProgressBar bar = new DesignIndeterminateProgressBar(RuntimeEnvironment.getApplication());
    bar.layout(0, 0, 120, 120);

    bar.setIndeterminateColor(Color.BLUE);
    Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
    bar.getIndeterminateDrawable().draw(new Canvas(bitmap));

    // A point on the ring near the gradient's end, where the colour is at nearly full strength.
    int pixel = bitmap.getPixel(114, 50);
    assertTrue("pixel " + Integer.toHexString(pixel), Color.alpha(pixel) > 128 && Color.blue(pixel) > 200);
  }
}
