/*
 * Hides its bound view (GONE) each time a model is bound; the header uses it for the producer
 * line.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.view.View;

import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;

public final class HideViewPresenter extends TagPresenter<MusicTagIntentParams> {
    @Override
    protected void onModelBound(MusicTagIntentParams model, TagActivity target) {
        super.onModelBound(model, target);

        this.getView().setVisibility(View.GONE);
    }
}
