/*
 * Event object that holds one tag string in a public mutable field.
 */
package com.dalrario.kwik.search.model;

public class SearchTagEvent {
    public String tag;

    public SearchTagEvent(String tag) {
        this.tag = tag;
    }
}
