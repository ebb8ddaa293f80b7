/*
 * Fades the top bar in when the background fragment is shown and out when it is dismissed, each
 * over 300 ms with a fast-out-slow-in curve.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;

public final class TopLayoutPresenter extends ContentPresenter {
    View topLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        topLayout = findView(R.id.top_layout);
    }

    @Override
    protected void onModelBound(BackgroundConfig background, BackgroundPresenterHolder context) {
        super.onModelBound(background, context);
        context.background.addShowListener(this::onFragmentShown);
        context.background.addDismissListener(this::onFragmentHidden);
    }

    private void onFragmentShown(BaseFragment2 baseFragment2) {
        fadeIn(topLayout);
    }

    private void onFragmentHidden(BaseFragment2 baseFragment2) {
        fadeOut(topLayout);
    }

    void fadeIn(View view) {
        // Alpha is reset to 0 first, so every fade-in starts fully transparent, even if a fade-out
        // stopped partway.
        view.setAlpha(0F);
        view.animate()
                .alpha(1F)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    void fadeOut(View view) {
        // The fade-out starts from the view's current alpha. Visibility is not changed, so the bar
        // stays laid out at alpha 0.
        view.animate()
                .alpha(0F)
                .setDuration(300)
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }
}
