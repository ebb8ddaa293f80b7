/*
 * Handles what comes back from the publish screen. On request code 50 with RESULT_OK and a draft
 * result, it saves the draft in the background, using the share text as the draft id. It then
 * passes the same intent back as this activity's result and finishes. Save errors go to
 * ErrorReporter.
 */
package com.dalrario.kwik.record.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.util.RecordDraftStore;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public final class PublishResultPresenter extends BasePresenter {
  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);
    activity.addActivityResultCallback((requestCode, resultCode, intent) -> {
      if (requestCode == 50) {
        if (resultCode == Activity.RESULT_OK && PublishIntentUtils.isDraftResult(intent)) {
          saveDraftAsync(draft, PublishIntentUtils.getShareText(intent));
          // The activity finishes right after the save is started, without waiting for it to
          // complete.
          activity.setResult(Activity.RESULT_OK, intent);
          activity.finish();
        }
      }
    });
  }

  @SuppressLint("CheckResult")
  void saveDraftAsync(RecordDraft draft, String draftId) {
    // Saving runs on the async scheduler. Its result is ignored, and any failure is reported.
    Observable.fromCallable(() -> saveDraft(draft, draftId))
        .subscribeOn(KwaiSchedulers.ASYNC)
        .subscribe(Functions.emptyConsumer(), ErrorReporter::report);
  }

  private static Boolean saveDraft(RecordDraft draft, String draftId) {
    // The draft object is changed on the background thread before it is stored.
    draft.mDraftId = draftId;
    RecordDraftStore.saveDraft(draft, draftId);
    // fromCallable may not emit null, so a fixed TRUE is returned.
    return Boolean.TRUE;
  }
}
