package com.kwai.yoda.interfaces;

import android.webkit.ValueCallback;

import com.kwai.yoda.model.DialogParams;
import com.kwai.yoda.model.DialogResult;
import com.kwai.yoda.model.LoadingParams;
import com.kwai.yoda.model.ToastParams;

/**
 * UI feedback contract for popups, toasts, loading indicators and a 404 page. Dialog results come
 * back through the ValueCallback.
 */
public interface ViewComponentManager {
    void showPopup(LoadingParams loadingParams);

    void showToast(ToastParams toastParams);

    void showDialog(DialogParams dialogParams, ValueCallback<DialogResult> valueCallback);

    void showLoading();

    void hideLoading();

    void show404Page();
}
