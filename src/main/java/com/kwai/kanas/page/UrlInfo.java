package com.kwai.kanas.page;

import com.kwai.kanas.interfaces.Page;

import java.util.UUID;

/**
 * One visit of a page: what the url package of each event on it carries, the page it was reached
 * from, and how long it has been shown.
 */
public class UrlInfo {
    public final String name;
    public final String identity;
    public final String params;
    public final String details;
    /**
     * The page type of the url package: 1 native, 2 h5.
     */
    public final int category;
    public final Integer actionType;
    public final Integer status;
    public final UrlInfo referPage;
    public ElementInfo referElement;
    /**
     * Milliseconds the page has been shown so far.
     */
    public long duration;

    public UrlInfo(String name, UrlInfo referPage) {
        this(name, UUID.randomUUID().toString(), null, null, 1, 1, 1, referPage);
    }

    public UrlInfo(Page page, UrlInfo referPage) {
        this(page.name(), page.identity(), page.params(), page.details(), page.pageType(),
                page.actionType(), page.status(), referPage);
    }

    private UrlInfo(String name, String identity, String params, String details, int category,
            Integer actionType, Integer status, UrlInfo referPage) {
        this.name = name;
        this.identity = identity;
        this.params = params;
        this.details = details;
        this.category = category;
        this.actionType = actionType;
        this.status = status;
        this.referPage = referPage;
    }

    public Integer getActionType() {
        return actionType;
    }
}
