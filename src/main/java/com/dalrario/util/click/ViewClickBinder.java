package com.dalrario.util.click;

/**
 * {@link com.dalrario.util.view.ViewClickBinder} under another name.
 */
public final class ViewClickBinder extends com.dalrario.util.view.ViewClickBinder {
    private ViewClickBinder() {
    }
}
