/*
 * Event that carries a clicked keyword and its position code; SearchFragment.onEvent forwards it
 * when the keyword is non-empty.
 */
package com.dalrario.kwik.search.model;

public class SearchClickEvent {
    public int position;
    public String keyword;

    public SearchClickEvent(int position, String keyword) {
        this.position = position;
        this.keyword = keyword;
    }
}
