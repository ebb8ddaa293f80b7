/*
 * Blocks loads for a fragment whose tab TabUtil does not report as active; the int argument is
 * ignored.
 */
package com.dalrario.kwik.app.fragment.recycler.interceptor;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.tab.pager.TabUtil;

public final class TabInterceptor implements Interceptor {
    private final BaseRecyclerFragment fragment;

    public TabInterceptor(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    @Override
    public boolean intercept(int i) {
        return !TabUtil.isActiveTab(this.fragment);
    }
}
