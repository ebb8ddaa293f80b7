/*
 * Shows model.mUser.mName in the row's username text view on every bind, so mUser must be
 * non-null. The view is looked up once in onViewBound before any model bind.
 */
package com.dalrario.kwik.atuser.presenter2;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.model.AtUserInfo;

public class UsernamePresenter extends BaseViewHolder<AtUserInfo> {
    TextView usernameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        usernameView = (TextView) findView(R.id.username);
    }

    @Override
    protected void onModelBound(AtUserInfo model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        usernameView.setText(model.mUser.mName);
    }
}
