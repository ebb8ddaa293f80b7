package com.dalrario.util.click;

import com.dalrario.util.view.ViewClickBinder;

/**
 * {@link com.dalrario.util.view.ViewClickBinder} under another name.
 */
public final class ClickUtils extends ViewClickBinder {
    private ClickUtils() {
    }
}
