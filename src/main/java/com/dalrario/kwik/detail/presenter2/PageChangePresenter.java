/*
 * Forwards page changes from the page's ViewPager and PageRecyclerView to the page's event bus.
 * Both listeners are added on bind only while isModelBound() is false, and removed in onDestroy
 * only while it is true. A ViewPager selection on the current page posts a ToggleFlag saying
 * whether the pager is at its first item. A PageRecyclerView selection that moves onto or away
 * from this presenter's position posts an IntRange of the new and previous indexes.
 */
package com.dalrario.kwik.detail.presenter2;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.flag.IntRange;
import com.dalrario.kwik.detail.flag.ToggleFlag;
import com.dalrario.kwik.detail.widget.PageRecyclerView;

public class PageChangePresenter extends DetailPresenter implements ViewPager.OnPageChangeListener, PageRecyclerView.OnPageChangeListener {
    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents detailPageComponents) {
        super.onModelBound(model, detailPageComponents);
        if (!isModelBound()) {
            getContext2().viewPager.addOnPageChangeListener(this);
            getContext2().pageRecyclerView.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isModelBound()) {
            getContext2().viewPager.removeOnPageChangeListener(this);
            getContext2().pageRecyclerView.removeOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Selections are ignored unless this page is the current one.
        if (!getContext2().isOnCurrentPage()) {
            return;
        }
        getContext2().eventBus.post(new ToggleFlag(getContext2().isViewPagerAtFirst()));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(PageRecyclerView pageRecyclerView, int pageIndex, int preIndex) {
        // Reselecting the same index posts nothing.
        if (preIndex != pageIndex) {
            int index = getContext2().getPosition();
            // A position of -1 stops the handler before any comparison.
            if (index == -1) {
                return;
            }

            // Posts only when this page is one of the two pages involved. For example, position 3
            // posts for a move from 3 to 4 or from 2 to 3, but not for one from 5 to 6.
            if (index == pageIndex || index == preIndex) {
                getContext2().eventBus.post(new IntRange(pageIndex, preIndex));
            }
        }
    }
}
