package com.dalrario.kwik.follow.common;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

/**
 * A tab of the follow page that tells its listener how the page was reached: a tap on the tab
 * activates it, a swipe of the pager deactivates it.
 */
public class FollowTab extends PagerSlidingTabStrip.TabInfo {
    private TabListener tabListener;

    public FollowTab(String key, CharSequence title) {
        super(key, title);
        setClickListener(v -> {
            if (tabListener != null) {
                tabListener.onActivated();
            }
        });
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public View createView(ViewPager viewPager, int myPosition) {
        View view = super.createView(viewPager, myPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING && tabListener != null) {
                    tabListener.onDeactivated();
                }
            }
        });
        return view;
    }

    public interface TabListener {
        void onActivated();

        void onDeactivated();
    }
}
