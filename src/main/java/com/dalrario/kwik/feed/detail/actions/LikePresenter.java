/*
 * Shows the like icon and the formatted like count for the bound feed, and toggles the like on
 * click. Icon and count are recomputed from the feed on every model bind and on every FeedResult
 * event for an equal feed. This class itself only logs the click and hands the toggle to a new
 * FeedLikeController.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.detail.ui.icon.FeedDetailIconBinder;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feedoperator.like.FeedLikeController;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.util.NumberFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikePresenter extends FeedPlayerPresenter {

    private TextView likeText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Pairs with the unregister call in onUnbind.
        EventBus.getDefault().register(this);
        likeText = (TextView) getView();
    }

    @Override
    protected void onModelBound(FeedWrapper model, PlayerContext playerContext) {
        super.onModelBound(model, playerContext);
        likeText.setOnClickListener(this::onLikeClick);
        refreshLikeView();
    }

    private void onLikeClick(View view) {
        toggleLike();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedResult holder) {
        // Events for other feeds are ignored. The comparison uses Feed.equals, not identity.
        if (!holder.feed.equals(getModel().feed)) {
            return;
        }
        refreshLikeView();
    }


    void toggleLike() {
        // The like state is read before the toggle, so an unliked feed logs a like click and a
        // liked one logs an unlike click.
        if (!FeedUtils.isPhotoLiked(getModel().feed)) {
            buildPlayParams().logLikeClick();
        } else {
            buildPlayParams().logUnlikeClick();
        }
        HostActivity activity = (HostActivity) getAndroidContext();
        new FeedLikeController(activity, getModel().feed).toggleLike();
    }

    private void refreshLikeView() {
        // A liked feed gets the selected icon in the highlight colour, any other feed the normal
        // icon in the muted colour. The text is the like count passed through formatCount.
        Drawable likeDrawable = FeedUtils.isPhotoLiked(getModel().feed) ?
                DesignDrawables.selectableStateNoPress(R.drawable.card_icon_like_select, R.color.color_e52556, 0, false)
                : DesignDrawables.selectableStateNoPress(R.drawable.card_icon_like_normal, R.color.color_000000_alpha_54, 0, false);
        FeedDetailIconBinder.bindTopIcon(likeText, likeDrawable);
        likeText.setText(NumberFormatter.formatCount(FeedUtils.getLikeCount(getModel().feed)));
    }
}
