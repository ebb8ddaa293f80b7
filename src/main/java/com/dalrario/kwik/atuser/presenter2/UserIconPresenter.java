/*
 * Loads the avatar for model.mUser into the row's image view on every bind, passing 90 to
 * setUserAvatar. The view is looked up once in onViewBound before any model bind.
 */
package com.dalrario.kwik.atuser.presenter2;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.AtUserInfo;

public class UserIconPresenter extends BaseViewHolder<AtUserInfo> {
    KwaiImageView userIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        userIcon = (KwaiImageView) findView(R.id.user_icon);
    }

    @Override
    protected void onModelBound(AtUserInfo model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        userIcon.setUserAvatar(model.mUser, 90);
    }
}
