/*
 * Builds the Intents that open the video edit and video clip screens, and prepares imported videos
 * for editing. buildVideoEditIntentObservable does its work at subscription. It loads the video
 * into an editor project and transcodes it once into the app files directory, reusing any earlier
 * output whose name comes from the path hash and the duration. It then sends videos longer than 60
 * seconds to the clip screen and shorter ones straight to the edit screen with a full-length clip
 * range. transcode blocks the subscribing thread on a latch until the exporter listener reports
 * success, error or cancellation.
 */
package com.dalrario.kwik.edit;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.clip.VideoClipActivity;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoClipIntentParams;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.sticker.SubtitleEffectInit;
import com.dalrario.kwik.util.EditorSdkInitializer;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.CancelToken;
import com.dalrario.util.io.FileUtils2;
import com.kwai.video.clipkit.ClipExporter;
import com.kwai.video.clipkit.ClipIdGenerator;
import com.kwai.video.clipkit.ClipImportException;
import com.kwai.video.clipkit.config.encode.EncodeParams;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public final class EditModuleBridgeImpl implements EditModuleBridge {
  /**
   * Passed as two arguments to EncodeParams in transcode, after the computed export width and
   * height.
   */
  private static final int TRANS_CODE_SIZE = 1280;

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildVideoEditIntent(VideoEditIntentParams intentParams) {
    Intent intent = new Intent(Activities.getAppContext(), VideoEditActivity.class);
    intent.putExtra("edit_params", intentParams);
    return intent;
  }

  @Override
  public Intent buildVideoEditIntent(String videoPath, PassThroughParams passThroughParams, VideoClipResult clipResult) {
    VideoParams videoParams = new VideoParams(new String[]{videoPath});
    VideoContext video = new VideoContext();
    // The title field carries a JSON-serialised VideoContext with mImport set, not display text.
    video.mImport = true;
    videoParams.title = GsonHolder.GSON.toJson(video);
    videoParams.muted = true;
    VideoEditIntentParams intentParams = new VideoEditIntentParams(videoParams);
    intentParams.clipResult = clipResult;
    intentParams.passThrough = passThroughParams;
    // Delegates to the params overload, so both overloads build Intents of the same shape.
    return buildVideoEditIntent(intentParams);
  }

  @Override
  public Observable<Intent> buildVideoEditIntentObservable(final Context context, final String videoPath,
      final PassThroughParams passThroughParams, final CancelToken transcodeTaskRunner) {
    // fromCallable defers all of this until subscription and runs it again for each subscriber,
    // and the transcode inside blocks the subscribing thread until the export ends.
    return Observable.fromCallable(
        () -> {
          String newVideoPath = videoPath;
          // Initialisation comes before the project is created from the file and runs on every
          // call.
          EditorSdkInitializer.initialize();
          EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(newVideoPath);
          // Margin and padding are both set to opaque black, RGBA 0, 0, 0, 1.
          project.marginColor = EditorSdk2Utils.createRGBAColor(0.0f, 0.0f, 0.0f, 1.0f);
          project.paddingColor = EditorSdk2Utils.createRGBAColor(0.0f, 0.0f, 0.0f, 1.0f);
          // The computed duration is a number of seconds held as a double, and it is cast to whole
          // milliseconds: 75.4 s becomes 75400.
          int duration = (int) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));
          // Clamps the clip end into the range 0 to 60000 ms. A 45000 ms video gives 45000 and a
          // negative duration gives 0. A 75000 ms video gives 60000 but takes the clip branch,
          // which never reads endMs.
          int endMs = Math.min(60 * 1000, Math.max(0, duration));
          // For a hash of 123 and a duration of 45000 ms, the placeholder expands to
          // 123-clip-video-0-45000_0.mp4 and 123-clip-video-0-45000_1.mp4.
          String transcodedVideoPath = newVideoPath.hashCode() + "-clip-video-0-" + duration + "_${0}.mp4";
          File transcodedVideo0 = new File(AppDirectories.getFilesDir(), transcodedVideoPath.replace("${0}", "0"));
          File transcodedVideo1 = new File(AppDirectories.getFilesDir(), transcodedVideoPath.replace("${0}", "1"));
          // Transcoding runs only when neither file exists, so a later call for the same path and
          // duration reuses the earlier output.
          if (!transcodedVideo0.exists() && !transcodedVideo1.exists()) {
            boolean success = transcode(project, transcodedVideo0.getAbsolutePath(), transcodeTaskRunner);
            if (success) {
              FileUtils2.copy(transcodedVideo0, transcodedVideo1);
            }
          }
          // Prefers the _0 file and falls back to _1. It keeps the original path when neither
          // exists, as after a failed or cancelled transcode.
          if (transcodedVideo0.exists()) {
            newVideoPath = transcodedVideo0.getAbsolutePath();
          } else if (transcodedVideo1.exists()) {
            newVideoPath = transcodedVideo1.getAbsolutePath();
          }

          // Videos longer than one minute go to the clip page first.
          boolean shouldClip = duration > (60 * 1000);
          Intent intent;
          if (shouldClip) {
            VideoParams params = new VideoParams(new String[]{newVideoPath});
            VideoClipIntentParams intentParams = new VideoClipIntentParams(params);
            // With autoPlay false, buildClipIntent adds none of the page-animation extras.
            intentParams.autoPlay = false;
            intentParams.passThrough = passThroughParams;
            intent = buildClipIntent(context, intentParams);
          } else {
            // Records a range from 0 to endMs, which covers the whole video because this branch
            // only sees durations up to 60000 ms.
            VideoClipResult clipResult = new VideoClipResult();
            clipResult.mClipStartTime = 0;
            clipResult.mClipEndTime = endMs;
            intent = buildVideoEditIntent(newVideoPath, passThroughParams, clipResult);
          }
          return intent;
        }
    );
  }

  /**
   * Exports the project to a temporary mp4 named by timestamp, and on success renames it to
   * transcodedPath. Returns true only if transcodedPath exists once the export has ended. The
   * onCancel and onError paths delete the temporary file.
   */
  private boolean transcode(final EditorSdk2.VideoEditorProject project, final String transcodedPath,
      CancelToken transcodeTaskRunner) {
    final File tempTranscodedVideo = new File(AppDirectories.getFilesDir(),
        System.currentTimeMillis() + ".mp4");
    String id = ClipIdGenerator.generate();
    ClipExporter exporter = new ClipExporter(id, project, null, tempTranscodedVideo.getAbsolutePath());
    exporter.setDecoderConfig(PublishConfigs.createDecoderConfig());
    // The export width and height come from the project and the configured encode width and
    // height.
    Pair<Integer, Integer> size = EditorSdk2Utils.getExportSize(project,
        PublishConfigs.getEncodeConfig().mWidth, PublishConfigs.getEncodeConfig().mHeight);
    // Uses the configured x264 parameters with the ultrafast preset, which favours encoding speed
    // over compression.
    exporter.setEncodeParams(new EncodeParams(size.first, size.second, TRANS_CODE_SIZE,
        TRANS_CODE_SIZE,
        PublishConfigs.getEncodeConfig().mX264Params, "ultrafast"));
    // Each listener outcome counts this latch down, which releases the await below.
    final CountDownLatch latch = new CountDownLatch(1);
    exporter.setListener(new ClipExporter.Listener() {
      @Override
      public void onCancel() {
        FileUtils2.delete(tempTranscodedVideo);
        latch.countDown();
      }

      @Override
      public void onSuccess(ClipExporter.Result result) {
        // Writing under a temporary name and then renaming means transcodedPath appears only after
        // a completed export.
        boolean success = tempTranscodedVideo.renameTo(new File(transcodedPath));
        if (!success) {
          // A failed rename goes through onError, which deletes the temporary file and releases
          // the latch.
          ClipImportException exception = new ClipImportException(0, 0, "rename failed");
          onError(exception);
        } else {
          latch.countDown();
        }
      }

      @Override
      public void onError(ClipImportException exception) {
        FileUtils2.delete(tempTranscodedVideo);
        latch.countDown();
      }

      @Override
      public void onProgress(double progress) {
      }
    });
    // A null or unsuccessful result returns false at once, without waiting on the latch.
    ClipExporter.Result result = exporter.start(Activities.getAppContext());
    if (result == null) {
      return false;
    } else if (!result.success) {
      return false;
    } else {
      // The token is wired to the exporter's cancel only from this point, after start has returned
      // successfully.
      if (transcodeTaskRunner != null) {
        transcodeTaskRunner.setCancelAction(
            () ->
                exporter.cancel());
      }
      // Blocks until the export finishes, fails or is cancelled.
      try {
        latch.await();
      } catch (InterruptedException e) {
        // An interrupt is reported but not rethrown, and whether the target file exists is returned.
        ErrorReporter.report(e);
      }
      // Success is judged by the file and not by the callbacks, so this is true only when the
      // rename in onSuccess has produced transcodedPath.
      return new File(transcodedPath).exists();
    }
  }

  @Override
  public Intent buildClipIntent(Context context, VideoClipIntentParams clipParams) {
    Intent intent = new Intent(context, VideoClipActivity.class);
    intent.putExtra("clip_params", clipParams);
    // Animation extras are added only when autoPlay is set, and the import flow above clears it,
    // so that flow opens the clip screen without them.
    if (clipParams.autoPlay) {
      intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
      intent.putExtra("start_exit_page_animation", R.anim.scale_down);
      intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
      intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
    }
    return intent;
  }

  @Override
  public InitModule createStickerInitModule() {
    // Returns a new SubtitleEffectInit on each call.
    return new SubtitleEffectInit();
  }
}
