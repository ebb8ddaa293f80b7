/*
 * A single method for asking a component to reload its content.
 */
package com.dalrario.kwik.app.fragment.recycler;

public interface Refreshable {

    void refresh();
}
