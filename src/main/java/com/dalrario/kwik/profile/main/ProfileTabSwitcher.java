/*
 * Lets callers switch a profile page between its posts and liked tabs.
 */
package com.dalrario.kwik.profile.main;

public interface ProfileTabSwitcher {

    void showPostTab();

    void showLikeTab();

}
