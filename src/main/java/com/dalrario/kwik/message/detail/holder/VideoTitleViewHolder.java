/*
 * Shows a feed message's photo title as text after MentionTextUtil has stripped the mentions from
 * it.
 */
package com.dalrario.kwik.message.detail.holder;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.module.impl.message.msgtype.FeedMsg;
import com.dalrario.kwik.util.MentionTextUtil;
import com.kwai.imsdk.msg.BaseMessage;

public class VideoTitleViewHolder extends BaseViewHolder<BaseMessage> {

    private TextView titleText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleText = findView(R.id.message_video_text);
    }

    @Override
    protected void onModelBound(BaseMessage model, RecyclerViewHolderBase.ItemBindParams extra) {
        super.onModelBound(model, extra);
        FeedMsg msg = (FeedMsg) model;
        // Requires a FeedMsg whose feed and photo are non-null; any other message type throws
        // ClassCastException at bind time.
        titleText.setText(MentionTextUtil.stripMentions(msg.mFeed.mPhoto.mTitle));
    }
}
