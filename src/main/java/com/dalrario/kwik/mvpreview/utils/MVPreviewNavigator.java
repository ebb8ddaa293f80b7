/*
 * Launches the template flows from the preview screen: the template library, media picking for a
 * chosen template, and the MV editor that follows a successful pick. Each launch builds its intent
 * through a module bridge obtained from ModuleLoader and registers a result callback on the host
 * activity, which is how picking chains into editing. When a library or editor result is a post or
 * draft result, the host passes that result on with RESULT_OK and finishes.
 */
package com.dalrario.kwik.mvpreview.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.device.DeviceUtils;

import java.util.ArrayList;

public final class MVPreviewNavigator {

  public static void openMVLibrary(HostActivity host, PassThroughParams params) {
    MVLibraryIntentParams paramsObj = new MVLibraryIntentParams();

    paramsObj.passThrough = params;

    Intent intent = ModuleLoader.getModule(MVLibraryModuleBridge.class).buildMVLibraryIntent(paramsObj);

    host.startActivityForCallback(intent, 67, new ActivityResultCallback2() {
      @Override
      public void onResultOk(Intent data) {
        // Pass the publish result on to the caller and close.

        if (PublishIntentUtils.isPostResult(data) || PublishIntentUtils.isDraftResult(data)) {
          host.setResult(Activity.RESULT_OK, data);
          host.finish();
        }
      }
    });

  }

  /**
   * Passes true, so a publish result from the editor this leads to finishes the host.
   */
  public static void pickMediaForTemplate(HostActivity host, MVTemplate template,
      PassThroughParams params) {
    startMediaPick(host, template, params, true);
  }

  public static void startMediaPick(final HostActivity host, final MVTemplate template,
      final PassThroughParams params, final boolean finishOnResult) {
    // Build the media pick params based on template.

    MediaPickIntentParams paramsObj = new MediaPickIntentParams();

    // maxCount is the number of pictures the template asks for.
    paramsObj.mode = 1;

    paramsObj.minCount = 1;

    paramsObj.maxCount = template.mPictureCount;

    // The material ratio, width, height.

    if (template.mMaterialWidth != 0 && template.mMaterialHeight != 0) {
      // Example: a 720×1280 material gives a ratio of 720 / 1280.0 = 0.5625, and multiplying by
      // 1.0f forces float division.
      paramsObj.ratio = template.mMaterialWidth / (template.mMaterialHeight * 1.0f);

      paramsObj.width = template.mMaterialWidth;

      paramsObj.height = template.mMaterialHeight;
    }
    else {
      // If either side is 0, a square ratio is used and width and height keep their defaults.
      paramsObj.ratio = 1.0f;
    }

    paramsObj.passThrough = params;

    // The material type.

    if (!TextUtils.isEmpty(template.mMaterialType) && !DeviceUtils.isLowEndDevice()) {
      paramsObj.keyword = template.mMaterialType;
    }
    else {
      // Without a material type, or on a low-end device, the keyword is maxCount ones written in
      // binary. For example, 3 pictures give (1 << 3) - 1 = 7, written "111".
      paramsObj.keyword = Integer.toBinaryString((1 << paramsObj.maxCount) - 1);
    }

    // Build the intent for media pick module, and start it.

    final Intent intent = ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPickIntent(
        paramsObj);

    host.startActivityForCallback(intent, 52, new ActivityResultCallback2() {
      @Override
      public void onResultOk(Intent data) {
        // Get the picked media from the return intent.

        ArrayList<PickedMedia> medias = data
            .getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);

        // An empty or missing selection ends the flow without opening the editor.
        if (!CollectionUtils.isEmpty(medias)) {
          openMVEdit(host, template, medias, params, finishOnResult);
        }
      }
    });

  }

  /**
   * Reached from startMediaPick's callback once media has been picked, and it carries that call's
   * finishOnResult forward.
   */
  static void openMVEdit(final HostActivity host, MVTemplate template,
      ArrayList<PickedMedia> medias, final PassThroughParams params, final boolean finishOnResult) {
    // Build the MV edit params.

    MVEditIntentParams paramsObj = new MVEditIntentParams();

    paramsObj.template = template;

    paramsObj.pickedMedia = medias;

    paramsObj.passThrough = params;

    final Intent intent = ModuleLoader.getModule(MVEditModuleBridge.class).buildMVEditIntent(paramsObj);

    host.startActivityForCallback(intent, 66, new ActivityResultCallback2() {
      @Override
      public void onResultOk(Intent data) {
        // With finishOnResult false the host stays open whatever the editor returns.
        if (!finishOnResult) {
          return;
        }

        // Pass the publish result on to the caller and close.

        if (PublishIntentUtils.isPostResult(data) || PublishIntentUtils.isDraftResult(data)) {
          host.setResult(Activity.RESULT_OK, data);
          host.finish();
        }
      }
    });
  }

}
