/*
 * Makes the whole user card open that user's profile. It gives the item root a white rounded
 * background, and on tap logs the view through PymkLogger and starts the profile intent from the
 * profile module.
 */
package com.dalrario.kwik.pymk.adapter.presenter;

import android.view.View;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;

public class ProfileClickPresenter extends BaseViewHolder<QUser> {
    private final PymkLogger listener;
    private View rootView;

    public ProfileClickPresenter(PymkLogger listener) {
        this.listener = listener;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.rootView = findView(R.id.item_root);
        // Corner radius comes from the radius_4 dimension, converted to whole pixels.
        this.rootView.setBackground(DesignDrawables.colorStates(android.R.color.white, Activities.getContext().getResources().getDimensionPixelOffset(R.dimen.radius_4)));
    }

    @Override
    protected void onModelBound(final QUser model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        this.rootView.setOnClickListener(v -> openProfile(model, v));
    }

    private void openProfile(QUser model, View v) {
        // The log call receives the model captured at bind time, while the profile intent is built
        // from the holder's current model.
        this.listener.logUserView(model);
        getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(getModel()));
    }
}
