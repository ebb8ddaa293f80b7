package com.dalrario.kwik.homepage.feed.player.config;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.homepage.HomeActivity;

/**
 * Whether a home feed can be seen, so that its player may start.
 */
public final class PlayVisibility {
    private PlayVisibility() {
    }

    /**
     * True while the home screen is the top activity; a screen opened over it hides the feeds.
     */
    public static boolean isEnabled() {
        return Activities.getTopActivity() instanceof HomeActivity;
    }
}
