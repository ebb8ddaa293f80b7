/*
 * Base for the debug pages: bind stores the root view, injects the subclass's annotated fields,
 * then calls onBind. setShow toggles the root's visibility and needs bind to have run.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

public abstract class HodorViewModel {

    /**
     * Values returned by getPageType, one per page.
     */
    public static final int PageType_ConfigPanel = 1;
    public static final int PageType_InnerStatus = 2;

    private View mViewModelRootView;

    public void setShow(boolean show) {
        mViewModelRootView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void bind(View view) {
        mViewModelRootView = view;
        ButterKnife.bind(this, view);
        onBind(view.getContext());
    }

    protected void onBind(Context context) {

    }

    public abstract int getPageType();
}
