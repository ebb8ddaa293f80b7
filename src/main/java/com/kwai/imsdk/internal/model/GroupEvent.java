/*
 * Signal event holding a limit fixed at construction and a tag list that can be replaced later,
 * either from varargs or from an existing list.
 */
package com.kwai.imsdk.internal.model;

import java.util.Arrays;
import java.util.List;

public class GroupEvent extends SignalEvent {

    private List<String> tags;
    private int limit;

    public GroupEvent(int limit) {
        this.limit = limit;
    }

    public void setTags(String... tags) {
        // Arrays.asList returns a fixed-size list backed by the varargs array, so add or remove on
        // it throws.
        this.tags = Arrays.asList(tags);
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getLimit() {
        return limit;
    }
}
