/*
 * Drives the left title-bar button and the back key from the current SelectionState. Both the
 * button click and the back press go through handleBack. In mode 1 it finishes the activity, and
 * in mode 2 it posts ViewStateEvent(1) to return to mode 1. The icon is the default one in mode 1
 * and the close drawable in mode 2.
 */
package com.dalrario.kwik.profile.download.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.event.ViewStateEvent;

public class CloseButtonPresenter extends DownloadBasePresenter {
    private ImageView closeButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        closeButton = (ImageView) findView(R.id.left_btn);
    }

    @Override
    protected void onModelBound(SelectionState model, DownloadPageContext context) {
        super.onModelBound(model, context);
        // Listener setup is guarded by isModelBound() so repeated model binds do not attach the
        // listeners again.
        if (!isModelBound()) {
            getContext2().activity.addBackPressListener(() -> onLeftButtonClick());
            closeButton.setOnClickListener(this::onCloseButtonClick);
        }
    }

    /**
     * The result is returned to the back-press listener: true in modes 1 and 2, false in any other
     * mode.
     */
    private boolean onLeftButtonClick() {
        return handleBack();
    }

    private void onCloseButtonClick(View view) {
        handleBack();
    }

    @Override
    protected void onShow() {
        ActionBarStyler.applyDefaultIcon(closeButton);
    }

    @Override
    protected void onHide() {
        ActionBarStyler.setIconResource(closeButton, R.drawable.ic_titlebar_close);
    }

    /**
     * In mode 2 the back action leaves the activity open and only posts a mode 1 state, which
     * DownloadRootPresenter applies as the new model.
     */
    boolean handleBack() {
        SelectionState state = getModel();
        switch (state.mode) {
            case 1:
                getContext2().activity.finish();
                return true;
            case 2:
                getContext2().eventBus.post(new ViewStateEvent(1));
                return true;
            default:
                return false;
        }
    }
}
