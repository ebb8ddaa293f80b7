/*
 * Contract for a guide overlay: build its view, decide visibility, record display.
 */
package com.dalrario.kwik.detail.guide;

import android.view.View;

public interface Guide {
    View createView();

    boolean shouldShow();

    void markShown();
}
