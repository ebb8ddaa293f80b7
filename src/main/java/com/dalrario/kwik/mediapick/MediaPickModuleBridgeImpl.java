/*
 * Builds the Intents behind the media-pick module bridge. Crop goes to the video or the image crop
 * activity according to the media's mIsVideo flag. Preview goes to VideoPreviewActivity when
 * fromCamera is set, and to ImagePreviewActivity otherwise. Pick and preview intents get the four
 * slide and scale animation extras here; crop intents get them from each crop activity's own
 * createIntent.
 */
package com.dalrario.kwik.mediapick;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.mediapick.MediaCropParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPreviewParams;

public class MediaPickModuleBridgeImpl implements MediaPickModuleBridge {

  @Override public boolean isAvailable() {
    // Always true, so callers see the feature as present.
    return true;
  }

  @Override public Intent buildMediaPickIntent(MediaPickIntentParams params) {
    Intent intent = new Intent(Activities.getAppContext(), MediaPickActivity.class);
    // Stored under "key_intent_params" as given; a null params is stored as well.
    intent.putExtra("key_intent_params", params);

    intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
    intent.putExtra("start_exit_page_animation", R.anim.scale_down);
    intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
    intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
    return intent;
  }

  @Override public Intent buildMediaCropIntent(MediaCropParams params) {
    // params and params.media are both dereferenced, so neither may be null.
    return params.media.mIsVideo ? VideoCropActivity.createIntent(params) : ImageCropActivity.createIntent(params);
  }

  @Override public Intent buildMediaPreviewIntent(MediaPreviewParams params) {
    Intent intent;
    if (params.fromCamera) {
      // VideoPreviewActivity calls toString on the uri, so params.uri must be non-null on this
      // branch.
      intent = VideoPreviewActivity.createIntent(Activities.getAppContext(), params.uri);
    } else {
      intent = ImagePreviewActivity.createIntent(Activities.getAppContext(), params.uri);
    }
    intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
    intent.putExtra("start_exit_page_animation", R.anim.scale_down);
    intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
    intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
    return intent;
  }
}
