package com.dalrario.kwik.event;

/**
 * Asks the home page to show the tab of the given index.
 */
public class HomePageEvent {
    public final int index;

    public HomePageEvent(int index) {
        this.index = index;
    }
}
