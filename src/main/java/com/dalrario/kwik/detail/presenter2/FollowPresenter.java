/*
 * Shows or hides the follow button for the feed author and sends follow requests. The button and
 * the default EventBus registration are set up in onViewBound; each bind hides the button without
 * animation when the logged-in user already follows or has a pending follow. A click reports
 * stats, sends the request through FollowController and defers a play state; a later UserResult
 * for the same author copies the follow state into the model and hides the button with its
 * animation.
 */
package com.dalrario.kwik.detail.presenter2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.DetailUrls;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.widget.FollowView;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.useroperator.follow.FollowRequestBuilder;
import com.dalrario.util.view.ViewClickBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowPresenter extends DetailPresenter {
    private FollowView followView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        followView = getView().findViewById(R.id.iv_detail_follow);
        ViewClickBinder.bindClick(followView, this::onFollowClick);
        // Registered per view binding here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    private void onFollowClick(Object view) {
        follow();
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        // No animation on bind, so a newly bound feed shows its state at once.
        setFollowHidden(isAuthorFollowed(model), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult userResult) {
        // Results without a user or for another user id are ignored; TextUtils.equals also treats
        // two null ids as equal.
        if (userResult.user == null || !TextUtils.equals(getModel().getUser().mId, userResult.user.mId)) return;

        // The copied state is what isAuthorFollowed reads on the next line.
        FollowStateHelper.copyFollowState(getModel().getUser(), userResult.user);

        setFollowHidden(isAuthorFollowed(getModel()), true);
    }

    void follow() {
        DetailFeed feed = getModel();
        FeedDownloadStats.reportFollowClick(feed);
        reportFollowAction(feed);
        getContext2().tabController.defer(new PlayState(1), true);
    }

    private void reportFollowAction(DetailFeed model) {
        QUser qUser = FollowStateHelper.toQUser(model.getUser());
        PhotoDetailActivity activity = getContext2().activity;

        PrePhotoInfo prePhotoInfo = activity.getPrePhotoInfo();
        // Without pre-photo info both the extra params and the separator are sent as null.
        String photoExtraParams = prePhotoInfo != null ? prePhotoInfo.getExtraParams() : null;
        String photoGroup = prePhotoInfo != null ? prePhotoInfo.separator : null;

        // The direction comes from the current state: with no follow or pending follow the request
        // is a follow and the page id gets "#follow", otherwise "#unfollow".
        boolean isFollow = !FollowStateHelper.hasFollowOrPending(model.getFeed());
        FollowRequestBuilder builder = new FollowRequestBuilder(qUser)
                .setPageName(model.getPhotoUrl())
                .setPageId(DetailUrls.buildUrl(model, "#" + (isFollow ? "follow" : "unfollow")))
                .setExtra(activity.getReferer())
                .setParamSeparator(photoGroup)
                .setValueSeparator(model.getExpTag())
                .setExtraParams(photoExtraParams);
        FollowController followController = new FollowController(activity, qUser);
        followController.setRequestBuilder(builder);
        followController.requestFollow(14);
    }

    private boolean isAuthorFollowed(DetailFeed model) {
        // Logged-out users always see the button, whatever the feed's follow state.
        return Me.getInstance().isLogin() && FollowStateHelper.hasFollowOrPending(model.getFeed());
    }

    private void setFollowHidden(boolean hidden, boolean animated) {
        if (hidden) {
            // The animation plays only when asked for and the button is on screen; otherwise it is
            // hidden directly, and INVISIBLE keeps its layout space.
            if (animated && followView.isShown()) {
                followView.setAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        followView.setVisibility(View.INVISIBLE);
                    }
                });
                followView.startAnimation();
            } else {
                followView.setVisibility(View.INVISIBLE);
            }
        } else {
            followView.setVisibility(View.VISIBLE);
        }
    }
}
