/*
 * Wires the share button. A tap logs CLICK_SHARE with playback statistics, pauses the video, and
 * opens the share flow for the feed. The same JSON parameter string is sent to both LogReporter
 * and Kanas.
 */
package com.dalrario.kwik.feed.player.controls2;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.dalrario.kwik.cache.util.VideoCacheUtils;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

public class ShareControlPresenter extends FeedPlayerPresenter {
    private ImageView shareButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.shareButton = (ImageView) findView(R.id.iv_control_share);
    }

    @Override
    protected void onBindFeed(FeedWrapper feed, PlayerContext context) {
        super.onBindFeed(feed, context);
        this.shareButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_titlebar_share_shadow));
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareControlPresenter.this.onShareClick(v);
            }
        });
    }

    private void onShareClick(View v) {
        share();
    }

    void share() {
        logShareClick();
        // Logging happens before the pause, so the playback stats are captured before the video is
        // paused.
        getContext2().videoController.pause();
        ShareLauncher.shareFeed(getContext2().activity, getModel().feed);
    }

    private void logShareClick() {
        JsonObject object = new JsonObject();
        // The JSON is filled from the feed and the video controller. source=FULLSCREEN is added
        // only while the player is active.
        VideoCacheUtils.fillPlaybackStats(object, getModel().feed, getContext2().videoController);
        if (isPlayerActive()) {
            object.addProperty("source", "FULLSCREEN");
        }
        // The JSON is serialized once, so both log sinks receive the identical string.
        String eventValue = object.toString();
        LogReporter.newClickLogBuilder().setAction("CLICK_SHARE").setParams(eventValue).send();
        Kanas.getInstance().addEvent(KanasEvent.builder().action("CLICK_SHARE").params(eventValue).build());
    }
}
