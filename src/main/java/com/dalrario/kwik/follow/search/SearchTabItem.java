/*
 * A tab that lets a listener run around page changes. Clicking its view calls onPreSelect, moves
 * the ViewPager to this tab's position, then calls onPostSelect.
 */
package com.dalrario.kwik.follow.search;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

public class SearchTabItem extends PagerSlidingTabStrip.TabInfo {
    public SearchTabItem(String text, CharSequence contentDescription) {
        super(text, contentDescription);
    }

    private OnTabSelectListener tabListener;

    public void setTabListener(OnTabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * The click listener goes on getView() after super.createView has built the view; the lambda
     * captures pager and position for later clicks.
     */
    @Override
    public View createView(ViewPager pager, int position) {
        View view = super.createView(pager, position);
        getView().setOnClickListener(v -> onTabClicked(pager, position, v));
        return view;
    }

    /**
     * A null listener is allowed; the page switch happens either way.
     */
    private void onTabClicked(ViewPager pager, int position, View view) {
        if (tabListener != null) {
            tabListener.onPreSelect();
        }

        pager.setCurrentItem(position);

        if (tabListener != null) {
            tabListener.onPostSelect();
        }
    }

    public interface OnTabSelectListener {
        void onPreSelect();
        void onPostSelect();
    }
}
