/*
 * Styles the card's outer layout as a white rounded rectangle and makes a tap anywhere on it open
 * the user's profile.
 */
package com.dalrario.kwik.search.star.user.item;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.util.DensityUtils;

public class StarUserLayoutPresenter extends BaseViewHolder<NewRecommendUser> {

    /**
     * 8dp corner radius, converted to pixels once.
     */
    public static final int BG_RADIUS = DensityUtils.dpToPx(8.0F);

    private ViewGroup userLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.userLayout = findView(R.id.star_user_layout);
    }

    @Override
    protected void onModelBound(NewRecommendUser model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);

        // The fill and radius are reapplied on every bind and never vary with the model.
        userLayout.setBackgroundDrawable(DesignDrawables.roundRectFillResource(R.color.color_ffffff, BG_RADIUS));

        // The listener captures this bind's model, and each bind replaces it, so a reused card
        // opens the profile of the user it currently shows.
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is converted to a QUser to build the profile intent. getActivity() must
                // be non-null when the card is tapped.
                getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(FollowStateHelper.toQUser(model.mUser)));
            }
        });
    }
}
