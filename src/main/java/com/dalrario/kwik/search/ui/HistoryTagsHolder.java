/*
 * Renders the saved search-history strings as clickable tag views inside a FlexLayout. onViewBound
 * finds the container and sets its spacing once per view. onModelBound then defers building the
 * tags to a later main-thread pass. A tapped tag is handed to the SearchPageListener with position
 * code 2.
 */
package com.dalrario.kwik.search.ui;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.model.response.StringItemsResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchPageListener;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.FlexLayout;

import java.util.List;

class HistoryTagsHolder extends BaseViewHolder<StringItemsResponse> {
    private FlexLayout tagContainer;
    private SearchPageListener callback;

    HistoryTagsHolder(SearchPageListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The layout comes from SearchAdapter's content layout, which is shared with
        // HotWordsHolder.
        tagContainer = (FlexLayout) findView(R.id.item_container);
        // The 12dp horizontal gap is narrower than the 16dp that HotWordsHolder uses for trending
        // words.
        tagContainer.setHorizontalInterval(DensityUtils.dpToPx(12.0F));
        tagContainer.setVerticalInterval(DensityUtils.dpToPx(8.0F));
    }

    @Override
    protected void onModelBound(final StringItemsResponse sir, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
        super.onModelBound(sir, itemBindParams);
        // Posting to the container runs bindTags after the current bind call returns, on the
        // view's message queue.
        tagContainer.post(new Runnable() {
            @Override
            public void run() {
                bindTags(sir);
            }
        });
    }

    private void bindTags(StringItemsResponse response) {
        showTags(response.getItems());
    }

    /**
     * A null or empty list returns before any views are removed.
     */
    private void showTags(List<String> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        // A recycled holder is cleared first, so rebinding it does not stack duplicate tags.
        tagContainer.removeAllViews();
        for (String tag : tags) {
            View tagView = createTagView(tag);
            tagContainer.addView(tagView);
        }
    }

    private View createTagView(final String tag) {
        View v = SearchTags.createTagView(getAndroidContext(), tag);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Code 2 marks a history tap; SearchFragment passes the code and the tag
                    // unchanged to its SearchEventListener.
                    callback.onSearchResult(2, tag);
                }
            }
        });
        return v;
    }
}
