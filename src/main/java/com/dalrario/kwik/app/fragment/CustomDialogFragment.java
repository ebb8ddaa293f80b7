/*
 * Configures a DialogFragment. onCreateDialog picks the no-title or no-frame style with themeResId
 * and makes the dialog cancelable, including by touching outside it. onActivityCreated then sizes
 * and centers the window, and with dimEnabled false it also clears the dim and the background. The
 * setters return this for chaining and take effect only when called before those two callbacks.
 * Cancel and dismiss reach the optional listeners after the framework's own handling.
 */
package com.dalrario.kwik.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.R;
import com.dalrario.util.ViewUtils;

/**
 * Dialog fragment with chainable setters; the window size and dim are applied after super.onActivityCreated.
 */
public class CustomDialogFragment extends DialogFragment {
  public boolean isNoTitle() {
    return noTitle;
  }

  public CustomDialogFragment setTheme(int theme) {
    this.themeResId = theme;
    return this;
  }

  public boolean isWrapHeight() {
    return wrapHeight;
  }

  public CustomDialogFragment setWrapHeight(boolean wrapHeight) {
    this.wrapHeight = wrapHeight;
    return this;
  }

  public boolean isWrapWidth() {
    return wrapWidth;
  }

  public CustomDialogFragment setDimEnabled(boolean enabled) {
    this.dimEnabled = enabled;
    return this;
  }

  /**
   * wrapHeight defaults to true, so heightPx has no effect until wrapHeight is false; wrapWidth
   * defaults to false, so width comes from widthPx or fills the screen.
   */
  protected boolean noTitle = true;
  protected boolean wrapHeight = true;
  protected boolean wrapWidth = false;
  protected int themeResId = R.style.Design_Widget_Dialog_Translucent;
  protected int extraFlags = 0;
  protected int heightPx;
  protected int widthPx;
  protected boolean dimEnabled = true;


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Runs on every dialog creation, so an earlier setCancelable(false) on this fragment does not
    // hold.
    setCancelable(true);
    // setStyle must come before super.onCreateDialog, which builds the dialog with the theme
    // stored by setStyle.
    setStyle(isNoTitle() ? DialogFragment.STYLE_NO_TITLE : DialogFragment.STYLE_NO_FRAME, themeResId);
    Dialog dlg = super.onCreateDialog(savedInstanceState);
    dlg.setCanceledOnTouchOutside(true);
    return dlg;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // getDialog() is read before super.onActivityCreated runs.
    Dialog dialog = getDialog();
    super.onActivityCreated(savedInstanceState);
    Window window = dialog == null ? null : dialog.getWindow();
    if (window != null) {
      // Height is wrap when wrapHeight is set, else heightPx when non-zero, else the current
      // height of getActivity()'s content view. Width is wrap, else widthPx, else MATCH_PARENT; for example,
      // widthPx 0 gives full width.
      int height = isWrapHeight() ? WindowManager.LayoutParams.WRAP_CONTENT :
                      heightPx != 0 ? heightPx : ViewUtils.getContentView(getActivity()).getHeight();
      int width = isWrapWidth() ? WindowManager.LayoutParams.WRAP_CONTENT :
                      widthPx != 0 ? widthPx : WindowManager.LayoutParams.MATCH_PARENT;
      // For example, setWrapHeight(false) with heightPx 0 and a content view 1800 px tall gives
      // setLayout(MATCH_PARENT, 1800).
      window.setLayout(width, height);
      window.setGravity(Gravity.CENTER);
      // With dim disabled, the window background also becomes transparent, so the screen behind
      // shows through without shading.
      if (!dimEnabled) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0);
      }
    }
  }

  private DialogInterface.OnDismissListener onDismissListener;

  public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
    this.onDismissListener = onDismissListener;
  }

  private DialogInterface.OnCancelListener onCancelListener;

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (onCancelListener != null) {
      onCancelListener.onCancel(dialog);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (onDismissListener != null) {
      onDismissListener.onDismiss(dialog);
    }
  }
}
