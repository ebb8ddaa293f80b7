/*
 * Turns slot tv_3 into a WhatsApp share button. It uses the same tv_3, text_3 and image_3 views as
 * RingtonePresenter, with the ProgressStateView used only in its idle state with the WhatsApp
 * icon. A click checks the host activity, logs the share, halts playback and launches the share
 * flow with an option.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.widget.ProgressStateView;

public class WhatsAppProgressPresenter extends Presenter<FeedWrapper, PlayerContext> {

    LinearLayout whatsappContainer;

    TextView whatsappText;

    ProgressStateView progressView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        whatsappContainer = (LinearLayout) findView(R.id.tv_3);
        whatsappText = (TextView) findView(R.id.text_3);
        progressView = (ProgressStateView) findView(R.id.image_3);
    }

    @Override
    protected void onModelBound(FeedWrapper model, PlayerContext context) {
        super.onModelBound(model, context);

        Drawable whatsappIconRes = DesignDrawables.selectableDefault(R.drawable.ic_social_whatsapp_normal);
        progressView.idleDrawable = whatsappIconRes;
        progressView.showIdle();

        whatsappText.setText(R.string.whatsapp);

        whatsappContainer.setOnClickListener(this::onWhatsAppClicked);
    }

    private void onWhatsAppClicked(View view) {
        shareToWhatsApp();
    }

    void shareToWhatsApp() {
        HostActivity activity = getContext2().activity;
        // A missing, finishing or destroyed activity cannot host the share UI, so the click is
        // ignored.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        FeedLogger.logClickShare(getModel().feed, getContext2().videoController, R.id.platform_id_whatsapp);
        // A playing video is stopped, while any other player state is paused before the share
        // screen takes over.
        if (getContext2().videoController.isPlaying()) {
            getContext2().videoController.stop();
        } else {
            getContext2().videoController.pause();
        }
        // The numeric arguments are passed to the share launcher unchanged; the platform is chosen
        // by the WhatsApp id.
        ShareLauncher.createShare(activity, getModel().feed, 8)
                     .startWithOption(R.id.platform_id_whatsapp, 11, null);
    }
}
