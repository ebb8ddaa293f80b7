/*
 * A LinearLayoutManager whose vertical and horizontal scrolling are both off unless
 * setEnableScroll(true) was called; when scrolling is on, the usual orientation checks apply.
 */
package com.dalrario.kwik.status.friend.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

//滑动可开关的LinearLayoutManager
public class ScrollSettableLinearLayoutManager extends LinearLayoutManager implements ScrollSettable {
    /**
     * Starts false, so a new manager cannot scroll until enabled, for example by
     * LocalStatusPostRecyclerView during measure.
     */
    private boolean scrollEnabled;

    public ScrollSettableLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollSettableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled ? super.canScrollVertically() : false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled ? super.canScrollHorizontally() : false;
    }

    @Override
    public void setEnableScroll(boolean enable) {
        scrollEnabled = enable;
    }
}
