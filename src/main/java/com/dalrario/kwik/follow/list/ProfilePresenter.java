/*
 * Makes the bound view open the user's profile when tapped, and logs the tap.
 */
package com.dalrario.kwik.follow.list;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.log2.FollowActionLogger;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;

public class ProfilePresenter extends BaseViewHolder<QUser> {
    private boolean isFollowerList;

    public ProfilePresenter(boolean isFollowerList) {
        this.isFollowerList = isFollowerList;
    }

    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);
        // The background and the listener are reset on each bind because rows are reused; the
        // listener reads the current model only at click time.
        getView().setBackground(DesignDrawables.colorStates(R.color.color_ffffff, 0));
        getView().setOnClickListener(view -> onItemClick(view));
    }

    private void onItemClick(View view) {
        openProfile();
    }

    void openProfile() {
        // The profile intent is built from the current model by the module fetched through
        // ModuleLoader.
        getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(getModel()));
        // The logged index is one more than getDataCount(), so a count of 4 logs 5. The name
        // depends on whether this is a follower list.
        FollowActionLogger.reportUserAction(getDataCount() + 1, getModel().getUserId(), this.isFollowerList ? "following_list_profile_click" : "fans_list_profile_click");
    }
}
