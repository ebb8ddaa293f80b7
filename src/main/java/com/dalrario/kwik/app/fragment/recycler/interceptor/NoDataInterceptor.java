package com.dalrario.kwik.app.fragment.recycler.interceptor;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

/**
 * Blocks a load whenever the fragment has no page loader; returns false otherwise.
 */
public final class NoDataInterceptor implements Interceptor {
    private final BaseRecyclerFragment fragment;

    public NoDataInterceptor(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    @Override
    public boolean intercept(int i) {
        return this.fragment.getPageLoader() == null;
    }
}
