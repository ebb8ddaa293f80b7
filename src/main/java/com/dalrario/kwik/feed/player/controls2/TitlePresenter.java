/*
 * Shows the feed title over the player. A drop shadow is applied on feed bind, and on model bind
 * the text is set to the photo title with its mentions stripped by MentionTextUtil.
 */
package com.dalrario.kwik.feed.player.controls2;

import android.widget.TextView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.kwik.util.ResourceUtils;

public class TitlePresenter extends FeedPlayerPresenter {
    private TextView titleView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.titleView = (TextView) findView(R.id.iv_control_title);
    }

    @Override
    protected void onBindFeed(FeedWrapper feed, PlayerContext context) {
        super.onBindFeed(feed, context);
        // The shadow uses radius_2 for its radius, no horizontal offset, a 2dp vertical offset,
        // and the color resource color_000000_alpha_50.
        this.titleView.setShadowLayer(ResourceUtils.getPixelSize(R.dimen.radius_2), 0.0f, ResourceUtils.getPixelSize(R.dimen.kwai_dimen_2dp), ResourceUtils.getColor(R.color.color_000000_alpha_50));
    }

    @Override
    protected void onModelBound(FeedWrapper feed, PlayerContext context) {
        super.onModelBound(feed, context);
        // The feed's mPhoto must be non-null here, or this line throws a NullPointerException.
        this.titleView.setText(MentionTextUtil.stripMentions(getModel().feed.mPhoto.mTitle));
    }
}
