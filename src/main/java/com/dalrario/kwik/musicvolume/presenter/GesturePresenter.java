/*
 * Makes the panel follow a vertical swipe and dismiss. GestureUtils reports scroll progress and a
 * dismiss on the gesture layout; onScroll slides the root layout down, and onDismiss asks the
 * owning fragment to slide away. The root also consumes every touch it receives.
 */
package com.dalrario.kwik.musicvolume.presenter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.musicvolume.R;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.gesture.GestureFrameLayout;
import com.dalrario.util.gesture.GestureUtils;

public final class GesturePresenter extends MusicBasePresenter {
    GestureFrameLayout gestureLayout;
    ViewGroup rootLayout;

    @Override
    protected final void onViewBound() {
        super.onViewBound();
        gestureLayout = (GestureFrameLayout) findView(R.id.gesture_layout);
        rootLayout = findView(R.id.root_layout);
    }

    @Override
    protected final void onModelBound(VolumeEditInput input, VolumeBindingContext bindingContext) {
        super.onModelBound(input, bindingContext);
        gestureLayout.setCanScrollVertically(true);
        GestureUtils.attach(gestureLayout, new GestureUtils.GestureCallback() {
            @Override
            public final void onDismiss() {
                GesturePresenter.this.getContext2().fragment.slideDismiss();
            }

            @Override
            public final void onScroll(float progress) {
                // Only downward movement is applied: progress -0.25 on a 400 px root gives 100 px,
                // while any positive progress clamps to 0.
                int translationY = (int) Math.max(0.0F, -progress * GesturePresenter.this.rootLayout.getMeasuredHeight());
                GesturePresenter.this.rootLayout.setTranslationY(translationY);
            }

            @Override
            public final void onReset() {
            }
        });
        rootLayout.setBackground(DesignDrawables.strokedRoundRect(R.color.color_000000_alpha_72, ResourceUtils.getDimensionPixelSize(R.dimen.radius_8), ResourceUtils.getDimensionPixelSize(R.dimen.radius_8), 0, 0));
        // Swallow touches so they don't reach the views behind the panel.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return GesturePresenter.consumeTouch(v, event);
            }
        });
    }

    /**
     * Returning true for every action, including the first down event, keeps the whole gesture on
     * this view.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }
}
