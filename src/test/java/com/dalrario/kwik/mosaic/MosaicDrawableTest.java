package com.dalrario.kwik.mosaic;

import static org.junit.Assert.assertEquals;

import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.util.AppContext;
import com.dalrario.util.DensityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MosaicDrawableTest {

  @Test
  public void resizingStopsAtTheMinimumAndTheActionKeepsTheContentRatios() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    new DesignInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    MosaicDrawable mosaic = new MosaicDrawable(500, 500);
    int minSize = DensityUtils.dpToPx(16F) + DensityUtils.dpToPx(20) + DensityUtils.dpToPx(8) * 2;

    mosaic.resizeBy(-10000, -10000);
    assertEquals(minSize, mosaic.getBounds().width());
    assertEquals(minSize, mosaic.getBounds().height());

    mosaic.moveBy(10, 0);
    MosaicAction action = mosaic.syncAction(1000, 2000);
    int padding = DensityUtils.dpToPx(8) * 2 + DensityUtils.dpToPx(20);
    assertEquals(mosaic.getBounds().centerX() / 1000f, action.mCenterXRatio, 1e-6);
    assertEquals((minSize - padding) / 1000f, action.mMosaicWidthRatio, 1e-6);
    assertEquals((minSize - padding) / 2000f, action.mMosaicHeightRatio, 1e-6);
  }
}
