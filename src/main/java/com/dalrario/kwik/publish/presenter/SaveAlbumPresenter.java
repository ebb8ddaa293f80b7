/*
 * Binds the save-to-album toggle row. On binding, the model flag is loaded from PublishPrefs, and
 * the row gets a white background, a tinted left icon and a 24 dp checkable right icon. Its
 * selected state mirrors the flag. Each tap inverts the flag, updates the view and the preference,
 * and logs the choice.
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

public final class SaveAlbumPresenter extends BasePublishPresenter {
    /**
     * 24 dp is converted to pixels once, when the class loads; both compound drawables use it as
     * their width and height.
     */
    private static final int ICON_SIZE = DensityUtils.dpToPx(24.0F);

    TextView saveAlbumView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        saveAlbumView = (TextView) findView(R.id.save_album_view);
    }

    @Override
    protected void onModelBound(PublishParams params, PresenterContext context) {
        super.onModelBound(params, context);
        Drawable icon;
        // The saved preference overrides whatever mIsSaveAlbum the params arrived with;
        // PostPresenter copies this flag into the upload request's mSaveAlbum.
        getModel().mIsSaveAlbum = PublishPrefs.isSaveAlbum();
        saveAlbumView.setOnClickListener(view -> onSaveAlbumClicked(view));
        saveAlbumView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, 0));

        icon = DesignDrawables.tintedResource(R.drawable.ic_details_download_shadow,
                R.color.color_000000_alpha_54);
        icon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);

        Drawable unchecked = DesignDrawables.tintedResource(R.drawable.ic_universal_unchecked_24,
                R.color.color_000000_alpha_54);
        Drawable checked = ResourceUtils.getDrawable(R.drawable.ic_universal_checked_24);
        Drawable rightIcon = DesignDrawables.checkableStateOptional(unchecked, checked, false, false);
        rightIcon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);

        saveAlbumView.setCompoundDrawables(icon, null, rightIcon, null);
        saveAlbumView.setSelected(getModel().mIsSaveAlbum);
    }

    private void onSaveAlbumClicked(View view) {
        getModel().mIsSaveAlbum = !getModel().mIsSaveAlbum;
        saveAlbumView.setSelected(getModel().mIsSaveAlbum);
        PublishPrefs.setSaveAlbum(getModel().mIsSaveAlbum);
        // Logged after the toggle, so turning saving on logs 1 and turning it off logs 2.
        PublishLogger.logSaveToAlbumClick(!getModel().mIsSaveAlbum ? 2 : 1);
    }
}
