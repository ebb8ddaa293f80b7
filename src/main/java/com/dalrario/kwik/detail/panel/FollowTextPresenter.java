/*
 * Shows a text follow button that reads "+follow" or "following" and hides it two seconds after a
 * follow completes. Bind and UserResult events both go through updateFollowText, which restyles
 * the text and increments a token. After an event for the same user that leaves the author
 * followed or pending, a delayed task hides the text only if no update has happened since. A tap
 * reports a stat, sends a follow or unfollow request through FollowController, and defers
 * PlayState(1). The subscriber is registered in onViewBound and unregistered in onDestroy.
 */
package com.dalrario.kwik.detail.panel;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.DetailUrls;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.useroperator.follow.FollowRequestBuilder;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.view.ViewClickBinder;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowTextPresenter extends DetailPresenter {

    private TextView followText;
    /**
     * Incremented on every updateFollowText call. A delayed hide compares it with the value it
     * captured and acts only when they still match.
     */
    private int hideFollowTextToken;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        followText = getView().findViewById(R.id.iv_detail_follow);
        ViewClickBinder.bindClick(followText, this::onFollowTextTap);
        EventBus.getDefault().register(this);
    }

    private void onFollowTextTap(Object o) {
        onFollowClicked();
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents detailPageComponents) {
        super.onModelBound(model, detailPageComponents);
        updateFollowText(isFollowable(model));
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

        FollowStateHelper.copyFollowState(getModel().getUser(), event.user);
        updateFollowText(isFollowable(getModel()));

        // Only an event can schedule the hide. A feed bound as already followed keeps its
        // "following" text visible.
        if (isFollowable(getModel())) {
            // Captured after updateFollowText has incremented the token. For example, the task
            // captures 5; a later bind or event moves the token to 6, and the pending task does
            // nothing.
            final int token = hideFollowTextToken;
            ThreadUtils3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (token == hideFollowTextToken) {
                        followText.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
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
        // With neither a follow nor a pending follow, the page id gets "#follow"; otherwise it
        // gets "#unfollow".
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
     * Returns true only when the user is logged in and the feed has a follow or a pending follow.
     */
    private boolean isFollowable(DetailFeed detailFeed) {
        return Me.getInstance().isLogin() && FollowStateHelper.hasFollowOrPending(detailFeed.getFeed());
    }

    private void updateFollowText(boolean following) {
        // Incrementing the token here cancels, in effect, any hide still waiting from an earlier
        // event.
        hideFollowTextToken++;
        if (following) {
            followText.setVisibility(View.VISIBLE);
            followText.setText(ResourceUtils.getFormattedString(R.string.following));
            followText.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_32));
            followText.setBackground(DesignDrawables.colorStates(R.color.color_c3c3c3, 56));
        } else {
            followText.setText("+" + ResourceUtils.getFormattedString(R.string.follow));
            followText.setTextColor(ResourceUtils.getColor(R.color.color_000000));
            followText.setBackground(DesignDrawables.colorStates(R.color.color_ff8000, 56));
            // Both branches leave the text visible. Only the delayed task in onEvent sets it to
            // GONE.
            followText.setVisibility(View.VISIBLE);
        }
    }
}
