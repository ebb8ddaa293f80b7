/*
 * Contract for switching the home screen to a page named by a tag string.
 */
package com.dalrario.kwik.homepage.tab;

public interface HomeTabSelector {
    void selectTab(String tag);
}
