/*
 * Builds a user recommendation card from child presenters for the avatar, name, reason, follow
 * button, close button and whole-card profile click, passing type, source and logger to those that
 * need them. Only the name presenter is tied to a view id; the others are added with 0.
 */
package com.dalrario.kwik.pymk.adapter.presenter;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;

public class UserItemPresenter extends BaseViewHolder<QUser> {
    public UserItemPresenter(int type, String source, PymkLogger listener) {
        addChild(0, new AvatarPresenter(listener));
        addChild(R.id.item_user_name, new NamePresenter());
        addChild(0, new ReasonPresenter());
        addChild(0, new FollowPresenter(listener));
        addChild(0, new DislikePresenter(type, source, listener));
        addChild(0, new ProfileClickPresenter(listener));
    }
}
