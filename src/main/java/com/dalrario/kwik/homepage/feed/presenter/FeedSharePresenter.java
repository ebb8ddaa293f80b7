/*
 * Shows a feed item's share count next to a tinted messaging icon and starts a share when the row
 * is tapped. On bind, the count comes from the model's forward number and the click listener is
 * placed on the count view's parent. A tap logs the click, posts a FeedViewState so other
 * presenters can react, and opens the share flow. The count is refreshed when a PhotoForwardEvent
 * names this feed's photo id; the subscription lasts from onViewBound to onUnbind.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.event.PhotoForwardEvent;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.util.CountUtils;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedSharePresenter extends BaseViewHolder<Feed> {
    /**
     * The icon size is converted from dp to pixels once, when the class loads, and is shared by
     * all instances.
     */
    private static final int iconSize = DensityUtils.dpToPx(22.0F);
    private TextView shareCountView;
    private final FeedPlayBridge<PagePlayer> playerController;

    public FeedSharePresenter(FeedPlayBridge<PagePlayer> playerController) {
        this.playerController = playerController;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.shareCountView = (TextView)this.findView(R.id.feed_tv_share);
        // The registration is paired with the unregister in onUnbind, so events reach this
        // presenter only between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed model, ItemBindParams params) {
        super.onModelBound(model, params);
        // The icon and text color are applied only while isBound() is false, so a rebind to
        // another model reuses the decoration set earlier.
        if (!this.isBound()) {
            Drawable drawable = DesignDrawables.selectableWithTint(R.drawable.ic_social_whatsapp_normal, 0, false);
            // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized here
            // to iconSize square.
            drawable.setBounds(0, 0, iconSize, iconSize);
            this.shareCountView.setCompoundDrawables(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
            this.shareCountView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_54));
        }

        this.updateShareCount();
        ((ViewGroup)this.shareCountView.getParent()).setOnClickListener((v) -> {
            this.onShareClicked(v);
        });
    }

    private void onShareClicked(View view) {
        this.share();
    }

    void share() {
        // The click is logged before the activity check, so it is recorded even when no share
        // opens. Extra slot 1 is the one FeedUserPresenter reads as its position.
        FeedLogger.logShareClick(this.getModel(), this.playerController.getPlayer(), (Integer)this.getExtra(1));
        HostActivity activity = (HostActivity)this.getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // The event carries this feed with 0, the combination FeedBadgePresenter uses to hide
            // the badge of a video feed.
            FeedViewState reSharedEvent = new FeedViewState(this.getModel(), 0);
            EventBus.getDefault().post(reSharedEvent);
            ShareLauncher.createShare(activity, this.getModel(), 7).startWithOption(R.id.platform_id_whatsapp, 10, null);
        }
    }

    private void updateShareCount() {
        this.shareCountView.setText(CountUtils.formatCount(this.getModel().mCount.mForwardNum));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoForwardEvent event) {
        // The null check on photoId comes first so that equals is never called on null; events for
        // other photos leave the count unchanged.
        if (event.photoId != null && event.photoId.equals(FeedUtils.getPhotoId(this.getModel()))) {
            this.updateShareCount();
        }

    }
}
