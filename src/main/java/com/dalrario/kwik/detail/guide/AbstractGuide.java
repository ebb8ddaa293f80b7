/*
 * Base for the detail-page guides. It decides once per instance whether a guide may run, then lets
 * a subclass attach its trigger in bind(). The trigger calls show(), which builds the guide view
 * and its animator, records the guide as shown, and puts the guide's type into the shared tab
 * controller. While any type is held there, canShow() refuses every other guide. hide() undoes
 * this by removing the view, cancelling the animator and clearing the controller state, and it
 * also runs when the page view detaches from its window.
 */
package com.dalrario.kwik.detail.guide;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;

/**
 * 每个指南注意点：
 * <p>
 * 是否要显示，由{@link #shouldShow()} 决定
 * <p>
 * 显示时机：
 * <p>
 * 一般在 {@link #bind} 里面监听。
 * <p>
 * 执行显示:
 * <p>
 * {@link #show()}， 状态改变 {@link #markShown()}
 * <p>
 * 关闭: {@link #removeGuideView()}， {@link #cancelAnimator()}
 * <p>
 * 由上，添加到 View 的相关操作只有下面几个:
 * <p>
 * {@link #createView()} 创建引导 View， {@link #createAnimator()} 执行动画，{@link #removeGuideView()} 移除、{@link #cancelAnimator()} ，取消动画
 * {@link #isViewAdded()} 判断是否已经添加
 */

public abstract class AbstractGuide extends DetailPresenter implements Guide {
    /**
     * Per-instance latch set by claimShow(), so binding the same presenter again never adds the
     * detach listener or the trigger a second time.
     */
    private boolean shown;
    protected View guideView;
    protected AnimatorSet animatorSet;

    @Override
    protected void onModelBound(DetailFeed detailFeed, DetailPageComponents context) {
        attachGuide(detailFeed, context);
    }

    /**
     * super.onModelBound() runs first so getContext2() and getView() are set before claimShow() and the
     * listener setup read them.
     */
    protected void attachGuide(DetailFeed detailFeed, DetailPageComponents context) {
        super.onModelBound(detailFeed, context);

        // Returns early when the guide is not wanted or this instance has already claimed it, so
        // no detach listener or trigger is added.
        if (!claimShow()) {
            return;
        }

        this.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching the page tears the guide down and releases the tab controller state
                // that show() took.
                hide();
            }
        });

        this.bind(detailFeed, getContext2());
    }

    protected abstract void bind(DetailFeed feed, DetailPageComponents context);

    protected abstract int getType();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclasses such as FollowGuide register in bind(); the isRegistered check skips guides
        // that never registered.
        if (getContext2() != null && getContext2().eventBus.isRegistered(this)) {
            getContext2().eventBus.unregister(this);
        }
        cancelAnimator();
    }

    public AnimatorSet createAnimator() {
        return null;
    }

    public void show() {
        if (canShow()) {
            // createView() runs before createAnimator() because subclasses animate the views it
            // looks up.
            this.guideView = createView();
            this.animatorSet = createAnimator();
            markShown();
            getContext2().tabController.setState(getType());
        }
    }

    public boolean canShow() {
        // A guide is blocked while any guide type is held in the tab controller, so two guides
        // built on this class do not show together.
        return getContext2() != null && shouldShow() && !getContext2().tabController.hasState();
    }

    public void hide() {
        if (isAttached()) {
            removeGuideView();
            cancelAnimator();
            if (getContext2() != null) {
                getContext2().tabController.clearState();
            }
        }
    }

    public boolean isAttached() {
        return isViewAdded();
    }

    public void removeGuideView() {
        if (guideView != null) {
            ViewGroup group = (ViewGroup) guideView.getParent();
            if (group != null) {
                group.removeView(guideView);
            }
        }
    }

    public void cancelAnimator() {
        if (animatorSet != null) {
            animatorSet.cancel();
            // cancel() runs first so cancel callbacks still fire; the field is then cleared, so a
            // second call does nothing.
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
    }

    public boolean isViewAdded() {
        return guideView != null && guideView.getParent() != null;
    }

    protected boolean claimShow() {
        if (!shouldShow()) {
            return false;
        }

        if (shown) {
            return false;
        }
        shown = true;
        return true;
    }
}
