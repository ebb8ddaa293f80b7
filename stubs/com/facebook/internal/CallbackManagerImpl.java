// Stand-in for the Facebook SDK (CallbackManagerImpl)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/** Hands each activity result to the callback registered under its request code. */
public class CallbackManagerImpl implements CallbackManager {
  public interface Callback {
    boolean onActivityResult(int resultCode, Intent data);
  }

  private final Map<Integer, Callback> callbacks = new HashMap<>();

  public void registerCallback(int requestCode, Callback callback) {
    callbacks.put(requestCode, callback);
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    Callback callback = callbacks.get(requestCode);
    return callback != null && callback.onActivityResult(resultCode, data);
  }
}
