/*
 * Binds the re-edit toggle row. On model binding it sets a white background, a tinted left icon
 * and a checkable unchecked/checked right icon, both sized 24 dp, then restores the saved
 * preference. Each tap flips the flag, writes it to the model, the video context and PublishPrefs,
 * and logs the new value.
 */
package com.dalrario.kwik.publish.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.PublishPrefs;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishLogger;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public final class ReEditPresenter extends BasePublishPresenter {
    private static final int ICON_SIZE = DensityUtils.dpToPx(24.0F);

    private TextView editView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        editView = (TextView) findView(R.id.re_edit_view);
    }

    @Override
    protected void onModelBound(PublishParams params, PresenterContext context) {
        super.onModelBound(params, context);
        Drawable icon;
        // The listener captures params here, so each tap inverts whatever params.mAllowReedit
        // holds at that moment.
        editView.setOnClickListener(view -> onEditClicked(params, view));
        editView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, 0));
        icon = DesignDrawables.tintedResource(R.drawable.ic_details_edit,
                R.color.color_000000_alpha_54);
        icon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);

        Drawable unchecked = DesignDrawables.tintedResource(R.drawable.ic_universal_unchecked_24,
                R.color.color_000000_alpha_54);
        Drawable checked = ResourceUtils.getDrawable(R.drawable.ic_universal_checked_24);
        Drawable rightIcon = DesignDrawables.checkableStateOptional(unchecked, checked, false, false);
        rightIcon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        editView.setCompoundDrawables(icon, null, rightIcon, null);
        setAllowReedit(PublishPrefs.isAllowReedit());
    }

    private void onEditClicked(PublishParams params, View view) {
        boolean allowEdit = !params.mAllowReedit;
        setAllowReedit(allowEdit);
        PublishPrefs.setAllowReedit(allowEdit);
        PublishLogger.logReeditClick(allowEdit);
    }

    /**
     * Keeps three places in step: the model flag that PostPresenter copies into the upload
     * request, the view's selected state and the video context flag.
     */
    void setAllowReedit(boolean allowReedit) {
        getModel().mAllowReedit = allowReedit;
        editView.setSelected(allowReedit);
        getModel().mVideoContext.mAllowReedit = allowReedit;
    }
}
