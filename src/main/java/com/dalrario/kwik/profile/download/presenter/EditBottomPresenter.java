/*
 * Animates the edit bottom bar's height between 0 and 56 dp. It expands when the selection count
 * becomes positive and collapses when the count drops to zero, when the page returns to mode 1, or
 * after a delete. The bar's measured height serves as its state, and only one animator runs at a
 * time.
 */
package com.dalrario.kwik.profile.download.presenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.event.DownloadChangedEvent;
import com.dalrario.kwik.profile.download.event.PositionEvent;
import com.dalrario.kwik.profile.download.toolbar.selection.SelectionUtils;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditBottomPresenter extends DownloadBasePresenter {
    /**
     * 56 dp converted to pixels once, when the class loads.
     */
    private static final int barHeight = DensityUtils.dpToPx(56.0f);
    private Animator animator;

    private ViewGroup bottomBar;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        bottomBar = getView().findViewById(R.id.layout_edit_bottom);
    }

    @Override
    protected void onModelBound(SelectionState model, DownloadPageContext context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            getContext2().eventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isModelBound()) {
            getContext2().eventBus.unregister(this);
        }
    }

    @Override
    protected void onShow() {
        // Collapses only when the bar is fully open; at a height of 0 or mid-animation it does
        // nothing.
        if (bottomBar.getMeasuredHeight() == barHeight) {
            animateOut(0);
        }
    }

    @Override
    protected void onHide() {
        // Counts the selected items when entering mode 2, so the bar opens at once if items are
        // already selected.
        int count = SelectionUtils.countSelected(getSelectedItems());
        updateBarVisibility(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadChangedEvent event) {
        animateOut(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PositionEvent event) {
        // The position field is used as the selected count. For example, PositionEvent(0)
        // collapses a fully open bar.
        updateBarVisibility(event.position);
    }

    private void updateBarVisibility(int count) {
        // Expands only from a fully closed bar and collapses only from a fully open one. While the
        // bar is part-way through an animation, neither branch runs.
        if (count > 0 && bottomBar.getMeasuredHeight() == 0) {
            animateIn(100);
        } else if (count == 0 && bottomBar.getMeasuredHeight() == barHeight) {
            animateOut(0);
        }
    }

    /**
     * Cancels any running animator first, so an expand and a collapse never write the height at
     * the same time. The expansion starts after d ms and lasts 100 ms.
     */
    private void animateIn(int d) {
        if (animator != null) {
            animator.cancel();
        }
        ValueAnimator ani = ValueAnimator.ofInt(0, barHeight);
        ani.setStartDelay(d);
        ani.setDuration(100);
        ani.addUpdateListener(this::applyInHeight);
        ani.start();
        animator = ani;
    }

    private void applyInHeight(ValueAnimator ani) {
        // getAnimatedValue returns the Integer produced by ofInt; it is written as the layout
        // height, and requestLayout applies it on the next layout pass.
        int h = (int) ani.getAnimatedValue();
        bottomBar.getLayoutParams().height = h;
        bottomBar.requestLayout();
    }

    /**
     * Same as animateIn with the direction reversed: from barHeight to 0, after a d ms delay, over
     * 100 ms.
     */
    private void animateOut(int d) {
        if (animator != null) {
            animator.cancel();
        }
        ValueAnimator ani = ValueAnimator.ofInt(barHeight, 0);
        ani.setStartDelay(d);
        ani.setDuration(100);
        ani.addUpdateListener(this::applyOutHeight);
        ani.start();
        animator = ani;
    }

    private void applyOutHeight(ValueAnimator ani) {
        int h = (int) ani.getAnimatedValue();
        bottomBar.getLayoutParams().height = h;
        bottomBar.requestLayout();
    }
}
