/*
 * Builds one user card from seven child presenters, each binding its own part of the row to the
 * same NewRecommendUser.
 */
package com.dalrario.kwik.search.star.user.item;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.NewRecommendUser;

public class StarUserCardPresenter extends BaseViewHolder<NewRecommendUser> {

    /**
     * All seven children are attached at construction, so every card presenter carries the full
     * set before any view is bound.
     */
    public StarUserCardPresenter() {
        addChild(0, new StarAvatarPresenter());
        addChild(0, new StarDescPresenter());
        addChild(0, new StarNamePresenter());
        addChild(0, new StarNumPresenter());
        addChild(0, new StarPhotoListPresenter());
        addChild(0, new StarFollowPresenter());
        addChild(0, new StarUserLayoutPresenter());
    }
}
