/*
 * Static wrapper around one shared EventBus for posting LaunchModel events to listeners.
 */
package com.kwai.yoda.hybrid;

import com.kwai.yoda.event.EventBus;
import com.kwai.yoda.event.ModelListener;
import com.kwai.yoda.model.LaunchModel;

public final class LaunchModelBus {
    private static EventBus bus = new EventBus();

    /**
     * Swaps in a new bus, dropping every listener added before.
     */
    public static void reset() {
        bus = new EventBus();
    }

    public static void addListener(ModelListener<LaunchModel> listener) {
        bus.addListener(listener);
    }

    public static void post(LaunchModel launchModel) {
        bus.post(launchModel);
    }
}
