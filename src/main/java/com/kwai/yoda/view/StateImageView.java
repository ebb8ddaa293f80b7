/*
 * Fresco image view that dims itself the same way as PressAlphaImageView and swaps between two
 * remote images on selection; the setters only store the URLs, and they are applied when
 * setSelected runs.
 */
package com.kwai.yoda.view;

import android.content.Context;

public class StateImageView extends FrescoImageView {

    private String normalUrl;
    private String selectedUrl;
    private float normalAlpha = 1.0f;
    private float dimmedAlpha = 0.4f;

    public StateImageView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isEnabled()) {
            setAlpha(pressed && isClickable() ? dimmedAlpha : normalAlpha);
        } else {
            setAlpha(dimmedAlpha);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Loads through setImageURI rather than loadImage, so no resize hint or listener applies;
        // both URLs must be set before selection changes for the swap to show.
        setImageURI(selected ? selectedUrl : normalUrl);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? normalAlpha : dimmedAlpha);
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }
}
