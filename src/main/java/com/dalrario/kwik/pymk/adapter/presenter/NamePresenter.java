/*
 * Sets the user's name as the text of the TextView it is bound to, which UserItemPresenter
 * supplies as item_user_name.
 */
package com.dalrario.kwik.pymk.adapter.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;

public class NamePresenter extends BaseViewHolder<QUser> {
    @Override
    protected void onModelBound(QUser model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        ((TextView) getView()).setText(model.getName());
    }
}
