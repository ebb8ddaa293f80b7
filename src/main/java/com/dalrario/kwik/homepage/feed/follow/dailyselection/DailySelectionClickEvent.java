/*
 * Carries the id of a tapped daily-selection item over EventBus.
 */
package com.dalrario.kwik.homepage.feed.follow.dailyselection;

public class DailySelectionClickEvent {
    public final int id;

    public DailySelectionClickEvent(int id) {
        this.id = id;
    }
}
