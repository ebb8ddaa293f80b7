/*
 * A BottomSheetDialog that opens fully expanded. Each setContentView override lets the superclass
 * build the sheet, then finds its container and keeps that container's BottomSheetBehavior.
 * onStart then sets the behavior to expanded and skips the collapsed state.
 */
package com.dalrario.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ExpandedBottomSheetDialog extends BottomSheetDialog {
  private BottomSheetBehavior behavior;

  public ExpandedBottomSheetDialog(Context context, int themeId) {
    super(context, themeId);
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    updateBehavior();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    updateBehavior();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    updateBehavior();
  }

  @Override
  public void onStart() {
    super.onStart();
    // behavior stays null if no setContentView variant was called, and onStart then leaves the
    // sheet as it is.
    if (behavior != null) {
      behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      behavior.setSkipCollapsed(true);
    }
  }

  private void updateBehavior() {
    behavior = BottomSheetBehavior.from((FrameLayout) findViewById(com.google.android.material.R.id.design_bottom_sheet));
  }
}
