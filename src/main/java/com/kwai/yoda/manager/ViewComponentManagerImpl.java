package com.kwai.yoda.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.yoda.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.interfaces.ViewComponentManager;
import com.kwai.yoda.model.DialogParams;
import com.kwai.yoda.model.DialogResult;
import com.kwai.yoda.model.LoadingParams;
import com.kwai.yoda.model.ToastParams;

/**
 * Shows a page's toasts, dialogs and loading box, and the error text in place of a page that
 * failed to load.
 */
public class ViewComponentManagerImpl implements ViewComponentManager {
  private final View mRoot;
  private final YodaBaseWebView mWebView;
  private ProgressDialog mLoading;

  public ViewComponentManagerImpl(View root, YodaBaseWebView webView) {
    mRoot = root;
    mWebView = webView;
  }

  @Override
  public void showPopup(LoadingParams loadingParams) {
    hideLoading();
    mLoading = new ProgressDialog(mWebView.getContext());
    if (loadingParams != null) {
      mLoading.setMessage(loadingParams.mText);
    }
    mLoading.show();
  }

  @Override
  public void showToast(ToastParams toastParams) {
    if (toastParams != null) {
      Toast.makeText(mWebView.getContext(), toastParams.mText, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The callback gets "positive", "negative", or "cancel" when the dialog is dismissed otherwise.
   */
  @Override
  public void showDialog(DialogParams dialogParams, ValueCallback<DialogResult> valueCallback) {
    if (dialogParams == null) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(mWebView.getContext())
        .setTitle(dialogParams.mTitle)
        .setMessage(dialogParams.mContent)
        .setOnCancelListener(dialog -> valueCallback.onReceiveValue(new DialogResult("cancel")));
    if (dialogParams.mPositiveText != null) {
      builder.setPositiveButton(dialogParams.mPositiveText,
          (dialog, which) -> valueCallback.onReceiveValue(new DialogResult("positive")));
    }
    if (dialogParams.mNegativeText != null) {
      builder.setNegativeButton(dialogParams.mNegativeText,
          (dialog, which) -> valueCallback.onReceiveValue(new DialogResult("negative")));
    }
    builder.show();
  }

  @Override
  public void showLoading() {
    showPopup(null);
  }

  @Override
  public void hideLoading() {
    if (mLoading != null) {
      mLoading.dismiss();
      mLoading = null;
    }
  }

  @Override
  public void show404Page() {
    if (!(mRoot instanceof ViewGroup) || mRoot.findViewById(R.id.yoda_error) != null) {
      return;
    }
    ((View) mWebView.getParent()).setVisibility(View.GONE);
    TextView error = new TextView(mRoot.getContext());
    error.setId(R.id.yoda_error);
    error.setGravity(Gravity.CENTER);
    error.setText(R.string.yoda_load_failed);
    ((ViewGroup) mRoot).addView(error, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }
}
