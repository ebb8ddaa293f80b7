package com.dalrario.util.view;

/**
 * {@link com.dalrario.util.view.ViewClickBinder} under another name.
 */
public final class ClickUtils extends ViewClickBinder {
    private ClickUtils() {
    }
}
