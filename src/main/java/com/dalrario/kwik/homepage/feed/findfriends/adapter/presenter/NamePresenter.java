/*
 * Puts the feed author's name into the bound view. The view must be a TextView and model.mUser
 * must be non-null, or the bind throws.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.model.Feed;

public class NamePresenter extends BaseViewHolder<Feed> {
    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        ((TextView) getView()).setText(model.mUser.mName);
    }
}
