/*
 * Maps the search page's mixed item list to four row kinds. An AnyHolder marker gives the trending
 * header, a HotWordsResponse gives the trending words, an ObjectHolder marker gives the history
 * header, and a StringItemsResponse gives the history tags. getItemViewType picks the type,
 * createView inflates the layout, and setPendingPosition builds the holder. Both headers share one
 * title layout, and both tag clouds share one content layout. Any other object becomes an empty
 * View.
 */
package com.dalrario.kwik.search.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.model.response.StringItemsResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchPageListener;
import com.dalrario.kwik.search.holder.response.AnyHolder;
import com.dalrario.kwik.search.holder.response.ObjectHolder;
import com.dalrario.util.ViewUtils;

class SearchAdapter extends BaseRecyclerAdapter {
    private SearchPageListener callback;

    SearchAdapter(SearchPageListener callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof checks run in order, and the first match decides the type.
        Object item = getItems().get(position);
        if (item instanceof AnyHolder) {
            return TYPE_TITLE;
        } else if (item instanceof HotWordsResponse) {
            return TYPE_HOT_WORDS;
        } else if (item instanceof ObjectHolder) {
            return TYPE_HISTORY_TITLE;
        } else if (item instanceof StringItemsResponse) {
            return TYPE_HISTORY_CONTENT;
        }
        return TYPE_EMPTY;
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        // Both header types use the title layout, and their holders set different text and icons.
        if (viewType == TYPE_TITLE || viewType == TYPE_HISTORY_TITLE) {
            return ViewUtils.inflateView(parent, R.layout.list_item_search_history_item_title);
        } else if (viewType == TYPE_HOT_WORDS || viewType == TYPE_HISTORY_CONTENT) {
            return ViewUtils.inflateView(parent, R.layout.list_item_search_history_item_content);
        } else {
            return new View(parent.getContext());
        }
    }

    @Override
    protected BaseViewHolder setPendingPosition(int viewType) {
        // Despite its name, this method creates the view holder for the given view type.
        if (viewType == TYPE_TITLE) {
            return new TrendingHeaderHolder(callback);
        } else if (viewType == TYPE_HISTORY_TITLE) {
            return new HistoryTitleHolder(callback);
        } else if (viewType == TYPE_HOT_WORDS) {
            // The "search_history" source matches the name SearchResultsPage uses when it logs the
            // words shown, so the show and click logs share a source.
            return new HotWordsHolder("search_history", callback);
        } else if (viewType == TYPE_HISTORY_CONTENT) {
            return new HistoryTagsHolder(callback);
        } else {
            return new BaseViewHolder();
        }
    }

    /**
     * TYPE_EMPTY is the fallback for items that none of the instanceof checks in getItemViewType
     * recognise.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_HOT_WORDS = 2;
    private static final int TYPE_HISTORY_TITLE = 3;
    private static final int TYPE_HISTORY_CONTENT = 4;
}
