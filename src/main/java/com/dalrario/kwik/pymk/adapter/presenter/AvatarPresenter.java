/*
 * Binds the avatar of a user row. It loads the user's avatar into the image view and adds a ring
 * based on the user's grade. On tap it logs the view through PymkLogger and opens the profile
 * intent built by the profile module.
 */
package com.dalrario.kwik.pymk.adapter.presenter;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.util.AvatarRingUtil;

public class AvatarPresenter extends BaseViewHolder<QUser> {
    private KwaiImageView avatarView;
    private PymkLogger listener;

    public AvatarPresenter(PymkLogger listener) {
        this.listener = listener;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.avatarView = (KwaiImageView) findView(R.id.avatar);
    }

    @Override
    protected void onModelBound(final QUser model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        this.avatarView.setQUserAvatar(model, 90);
        // The ring depends only on getGrade(), so it is recomputed on every bind.
        AvatarRingUtil.addAvatarRing(this.avatarView, model.getGrade());
        this.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the holder has no model. The log call receives the model
                // captured at bind time, while the profile intent uses the holder's current model.
                if (AvatarPresenter.this.getModel() != null) {
                    AvatarPresenter.this.listener.logUserView(model);
                    AvatarPresenter.this.getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(AvatarPresenter.this.getModel()));
                }
            }
        });
    }
}
