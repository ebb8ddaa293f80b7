/*
 * Composite holder for one user search row. The constructor registers child holders, and each
 * child binds its own view of the same QUser. UserResultAdapter creates one per row with keyword
 * "search_user", which the avatar, follow and row children use in their click reports.
 */
package com.dalrario.kwik.search.user;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.search.R;

/**
 * 用户卡片
 */
public class UserCardHolder extends BaseViewHolder<QUser> {

    public UserCardHolder(String keyword) {
        // The avatar and follow children are added with 0 and look up their own views, avatar and
        // follow_button, in onViewBound.
        addChild(0, new UserAvatarHolder(keyword)); // 头像, 点击跳转个人主页
        addChild(R.id.item_name, new UserNameHolder()); // 名字
        addChild(R.id.text, new UserRecommendReasonPresenter());
        addChild(R.id.item_id, new UserIdHolder()); // 用户ID
        addChild(R.id.item_sex_container, new UserSexPresenter()); // 性别等标签文案
        addChild(0, new UserFollowHolder(keyword)); // 关注按钮
        // Registered on item_root, so a tap anywhere on the row outside the avatar and follow
        // button also opens the profile.
        addChild(R.id.item_root, new UserRowHolder(keyword)); // 整体控制, 点击跳转个人主页
    }
}
