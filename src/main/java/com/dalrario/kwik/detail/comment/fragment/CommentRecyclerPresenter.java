/*
 * Puts one divider decoration on the comment recycler view on each bind and removes the one from
 * the previous bind.
 */
package com.dalrario.kwik.detail.comment.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.widget.decoration.DividerItemDecoration;

public class CommentRecyclerPresenter extends Presenter<Feed, CommentConfig> {
    private RecyclerView recyclerView;
    private DividerItemDecoration divider;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
    }

    @Override
    protected void onModelBound(Feed model, CommentConfig context) {
        super.onModelBound(model, context);
        // Without the removal, each rebind would stack another decoration on the same view.
        if (divider != null) {
            recyclerView.removeItemDecoration(divider);
        }
        // Built from whichever activity Activities reports as current when the bind happens.
        divider = new DividerItemDecoration(Activities.getCurrent());
        divider.setShowHeader(false);
        // Shows the footer but not the header, with a null divider drawable.
        divider.setShowFooter(true);
        divider.setDivider(null);
        recyclerView.addItemDecoration(divider);
    }
}
