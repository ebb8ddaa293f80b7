package com.dalrario.kwik.search.holder.response;

import com.dalrario.kwik.model.response.ItemResponse;
import com.dalrario.kwik.model.response.MetaResponse;

/**
 * Plain public pair of an item and its meta response; either field may be null.
 */
public class PairHolder {

    public ItemResponse item;
    public MetaResponse meta;

    public PairHolder(ItemResponse item, MetaResponse meta) {
        this.item = item;
        this.meta = meta;
    }
}
