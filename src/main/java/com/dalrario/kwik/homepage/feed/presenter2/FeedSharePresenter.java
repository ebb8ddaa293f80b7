/*
 * Renders the share entry of a feed card and handles taps on it. share() logs the click and then
 * checks that the activity is still usable. It compares the tapped feed with the one held by the
 * FeedPlayBridge and may post a FeedViewState event or start the player. Finally it opens the
 * share panel through ShareLauncher. The bridge is given at construction and is the only playback
 * state this class reads.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class FeedSharePresenter extends BaseViewHolder<Feed> {

    private TextView shareView;
    private final FeedPlayBridge<PagePlayer> dataSource;

    public FeedSharePresenter(FeedPlayBridge<PagePlayer> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        shareView = (TextView) findView(R.id.feed_share_all);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onModelBound(Feed model, ItemBindParams stackInfo) {
        super.onModelBound(model, stackInfo);
        // The icon and text color are set only while isModelBound() is false; the bounds are
        // needed because setCompoundDrawables draws with preset bounds.
        if (!isModelBound()) {

            Drawable shareIcon = DesignDrawables.selectableStateNoPress(R.drawable.ic_titlebar_share, R.color.color_9e9e9e, 0, false);
            shareIcon.setBounds(0, 0, iconSize, iconSize);
            shareView.setCompoundDrawables(shareIcon, null, null, null);
            shareView.setTextColor(ColorStateLists.getColorStateList(R.color.color_9e9e9e));
        }

        ((ViewGroup) shareView.getParent()).setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View v) {
        share();
    }

    void share() {
        // Logging comes before the activity check, so a tap on a finishing activity is still
        // logged; the position comes from extra 1, unboxed to int.
        FeedLogger.logShareClick(getModel(), dataSource.getPlayer(), (int) getExtra(1));

        HostActivity activity = (HostActivity) getActivity();
        // A null, finishing or destroyed activity ends the call with no events posted and no share
        // panel shown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The cases are checked in order. A feed other than the bridge's current one posts state
        // 0. The current feed while the bridge is attached posts state 2. The current feed, not
        // attached and not playing, posts state 0 and starts the player. The current feed still
        // playing while not attached posts nothing.
        if (!getModel().equals(dataSource.getFeed())) {
            FeedViewState eventData = new FeedViewState(getModel(), 0);
            EventBus.getDefault().post(eventData);
        } else if (dataSource.isAttached()) {
            FeedViewState eventData = new FeedViewState(getModel(), 2);
            EventBus.getDefault().post(eventData);
        } else if (!dataSource.getPlayer().isPlaying()) {
            FeedViewState eventData = new FeedViewState(getModel(), 0);
            EventBus.getDefault().post(eventData);
            dataSource.getPlayer().start();
        }

        // 弹出分享
        ShareLauncher.shareFeed(activity, getModel());
    }

    /**
     * 21 dp is converted to pixels once and used as the share icon bounds.
     */
    private static final int iconSize = DensityUtils.dpToPx(21.0F);
}
