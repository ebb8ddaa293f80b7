/*
 * Base for bus listeners: a subclass fixes EVENT to a concrete class and receives those events in
 * onEvent.
 */
package com.dalrario.kwik.mvps.event;

public abstract class Presenter<EVENT> {

    final Object tag;

    public Presenter() {
        this(null);
    }

    public Presenter(Object tag) {
        this.tag = tag;
    }

    /**
     * @param event BUS事件
     */
    public abstract void onEvent(EVENT event);

}
