/*
 * Bus event carrying a list item to remove; RecommendAdapter looks it up with indexOf.
 */
package com.dalrario.kwik.pymk.event;

public class RecommendEvent {
    public Object data;

    public RecommendEvent(Object data) {
        this.data = data;
    }
}
