/*
 * Shows an operational badge (icon plus text from the feed photo's badge) on a feed card, and
 * hides or shows it again when a FeedViewState event is posted. onViewBound looks up the views,
 * sets the container background and registers with the default EventBus; onModelBound fills the
 * badge through updateBadge; onDestroy unregisters. Both updateBadge and the event handler write
 * the container's visibility, so whichever ran last decides what is shown.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBadgePresenter2 extends BaseViewHolder<Feed> {

    View badgeContainer;
    KwaiImageView badgeIcon;
    TextView badgeText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The isRegistered guard matters because greenrobot EventBus throws if the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        badgeContainer = this.getView().findViewById(R.id.badge_container);
        badgeText = (TextView) this.getView().findViewById(R.id.badge_text);
        badgeIcon = (KwaiImageView) this.getView().findViewById(R.id.badge_icon);
        // The background is built once per view binding here, not on every model bind.
        badgeContainer.setBackground(DesignDrawables.colorStates(R.color.color_000000_alpha_38, 30));
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(feed, params);
        updateBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops the bus's reference to this holder, so no more events reach it after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it may change view visibility whatever thread posted the
     * event. It returns early when the card has no badge, so it never reveals an empty container.
     * Example: an event for this same feed at position 0 whose feed is a video hides the badge;
     * the same feed at position 1, a different feed, or a non-video shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedViewState state) {
        /// 无运营标签时不处理 Badge
        if (getModel() == null || getModel().mPhoto == null || getModel().mPhoto.mBadge == null) return;
        /// 事件对应当前卡片、position 为 0 且为视频时隐藏角标，否则显示角标
        if (Objects.equals(state.feed, getModel()) && state.position == 0 && FeedUtils.isVideo(getModel())) {
            badgeContainer.setVisibility(View.GONE);
        } else {
            badgeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assumes a model is bound. A missing photo or badge hides the container; otherwise the
     * container is made visible again, even if an earlier event had hidden it, and the icon URL
     * and text are loaded.
     */
    private void updateBadge() {
        if (this.getModel().mPhoto == null || this.getModel().mPhoto.mBadge == null) {
            badgeContainer.setVisibility(View.GONE);
        } else {
            badgeContainer.setVisibility(View.VISIBLE);
            badgeIcon.setImageUrl(this.getModel().mPhoto.mBadge.mBadgeIconUrl);
            badgeText.setText(this.getModel().mPhoto.mBadge.mBadgeString);
        }

    }

}
