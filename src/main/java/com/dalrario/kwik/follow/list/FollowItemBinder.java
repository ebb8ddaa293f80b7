/*
 * Builds one follow-list row by attaching child presenters to its views: avatar, name,
 * description, profile click and follow button. The remove presenter is attached only when
 * isMutualFallback is true and isFollowerList is false.
 */
package com.dalrario.kwik.follow.list;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.R;

public class FollowItemBinder extends BaseViewHolder<QUser> {
    public FollowItemBinder(boolean isFollowerList, boolean isMutualFallback) {
        addChild(R.id.iv_avatar, new AvatarPresenter());
        addChild(R.id.tv_name, new NamePresenter());
        addChild(R.id.tv_desc, new DescPresenter());
        addChild(0, new ProfilePresenter(isFollowerList));
        addChild(R.id.layout_follow, new FollowButtonPresenter(isFollowerList, isMutualFallback));
        if (isMutualFallback && !isFollowerList) {
            addChild(R.id.iv_delete, new RemoveFollowerPresenter());
        }
    }
}
