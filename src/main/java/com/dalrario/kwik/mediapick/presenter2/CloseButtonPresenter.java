/*
 * Ties the title-bar close button and the back key to one exit rule. If the model reports any
 * selected items, it shows a confirmation dialog whose exit button finishes the host activity;
 * otherwise it finishes the activity at once. As an album listener it fades the button out in
 * onHidden and back in with onShown.
 */
package com.dalrario.kwik.mediapick.presenter2;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.listener.AlbumListener;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ViewUtils;

public class CloseButtonPresenter extends Presenter<TabModel, PickState> implements AlbumListener {
  private ImageView leftButton;

  @Override
  public void onViewBound() {
    super.onViewBound();
    this.leftButton = (ImageView)findView(R.id.left_btn);
  }

  @Override
  public void onModelBound(TabModel model, PickState controller) {
    super.onModelBound(model, controller);
    controller.addAlbumListener(this);
    // onBackPressed always returns true, so this listener reports every back press it receives as
    // handled.
    controller.hostActivity.addBackPressListener(() -> handleBack(controller));
    leftButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_titlebar_close));
    // A click follows the same path as the back key; the click's return value is discarded.
    leftButton.setOnClickListener(v -> onCloseClick(controller, v));
  }

  private boolean handleBack(PickState controller) {
    return onBackPressed(controller);
  }

  private void onCloseClick(PickState controller, View view) {
    onBackPressed(controller);
  }

  boolean onBackPressed(PickState controller) {
    // For example, a selected count of 0 closes the page straight away, while a count of 2 asks
    // first. The cancel button has no listener.
    if (getModel().getSelectedCount() > 0) {
      DesignAlertDialog dialog = new DesignAlertDialog.Builder()
          .setTitle(R.string.record_exit_prompt)
          .setNegativeColorRes(R.color.color_177fe2)
          .setPositiveColorRes(R.color.color_e52556)
          .setNegativeButton(R.string.cancel, null)
          .setPositiveButton(R.string.exit, button -> finishActivity(controller, button))
          .build();
      // The dialog is shown as a fragment on the host activity. The method returns true right
      // after, without waiting for the user's answer.
      DialogUtils.showFragment(controller.hostActivity, dialog);
    } else {
      controller.hostActivity.finish();
    }
    return true;
  }

  private static void finishActivity(PickState controller, DesignAlertDialog dialog) {
    controller.hostActivity.finish();
  }

  @Override
  public void onHidden() {
    // onHidden is when the album panel opens, so the close button fades out with it; onShown
    // brings it back.
    ViewUtils.setVisibilityAnimated(leftButton, View.GONE, true);
  }

  @Override
  public void onShown() {
    ViewUtils.setVisibilityAnimated(leftButton, View.VISIBLE, true);
  }
}
