/*
 * Callbacks for page events; all of them default to no-ops, so implementers override only what
 * they need.
 */
package com.dalrario.kwik.app.fragment.tab.pager;

public interface PageListener {

    default void selected(int position) {
    }

    default void scrolled(int position, int nextPosition, float offset) {
    }

    default void scrollStateChanged(int state) {
    }
}
