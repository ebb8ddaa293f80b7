/*
 * Single-fragment host for MediaPickFragment that reports a fixed page URL and name.
 */
package com.dalrario.kwik.mediapick;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

public final class MediaPickActivity extends SingleFragmentActivity {
  @Override protected Fragment createFragment() {
    return new MediaPickFragment();
  }

  @Override public String getPageUrl() {
    return "ks://photo/pick";
  }


  @Override public String getPageName() {
    return "PHOTO_PICKER";
  }
}
