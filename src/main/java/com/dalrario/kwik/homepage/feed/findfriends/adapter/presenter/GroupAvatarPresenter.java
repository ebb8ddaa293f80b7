/*
 * Loads the message group's avatar URL into the bound KwaiImageView on each bind. It reads
 * feed.mOperation.mMessageGroup without null checks, so it relies on being used only for
 * message-group rows.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;

/**
 * 群发问头像
 */
public class GroupAvatarPresenter extends BaseViewHolder<Feed> {
    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        ((KwaiImageView) getView()).setImageUrl(feed.mOperation.mMessageGroup.mGroupAvatar);
    }
}
