/*
 * Watches the editing activity's results once the model is bound. When request 35 or 52 comes back
 * RESULT_OK carrying a draft-or-post result, it stores the draft under the id read from the
 * intent's share text on the IO scheduler. Then, unless the presenter is destroyed, it finishes
 * the activity and hands the same intent back as its result.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.mvedit.export.MVDraftStore;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.retrofit.utils.AppSchedulers;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

public class MVEditActivityResultPresenter extends MVEditBasePresenter {

    @Override
    protected void onModelBound(MVDraft draft, MVEditContext context) {
        super.onModelBound(draft, context);

        // Each result the activity reports goes to handleActivityResult, which ignores every
        // request code except 35 and 52.
        context.activity.addActivityResultCallback((requestCode, resultCode, data) -> {
            handleActivityResult(requestCode, resultCode, data);
        });

    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        MVDraft draft = getModel();
        if ((requestCode == 35
                || requestCode == 52)
                && resultCode == Activity.RESULT_OK) {
            if (PublishIntentUtils.isDraftOrPostResult(data)) {
                String draftId = PublishIntentUtils.getShareText(data);
                // Only schedules the save; finish is called straight after without waiting for the
                // write to complete.
                saveDraft(draft, draftId);
                if (!isDestroyed()) {
                    getContext2().activity.setResult(Activity.RESULT_OK, data);
                    getContext2().activity.finish();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    void saveDraft(MVDraft draft, String draftId) {
        // Runs off the main thread: the draft id is set on the model before the store call, the
        // returned true exists only because fromCallable needs a value, and any error goes to
        // ErrorReporter.
        Observable.fromCallable(() -> {
            draft.mDraftId = draftId;
            MVDraftStore.save(draft, draftId);
            return true;
        }).subscribeOn(AppSchedulers.ioScheduler)
                .subscribe(Functions.emptyConsumer(), ErrorReporter::report);
    }
}
