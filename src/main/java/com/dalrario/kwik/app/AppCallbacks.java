package com.dalrario.kwik.app;

/**
 * Implemented by page fragments that sit in a tab, so the host can ask which tab they are.
 */
public interface AppCallbacks {
    int getTabIndex();
}
