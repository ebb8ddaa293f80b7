/*
 * Shows a feed item's forward count next to a tinted share icon and handles share taps. Binding
 * sets the icon and colors only when isModelBound() is false; it refreshes the count and puts the
 * click on the share text's parent view on every bind. A share logs the tap, then posts a
 * FeedViewState to the event bus depending on whether this feed is the one the shared player
 * holds, possibly pausing playback, and opens the share sheet. The holder registers on the default
 * EventBus when views are bound and unregisters in onDestroy, re-reading the count when a
 * MessageError names this feed's photo id.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.holder.MessageError;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedForwardPresenter extends BaseViewHolder<Feed> {
    /**
     * The icon edge is 22dp, converted to pixels once when the class is initialized.
     */
    private static final int iconSize = DensityUtils.dpToPx(22.0F);
    private TextView shareView;
    /**
     * Bridge to the shared page player; share() compares its current feed with this holder's
     * model.
     */
    private final FeedPlayBridge<PagePlayer> feedModule;

    public FeedForwardPresenter(FeedPlayBridge<PagePlayer> feedPlayBridge) {
        super();
        this.feedModule = feedPlayBridge;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();

        shareView = (TextView) findView(R.id.feed_tv_share);
        // Paired with unregister in onDestroy, so the holder stops receiving MessageError events
        // once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams payload) {
        super.onModelBound(model, payload);

        // Checked after super.onModelBound; the icon and colors are set only when this reports
        // false, while the count and click listener are refreshed on every bind.
        if (!isModelBound()) {
            Drawable drawable = DesignDrawables.tintedResource(R.drawable.card_icon_share_normal,
                    R.color.color_000000_alpha_54);
            // Bounds must be set because setCompoundDrawables uses the drawable's bounds as given,
            // unlike the WithIntrinsicBounds variant.
            drawable.setBounds(0, 0, iconSize, iconSize);
            shareView.setCompoundDrawables(drawable, null, null, null);
            shareView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_38));
        }

        updateForwardCount();

        ((ViewGroup) shareView.getParent()).setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View v) {
        share();
    }

    void share() {
        // The position comes from extra slot 1, and the tap is logged even when the activity check
        // below fails.
        FeedLogger.logShareClick(getModel(), feedModule.getPlayer(), ((Integer) getExtra(1)).intValue());

        HostActivity activity = (HostActivity) getActivity();
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed()) {
            // If the player holds another feed, state 0 is posted for this feed. If it holds this
            // feed and the bridge is attached, state 2 is posted. If it is not attached but is
            // playing, state 0 is posted and playback pauses. Otherwise nothing is posted. The
            // share sheet opens in every case that passes the activity check.
            if (!getModel().equals(feedModule.getFeed())) {
                FeedViewState state = new FeedViewState(getModel(), 0);
                EventBus.getDefault().post(state);
            } else if (feedModule.isAttached()) {
                FeedViewState state = new FeedViewState(getModel(), 2);
                EventBus.getDefault().post(state);
            } else if (feedModule.getPlayer().isPlaying()) {
                FeedViewState state = new FeedViewState(getModel(), 0);
                EventBus.getDefault().post(state);
                feedModule.getPlayer().pause();
            }

            ShareLauncher.shareFeed(activity, getModel());
        }
    }

    private void updateForwardCount() {
        // Reads the count from the bound Feed each time, so it reflects any change made to that
        // object since the last bind.
        shareView.setText(NumberFormatter.formatCount(getModel().mCount.mForwardNum));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageError error) {
        if (error.message != null && error.message.equals(FeedUtils.getPhotoId(getModel()))) {
            updateForwardCount();
        }
    }
}
