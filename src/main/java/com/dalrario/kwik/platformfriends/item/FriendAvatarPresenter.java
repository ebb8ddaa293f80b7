/*
 * Binds a user's avatar image and adds a grade ring around it, for one row of a friends list.
 */
package com.dalrario.kwik.platformfriends.item;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.platformfriends.R;
import com.dalrario.kwik.util.AvatarRingUtil;

public class FriendAvatarPresenter extends BaseViewHolder<QUser> {
    private KwaiImageView avatarView;

    public FriendAvatarPresenter() {
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The avatar view is looked up once when the view is bound, and onModelBound relies on it
        // being set.
        this.avatarView = (KwaiImageView)this.getView().findViewById(R.id.avatar);
    }

    @Override
    protected void onModelBound(QUser model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        this.avatarView.setQUserAvatar(model, 90);
        // The ring is added after the avatar image is set, using the user's grade.
        AvatarRingUtil.addAvatarRing(this.avatarView, model.getGrade());
    }
}
