package com.dalrario.kwik.homepage.feed.status.view.event;

import com.dalrario.kwik.module.impl.status.StatusHeaderItem;

import java.util.List;

/**
 * Carries the freshly loaded status header items to the header presenters.
 */
public class StatusItemsEvent {
    public final List<StatusHeaderItem> items;

    public StatusItemsEvent(List<StatusHeaderItem> items) {
        this.items = items;
    }
}
