/*
 * Image view that shows pressed and disabled states by alpha: 0.4 while pressed and clickable or
 * while disabled, 1.0 otherwise.
 */
package com.kwai.yoda.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class PressAlphaImageView extends AppCompatImageView {

    private float normalAlpha = 1.0f;
    private float dimmedAlpha = 0.4f;

    public PressAlphaImageView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A disabled view keeps the dimmed alpha even when pressed, so a press cannot make it look
        // enabled.
        if (isEnabled()) {
            setAlpha(pressed && isClickable() ? dimmedAlpha : normalAlpha);
        } else {
            setAlpha(dimmedAlpha);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? normalAlpha : dimmedAlpha);
    }
}
