/*
 * Writes the message group's name into the bound TextView on each bind. It reads
 * feed.mOperation.mMessageGroup without null checks, so it relies on being used only for
 * message-group rows.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.model.Feed;

/**
 * 群名称
 */
public class GroupNamePresenter extends BaseViewHolder<Feed> {
    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        ((TextView) getView()).setText(feed.mOperation.mMessageGroup.mGroupName);
    }
}
