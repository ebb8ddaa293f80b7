/*
 * When the model is bound, shows MoveGuideFragment as a dialog over the host activity if tabMode
 * is 8 and the stored preference says the guide has not been shown yet.
 */
package com.dalrario.kwik.mediapick.presenter2;

import com.dalrario.kwik.MoveImageGuidePrefs;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.moveguide.MoveGuideFragment;
import com.dalrario.kwik.mvps.Presenter;

public class MoveGuidePresenter extends Presenter<TabModel, PickState> {

  @Override
  public void onModelBound(TabModel model, PickState controller) {
    super.onModelBound(model, controller);
    if (model.tabMode == 8 && !MoveImageGuidePrefs.isShowedGuide()) {
      MoveGuideFragment fragment = new MoveGuideFragment("media_pick");
      fragment.showAsDialog(controller.hostActivity);
      // The flag is stored right after the guide is shown, not when it is dismissed. A page that
      // is left during the guide therefore still counts as having shown it.
      MoveImageGuidePrefs.setShowedGuide(true);
    }
  }

}
