/*
 * Hosts VideoPreviewFragment; createIntent stores the URI's string form under "photo_uri", so
 * photoUri must be non-null.
 */
package com.dalrario.kwik.mediapick;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

public class VideoPreviewActivity extends SingleFragmentActivity {

  public static Intent createIntent(Context context, Uri photoUri) {
    Intent intent = new Intent(context, VideoPreviewActivity.class);
    // Stored as a String, unlike ImagePreviewActivity, which puts the Uri itself under the same
    // key.
    intent.putExtra("photo_uri", photoUri.toString());
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Adds nothing beyond the superclass's onCreate.
    super.onCreate(savedInstanceState);
  }

  @Override protected Fragment createFragment() {
    return new VideoPreviewFragment();
  }

  @Override public String getPageUrl() {
    return "ks://view_preview";
  }

  @Override public String getPageName() {
    return "VIDEO_PREVIEW";
  }
}
