/*
 * Turns a share button into a Facebook share action for the bound feed. The views are looked up
 * once in onViewBound. On every model bind the icon, idle state and label are reset, and a click
 * logs the share, pauses playback and opens the share flow. It looks up the same three view ids as
 * Mp3DownloadPresenter, so each presenter is expected to be bound to its own inflated action slot.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.widget.ProgressStateView;

public class FacebookSharePresenter extends Presenter<FeedWrapper, PlayerContext> {


    LinearLayout shareButton;

    TextView shareText;

    ProgressStateView progressView;


    @Override
    protected void onViewBound() {
        super.onViewBound();
        shareButton = (LinearLayout) findView(R.id.tv_4);
        shareText = (TextView) findView(R.id.text_4);
        progressView = (ProgressStateView) findView(R.id.image_4);
    }

    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext playerContext) {
        super.onModelBound(feedWrapper, playerContext);

        // The view is put back to its idle drawable on each bind, so a rebound view starts from
        // idle whatever it showed before.
        Drawable drawable = DesignDrawables.selectableDefault(R.drawable.ic_social_facebook_normal);
        progressView.idleDrawable = drawable;
        progressView.showIdle();
        shareText.setText(R.string.facebook);
        shareButton.setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View view) {
        share();
    }

    void share() {
        FeedLogger.logClickShare(getModel().feed, getContext2()
                .videoController, R.id.platform_id_facebook);
        // Playback is paused before the share flow starts, so the video does not keep running
        // behind the share screen.
        getContext2().videoController.pause();
        ShareLauncher.createShare(getContext2().activity, getModel().feed, 8)
                .startWithOption(R.id.platform_id_facebook, 11, null);
    }



}
