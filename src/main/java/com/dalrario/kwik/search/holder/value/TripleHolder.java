package com.dalrario.kwik.search.holder.value;

import com.dalrario.kwik.model.response.MetaResponse;
import com.dalrario.kwik.model.response.SectionResponse;
import com.dalrario.kwik.model.response.TagResponse;

/**
 * Groups a section, meta and tag response; the fields stay public and mutable, and nulls are
 * allowed.
 */
public final class TripleHolder {

    public SectionResponse first;
    public MetaResponse second;
    public TagResponse third;

    public TripleHolder(SectionResponse first, MetaResponse second, TagResponse third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
