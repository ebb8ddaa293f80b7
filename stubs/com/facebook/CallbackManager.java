// Stand-in for the Facebook SDK (CallbackManager)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  class Factory {
    public static CallbackManager create() {
      return new CallbackManagerImpl();
    }
  }
}
