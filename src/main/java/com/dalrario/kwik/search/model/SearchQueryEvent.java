/*
 * Event object that holds one search query string in a public mutable field.
 */
package com.dalrario.kwik.search.model;

public class SearchQueryEvent {
    public String query;

    public SearchQueryEvent(String query) {
        this.query = query;
    }
}
