/*
 * Shows a feed item's badge (an icon plus text on a translucent rounded background) and hides it
 * while a matching share event is in effect. The view lookups and the EventBus registration happen
 * in onViewBound. onModelBound then fills the badge from the feed's photo. Each FeedViewState
 * event then toggles only the container's visibility, so the icon and text stay in place. The
 * registration is undone in onUnbind.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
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

public class FeedBadgePresenter extends BaseViewHolder<Feed> {
    View badgeContainer;
    TextView badgeText;
    KwaiImageView badgeIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The isRegistered guard keeps a second onViewBound from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.badgeContainer = this.getView().findViewById(R.id.badge_container);
        this.badgeText = (TextView)this.getView().findViewById(R.id.badge_text);
        this.badgeIcon = (KwaiImageView)this.getView().findViewById(R.id.badge_icon);
        this.badgeContainer.setBackground(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_38, 30));
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed model, ItemBindParams params) {
        super.onModelBound(model, params);
        this.updateBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedViewState event) {
        // With no badge the event is ignored, leaving the GONE state that updateBadge already set.
        if (this.getModel().mPhoto == null || this.getModel().mPhoto.mBadge == null) {
            return;
        }

        // Hide the badge only for an action of type 0 on this same feed
        if (Objects.equals(event.feed, this.getModel()) && event.position == 0 && FeedUtils.isVideo(this.getModel())) {
            this.badgeContainer.setVisibility(View.GONE);
        } else {
            // Every other event shows the badge again, including events about other feeds.
            // Example: after feed A is shared, a share of feed B posts an event whose feed is not
            // A, and A's badge becomes visible again.
            this.badgeContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The container is shown only when both the photo and its badge exist; the icon URL and text
     * are copied from the badge.
     */
    private void updateBadge() {
        if (this.getModel().mPhoto != null && this.getModel().mPhoto.mBadge != null) {
            this.badgeContainer.setVisibility(View.VISIBLE);
            this.badgeIcon.setImageUrl(this.getModel().mPhoto.mBadge.mBadgeIconUrl);
            this.badgeText.setText(this.getModel().mPhoto.mBadge.mBadgeString);
        } else {
            this.badgeContainer.setVisibility(View.GONE);
        }
    }
}
