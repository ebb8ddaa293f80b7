package com.dalrario.kwik.app.fragment.recycler.interceptor;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

/**
 * With nonzero flags, blocks a load while the fragment is hidden; a pull-to-refresh always
 * proceeds.
 */
public final class HeaderInterceptor2 implements Interceptor {
    private final BaseRecyclerFragment fragment;

    public HeaderInterceptor2(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    @Override
    public boolean intercept(int i) {
        return i != 0 && this.fragment.isHidden();
    }
}
