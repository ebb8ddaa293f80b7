/*
 * Binds the trim screen's right button to confirming the selection. Each click is logged. A
 * selection under one second is rejected with a toast and the screen stays open. Otherwise the
 * result goes to the callback and the screen closes with a back press.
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
import com.dalrario.kwik.edit.video.trim.ClipTrimDialog;
import com.dalrario.kwik.util.ToastUtil;

public final class ConfirmButtonPresenter extends ClipBasePresenter {
    private ImageView confirmButton;
    /**
     * May be null; confirming then only closes the screen.
     */
    private final ClipTrimDialog.ResultCallback callback;

    public ConfirmButtonPresenter(ClipTrimDialog.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.confirmButton = (ImageView) findView(R.id.right_btn);
    }

    @Override
    protected void onModelBound(ClipExportState state, EditSession session) {
        super.onModelBound(state, session);
        this.confirmButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_confirm));
        this.confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onConfirmClick(View v) {
        confirmTrim();
    }

    void confirmTrim() {
        EditAnalytics.logClickTrimConfirm();
        // Reads the result from the model bound to this presenter.
        ClipExportState state = getModel();
        // Clips shorter than one second are rejected.
        if (state.result.getDuration() < 1000) {
            // The click is already logged at this point, so rejected attempts are counted too. For
            // example, a 999 ms result is rejected and exactly 1000 ms is accepted.
            ToastUtil.normal(R.string.fail_to_clip_video, new Object[0]);
            return;
        }
        if (this.callback != null) {
            // The callback receives the model's own result object, not a copy.
            this.callback.onResultBack(state.result);
        }
        // The screen closes only after the callback has run.
        getContext2().app.onBackPressed();
    }
}
