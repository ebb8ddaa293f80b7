/*
 * Groups a feed response, a hot-words response and a tag response into one object; the class is
 * final, but its three public fields stay reassignable.
 */
package com.dalrario.kwik.search.holder.value;

import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.model.response.FeedResponse2;
import com.dalrario.kwik.model.response.TagResponse;

public final class TripleHolder {

    public FeedResponse2 first;
    public HotWordsResponse second;
    public TagResponse third;

    public TripleHolder(FeedResponse2 first, HotWordsResponse second, TagResponse third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
