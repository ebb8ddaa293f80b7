/*
 * Sets the user's name on the presenter's own view, which must itself be a TextView because
 * getView() is cast directly; no view is cached between binds.
 */
package com.dalrario.kwik.pymk.recommend.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.entity.QUser;

public class UserNamePresenter extends BaseViewHolder<QUser> {

    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);
        TextView userNameTextView = (TextView) getView();
        userNameTextView.setText(user.getName());
    }

}
