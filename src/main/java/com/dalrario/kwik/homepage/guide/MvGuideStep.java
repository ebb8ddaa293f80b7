/*
 * Shows the MV guide popup over the record view once, when the cached flag is true, then clears
 * the flag; otherwise the chain moves on directly. The chain continues from the popup's dismiss
 * listener, and this step sets no timer, so later steps wait until the popup closes.
 */
package com.dalrario.kwik.homepage.guide;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feature.MvGuidePopupWindow;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;

public class MvGuideStep implements GuideStep {
  @Override
  public void deal(GuideChain chain) {
    if (CachedLoginInfo.isShowMVGuide()) {
      FragmentActivity activity = chain.getState().activity;
      View anchor = activity.findViewById(R.id.record_layout);
      MvGuidePopupWindow popup = new MvGuidePopupWindow(activity, anchor);
      // A tap logs the click, opens the product entrance menu and dismisses the popup, which in
      // turn advances the chain.
      popup.setClickListener((v) -> {
        EventLogger.logClick("home_mv_guide_click", 1231);
        ModuleLoader.getModule(ProductEntranceModuleBridge.class)
            .showProductEntranceMenu(activity.getSupportFragmentManager(), null);
        popup.dismiss();
      });
      popup.setOnDismissListener(() -> continueChain(chain));
      popup.show();
      CachedLoginInfo.setShowMVGuide(false);
    } else {
      chain.advance(chain.getState());
    }
  }

  private static void continueChain(GuideChain chain) {
    chain.advance(chain.getState());
  }
}
