/*
 * Shows a speech-bubble hint that points at the follow button of the detail page. It listens on
 * the page event bus for PlayState and, only on a single-detail fragment, shows the hint for any
 * value other than 1 and dismisses it for 1. The bubble is posted 500 ms after show() and is also
 * dismissed when the pager settles on this page's position.
 */
package com.dalrario.kwik.detail.guide;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.DetailGuidePreferences;
import com.dalrario.kwik.design.bubble.BubblePopup;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.player.control.FragmentChecker;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.util.ThreadUtils3;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowGuide extends AbstractGuide {

    private BubblePopup tooltip;

    @Override
    protected void bind(DetailFeed feed, DetailPageComponents context) {
        // Registered at most once; AbstractGuide.onDestroy() unregisters it.
        if (!context.eventBus.isRegistered(this)) {
            context.eventBus.register(this);
        }

        context.pageRecyclerView.addOnPageChangeListener((view, oldPosition, newPosition) -> {
            onPageChanged(context, view, oldPosition, newPosition);
        });
    }

    private void onPageChanged(DetailPageComponents context, PageRecyclerView view, int oldPosition, int newPosition) {
        if (oldPosition != newPosition) {
            int currentPage = context.getPosition();
            // Only a move onto this page's own position hides the hint.
            if (newPosition == currentPage) {
                hide();
            }
        }
    }

    @Override
    public void show() {
        if (canShow()) {
            // No guide view is built; the bubble is the visible part, and createAnimator() is the
            // base one that returns null.
            showTooltipDelayed();
            animatorSet = createAnimator();
            markShown();
            getContext2().tabController.setState(getType());
        }
    }

    @Override
    public void hide() {
        if (tooltip != null) {
            tooltip.dismiss();
        }
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean isViewAdded() {
        // Reports the bubble as the attached view, so isAttached() follows its showing state.
        return tooltip != null ? tooltip.isShowing() : false;
    }

    @Override
    public boolean canShow() {
        // Also requires that the author is neither followed nor pending a follow.
        return super.canShow() && !FollowStateHelper.hasFollowOrPending(getModel().feed);
    }

    @Override
    public boolean shouldShow() {
        return !DetailGuidePreferences.isHasShowFollowGuide();
    }

    @Override
    public void markShown() {
        DetailGuidePreferences.setHasShowFollowGuide(true);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View createView() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayState state) {
        if (!FragmentChecker.isSingleDetailFragment(getContext2())) {
            // 非单页，不响应该任何事件
            return;
        }
        if (state.value != 1) {
            show();
        } else {
            hide();
        }
    }

    private void showTooltipDelayed() {
        ThreadUtils3.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after show(), so tooltip stays unset, or holds the previous bubble,
                // until then, and hide() before that point dismisses nothing new.
                View followView = ((ViewGroup) getView()).findViewById(R.id.iv_detail_follow);
                tooltip = new BubblePopup.Builder(followView)
                        .setOffsetX(-20)
                        .setFitStatusBar(true)
                        .setPosition(3)
                        .setTitleRes(R.string.photo_detail_follow_guide)
                        .build();
                tooltip.display();
            }
        }, 500L);
    }
}
