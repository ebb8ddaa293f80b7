/*
 * Binds the tag page's back button. The view is looked up when the view binds. On model bind it
 * gets the default action-bar icon and a click listener that forwards to the hosting activity's
 * onBackPressed.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;

public class BackButtonPresenter extends TagPresenter<HashTagIntentParams> {
    private ImageButton kIvBack;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.kIvBack = findView(R.id.back_view);
    }

    @Override
    protected void onModelBound(HashTagIntentParams tagParam, TagActivity activity) {
        super.onModelBound(tagParam, activity);
        ActionBarStyler.applyDefaultIcon(kIvBack);
        // The listener is set on model bind, not view bind, so a tap before the model is bound
        // does nothing.
        kIvBack.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        // A tap while getContext2() returns null is ignored instead of throwing.
        if (getContext2() != null) {
            getContext2().activity.onBackPressed();
        }
    }
}
