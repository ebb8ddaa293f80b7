package com.dalrario.kwik.app.activity;

/**
 * Asked when the back key is pressed; returning true consumes the press.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
