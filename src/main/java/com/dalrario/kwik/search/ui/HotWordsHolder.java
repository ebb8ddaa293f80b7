/*
 * Shows trending keywords as clickable views in a FlexLayout, from the HotWordsResponse that
 * SearchResultsPage places in the list. Binding is posted to the container, in the same way as
 * HistoryTagsHolder. A tap first logs the word's 1-based rank, looked up in the bound model, under
 * this holder's source name. It then hands the keyword to the SearchPageListener with position
 * code 4.
 */
package com.dalrario.kwik.search.ui;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.model.KeywordQuery;
import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchPageListener;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.FlexLayout;

import java.util.List;

public class HotWordsHolder extends BaseViewHolder<HotWordsResponse> {
    private FlexLayout tagContainer;
    private SearchPageListener callback;
    private String source;

    public HotWordsHolder(String source, SearchPageListener callback) {
        this.callback = callback;
        this.source = source;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        tagContainer = (FlexLayout) findView(R.id.item_container);
        // Trending words get a 16dp horizontal gap, wider than the history tags.
        tagContainer.setHorizontalInterval(DensityUtils.dpToPx(16.0F));
        tagContainer.setVerticalInterval(DensityUtils.dpToPx(8.0F));
    }

    @Override
    protected void onModelBound(final HotWordsResponse hwr, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
        super.onModelBound(hwr, itemBindParams);
        // Building the views is deferred to the container's message queue rather than done inside
        // the bind call.
        tagContainer.post(new Runnable() {
            @Override
            public void run() {
                bindHotWords(hwr);
            }
        });
    }

    private void bindHotWords(HotWordsResponse response) {
        showHotWords(response.getItems());
    }

    private void showHotWords(List<KeywordQuery> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        // Old views are removed only when the new list is non-empty; an empty list returns before
        // this point.
        tagContainer.removeAllViews();
        for (KeywordQuery tag : tags) {
            View tagView = createHotWordView(tag);
            tagContainer.addView(tagView);
        }
    }

    private View createHotWordView(final KeywordQuery tag) {
        View v = SearchTags.createKeywordView(getAndroidContext(), tag);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging runs even when no callback is set; navigation is skipped in that case.
                reportHotWordClick(tag);
                if (callback != null) {
                    callback.onSearchResult(4, tag.mKeyword);
                }
            }
        });
        return v;
    }

    private void reportHotWordClick(final KeywordQuery tag) {
        // getModel returns the response bound to this holder, which may be newer than the one the
        // tag came from.
        HotWordsResponse hwr = getModel();
        if (hwr != null && !CollectionUtils.isEmpty(hwr.mHotWords)) {
            // indexOf depends on KeywordQuery equality. For example, the third word has index 2
            // and is logged as 3. If the word is not found, indexOf gives -1 and nothing is
            // logged.
            int index = hwr.mHotWords.indexOf(tag);
            if (index >= 0) {
                // Reported positions are 1-based
                SearchLogReporter.reportKeywordClick(source, index + 1, tag.mKeyword);
            }
        }
    }
}
