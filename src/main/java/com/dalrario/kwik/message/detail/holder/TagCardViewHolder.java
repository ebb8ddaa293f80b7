/*
 * Binds a hashtag-share message to a card with the shared bubble background. The tag triple
 * supplies the avatar URL (third) and the title (first). A click builds HashTagIntentParams from
 * the same triple and starts the tag screen from the hosting fragment.
 */
package com.dalrario.kwik.message.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageBubbleStyle;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.message.msgtype.TagMsg;
import com.dalrario.kwik.module.impl.share.payload.ShareTextTriple;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.kwai.imsdk.msg.BaseMessage;

public class TagCardViewHolder extends BaseViewHolder<BaseMessage> {
    private KwaiImageView avatarView;
    private TextView titleView;
    private ImageView rightArrow;
    private View typeContainer;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        avatarView = findView(R.id.avatar);
        titleView = findView(R.id.title);
        rightArrow = findView(R.id.right_arrow);
        typeContainer = findView(R.id.type_container);
    }

    @Override
    protected void onModelBound(BaseMessage model, RecyclerViewHolderBase.ItemBindParams extra) {
        super.onModelBound(model, extra);

        MessageBubbleStyle.applyBackground(typeContainer);

        // The arrow drawable is rebuilt and tinted on every bind, not once in onViewBound.
        rightArrow.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_64));

        TagMsg tagMsg = (TagMsg) model;
        avatarView.setImageUrl(tagMsg.mTagModel.third);
        titleView.setText(tagMsg.mTagModel.first);
        // The listener captures this bind's tagMsg, so each rebind replaces it with a listener for
        // the new message.
        typeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTagDetail(tagMsg.mTagModel);
            }
        });
    }

    void openTagDetail(ShareTextTriple tagModel) {
        HashTagIntentParams params = new HashTagIntentParams();
        // The triple's second element is sent as the tag id and its first as the name. The count
        // is fixed at 0 because the triple holds no count.
        params.mTagId = tagModel.second;
        params.mTagName = tagModel.first;
        params.mTagCount = 0;
        getContext2().getFragment()
                .startActivity(ModuleLoader.getModule(TagModuleBridge.class).buildHashTagIntent(params));
    }
}
