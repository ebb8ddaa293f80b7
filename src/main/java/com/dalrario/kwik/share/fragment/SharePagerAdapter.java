/*
 * Splits a list of share platform items into pages of eight and shows each page as a four-column
 * grid RecyclerView inside a ViewPager. setItems replaces the held list and notifies the pager,
 * and getCount derives the page count from the list size. instantiateItem inflates a grid, fills a
 * new SharePlatformAdapter with that page's slice from getPageItems and adds the grid to the
 * container, where destroyItem later removes it. The fragment is handed to each grid adapter so
 * that taps on items can reach its listener.
 */
package com.dalrario.kwik.share.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.model.SharePlatformItem;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SharePagerAdapter extends PagerAdapter {
    private static final int padding = DensityUtils.dpToPx(10.0f);
    private final SharePlatformDialogFragment fragment;
    private List<SharePlatformItem> items = new ArrayList();

    public SharePagerAdapter(SharePlatformDialogFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = (RecyclerView) ViewUtils.inflateView(container, R.layout.share_viewpager_item);
        Context context = container.getContext();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, padding * 2, padding));
        SharePlatformAdapter adapter = new SharePlatformAdapter(fragment);
        adapter.setItems(getPageItems(position));
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
        // The RecyclerView is both the page view and the key object, which is why isViewFromObject
        // can compare by identity.
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Rounds up so a partly filled last page still counts: 9 items give ceil(9/8.0) = 2 pages,
        // 16 items give 2, and an empty list gives 0.
        return (int) Math.ceil(((double) this.items.size()) / 8.0d);
    }

    public void setItems(List<SharePlatformItem> items2) {
        this.items.clear();
        this.items.addAll(items2);
        // notifyDataSetChanged() runs only after the list has been fully replaced.
        notifyDataSetChanged();
    }

    private List<SharePlatformItem> getPageItems(int position) {
        int index = position * 8;
        int startIndex = index;
        // Inclusive last index, clamped to the list end: with 10 items, page 1 starts at 8 and
        // ends at min(10, 16) - 1 = 9, so it holds two items.
        int endIndex = Math.min(this.items.size(), startIndex + 8) - 1;
        ArrayList<SharePlatformItem> pagedList = new ArrayList<>();
        while (startIndex <= endIndex) {
            pagedList.add(this.items.get(startIndex));
            startIndex++;
        }
        return pagedList;
    }
}
