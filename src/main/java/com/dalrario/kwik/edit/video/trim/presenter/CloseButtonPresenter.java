/*
 * Binds the trim screen's left button. It shows a close icon, and a click performs a back press on
 * the session's host activity and then logs a trim-cancel event.
 */
package com.dalrario.kwik.edit.video.trim.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.trim.ClipBasePresenter;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;

public final class CloseButtonPresenter extends ClipBasePresenter {
    private ImageView closeButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.closeButton = (ImageView) findView(R.id.left_btn);
    }

    @Override
    protected void onModelBound(final ClipExportState state, final EditSession session) {
        super.onModelBound(state, session);
        // A destroyed presenter leaves the drawable from its layout, but the click listener is
        // still attached.
        if (!isDestroyed()) {
            this.closeButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_close));
        }
        // Rebinding the model replaces this listener, so a click always uses the session from the
        // latest binding.
        this.closeButton.setOnClickListener(v -> goBack(session, v));
    }

    /**
     * The back press runs before the cancel event is logged.
     */
    private static void goBack(EditSession session, View v) {
        session.app.onBackPressed();
        EditAnalytics.logClickTrimCancel();
    }
}
