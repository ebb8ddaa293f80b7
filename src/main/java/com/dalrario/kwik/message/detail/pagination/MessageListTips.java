/*
 * A tips helper that suppresses the standard list tips. Showing loading just hides the loading and
 * empty tips. The empty and failure views are hidden again right after the base class shows them,
 * so neither stays visible.
 */
package com.dalrario.kwik.message.detail.pagination;

import android.view.View;

import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

public class MessageListTips extends RecyclerTipsHelper {
    public MessageListTips(BaseRecyclerFragment baseRecyclerFragment) {
        super(baseRecyclerFragment);
    }

    @Override
    public void showLoading(boolean firstPage) {
        hideLoading();
        hideEmpty();
    }

    @Override
    protected void onEmptyViewShown(View view) {
        super.onEmptyViewShown(view);
        view.setVisibility(View.GONE);
    }

    @Override
    protected void onFailedViewShown(View view) {
        super.onFailedViewShown(view);
        view.setVisibility(View.GONE);
    }
}
