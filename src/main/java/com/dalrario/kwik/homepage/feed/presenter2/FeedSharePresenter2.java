/*
 * Shows a feed item's share count and turns a tap on the share row into a share-sheet launch with
 * a fixed platform id. Each bind re-reads the forward count and rewires the click on the share
 * view's parent, while the icon and text colour are only applied when isModelBound() reports
 * false. The holder registers with the default EventBus when its view is bound and unregisters in
 * onDestroy. Between those calls, MessageError events whose message equals this feed's photo id
 * refresh the count. A tap logs the click, posts a FeedViewState for the model, then starts the
 * share.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.MessageError;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedSharePresenter2 extends BaseViewHolder<Feed> {
    /**
     * Converted from dp to pixels once, when the class loads, and used for both the width and the
     * height of the share icon.
     */
    private static final int iconSize = DensityUtils.dpToPx(21f);

    private final FeedPlayBridge<PagePlayer> shareHelper;

    public FeedSharePresenter2(FeedPlayBridge<PagePlayer> shareHelper) {
        this.shareHelper = shareHelper;
    }

    private TextView shareView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        shareView = (TextView) findView(R.id.feed_tv_share);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);

        if (!isModelBound()) {
            Drawable drawable = DesignDrawables.selectableWithTint(R.drawable.ic_feed_social_whatsapp, 0, false);
            // setCompoundDrawables draws with the drawable's own bounds, so without this call the
            // icon would have zero size and not appear.
            drawable.setBounds(0, 0, iconSize, iconSize);
            shareView.setCompoundDrawables(drawable, null, null, null);
            shareView.setTextColor(ColorStateLists.getColorStateList(R.color.color_9e9e9e));
        }

        // Runs on every bind because a recycled holder may now carry a different feed with a
        // different forward count.
        refreshShareCount();

        ((ViewGroup) shareView.getParent()).setOnClickListener(view -> onShareClick(view));
    }

    private void onShareClick(View view) {
        shareFeed();
    }

    void shareFeed() {
        // Extra 1 is the same value FeedUserPresenter reads as the item position, and it is passed
        // to the logger with the current player.
        FeedLogger.logShareClick(getModel(), shareHelper.getPlayer(), ((Integer) getExtra(1)).intValue());

        HostActivity activity = (HostActivity) getActivity();
        // The event post and the share launch are skipped entirely when there is no host activity
        // or it is finishing or destroyed, but the click is still logged above.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            // Posted before the share sheet starts, with state 0, so subscribers learn about the
            // share action first.
            EventBus.getDefault().post(new FeedViewState(getModel(), 0));

            ShareLauncher.createShare(activity, getModel(), 7).startWithOption(R.id.platform_id_whatsapp, 10, null);
        }
    }

    private void refreshShareCount() {
        shareView.setText(NumberFormatter.format(getModel().mCount.mForwardNum));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageError event) {
        // TextUtils.equals accepts nulls, so an event with no message only matches when the photo
        // id is also null.
        if (TextUtils.equals(event.message, FeedUtils.getPhotoId(getModel()))) {
            refreshShareCount();
        }
    }
}
