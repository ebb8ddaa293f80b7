// Stand-in for the Facebook SDK (ShareDialog)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/** Every share ends in onError, so callers take their fallback path. */
public class ShareDialog {
  public enum Mode {
    AUTOMATIC
  }

  private final Activity activity;
  private FacebookCallback<Sharer.Result> callback;

  public ShareDialog(Activity activity) {
    this.activity = activity;
  }

  public void registerCallback(CallbackManager callbackManager,
      FacebookCallback<Sharer.Result> callback, int requestCode) {
    this.callback = callback;
  }

  public void show(ShareContent content, Mode mode) {
    if (callback != null) {
      callback.onError(new FacebookException("Facebook sharing is not available"));
    }
  }
}
