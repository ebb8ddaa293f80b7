/*
 * Child holder of UserCardHolder that shows a user's avatar with a grade ring. A tap on the avatar
 * reports the click and then opens that user's profile through ProfileModuleBridge.
 */
package com.dalrario.kwik.search.user;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.util.AvatarRingUtil;

/**
 * @see UserCardHolder
 */
public class UserAvatarHolder extends BaseViewHolder<QUser> {
    private KwaiImageView avatarView;
    private String keyword;

    public UserAvatarHolder(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        avatarView = (KwaiImageView) findView(R.id.avatar);
    }

    @Override
    protected void onModelBound(QUser user, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(user, params);
        // The avatar, ring and listener are reapplied on every bind because the holder can be
        // reused for another user.
        avatarView.setQUserAvatar(user, 90);
        AvatarRingUtil.addAvatarRing(avatarView, user.getGrade());
        avatarView.setOnClickListener(view -> onAvatarClick(user, view));
    }

    /**
     * Returns when no model is bound. The report uses the user captured at bind time, while the
     * profile intent is built from getModel().
     */
    private void onAvatarClick(QUser user, View view) {
        if (getModel() == null) {
            return;
        }
        // The keyword is "search_user", passed down from UserResultAdapter through UserCardHolder;
        // getCount() supplies the position argument.
        SearchLogReporter.reportInitiativeSearchDefault(keyword, user.getUserId(), getCount(), ((BaseSearchResultFragment) getFragment()).setupRecyclerView(), user.getName());
        getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(getModel()));
    }
}
