/*
 * Turns page-change notifications from a PageRecyclerView into enter and leave callbacks for a
 * single page. On model bind, while isModelBound() is false, it adds a listener to the view from
 * getRecyclerView. Each change is then checked against getCurrentPage, and the matching hook is
 * called. Subclasses supply the page index, the view and both hooks, and each hook receives the
 * old and new indexes.
 */
package com.dalrario.kwik.detail.pager.scroll;

import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.player.view.progress.ProgressSource;

public abstract class PageChangeHandler<CONTEXT> extends Presenter<ProgressSource, CONTEXT> {
    protected abstract int getCurrentPage();

    protected abstract PageRecyclerView getRecyclerView();

    @Override
    protected void onModelBound(ProgressSource progressSource, CONTEXT context) {
        super.onModelBound(progressSource, context);
        // Guarded so the listener is added only while the presenter reports it is not yet bound.
        if (!isModelBound()) {
            getRecyclerView().addOnPageChangeListener(
                    (pageRecyclerView, i, i2) -> onPageChanged(pageRecyclerView, i, i2));
        }
    }

    protected abstract void onPageEnter(int i, int i2);

    protected abstract void onPageLeave(int i, int i2);

    // -1 means this handler has no page of its own.
    private void onPageChanged(PageRecyclerView pageRecyclerView, int oldPage, int newPage) {
        // A notification whose old and new pages are equal calls neither hook.
        if (newPage != oldPage) {
            int currentPage = getCurrentPage();
            if (currentPage != -1) {
                // With currentPage 3, a move from 2 to 3 calls onPageEnter(2, 3), a move from 3 to
                // 4 calls onPageLeave(3, 4), and a move from 1 to 2 calls neither.
                if (currentPage == newPage) {
                    onPageEnter(oldPage, newPage);
                }
                if (currentPage == oldPage) {
                    onPageLeave(oldPage, newPage);
                }
            }
        }
    }
}
