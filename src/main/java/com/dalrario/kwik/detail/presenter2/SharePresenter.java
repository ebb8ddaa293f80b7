/*
 * Drives the WhatsApp share icon and the forward count beside it. Each bind resets the share
 * dialog and progress fields, refreshes the count, and may share at once when DetailFeedChecks
 * reports type two. The first bind also adds a player listener that stores bytes read and total
 * bytes and forwards their ratio to any open share dialog. share() opens that dialog, seeds it
 * with the stored ratio, and clears it from any of its three listener callbacks. A MessageError
 * for this photo id refreshes the count.
 */
package com.dalrario.kwik.detail.presenter2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.preload.DetailFeedChecks;
import com.dalrario.kwik.holder.MessageError;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.player.PlayerEventAdapter;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.util.NumberFormatter;
import com.dalrario.util.view.ViewClickBinder;
import com.kwai.video.ksvodplayerkit.CacheReceipt;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SharePresenter extends DetailPresenter {
    private ImageView shareIcon;
    private TextView shareText;
    private ShareAction shareDialog;
    /**
     * Despite their names, these hold the byte counts from CacheReceipt, not playback times.
     */
    long playPosition;
    long videoDuration;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.shareIcon = (ImageView) findView(R.id.iv_detail_share);
        this.shareText = (TextView) findView(R.id.tv_detail_share);
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        this.shareDialog = null;
        this.playPosition = 0L;
        // -1 marks an unknown total; a share before any progress event sends 0 / -1, i.e. -0.0, as
        // the dialog progress.
        this.videoDuration = -1L;
        // Click binding, bus registration and the player listener are set up only while
        // isModelBound() is false, so a rebind never adds a second listener.
        boolean first = !this.isModelBound();
        if (first) {
            Drawable drawable = DesignDrawables.selectableDefault(R.drawable.ic_details_whatapp_share);
            this.shareIcon.setImageDrawable(drawable);
            ViewClickBinder.bindClick(this.shareIcon, this::onShareIconClick);
            ViewClickBinder.bindClick(this.shareText, this::onShareTextClick);
            // Registers with the process-wide default EventBus, not the page bus; onDestroy
            // unregisters from the same default instance.
            EventBus.getDefault().register(this);
            context.player.addEventListener(new PlayerEventAdapter() {
                @Override
                public void onProgress(CacheReceipt info) {
                    super.onProgress(info);
                    this.updateProgress(info);
                }

                @Override
                public void onSourceChanged(CacheReceipt info) {
                    super.onSourceChanged(info);
                    this.updateProgress(info);
                }

                private void updateProgress(CacheReceipt info) {
                    // Progress is bytes read over total bytes of the playing source. For example,
                    // 3000 of 12000 gives 0.25, pushed straight into an open dialog.
                    SharePresenter.this.playPosition = info.mBytesReadFromSource;
                    SharePresenter.this.videoDuration = info.mBytesTotal;
                    // Progress is pushed only while a share dialog is open; otherwise it is just
                    // stored for the next share().
                    if (SharePresenter.this.shareDialog != null) {
                        SharePresenter.this.shareDialog.setProgress((float)SharePresenter.this.playPosition / (float)SharePresenter.this.videoDuration);
                    }

                }
            });
        }

        this.updateCountText();
        // An automatic share is triggered from the bind, and the type is then cleared so a later
        // rebind does not share again.
        if (DetailFeedChecks.isTypeTwo(model, context.feedCallbacks)) {
            this.share();
            DetailFeedChecks.clearType(context.feedCallbacks);
        }

    }

    private void onShareIconClick(Object o) {
        this.share();
    }

    private void onShareTextClick(Object o) {
        this.share();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(MessageError e) {
        // A null message is ignored; otherwise the count refreshes only when the message equals
        // this photo's id.
        if (e.message != null && e.message.equals(this.getModel().getPhotoId())) {
            this.updateCountText();
        }

    }

    void share() {
        // For ads the player is started before the share dialog opens.
        if (this.getModel().isAd()) {
            this.getContext2().player.start();
        }

        DetailFeed feed = this.getModel();
        FeedDownloadStats.reportShareTo(feed, (PagePlayer)this.getContext2().player, 2);
        this.shareDialog = ShareLauncher.createShare(this.getContext2().activity, feed.getFeed(), 1);
        this.shareDialog.startFor(R.id.platform_id_whatsapp, new ShareAction.ShareListener() {
            @Override
            public void onSuccess(int i, Map<String, Object> map) {
                // Each terminal callback drops the dialog reference so later progress is no longer
                // forwarded to it.
                SharePresenter.this.shareDialog = null;
            }

            @Override
            public void onError(Throwable throwable, Map<String, Object> map) {
                SharePresenter.this.shareDialog = null;
            }

            @Override
            public void onComplete(int i, Map<String, Object> map) {
                SharePresenter.this.shareDialog = null;
            }
        });
        // The new dialog starts at the last stored progress instead of waiting for the next
        // progress event.
        this.shareDialog.setProgress((float)this.playPosition / (float)this.videoDuration);
        this.getContext2().tabController.defer(new PlayState(4), false, true);
    }

    private void updateCountText() {
        // The forward count is shown in the compact form produced by NumberFormatter.
        this.shareText.setText(NumberFormatter.formatCount(this.getModel().getForwardNum()));
    }
}
