/*
 * Blocks a load with a nonzero argument while the fragment's tips helper is showing tips.
 */
package com.dalrario.kwik.app.fragment.recycler.interceptor;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;

public final class TipsInterceptor implements Interceptor {
    private final BaseRecyclerFragment fragment;

    public TipsInterceptor(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    @Override
    public boolean intercept(int i) {
        // Argument 0 passes whatever the tips state.
        if (i == 0) {
            return false;
        }
        EmptyTipsFactory tipsHelper = this.fragment.getTipsHelper();
        // A missing tips helper counts as not showing tips.
        return tipsHelper != null && tipsHelper.isShowingTips();
    }
}
