/*
 * Builds the row presenter for one at-user item by attaching six child presenters, each tied to a
 * view id in the row: category header, clickable container, check mark, avatar, name and
 * description.
 */
package com.dalrario.kwik.atuser.presenter2;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.model.AtUserInfo;

public class AtUserItemPresenter extends BaseViewHolder<AtUserInfo> {
    public AtUserItemPresenter() {
        addChild(R.id.category, new CategoryPresenter());
        addChild(R.id.item_container, new ItemContainerPresenter());
        addChild(R.id.checked, new CheckedPresenter());
        addChild(R.id.user_icon, new UserIconPresenter());
        addChild(R.id.username, new UsernamePresenter());
        addChild(R.id.description, new DescriptionPresenter());
    }
}
