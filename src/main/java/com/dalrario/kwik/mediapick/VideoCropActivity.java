/*
 * Hosts VideoCropFragment and builds its launch Intent. The MediaCropParams go under
 * "key_intent_params", not the "key_params" key ImageCropActivity uses, along with the transition
 * animation ids. setupFragment reads that extra back and returns its passThrough, which
 * getLogParams hands to PassThroughLogs. Page URL, name, id and category are fixed values.
 */
package com.dalrario.kwik.mediapick;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.module.impl.mediapick.MediaCropParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public class VideoCropActivity extends SingleFragmentActivity {

  @Override protected Fragment createFragment() {
    return new VideoCropFragment();
  }

  public static Intent createIntent(MediaCropParams params) {
    Intent intent = new Intent(Activities.getAppContext(), VideoCropActivity.class);
    intent.putExtra("key_intent_params", params);

    intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
    intent.putExtra("start_exit_page_animation", R.anim.scale_down);
    intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
    intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
    return intent;
  }

  @Override public LogParams getLogParams() {
    // Unlike ImageCropActivity there is no superclass fallback; a missing extra or passThrough
    // passes null to buildLogParams.
    return PassThroughLogs.buildLogParams(setupFragment());
  }

  public PassThroughParams setupFragment() {
    MediaCropParams params = getIntent().getParcelableExtra("key_intent_params");
    // Null when the extra is absent; otherwise the params' passThrough, which may itself be null.
    return params != null ? params.passThrough : null;
  }

  @Override public String getPageUrl() {
    return "ks://video_crop";
  }

  @Override public String getPageName() {
    return "VIDEO_CROP";
  }

  @Override public int getPageId() {
    return 114;
  }

  @Override public int getPageCategory() {
    return 4;
  }
}
