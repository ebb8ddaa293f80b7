package com.dalrario.kwik.homepage.publish.adapter;

import com.dalrario.kwik.homepage.feed.pagestate.StateKeyProvider;

/**
 * What a publish list knows of the page showing it: the key its saved list is kept under.
 */
public class PublishCallerContext {
    public final StateKeyProvider page;

    public PublishCallerContext(StateKeyProvider page) {
        this.page = page;
    }
}
