/*
 * Finds the subject text view when the view is bound and hides it on every model bind, whatever
 * the feed contains.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;

public class FeedSubjectPresenter extends BaseViewHolder<Feed> {
    private TextView subjectView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        subjectView = (TextView) findView(R.id.feed_subject);
    }

    @Override
    protected void onModelBound(Feed model, ItemBindParams stackInfo) {
        super.onModelBound(model, stackInfo);

        subjectView.setVisibility(View.GONE);
    }
}
