/*
 * Drives the like button. A tap logs a like or unlike based on the feed's current state and asks
 * FeedLikeController to toggle it. The icon is redrawn from the feed's liked state on model bind
 * and whenever a FeedResult for the same feed arrives. The EventBus registration made in
 * onBindFeed is paired with the unregister in onUnbind.
 */
package com.dalrario.kwik.feed.player.controls2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feedoperator.like.FeedLikeController;
import com.dalrario.kwik.holder.FeedResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeControlPresenter extends FeedPlayerPresenter {
    private ImageView likeButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.likeButton = (ImageView) findView(R.id.iv_control_like);
    }

    @Override
    protected void onBindFeed(FeedWrapper feed, PlayerContext context) {
        super.onBindFeed(feed, context);
        // greenrobot EventBus throws if a subscriber registers twice, so each bind must be
        // followed by onUnbind before the next bind.
        EventBus.getDefault().register(this);
        this.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeControlPresenter.this.onLikeClick(v);
            }
        });
    }

    private void onLikeClick(View v) {
        toggleLike();
    }

    @Override
    protected void onModelBound(FeedWrapper feed, PlayerContext context) {
        super.onModelBound(feed, context);
        refreshLikeIcon();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedResult result) {
        // FeedResult events for other feeds are ignored. Only a matching feed triggers a redraw.
        if (result.feed.equals(getModel().feed)) {
            refreshLikeIcon();
        }
    }

    void toggleLike() {
        // The target state is computed before the toggle. For a feed that is not yet liked, this
        // passes true and logs a like click. setLikedIcon only logs; the icon changes only through
        // refreshLikeIcon.
        setLikedIcon(!FeedUtils.isPhotoLiked(getModel().feed));
        // The Android context is cast to HostActivity, so this presenter must run inside one or a
        // ClassCastException is thrown.
        new FeedLikeController((HostActivity) getAndroidContext(), getModel().feed).toggleLike();
    }

    private void setLikedIcon(boolean liked) {
        if (liked) {
            buildPlayParams().logLikeClick();
        } else {
            buildPlayParams().logUnlikeClick();
        }
    }

    private void refreshLikeIcon() {
        // A liked feed gets the like drawable tinted with color_e52556. Otherwise it gets the
        // default selectable drawable.
        Drawable d = FeedUtils.isPhotoLiked(getModel().feed) ? DesignDrawables.selectableStateNoPress(R.drawable.card_icon_like_normal, R.color.color_e52556, 0, false) : DesignDrawables.selectableDefault(R.drawable.card_icon_like_normal);
        this.likeButton.setImageDrawable(d);
    }
}
