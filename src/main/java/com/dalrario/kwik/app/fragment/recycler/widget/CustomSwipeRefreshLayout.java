package com.dalrario.kwik.app.fragment.recycler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrario.util.reflect.ReflectionUtil;

/**
 * The pull-to-refresh layout of list pages, found by id refresh_layout.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A tips container put in the list's place (TipsHolder) becomes the pulled view: the layout
     * forgets the removed one and takes the child standing there at its next layout.
     */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        ReflectionUtil.setField(this, "mTarget", null);
    }
}
