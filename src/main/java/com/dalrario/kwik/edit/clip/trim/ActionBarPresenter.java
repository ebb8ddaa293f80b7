/*
 * Sets up the trim screen's title bar and decides what confirming or leaving the screen does. When
 * the state has audio, confirm requires a clip of at least one second and hands model.result
 * straight back to the caller as the activity result. Otherwise it builds an edit intent on the IO
 * scheduler behind a loading transformer, starts that activity and forwards its outcome. A back
 * press deletes any output file and logs a cancel. Every logged duration is measured from
 * startElapsed, which confirm sets.
 */
package com.dalrario.kwik.edit.clip.trim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.log.ClipStats;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.file.FileUtils2;

import io.reactivex.Observable;

import java.io.File;

public final class ActionBarPresenter extends ClipBasePresenter {
  private DesignActionBar actionBar;

  /**
   * Passed unchanged to every ClipStats.logResult call made here.
   */
  int clipType;
  int sourceMode;
  /**
   * Start of the current confirm attempt on the elapsedRealtime clock. onCancel also subtracts
   * from it, so a cancel with no earlier confirm measures from 0.
   */
  long startElapsed;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    actionBar = (DesignActionBar) findView(R.id.design_actionbar);
  }

  @Override
  protected void onModelBound(ClipExportState model, EditSession session) {
    super.onModelBound(model, session);

    actionBar
        .setDesignMode(1)
        .setTitleRes(R.string.trim)
        .setLeftIcon(model.hasAudio
            ? R.drawable.ic_titlebar_close : R.drawable.ic_titlebar_back)
        .setRightIcon(R.drawable.ic_titlebar_confirm_shadow)
        .setRightClickListener(view -> onConfirmClick(view));

    // Registered on the host activity so that the back key runs the cleanup and cancel logging in
    // onCancel.
    session.app.addBackPressListener(() -> onCancel());
  }

  private void onConfirmClick(View view) {
    confirm();
  }

  private boolean onCancel() {
    ClipExportState model = getModel();
    // TextUtils.isEmpty covers both null and "", so the delete only runs when an output path was
    // actually set.
    if (!TextUtils.isEmpty(model.outputPath)) {
      FileUtils2.delete(new File(model.outputPath));
    }
    ClipStats.logResult(9, model, clipType, sourceMode,
        SystemClock.elapsedRealtime() - startElapsed, "code: -2, msg: user canceled");
    return false;
  }

  @SuppressLint("CheckResult")
  void confirm() {
    ClipStats.logStart();
    startElapsed = SystemClock.elapsedRealtime();
    final ClipExportState model = getModel();
    HostActivity activity = getContext2().app;
    if (model.hasAudio) {
      // Durations are in milliseconds. For example, a 950 ms clip shows the failure toast, logs
      // result 8 and leaves the activity open so the user can widen the range.
      if (model.result.getDuration() < 1000) {
        ToastUtil.normal(R.string.fail_to_clip_video);
        ClipStats.logResult(8, model, clipType, sourceMode,
            SystemClock.elapsedRealtime() - startElapsed, "code: -1, msg: clip too short");
      } else {
        ClipStats.logResult(7, model, clipType, sourceMode,
            SystemClock.elapsedRealtime() - startElapsed, null);
        Intent intent = new Intent();
        // The edited range is returned as the result object itself, and the activity finishes
        // right after setResult.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, model.result);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
      }
    } else {
      // buildIntent goes through the module loader off the main thread. Starting the activity
      // happens back on the main scheduler, and any error in either step shows the same failure
      // toast.
      Observable
          .fromCallable(() -> buildIntent(model))
          .compose(new RxLoadingTransformer<Intent>())
          .subscribeOn(RxSchedulers.IO)
          .observeOn(RxSchedulers.MAIN)
          .subscribe(intent -> startClipActivity(activity, intent),
              throwable -> ToastUtil.normal(R.string.fail_to_clip_video));
    }
  }

  private static Intent buildIntent(ClipExportState model) {
    return ModuleLoader.getModule(EditModuleBridge.class)
        .buildVideoEditIntent(model.sourcePath,
            model.passThroughParams, model.result);
  }

  private static void startClipActivity(HostActivity activity, Intent intent) {
    activity.startActivityForCallback(intent, 0,
        (requestCode, resultCode, data) -> onClipActivityResult(activity, requestCode, resultCode, data));
  }

  /**
   * Only RESULT_OK forwards the child's data. Any other result still finishes this activity but
   * leaves its result unset.
   */
  private static void onClipActivityResult(HostActivity activity, int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      activity.setResult(Activity.RESULT_OK, data);
    }
    activity.finish();
  }
}
