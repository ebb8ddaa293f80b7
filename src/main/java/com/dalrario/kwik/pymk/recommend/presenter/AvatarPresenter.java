/*
 * Shows a user's avatar in a list row. The image view is found once when the row's view is bound,
 * then reused for each user bound to it.
 */
package com.dalrario.kwik.pymk.recommend.presenter;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.util.AvatarRingUtil;

public class AvatarPresenter extends BaseViewHolder<QUser> {
    private KwaiImageView avatar;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        avatar    = (KwaiImageView) getView().findViewById(R.id.avatar);
    }

    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);
        avatar.setQUserAvatar(user, 90);
        // Runs on every bind, so the ring matches the grade of the user now shown.
        AvatarRingUtil.addAvatarRing(avatar, user.getGrade());
    }

}
