package com.kwai.kanas.page;

/**
 * The element a page was left through; later events on the next page refer to it.
 */
public class ElementInfo {
    public final String action;
    public final String params;

    public ElementInfo(String action, String params) {
        this.action = action;
        this.params = params;
    }
}
