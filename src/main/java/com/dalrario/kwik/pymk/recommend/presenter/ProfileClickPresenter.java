/*
 * Makes a whole user row clickable. When the view is bound, the root gets a color-state background
 * built from a color and a radius dimension. Each model bind then sets a listener that logs the
 * click through PymkLogger and opens that user's profile page.
 */
package com.dalrario.kwik.pymk.recommend.presenter;

import android.view.View;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;

public class ProfileClickPresenter extends BaseViewHolder<QUser> {

    private View itemRoot;

    private PymkLogger callback;

    public ProfileClickPresenter(PymkLogger callback) {
        this.callback = callback;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        itemRoot = findView(R.id.item_root);
        itemRoot.setBackground(DesignDrawables.colorStates(
                R.color.color_ffffff, Activities.getAppContext().getResources().getDimensionPixelOffset(R.dimen.radius_4)));
    }

    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);
        // The listener is replaced on each bind so that it captures the user now bound.
        itemRoot.setOnClickListener((v) -> onItemClicked(user, v));
    }

    private void onItemClicked(QUser user, View v) {
        callback.logUserClick(user);

        // The profile intent is built from getModel(), the model bound at click time, rather than
        // from the user captured by the listener.
        getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(getModel()));
    }
}
