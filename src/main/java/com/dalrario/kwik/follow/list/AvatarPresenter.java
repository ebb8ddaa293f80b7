/*
 * Draws the bound user's avatar into the row's image view at size 90, then adds a ring chosen from
 * the same user's grade.
 */
package com.dalrario.kwik.follow.list;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.util.AvatarRingUtil;

public class AvatarPresenter extends BaseViewHolder<QUser> {
    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);
        // The bound view must be the image view class, or this cast throws.
        KwaiImageView kwaiImageView = (KwaiImageView) getView();
        kwaiImageView.setQUserAvatar(user, 90);
        AvatarRingUtil.addAvatarRing(kwaiImageView, user.getGrade());
    }
}
