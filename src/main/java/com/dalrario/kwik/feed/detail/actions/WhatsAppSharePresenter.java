/*
 * Makes the TextView in slot tv_2 a WhatsApp share button with its icon drawn above the label. A
 * click checks the host activity, logs the share, pauses the video and launches a plain share for
 * the WhatsApp platform.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.detail.ui.icon.FeedDetailIconBinder;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.mvps.Presenter;

public class WhatsAppSharePresenter extends Presenter<FeedWrapper, PlayerContext> {

    private TextView whatsappView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The bound view itself is the TextView, unlike WhatsAppProgressPresenter, which looks up
        // child views.
        whatsappView = (TextView) getView();
    }

    @Override
    protected void onModelBound(FeedWrapper model, PlayerContext context) {
        super.onModelBound(model, context);

        Drawable whatsappIconRes = DesignDrawables.selectableDefault(R.drawable.ic_social_whatsapp_normal);
        FeedDetailIconBinder.bindTopIcon(whatsappView, whatsappIconRes);

        whatsappView.setText(R.string.whatsapp);

        whatsappView.setOnClickListener(this::onWhatsAppClicked);
    }

    private void onWhatsAppClicked(View view) {
        shareToWhatsApp();
    }

    void shareToWhatsApp() {
        HostActivity activity = getContext2().activity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        FeedLogger.logClickShare(getModel().feed, getContext2().videoController, R.id.platform_id_whatsapp);
        // Playback is always paused here, never stopped, before the share flow starts.
        getContext2().videoController.pause();
        ShareLauncher.createShare(activity, getModel().feed, 8)
                     .startFor(R.id.platform_id_whatsapp, null);
    }
}
