/*
 * Runs the essay text edit button. The button is enabled from hasEssayTextFile at bind time and
 * again on each TemplateChangedEvent. A tap opens the essay edit screen with the template, the
 * current items and the default items under request code 4, and logs the click. An OK result whose
 * item list differs from the draft's list replaces it, marks the draft as edited and posts
 * EssayChangeEvent.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.analytics.MvEditLogger;
import com.dalrario.kwik.mvedit.essay.edit.MVEssayEditActivity;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.lyricsedit.event.EssayChangeEvent;
import com.dalrario.kwik.mvedit.lyricsedit.event.TemplateChangedEvent;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.TouchFeedbackUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class MVEditEssayPresenter extends MVEditBasePresenter {
    ImageView essayEditView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        essayEditView = (ImageView) findView(R.id.essay_edit_view);
    }

    @Override
    protected void onModelBound(MVDraft draft, MVEditContext context) {
        super.onModelBound(draft, context);
        // Sets the edit icon drawable built by DesignDrawables.selectableState.
        essayEditView.setImageDrawable(DesignDrawables.selectableState(R.drawable.ic_edit_text_shadow, 0, 0, true, false));
        essayEditView.setEnabled(hasEssayTextFile());
        essayEditView.setOnClickListener(view -> onEssayEditClick(view));
        TouchFeedbackUtils.setScaleFeedback(essayEditView);
        context.eventBus.register(new Presenter<TemplateChangedEvent>() {
            @Override
            public void onEvent(TemplateChangedEvent event) {
                // The answer can change along with the template, for example after
                // MVEditDownloadPresenter finishes its download and posts this event.
                essayEditView.setEnabled(hasEssayTextFile());
            }
        });
    }

    private void onEssayEditClick(View view) {
        Intent intent = MVEssayEditActivity.createIntent(getModel().mTemplate, getModel().mEssayItems, getModel().mDefaultEssayItems);
        getContext2().activity.startActivityForCallback(intent, 4, new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent data) {
                // The result can arrive after this presenter is destroyed; in that case the model
                // is left alone.
                if (isDestroyed()) {
                    return;
                }

                ArrayList<MVEssayItem> items = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                // Objects.equals treats two nulls as equal and otherwise compares items by text
                // and length, so returning unchanged text leaves mIsEssayEdited and the list as
                // they were.
                if (!Objects.equals(items, getModel().mEssayItems)) {
                    getModel().mIsEssayEdited = true;
                    getModel().mEssayItems = items;
                    // Posted only on a real change, so listeners of EssayChangeEvent do not
                    // rebuild for an unchanged list.
                    getContext2().eventBus.post(new EssayChangeEvent());
                }
            }
        });
        // Logged as soon as the screen is requested, whatever the result turns out to be.
        MvEditLogger.logEditTextClick();
    }
}
