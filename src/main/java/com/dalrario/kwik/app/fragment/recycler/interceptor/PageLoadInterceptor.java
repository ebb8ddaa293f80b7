/*
 * Blocks a load when the fragment has loading disabled or is already loading, so a second load
 * does not start while one runs.
 */
package com.dalrario.kwik.app.fragment.recycler.interceptor;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

public final class PageLoadInterceptor implements Interceptor {
    private final BaseRecyclerFragment fragment;

    public PageLoadInterceptor(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    @Override
    public boolean intercept(int flags) {
        // The int argument is not consulted.
        return !this.fragment.isLoadEnabled() || this.fragment.isLoading();
    }
}
