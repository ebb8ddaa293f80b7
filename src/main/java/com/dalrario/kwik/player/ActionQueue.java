/*
 * Holds deferred actions as a FeedPlayer.Hook; runAll runs them in list order and clearActions
 * empties the list, which KsPlayer.release does in that order.
 */
package com.dalrario.kwik.player;

import java.util.ArrayList;
import java.util.List;

public class ActionQueue implements FeedPlayer.Hook {
    private final FeedPlayer player;
    private final List<Runnable> actions = new ArrayList<>();

    public ActionQueue(FeedPlayer player) {
        this.player = player;
    }

    void runAll() {
        for (Runnable action : actions) {
            action.run();
        }
    }

    void clearActions() {
        actions.clear();
    }
}
