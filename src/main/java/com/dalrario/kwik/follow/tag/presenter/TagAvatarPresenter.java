/*
 * Shows a tag's cover as a fixed-size avatar inside a list row, loading either the cover URL or a
 * bundled placeholder.
 */
package com.dalrario.kwik.follow.tag.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.model.TagFollowItem;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.util.DensityUtils;

public class TagAvatarPresenter extends BaseViewHolder<TagFollowItem> {

    /**
     * Both sizes are converted from 64dp to pixels once, when the class loads, and passed to every
     * loadImage call as the requested width and height.
     */
    private static final int avatarWidth = DensityUtils.dpToPx(64.0F);
    private static final int avatarHeight = DensityUtils.dpToPx(64.0F);

    private KwaiImageView avatarView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // bindAvatar uses this field, so the view must be bound before any model is bound.
        avatarView = (KwaiImageView) getView().findViewById(R.id.iv_avatar);
    }

    @Override
    protected void onModelBound(TagFollowItem model, ItemBindParams params) {
        super.onModelBound(model, params);
        bindAvatar(model);
    }

    // Falls back to the placeholder drawable when the tag has no cover.
    private void bindAvatar(TagFollowItem data) {
        // isEmpty is true for both a null and an empty URL, so neither case reaches Uri.parse.
        if (TextUtils.isEmpty(data.tag.mCoverUrl)) {
            avatarView.loadImage(UriUtil.getUriForResourceId(R.drawable.img_placeholder_tag),
                    avatarWidth, avatarHeight, null);
        } else {
            avatarView.loadImage(Uri.parse(data.tag.mCoverUrl), avatarWidth, avatarHeight, null);
        }
    }
}
