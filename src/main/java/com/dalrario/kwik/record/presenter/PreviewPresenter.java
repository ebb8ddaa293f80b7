/*
 * Covers the camera preview with a blurred still while the screen is paused or resuming. On pause,
 * the last frame is captured at a third of the placeholder's measured size. It is blurred and
 * saved to preview_placeholder.jpg on the IO scheduler, then shown on the main scheduler. On
 * resume, the placeholder is cleared through a two-step rendered-frame callback. At bind time, the
 * saved file from an earlier pause is decoded and shown, so it covers the preview until frames
 * render.
 */
package com.dalrario.kwik.record.presenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.media.util.QEffect;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.widget.RecordCameraView;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.BitmapSaver;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DisplayLayout;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class PreviewPresenter extends BasePresenter {
  ImageView previewPlaceholder;
  RecordCameraView preview;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    previewPlaceholder = findView(R.id.preview_placeholder);
    preview = findView(R.id.preview);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext context) {
    super.onModelBound(draft, context);
    registerFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        // For example, a 1080x1920 placeholder gives a 360x640 capture. Integer division
        // truncates, so 1081 also gives 360.
        int w = previewPlaceholder.getMeasuredWidth() / 3;
        int h = previewPlaceholder.getMeasuredHeight() / 3;
        recordController.captureFrame(bitmap -> blurAndShow(bitmap), w, h, DisplayLayout.FIX_WIDTH_HEIGHT,
            CaptureImageMode.kCaptureLastFrame);
      }

      private void blurAndShow(Bitmap bitmap) {
        Observable.fromCallable(new Callable<Bitmap>() {
          @Override
          public Bitmap call() throws Exception {
            // Blurring and saving run on the IO scheduler. Any exception, including an IOException
            // from saving, goes to ErrorReporter and the placeholder keeps its current image.
            return blurAndSave(bitmap);
          }
        }).subscribeOn(KwaiSchedulers.IO).observeOn(KwaiSchedulers.MAIN)
            .subscribe(blurred -> showBlurred(blurred), ErrorReporter::report);
      }

      private Bitmap blurAndSave(Bitmap bitmap) throws IOException {
        // The blur is applied over the full bitmap rectangle. The same bitmap object is then saved
        // at quality 80 and returned for display.
        QEffect.applyBlur(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, 60);
        BitmapSaver.save(bitmap, getPreviewFile().getAbsolutePath(), 80);
        return bitmap;
      }

      private void showBlurred(Bitmap bitmap) {
        previewPlaceholder.setImageBitmap(bitmap);
      }

      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        // The first rendered frame after resume only swaps in a second callback. The placeholder
        // is cleared on the frame after that, so at least one more frame renders before the still
        // is removed.
        preview.setOnNextFrameRenderedCallback(() -> onNextFrame());
      }

      private void onNextFrame() {
        bindFrameCallback();
      }
    });
    loadPlaceholderBitmap();
  }

  void bindFrameCallback() {
    preview.setOnNextFrameRenderedCallback(() -> postPlaceholderClear());
  }

  private void postPlaceholderClear() {
    // Posting to the placeholder view runs the clear through that view's message queue instead of
    // inside the render callback.
    previewPlaceholder.post(new Runnable() {
      @Override
      public void run() {
        clearPlaceholder();
      }
    });
  }

  private void clearPlaceholder() {
    previewPlaceholder.setImageBitmap(null);
  }

  @SuppressLint("CheckResult")
  void loadPlaceholderBitmap() {
    // Decoding runs on IO. Any failure, such as a missing or unreadable file making decodeFile
    // return null, goes to the empty consumer and leaves the placeholder unchanged.
    Observable.just(getPreviewFile()).map(file -> decodeBitmap(file))
        .subscribeOn(KwaiSchedulers.IO).observeOn(KwaiSchedulers.MAIN)
        .subscribe(bitmap -> showPlaceholder(bitmap), Functions.emptyConsumer());
  }

  private static Bitmap decodeBitmap(File file) {
    return BitmapFactory.decodeFile(file.getAbsolutePath());
  }

  private void showPlaceholder(Bitmap bitmap) {
    previewPlaceholder.setImageBitmap(bitmap);
  }

  /**
   * The same path is written in blurAndSave and read in loadPlaceholderBitmap, which is how a
   * blurred frame carries over from one session to the next.
   */
  static File getPreviewFile() {
    return new File(AppDirectories.getRecordDir(), "preview_placeholder.jpg");
  }
}
