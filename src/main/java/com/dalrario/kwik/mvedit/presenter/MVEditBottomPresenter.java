/*
 * Drives the bottom bar from event-bus messages once the model is bound. A ShowBottomEvent makes
 * the bar visible. A PanelSwitchEvent moves the bar back to its resting place for position 1, or
 * down by its own measured height for position 2. Both moves take 300 ms with a fast-out-slow-in
 * curve. Any other position leaves the bar as it is.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.view.View;

import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.lyricsedit.event.PanelSwitchEvent;
import com.dalrario.kwik.mvedit.presenter.event.ShowBottomEvent;
import com.dalrario.kwik.mvps.event.Presenter;

public final class MVEditBottomPresenter extends MVEditBasePresenter {

    private View bottomLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        bottomLayout = findView(R.id.bottom_layout);
    }

    @Override
    protected void onModelBound(MVDraft draft, MVEditContext context) {
        super.onModelBound(draft, context);

        context.eventBus.register(new Presenter<ShowBottomEvent>() {
            @Override
            public void onEvent(ShowBottomEvent event) {
                // Changes only visibility; any translation left by an earlier slide-down stays in
                // effect.
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });

        context.eventBus.register(new Presenter<PanelSwitchEvent>() {
            @Override
            public void onEvent(PanelSwitchEvent event) {
                // Positions other than 1 and 2 fall through without animating.
                switch (event.position) {

                    case 1:
                        bottomLayout.animate()
                                .translationY(0)
                                .setDuration(300)
                                .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                                .start();
                        break;
                    case 2:
                        bottomLayout.animate()
                                .translationY(bottomLayout.getMeasuredHeight())
                                .setDuration(300)
                                .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                                .start();
                        break;
                }
            }
        });
    }
}
