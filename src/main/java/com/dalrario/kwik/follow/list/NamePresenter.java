/*
 * Writes the bound user's name into the row's text view on each bind, so a reused row shows the
 * current user.
 */
package com.dalrario.kwik.follow.list;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.entity.QUser;

public class NamePresenter extends BaseViewHolder<QUser> {
    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);
        ((TextView) getView()).setText(user.getName());
    }
}
