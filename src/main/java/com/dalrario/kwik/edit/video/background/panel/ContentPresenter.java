/*
 * Base for the panel's presenters, bound to a BackgroundConfig model and a
 * BackgroundPresenterHolder context, with a helper that swaps the single view filling the content
 * area.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.mvps.Presenter;

public abstract class ContentPresenter extends Presenter<BackgroundConfig, BackgroundPresenterHolder> {
    protected final void setContent(View content) {
        ViewGroup contentLayout = getContext2().background.getView().findViewById(R.id.content_layout);
        // Clearing first leaves only one tool view shown. It also detaches a cached view already
        // here, so adding it again does not fail because it still has a parent.
        contentLayout.removeAllViews();
        contentLayout.addView(content);
    }
}
