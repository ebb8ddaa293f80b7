/*
 * Binds a feed message to a user card showing the feed author's avatar and name next to a tinted
 * arrow. Unlike the other cards, it sets no background and no click handler.
 */
package com.dalrario.kwik.message.detail.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.module.impl.message.msgtype.FeedMsg;
import com.kwai.imsdk.msg.BaseMessage;

public class UserCardViewHolder extends BaseViewHolder<BaseMessage> {
    private KwaiImageView avatarView;
    private TextView titleView;
    private ImageView rightArrow;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        avatarView = findView(R.id.avatar);
        titleView = findView(R.id.title);
        rightArrow = findView(R.id.right_arrow);
    }

    @Override
    protected void onModelBound(BaseMessage model, RecyclerViewHolderBase.ItemBindParams extra) {
        super.onModelBound(model, extra);

        rightArrow.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_64));

        // Assumes a FeedMsg whose feed has a non-null user, because both the avatar and the name
        // are read from mFeed.mUser.
        FeedMsg msg = (FeedMsg) model;
        avatarView.setUserAvatar(msg.mFeed.mUser, 90);
        titleView.setText(msg.mFeed.mUser.mName);
    }
}
