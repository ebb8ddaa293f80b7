/*
 * While the player is fullscreen, captures volume key presses from the host activity, routes them
 * to a volume dialog and reports them as handled. The fullscreen controller's screen listener adds
 * or removes this object as a key listener on each change. onDestroy removes it if a model is
 * still bound.
 */
package com.dalrario.kwik.feed.player.controls2;

import android.view.KeyEvent;

import com.dalrario.kwik.app.activity.KeyEventListener;
import com.dalrario.kwik.design.volume.BaseVolumeDialog;
import com.dalrario.kwik.design.volume.VolumeCenterDialog;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.util.AudioUtils;
import com.dalrario.util.DialogUtils;

public class KeyPressController extends FeedPlayerPresenter implements KeyEventListener {

    private BaseVolumeDialog dialog;
    /**
     * Compared by reference, so the screen listener is attached only once per fullscreen
     * controller.
     */
    private Object registeredController;

    @Override
    protected void onBindFeed(FeedWrapper model, PlayerContext context) {
        super.onBindFeed(model, context);

        if (registeredController != getContext2().fullscreenController) {
            registeredController = getContext2().fullscreenController;
            getContext2().fullscreenController.addScreenListener(this::registerKeyListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isModelBound()) {
            getContext2().activity.removeKeyEventListener(this);
        }
    }

    private void registerKeyListener(boolean isFullscreen) {
        if (isFullscreen) {
            getContext2().activity.addKeyEventListener(this);
        } else {
            getContext2().activity.removeKeyEventListener(this);
        }
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        if (AudioUtils.isVolumeKey(keyCode)) {
            handleKey(keyCode);
            // Returning true marks volume keys as consumed; every other key returns false and
            // passes on.
            return true;
        }

        return false;
    }

    private void handleKey(int keyCode) {
        // One dialog instance is created lazily and reused. While it is showing, a key adjusts the
        // volume; otherwise the key only opens it, so the first press after it closes changes
        // nothing.
        if (dialog == null) {
            dialog = new VolumeCenterDialog();
        }
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.setVolume(keyCode);
        } else {
            DialogUtils.showFragment(getContext2().activity, dialog);
        }
    }
}
