/*
 * Host activity that shows the product entrance menu through its own fragment manager when it is
 * created and again on each touch-down that reaches it.
 */
package com.dalrario.kwik.transfer.component;

import android.os.Bundle;
import android.view.MotionEvent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;

public class ProductRootActivity extends HostActivity {

  @Override
  public String getPageUri() {
    // No page URI is reported for this screen.
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ModuleLoader.getModule(ProductEntranceModuleBridge.class)
        .showProductEntranceMenu(getSupportFragmentManager(), null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only ACTION_DOWN reopens the menu and consumes the event, so one tap triggers it once; move
    // and up events fall through to the default handling.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      ModuleLoader.getModule(ProductEntranceModuleBridge.class)
          .showProductEntranceMenu(getSupportFragmentManager(), null);
      return true;
    } else {
      return super.onTouchEvent(event);
    }
  }
}
