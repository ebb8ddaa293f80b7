/*
 * Carries a string-items response and a hot-words response together in two public fields, which
 * the constructor sets and which stay reassignable afterwards.
 */
package com.dalrario.kwik.search.holder.response;

import com.dalrario.kwik.model.response.StringItemsResponse;
import com.dalrario.kwik.model.response.HotWordsResponse;

public class PairHolder {

    public StringItemsResponse item;
    public HotWordsResponse meta;

    public PairHolder(StringItemsResponse item, HotWordsResponse meta) {
        this.item = item;
        this.meta = meta;
    }
}
