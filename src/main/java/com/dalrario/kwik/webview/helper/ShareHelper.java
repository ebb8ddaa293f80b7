package com.dalrario.kwik.webview.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.webview.R;
import com.dalrario.kwik.webview.jsbridge.model.feature.ShareParams;
import com.dalrario.util.PackageUtils;

/**
 * Shares what a page hands over as text: through the system chooser, or straight to the app the
 * page names.
 */
public final class ShareHelper {
  private ShareHelper() {
  }

  public interface ShareCallback {
    void onSuccess();

    void onFailure(int code, String reason);
  }

  public static void systemShare(Activity activity, ShareParams params, ShareCallback callback) {
    start(activity, Intent.createChooser(buildIntent(params), params.mTitle), callback);
  }

  /**
   * A target app that isn't installed fails with 432, as the bridge's install check does.
   */
  public static void directShare(Activity activity, ShareParams params, ShareCallback callback) {
    if (TextUtils.isEmpty(params.mTarget) || !PackageUtils.isPackageInstalled(params.mTarget)) {
      callback.onFailure(432, ResourceUtils.getString(R.string.operation_failed));
      return;
    }
    start(activity, buildIntent(params).setPackage(params.mTarget), callback);
  }

  private static Intent buildIntent(ShareParams params) {
    StringBuilder text = new StringBuilder();
    if (!TextUtils.isEmpty(params.mDescription)) {
      text.append(params.mDescription);
    }
    if (!TextUtils.isEmpty(params.mUrl)) {
      if (text.length() > 0) {
        text.append(' ');
      }
      text.append(params.mUrl);
    }
    return new Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, params.mTitle)
        .putExtra(Intent.EXTRA_TEXT, text.toString());
  }

  private static void start(Activity activity, Intent intent, ShareCallback callback) {
    try {
      activity.startActivity(intent);
      callback.onSuccess();
    } catch (ActivityNotFoundException e) {
      callback.onFailure(412, ResourceUtils.getString(R.string.operation_failed));
    }
  }
}
