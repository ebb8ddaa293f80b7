/*
 * Holds a feed list and a name list, both null until assigned, and a page size fixed at
 * construction.
 */
package com.dalrario.kwik.module.impl.share.payload;

import com.dalrario.kwik.model.Feed;

import java.util.List;

public class ShareFeedBundle {
    public List<Feed> feeds;
    public List<String> names;
    public final int pageSize;

    public ShareFeedBundle(int size) {
        this.pageSize = size;
    }
}
