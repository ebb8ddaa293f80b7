package com.dalrario.kwik.webview.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the page's input above the soft keyboard: while the web view is attached, the activity's
 * content is sized to the part of the window the keyboard leaves visible.
 */
public class JsBridgeHelper {
  private final Activity activity;
  private View contentView;
  private int lastVisibleHeight;
  private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::resizeContent;

  public JsBridgeHelper(Activity activity) {
    this.activity = activity;
  }

  public void onAttach() {
    contentView = activity.findViewById(android.R.id.content);
    if (contentView != null) {
      contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
  }

  public void onDetach() {
    if (contentView != null) {
      contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
      contentView = null;
    }
  }

  private void resizeContent() {
    Rect visible = new Rect();
    contentView.getWindowVisibleDisplayFrame(visible);
    int visibleHeight = visible.bottom - visible.top;
    if (visibleHeight == lastVisibleHeight || visibleHeight <= 0) {
      return;
    }
    lastVisibleHeight = visibleHeight;
    ViewGroup.LayoutParams params = contentView.getLayoutParams();
    params.height = visibleHeight;
    contentView.requestLayout();
  }
}
