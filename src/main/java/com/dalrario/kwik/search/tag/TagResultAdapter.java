/*
 * Hashtag tab list adapter: it inflates the tag result row and gives each row a TagItemHolder with
 * log source "search_hashtag". The incoming list is also stored under extra 1 for the holders'
 * click reports.
 */
package com.dalrario.kwik.search.tag;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.search.R;
import com.dalrario.util.ViewUtils;

import java.util.List;

public class TagResultAdapter extends BaseRecyclerAdapter<TagItem> {

    @Override
    public void setTabs(List<TagItem> models) {
        super.setTabs(models);
        // Key 1 must match the getExtra(1) lookup in TagItemHolder; the same list object goes to
        // both places.
        putExtra(1, models);
    }

    @Override
    protected View createView(ViewGroup viewGroup, int i) {
        return ViewUtils.inflateView(viewGroup, R.layout.list_item_search_result_item_tag);
    }

    @Override
    protected BaseViewHolder<TagItem> setPendingPosition(int i) {
        return new TagItemHolder("search_hashtag");
    }
}
