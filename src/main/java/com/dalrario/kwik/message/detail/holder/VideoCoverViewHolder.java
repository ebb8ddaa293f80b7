/*
 * Shows a feed message's cover at the feed's aspect ratio, capped at 1.3333334, and loads the
 * large-size feed image. A play button is shown unless the feed is an image set.
 */
package com.dalrario.kwik.message.detail.holder;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.message.msgtype.FeedMsg;
import com.kwai.imsdk.msg.BaseMessage;

public class VideoCoverViewHolder extends BaseViewHolder<BaseMessage> {
    private KwaiImageView coverView;
    private ImageView playButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        coverView = findView(R.id.video_cover);
        playButton = findView(R.id.play_button);
    }

    @Override
    protected void onModelBound(BaseMessage model, RecyclerViewHolderBase.ItemBindParams extra) {
        super.onModelBound(model, extra);
        FeedMsg msg = (FeedMsg) model;
        // The view gets the reciprocal of the capped ratio. A feed ratio of 2.0 is cut to
        // 1.3333334, so the view's ratio is 0.75, while a ratio of 1.0 passes through unchanged.
        coverView.setAspectRatio(1/ getCoverAspectRatio(msg.mFeed));
        coverView.setFeedImage(msg.mFeed, PhotoImageSize.LARGE);
        playButton.setImageResource(R.drawable.ic_home_feed_paly_normal);
        // Both branches set the visibility, so a recycled holder never keeps the previous
        // message's play-button state.
        if (FeedUtils.isImageSet(msg.mFeed)) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private float getCoverAspectRatio(Feed feed) {
        float aspectRatio = FeedUtils.getAspectRatio(feed);
        if (aspectRatio > 1.3333334F) {
            aspectRatio = 1.3333334F;
        }
        return aspectRatio;
    }
}
