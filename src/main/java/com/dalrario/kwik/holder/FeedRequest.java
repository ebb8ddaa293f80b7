/*
 * Request tied to a feed, built in one of two forms. Type 1 carries a comment and an empty item
 * list. Type 2 carries a null comment and its own copy of the given strings.
 */
package com.dalrario.kwik.holder;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedRequest {

    public final Feed feed;

    public final DetailComment comment;

    public final int type;

    public final List<String> items;

    public Fragment fragment;

    public FeedRequest(Fragment fragment, Feed feed, DetailComment comment) {
        this.fragment = fragment;
        this.feed = feed;
        this.type = 1;
        this.comment = comment;
        this.items = Collections.emptyList();
    }

    public FeedRequest(Fragment fragment, Feed feed, List<String> items) {
        this.fragment = fragment;
        this.feed = feed;
        this.type = 2;
        this.comment = null;
        // Copying means later changes to the caller's list leave this request unchanged. A null
        // items argument makes the ArrayList constructor throw.
        this.items = new ArrayList<>(items);
    }
}
