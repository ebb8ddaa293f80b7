package com.dalrario.kwik.mosaic;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.util.AppContext;
import com.dalrario.util.DensityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

  /**
   * A press on the delete icon that the list cancels (a scroll takes the gesture) keeps the layer;
   * only a completed tap removes it.
   */
  @Test
  public void aCancelledPressOnTheDeleteIconKeepsTheLayer() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    new DesignInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    MosaicDrawable mosaic = new MosaicDrawable(500, 500);
    List<Drawable> removed = new ArrayList<>();
    mosaic.setCallback(new MosaicDrawable.MosaicDrawableCallback() {
      @Override public void onInvalidate(Drawable who) { }
      @Override public void onRemove(Drawable who) { removed.add(who); }
    });
    float x = mosaic.getBounds().left + DensityUtils.dpToPx(8) + 1;
    float y = mosaic.getBounds().top + DensityUtils.dpToPx(8) + 1;

    mosaic.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    mosaic.handleTouch(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, x, y, 0));
    assertEquals(0, removed.size());

    mosaic.handleTouch(MotionEvent.obtain(20, 20, MotionEvent.ACTION_DOWN, x, y, 0));
    mosaic.handleTouch(MotionEvent.obtain(20, 30, MotionEvent.ACTION_UP, x, y, 0));
    assertEquals(1, removed.size());
  }

  /**
   * A press on a mosaic other than the selected one selects it: the listeners hear of it, as the
   * edit screen's list does to mark its row.
   */
  @Test
  public void aPressOnAnotherMosaicSelectsIt() {
    AppContext.setApplication(RuntimeEnvironment.getApplication());
    new DesignInitModule().onAppCreate(RuntimeEnvironment.getApplication());
    MosaicView view = new MosaicView(RuntimeEnvironment.getApplication());
    new FrameLayout(RuntimeEnvironment.getApplication()).addView(view);
    MosaicDrawable first = new MosaicDrawable(200, 200);
    view.addMosaic(first);
    view.addMosaic(new MosaicDrawable(1000, 1000));
    List<MosaicDrawable> selected = new ArrayList<>();
    view.addListener(new MosaicView.MosaicListener() {
      @Override public void onMosaicAdded(MosaicDrawable mosaic) { }
      @Override public void onMosaicRemoved(MosaicDrawable mosaic) { }
      @Override public void onMosaicSelected(MosaicDrawable mosaic) { selected.add(mosaic); }
      @Override public void onMosaicTouched(MosaicDrawable mosaic, MotionEvent event) { }
    });

    view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
    assertEquals(Collections.singletonList(first), selected);
  }
}
