/*
 * Child holder of UserCardHolder that makes the whole item_root row clickable. A tap reports the
 * click with the user's position from the extra 1 list and then opens the bound user's profile
 * through ProfileModuleBridge.
 */
package com.dalrario.kwik.search.user;

import android.graphics.Color;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.tags.SearchTags;

/**
 * @see UserCardHolder
 */
public class UserRowHolder extends BaseViewHolder<QUser> {
    private View rowView;
    private String keyword;

    public UserRowHolder(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        rowView = findView(R.id.item_root);
        // The background comes from DesignDrawables.colorStates with white and transparent, set
        // once per holder.
        rowView.setBackground(DesignDrawables.colorStates(android.R.color.white, Color.TRANSPARENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onModelBound(final QUser user, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(user, params);
        // The listener is replaced on every bind, so a reused row reports the user from its latest
        // bind.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns without logging or navigating when no model is bound.
                if (getModel() == null) {
                    return;
                }

                // Reported through reportInitiativeVideo with the keyword, the user id and the
                // position SearchTags.indexOfItem derives from the extra 1 list.
                SearchLogReporter.reportInitiativeVideo(keyword,
                        user.getUserId(),
                        SearchTags.indexOfItem(user, getContext2().getExtra(1)),
                        ((BaseSearchResultFragment) getFragment()).setupRecyclerView(),
                        user.getName(),
                        ((BaseSearchResultFragment) getFragment()).setupRefreshLayout());
                getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(getModel()));
            }
        });
    }
}
