/*
 * Handles leaving the poster editor from either the title-bar back button or the system back key,
 * and both go through exitPage. The page closes at once unless the poster layout reports changes
 * or the chosen music differs from the music in the pass-through params; in that case the modified
 * dialog is shown and its callback finishes the activity.
 */
package com.dalrario.kwik.poster.presenter;

import android.widget.ImageButton;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.render.PosterDialogUtils;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.util.TouchFeedbackUtils;

import java.util.Objects;

public class BackPresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {

    private ImageButton backButton;
    private PosterLayout posterLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        backButton = (ImageButton) findView(R.id.back);
        posterLayout = (PosterLayout) findView(R.id.poster_layout);
    }

    @Override
    protected void onModelBound(PosterDraftModel draftModel, PosterPresenterContext context) {
        super.onModelBound(draftModel, context);
        // The back-press listener is registered only when isModelBound() is false, unlike the
        // click listener below, which is set on every binding.
        if (!isModelBound()) {
            backButton.setImageResource(R.drawable.ic_titlebar_back);
            context.activity.addBackPressListener(this::onBackPressed);
        }
        backButton.setOnClickListener(button -> {
            onBackClick();
        });
        TouchFeedbackUtils.setScaleFeedback(backButton);
    }

    private boolean onBackPressed() {
        exitPage();
        // Returns true for every press; exitPage alone decides whether to close now or ask first.
        return true;
    }

    private void onBackClick() {
        exitPage();
    }

    void exitPage() {
        final HostActivity activity = getContext2().activity;

        final PosterDraftModel draftModel = getModel();
        final Music music = draftModel.mMusicInfo != null ? draftModel.mMusicInfo.mMusic : null;
        final Music originalMusic = draftModel.mPassThroughParams.mMusicInfo != null ? draftModel.mPassThroughParams.mMusicInfo.mMusic : null;
        // Objects.equals treats two null music values as equal, so a draft that started without
        // music and still has none counts as unchanged.
        if (posterLayout.isChanged() || !Objects.equals(originalMusic, music)) {
            PosterDialogUtils.showModifiedDialog(activity, dialog -> {
                finishActivity(activity, dialog);
            });
        } else {
            activity.finish();
        }
    }

    private static void finishActivity(HostActivity activity, DesignAlertDialog dialog) {
        activity.finish();
    }
}
