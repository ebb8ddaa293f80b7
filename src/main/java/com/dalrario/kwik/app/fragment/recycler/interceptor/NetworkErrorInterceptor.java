/*
 * Blocks the fragment's load when NetworkUtils reports no network connection, and reports a
 * NetworkErrorException to the fragment's onError instead; the int argument is ignored.
 */
package com.dalrario.kwik.app.fragment.recycler.interceptor;

import android.accounts.NetworkErrorException;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.util.NetworkUtils;

public final class NetworkErrorInterceptor implements Interceptor {
    private final BaseRecyclerFragment fragment;

    public NetworkErrorInterceptor(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    @Override
    public boolean intercept(int flags) {
        if (NetworkUtils.isNetworkConnected()) {
            return false;
        }
        // The error is reported before returning true, so the caller only has to stop the load.
        this.fragment.onError(true, new NetworkErrorException());
        return true;
    }
}
