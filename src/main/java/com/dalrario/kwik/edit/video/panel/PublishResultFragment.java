/*
 * Listens for the publish panel's activity result. A request code of 17 with RESULT_OK and a draft
 * result takes the draft id from the result's share text, saves the edit state under that id on
 * the IO scheduler, then passes the result up and finishes the activity.
 */
package com.dalrario.kwik.edit.video.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.DraftStorage;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.retrofit.utils.RxSchedulers;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public final class PublishResultFragment extends EditPresenter {
    @Override
    protected void onModelBound(EditState args, EditContext provider) {
        super.onModelBound(args, provider);

        activity.addActivityResultCallback(this::onActivityResult);
    }

    private void onActivityResult(int requestCode, int resultCode, Intent data) {
        //发布面板回调
        if (requestCode == 17 && resultCode == Activity.RESULT_OK && PublishIntentUtils.isDraftResult(data)) {
            String draftId = PublishIntentUtils.getShareText(data);
            onPublished(draftId);
            // setResult and finish run right away and don't wait for the background save started
            // just above.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @SuppressLint("CheckResult")
    void onPublished(String draftId) {
        // Success values are ignored; any error from setting the id or saving goes to
        // ErrorReporter.
        Observable.just(getModel())
                .doOnNext(state -> applyDraftId(draftId, state))
                .subscribeOn(RxSchedulers.IO)
                .subscribe(Functions.emptyConsumer(), ErrorReporter::report);
    }

    private void applyDraftId(String draftId, EditState data) {
        // This is the same object as data, because the stream was started from getModel(). The
        // write happens on the IO thread.
        getModel().mDraftId = draftId;

        DraftStorage.save(data, draftId);
    }
}
