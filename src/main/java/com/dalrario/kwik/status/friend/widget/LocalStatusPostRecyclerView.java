/*
 * Keeps a list from scrolling unless scrolling is enabled and the adapter holds more than five
 * items. It does this by passing that decision to a layout manager that implements ScrollSettable;
 * any other layout manager is left alone.
 */
package com.dalrario.kwik.status.friend.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

//本地状态列表,item数<=5的情况,不允许滑动
public class LocalStatusPostRecyclerView extends RecyclerView implements ScrollSettable {
    private boolean mScrollEnabled = true;

    public LocalStatusPostRecyclerView(Context context) {
        super(context);
    }

    public LocalStatusPostRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalStatusPostRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Re-applied on every measure so the item-count test follows adapter changes: 5 items
        // gives false, 6 gives true, and no adapter gives false.
        setEnableScroll(mScrollEnabled);
    }

    @Override
    public void setEnableScroll(boolean enable) {
        mScrollEnabled = enable;
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof ScrollSettable) {
            RecyclerView.Adapter adapter = getAdapter();
            ((ScrollSettable) lm).setEnableScroll(mScrollEnabled
                    ? adapter != null && adapter.getItemCount() > 5
                    : false);
        }
    }
}
