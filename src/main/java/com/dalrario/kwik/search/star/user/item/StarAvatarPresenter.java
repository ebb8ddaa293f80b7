/*
 * Binds a user's avatar into the star_avatar image and draws a ring around it, chosen from the
 * user's grade.
 */
package com.dalrario.kwik.search.star.user.item;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.util.AvatarRingUtil;

public class StarAvatarPresenter extends BaseViewHolder<NewRecommendUser> {

    private KwaiImageView avatar;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The view is looked up once here, and onModelBound reuses it for every model bound later.
        this.avatar = (KwaiImageView) findView(R.id.star_avatar);
    }

    @Override
    protected void onModelBound(NewRecommendUser model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // Assumes model.mUser is non-null; a null user throws here before the ring is added.
        avatar.setUserAvatar(model.mUser, 90);
        AvatarRingUtil.addAvatarRing(avatar, model.mUser.mGrade);
    }
}
