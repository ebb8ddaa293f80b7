/*
 * Handles the more button. A tap opens FeedMoreMenu and logs the more click, with the dislike and
 * report choices logged through the menu callback. EventBus delivers a MessageHolder matching the
 * playing photo's id, or a FeedUpdateEvent with index 6 for the playing feed. Either one runs
 * refreshMoreIcon, which leaves fullscreen, sends player action 0 when in detail, and stops the
 * video.
 */
package com.dalrario.kwik.feed.player.controls2;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.feedmore.FeedMoreMenu;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.holder.MessageHolder;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreControlPresenter extends FeedPlayerPresenter {
    private ImageView moreButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.moreButton = (ImageView) findView(R.id.iv_control_more);
    }

    @Override
    protected void onBindFeed(FeedWrapper feed, PlayerContext context) {
        super.onBindFeed(feed, context);
        this.moreButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_titlebar_more_shadow));
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreControlPresenter.this.onMoreClick(v);
            }
        });
        // Registers after the click listener is set. The matching unregister is in onUnbind, and
        // greenrobot EventBus throws on a second registration without one.
        EventBus.getDefault().register(this);
    }

    private void onMoreClick(View v) {
        showMoreDialog();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    void showMoreDialog() {
        // 286 is passed to the menu as it stands. onDelete has no action here.
        FeedMoreMenu.show(getContext2().activity, getModel().feed, 286, new FeedMoreMenu.Callback() {
            @Override
            public void onDelete() {
            }

            @Override
            public void onDislike() {
                MoreControlPresenter.this.buildPlayParams().logDislikeClick();
            }

            @Override
            public void onReport() {
                MoreControlPresenter.this.buildPlayParams().logReportClick();
            }
        });
        buildPlayParams().logMoreClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageHolder event) {
        // Events can arrive while no player context is set, so they are dropped.
        if (getContext2() == null) {
            return;
        }
        // Objects.equals tolerates a null event value. The match is against the feed currently in
        // feedPlayer, not against getModel.
        if (Objects.equals(event.value, getContext2().feedPlayer.getFeed().mPhoto.mId)) {
            refreshMoreIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUpdateEvent event) {
        // Only update index 6, for the feed currently in the player, leads to a refresh.
        if (getContext2() != null && event.index == 6 && Objects.equals(event.feed, getContext2().feedPlayer.getFeed())) {
            refreshMoreIcon();
        }
    }

    private void refreshMoreIcon() {
        // Fullscreen is left first, then action 0 is sent when in detail, and the video is stopped
        // in every case.
        if (isPlayerActive()) {
            getContext2().fullscreenController.setFullscreen(false);
        }
        if (isInDetail()) {
            requestPlayerAction(0);
        }
        getContext2().videoController.stop();
    }
}
