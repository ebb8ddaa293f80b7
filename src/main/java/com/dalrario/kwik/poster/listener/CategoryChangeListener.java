/*
 * Receives category selections; the default interceptor returns false, so selection goes ahead
 * unless an implementation overrides it.
 */
package com.dalrario.kwik.poster.listener;

public interface CategoryChangeListener {

    void onCategorySelected(String category);

    default boolean interceptCategorySelect(String category, Runnable doSelect) {
        return false;
    }
}
