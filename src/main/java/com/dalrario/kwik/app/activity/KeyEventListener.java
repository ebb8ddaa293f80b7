package com.dalrario.kwik.app.activity;

import android.view.KeyEvent;

/**
 * Asked on each key event the host activity receives; returning true consumes it.
 */
public interface KeyEventListener {
    boolean onKeyPressed(int keyCode, KeyEvent keyEvent);
}
