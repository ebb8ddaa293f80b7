/*
 * Shows a follow button beside the author avatar and collapses its container once the author is
 * followed or a follow is pending. On bind it sets the view without animation. A UserResult event
 * for the same user first copies that user's follow state into the model, then updates with
 * animation. A tap on the button or its container reports a stat, sends a follow or unfollow
 * request through FollowController, and defers PlayState(1). The container starts expanded to 43
 * dp. Collapsing animates its height to zero over 200 ms and then removes the avatar background;
 * expanding restores both.
 */
package com.dalrario.kwik.detail.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.DetailUrls;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.widget.FollowViewBrazil;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.useroperator.follow.FollowRequestBuilder;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.view.ViewClickBinder;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowPresenter extends DetailPresenter {

    private FollowViewBrazil followView;
    private View followContainer;
    private View avatarContainer;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        followView = getView().findViewById(R.id.iv_detail_follow);
        followContainer = getView().findViewById(R.id.follow_container);
        avatarContainer = getView().findViewById(R.id.layout_avatar_container);
        // The avatar background is set here and restored on every expand. collapseContainer clears
        // it when its animation ends.
        avatarContainer.setBackground(ResourceUtils.getDrawable(R.drawable.photo_detail_avatar_background));
        expandContainer();

        ViewClickBinder.bindClick(followView, this::onFollowViewTap);
        ViewClickBinder.bindClick(followContainer, this::onFollowContainerTap);
        EventBus.getDefault().register(this);
    }

    private void onFollowViewTap(Object o) {
        onFollowClicked();
    }

    private void onFollowContainerTap(Object o) {
        onFollowClicked();
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents detailPageComponents) {
        super.onModelBound(model, detailPageComponents);
        updateFollowView(isFollowable(model), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult event) {
        // Events without a user, or for another user, are ignored.
        if (event.user == null || !Objects.equals(getModel().getUser(), event.user)) {
            return;
        }

        // The follow state is copied into the model's user first, so isFollowable reads the new
        // state.
        FollowStateHelper.copyFollowState(getModel().getUser(), event.user);
        updateFollowView(isFollowable(getModel()), true);
    }

    void onFollowClicked() {
        DetailFeed detail = getModel();
        FeedDownloadStats.reportFollowClick(detail);
        reportFollowAction(detail);
        getContext2().tabController.defer(new PlayState(1), true);
    }

    private void reportFollowAction(DetailFeed feed) {
        QUser user = FollowStateHelper.toQUser(feed.getUser());
        PhotoDetailActivity activity = getContext2().activity;
        PrePhotoInfo prePhotoInfo = activity.getPrePhotoInfo();
        // With no PrePhotoInfo, both the last page id and the extra value passed to the builder
        // are null.
        String lastId = prePhotoInfo != null ? prePhotoInfo.getPageId() : null;
        String id = prePhotoInfo != null ? prePhotoInfo.extra : null;
        // The direction is derived from the current state. With neither a follow nor a pending
        // follow, the page id gets "#follow"; otherwise it gets "#unfollow".
        boolean follow = !FollowStateHelper.hasFollowOrPending(feed.getFeed());
        FollowRequestBuilder requestBuilder = new FollowRequestBuilder(user)
                .setPageName(feed.getPhotoUrl())
                .setPageId(DetailUrls.buildUrl(feed, "#" + (follow ? "follow" : "unfollow")))
                .setExtra(activity.getReferer())
                .setParamSeparator(id)
                .setValueSeparator(feed.getExpTag())
                .setExtraParams(lastId);
        FollowController operator = new FollowController(activity, user);
        operator.setRequestBuilder(requestBuilder);
        operator.requestFollow(14);
    }

    /**
     * Returns true only when the user is logged in and the feed already has a follow or a pending
     * follow. A logged-out user always sees the button.
     */
    private boolean isFollowable(DetailFeed detailFeed) {
        return Me.getInstance().isLogin() && FollowStateHelper.hasFollowOrPending(detailFeed.getFeed());
    }

    private void updateFollowView(boolean following, boolean animate) {
        if (following) {
            // Animates only when asked to and when the view is on screen. Otherwise the button is
            // hidden and the container collapsed at once.
            if (animate && followView.isShown()) {
                followView.setAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        followView.setVisibility(View.INVISIBLE);
                        collapseContainer();
                    }
                });
                followView.startAnimation();
            } else {
                followView.setVisibility(View.INVISIBLE);
                collapseContainer();
            }
        } else {
            followView.setVisibility(View.VISIBLE);
            expandContainer();
            // Restored here because collapseContainer removes it.
            avatarContainer.setBackground(ResourceUtils.getDrawable(R.drawable.photo_detail_avatar_background));
        }
    }

    private void collapseContainer() {
        // Starts from the container's current measured height. If that height is already zero, the
        // animation runs from 0 to 0 and still clears the avatar background at the end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(followContainer.getHeight(), 0).setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The layout-param height is rewritten on each frame, followed by requestLayout,
                // so the parent re-measures as the container shrinks.
                followContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                followContainer.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                avatarContainer.setBackground(null);
            }
        });
        valueAnimator.start();
    }

    private void expandContainer() {
        // Sets the height directly, without animation, and it matches no value saved from a
        // collapse.
        followContainer.getLayoutParams().height = DensityUtils.dpToPx(43);
        followContainer.requestLayout();
    }
}
