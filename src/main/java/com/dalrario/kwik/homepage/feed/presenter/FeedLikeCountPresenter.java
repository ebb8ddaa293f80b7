/*
 * Shows a feed item's comment count next to a comment icon. A tap opens the feed in the shared
 * player bridge and logs a comment click. The count is written on every bind and again whenever a
 * FeedRequest event for the same feed arrives on the event bus.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.FeedRequest;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.feed.util.FeedLayoutUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;
import com.dalrario.util.ViewUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedLikeCountPresenter extends BaseViewHolder<Feed> {
    /**
     * Edge length in pixels of the icon bounds.
     */
    private static final int iconSize = DensityUtils.dpToPx(24.0f);

    private final FeedPlayBridge<PagePlayer> feedModule;
    private TextView leftText;

    public FeedLikeCountPresenter(FeedPlayBridge<PagePlayer> module) {
        super();
        feedModule = module;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        leftText = (TextView) this.findView(R.id.feed_tv_left);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // Icon and text color are applied only while isModelBound() is false, so later binds keep
        // the styling already set.
        if (!isModelBound()) {
            Drawable icon = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_comment, R.color.color_000000_alpha_54, 0, false);
            int size = iconSize;
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first, here a 24dp square.
            icon.setBounds(0, 0, size, size);
            leftText.setCompoundDrawables(icon, null, null, null);
            leftText.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_54));
        }
        ((ViewGroup) leftText.getParent()).setOnClickListener(this::onItemClick);
        // The click listener set just above is replaced on every bind and reads getModel() at
        // click time; the count is rewritten on every bind too.
        updateCount();
    }

    private void onItemClick(View view) {
        playVideo();
        FeedLogger.logCommentClick(getPosition(), this.getModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void playVideo() {
        if (FeedLayoutUtils.isIndiaLayoutEnabled()) {
            // Runs only when FeedLayoutUtils.isIndiaLayoutEnabled() is true; it passes false and a
            // fixed ellipsis string, where the comment bar passes true and the tapped emoji.
            feedModule.playWithSource(getModel(), getView().findViewById(R.id.player_layout), ViewUtils.getContentView(getActivity()).getHeight(), false, "…");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedRequest event) {
        // Events for other feeds leave this count untouched.
        if (!Objects.equals(event.feed, getModel())) {
            return;
        }
        updateCount();
    }


    private void updateCount() {
        leftText.setText(NumberFormatter.formatCount(FeedUtils.getCommentCount(getModel())));
    }


    protected int getPosition() {
        return (Integer) getExtra(1);
    }
}
