/*
 * Sets up the drafts row of the profile menu with a white background, a tinted storage icon left
 * of the text and a tinted arrow on its right. Tapping the row logs the click and starts the
 * intent the draft module builds.
 */
package com.dalrario.kwik.profile.header.login.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.util.DensityUtils;

public class DraftEntryPresenter extends Presenter {
    /**
     * Pixel sizes are computed once, when the class loads, from the screen density at that time:
     * 24 dp for the icon and 16 dp for the arrow.
     */
    private static final int iconSize = DensityUtils.dpToPx(24.0f);
    private static final int arrowSize = DensityUtils.dpToPx(16.0f);

    private TextView draftView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        draftView = getView().findViewById(R.id.tv_draft);
    }

    @Override
    protected void onModelBound(Object obj, Object caller) {
        super.onModelBound(obj, caller);
        bindDraftView();
    }

    private void bindDraftView() {
        Drawable drawable = DesignDrawables.colorStates(R.color.color_ffffff, 0);
        draftView.setBackground(drawable);
        Drawable arrowDrawable = DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_right,
                R.color.color_000000_alpha_38);
        // setCompoundDrawables draws each drawable at the bounds it already has, so bounds must be
        // set before that call or the drawable has no size to draw at.
        arrowDrawable.setBounds(0, 0, arrowSize, arrowSize);
        Drawable iconDrawable = DesignDrawables.tintedResource(R.drawable.ic_download_storage,
                R.color.color_000000_alpha_54);
        iconDrawable.setBounds(0, 0, iconSize, iconSize);
        draftView.setCompoundDrawables(iconDrawable, null, arrowDrawable, null);
        draftView.setOnClickListener(this::onDraftClick);
    }

    private void onDraftClick(View view) {
        ProfileLogger.logProfileDraftClick();
        openDraft();
    }

    void openDraft() {
        Intent draftIntent = ModuleLoader.getModule(DraftModuleBridge.class).buildDraftIntent();
        getAndroidContext().startActivity(draftIntent);
    }
}
