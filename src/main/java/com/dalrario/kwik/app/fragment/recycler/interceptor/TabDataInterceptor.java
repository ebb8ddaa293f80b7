/*
 * Blocks reloading of a fragment under a tab parent once its adapter already holds items, unless
 * the argument is 0.
 */
package com.dalrario.kwik.app.fragment.recycler.interceptor;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.tab.pager.TabUtil;

public final class TabDataInterceptor implements Interceptor {
    private final BaseRecyclerFragment fragment;

    public TabDataInterceptor(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    @Override
    public boolean intercept(int i) {
        // An argument of 0 always lets the load through, before any tab or adapter check.
        if (i == 0) {
            return false;
        }
        if (!TabUtil.hasTabParent(this.fragment)) {
            return false;
        }
        RecyclerView.Adapter adapter = this.fragment.getAdapter2();
        // With no adapter nothing is shown yet, so the load proceeds.
        if (adapter == null) {
            return false;
        }
        // For example, a tab fragment with 5 items and argument 1 is blocked, but with 0 items it
        // loads.
        return adapter.getItemCount() != 0;
    }
}
