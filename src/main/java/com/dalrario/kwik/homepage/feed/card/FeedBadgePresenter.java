/*
 * Shows a translucent badge chip with an icon and text when the feed's photo carries a badge, and
 * hides the chip otherwise. Child views are looked up and styled once in onViewBound, and each
 * model bind refreshes them from the bound feed.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;

public class FeedBadgePresenter extends BaseViewHolder<Feed> {
    View badgeContainer;
    KwaiImageView badgeIcon;
    TextView badgeText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        badgeContainer = getView().findViewById(R.id.badge_container);
        badgeText = (TextView) getView().findViewById(R.id.badge_text);
        badgeIcon = (KwaiImageView) getView().findViewById(R.id.badge_icon);
        badgeContainer.setBackground(DesignDrawables.colorStates(R.color.color_000000_alpha_38, 30));
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        // This call must come after super.onModelBound, because updateBadge reads the feed through
        // getModel() rather than through the parameter.
        updateBadge();
    }

    private void updateBadge() {
        if (getModel().mPhoto.mBadge != null) {
            badgeContainer.setVisibility(View.VISIBLE);
            badgeIcon.setImageUrl(getModel().mPhoto.mBadge.mBadgeIconUrl);
            badgeText.setText(getModel().mPhoto.mBadge.mBadgeString);
        } else {
            // GONE also removes a badge left from a previous feed when the view is rebound.
            badgeContainer.setVisibility(View.GONE);
        }

    }
}
