/*
 * Turns hardware volume keys into a volume dialog for this presenter's host activity. A key
 * listener is added to the activity on model binding and removed on destroy. When handling is
 * enabled and the key is a volume key, the listener consumes it. It then either shows the dialog
 * or, if the dialog is already showing, passes the key code to it.
 */
package com.dalrario.kwik.detail.ui.titlebar;

import android.view.KeyEvent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.KeyEventListener;
import com.dalrario.kwik.design.volume.BaseVolumeDialog;
import com.dalrario.kwik.design.volume.VolumeTopDialog;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.AudioUtils;
import com.dalrario.util.DialogUtils;

public class KeyHandlingPresenter<MODEL, CONTEXT> extends Presenter<MODEL, CONTEXT> {
    private BaseVolumeDialog dialog;
    /**
     * Kept in a field so that add and remove receive the same instance; a fresh lambda would not
     * match the registered one on removal.
     */
    private final KeyEventListener keyListener = (keyCode, keyEvent) -> onKeyPressed(keyCode, keyEvent);

    @Override
    protected void onModelBound(MODEL model, CONTEXT context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            ((HostActivity) getAndroidContext()).addKeyEventListener(keyListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal runs only when isModelBound() is true at destroy time.
        if (isModelBound()) {
            ((HostActivity) getAndroidContext()).removeKeyEventListener(keyListener);
        }
    }

    private boolean onKeyPressed(int keyCode, KeyEvent keyEvent) {
        if (isHandlingEnabled() && AudioUtils.isVolumeKey(keyCode)) {
            showDialog(keyCode);
            return true;
        }
        return false;
    }

    void showDialog(int keyCode) {
        if (this.dialog == null) {
            this.dialog = new VolumeTopDialog();
        }
        // The dialog fragment is created once and reused. A key press while it is hidden only
        // shows it, and presses while it is visible go to setVolume.
        if (this.dialog.getDialog() == null || !this.dialog.getDialog().isShowing()) {
            DialogUtils.showFragment((HostActivity) getAndroidContext(), this.dialog);
        } else {
            this.dialog.setVolume(keyCode);
        }
    }

    /**
     * Hook for subclasses. Returning false lets every key pass through unconsumed.
     */
    protected boolean isHandlingEnabled() {
        return true;
    }
}
