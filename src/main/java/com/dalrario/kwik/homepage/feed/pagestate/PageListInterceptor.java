/*
 * Tells the recycler framework to intercept an operation when it is operation 1 and PageStateStore
 * holds a restorable, non-empty page list under the provider's key.
 */
package com.dalrario.kwik.homepage.feed.pagestate;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;

public class PageListInterceptor implements Interceptor {
    private StateKeyProvider keyProvider;
    private Bundle savedState;

    public PageListInterceptor(Bundle savedState, StateKeyProvider stateKeyProvider) {
        this.keyProvider = stateKeyProvider;
        this.savedState = savedState;
    }

    @Override
    public boolean intercept(int operation) {
        PageList pageList = PageStateStore.getPageValue(keyProvider.getStateKey(), "pageList");

        // The key is read from the provider on each call; a null or empty stored list returns
        // false.
        if (operation == 1
                && PageStateStore.isRestorable(savedState, keyProvider.getStateKey())
                && pageList != null
                && !CollectionUtils.isEmpty(pageList.getItems())) {
            return true;
        }

        return false;
    }
}
