/*
 * Finds the back button when the view is bound, then styles it and routes its clicks to the host
 * activity's back handling once the model is bound.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.widget.ImageButton;

import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.util.view.ViewClickBinder;

public final class BackButtonPresenter extends TagPresenter<MusicTagIntentParams> {
    private ImageButton backButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        // This lookup must run before onModelBound, which styles the button and binds its click.
        backButton = getView().findViewById(R.id.back_view);
    }

    @Override
    protected void onModelBound(MusicTagIntentParams model, TagActivity target) {
        super.onModelBound(model, target);

        ActionBarStyler.applyDefaultIcon(backButton);
        ViewClickBinder.bindClick(backButton, this::onBackClick);
    }

    private void onBackClick(Object arg) {
        goBack();
    }

    void goBack() {
        // Delegates to the activity's own back handling rather than finishing it directly.
        getContext2().activity.onBackPressed();
    }
}
