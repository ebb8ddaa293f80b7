/*
 * Draws the "trending now" header row above the trending words, with a refresh icon wired to a
 * click handler. A click logs the action and calls the listener's onLoadFailed. In SearchFragment,
 * that clears the cached words and reloads the next hot-query page.
 */
package com.dalrario.kwik.search.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchPageListener;
import com.dalrario.kwik.search.log.SearchLogReporter;

public class TrendingHeaderHolder extends BaseViewHolder<Object> implements View.OnClickListener {
    private TextView titleView;
    private ImageView refreshIcon;
    private SearchPageListener callback;

    public TrendingHeaderHolder(SearchPageListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleView = (TextView) findView(R.id.item_title);
        refreshIcon = (ImageView) findView(R.id.item_icon);
        refreshIcon.setImageDrawable(DesignDrawables.tintedResource(
                R.drawable.ic_universal_refresh, R.color.color_000000_alpha_38));
        // The icon is hidden after its listener is attached, so no click can reach onClick while
        // it stays GONE.
        refreshIcon.setVisibility(View.GONE);
        titleView.setText(R.string.search_trending_now);
        refreshIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_icon) {
            SearchLogReporter.reportSearchBoxReplacement();
            if (callback != null) {
                // The call goes through the SearchPageListener, so this holder needs no reference
                // to SearchResultsPage.
                callback.onLoadFailed();
            }
        }
    }
}
