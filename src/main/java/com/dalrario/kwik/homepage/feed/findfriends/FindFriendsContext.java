package com.dalrario.kwik.homepage.feed.findfriends;

import com.dalrario.kwik.app.activity.HostActivity;

/**
 * Convenient class for transmitting useful helper and parameters.
 */
public class FindFriendsContext {
    /**
     * Filled by the creating fragment with its host activity before being passed to presenters.
     */
    public HostActivity activity;
}
