/*
 * Hosts ImageCropFragment and builds its launch Intent. createIntent stores the MediaCropParams
 * under "key_params" together with four transition animation ids. getLogParams reads the same
 * extra back and uses its pass-through data when present. Page URL, name, id and category are
 * fixed values.
 */
package com.dalrario.kwik.mediapick;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.module.impl.mediapick.MediaCropParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;

public class ImageCropActivity extends SingleFragmentActivity {

  @Override protected Fragment createFragment() {
    return new ImageCropFragment();
  }

  public static Intent createIntent(MediaCropParams params) {
    Intent intent = new Intent(Activities.getAppContext(), ImageCropActivity.class);
    // A null params leaves the extra out, and getLogParams then falls back to the superclass.
    if (params != null) {
      intent.putExtra("key_params", params);
    }

    // Opening slides in from the bottom while the old page scales down; finishing scales it back
    // up and slides this one out.
    intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
    intent.putExtra("start_exit_page_animation", R.anim.scale_down);
    intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
    intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
    return intent;
  }

  @Override public LogParams getLogParams() {
    MediaCropParams params = getIntent().getParcelableExtra("key_params");
    // Both params and its passThrough must be non-null; otherwise the superclass log params are
    // used.
    if (params != null && params.passThrough != null) {
      return PassThroughLogs.buildLogParams(params.passThrough);
    }
    return super.getLogParams();
  }

  @Override public String getPageUrl() {
    return "ks://image_crop";
  }

  @Override public String getPageName() {
    return "IMAGE_CROP";
  }

  @Override public int getPageId() {
    return 30178;
  }

  @Override public int getPageCategory() {
    return 9;
  }
}
