/*
 * Builds the pages of the photo-detail pager. Every page inflates the same layout from
 * DetailPresenterFactory, whatever its page type. Each page gets a holder whose one child is a
 * DetailPresenters at id 0. Each page also gets a binding context filled from the activity's
 * photo-detail ViewPager and the DetailParams passed to the constructor.
 */
package com.dalrario.kwik.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.pager.DetailPageAdapter;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenters;
import com.dalrario.kwik.detail.player.control.PlaybackController;
import com.dalrario.kwik.detail.util.DetailPresenterFactory;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.util.ViewUtils;

public class DetailPagerAdapter extends DetailPageAdapter {
    /**
     * Supplies two things to every page context: its anchor as the feed callbacks, and itself as
     * the detail plugin.
     */
    DetailParams detail;

    public DetailPagerAdapter(Context context, DetailParams detail) {
        super(context);
        this.detail = detail;
    }

    @Override
    protected View createView(ViewGroup parent, int pageType) {
        return ViewUtils.inflateView(parent, DetailPresenterFactory.getItemLayout());
    }

    @Override
    protected BaseViewHolder<DetailFeed> setPendingPosition(int pageType) {
        BaseViewHolder holder = new BaseViewHolder<>();
        holder.addChild(0, new DetailPresenters());
        return holder;
    }

    @Override
    protected RecyclerViewHolderBase.ItemBindParams newHolderContext() {
        // The cast requires the base class to create a DetailPageComponents; any other context
        // type throws ClassCastException here.
        DetailPageComponents item = (DetailPageComponents) super.newHolderContext();
        // findViewById returns null if the activity's layout has no view with this id, so
        // viewPager can be null.
        item.viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager_photo_detail);
        // Each page context gets its own controller, wired to that same context's event bus.
        item.tabController = new PlaybackController(item.eventBus);
        item.feedCallbacks = detail.anchor;
        item.detailPlugin = detail;
        return item;
    }
}
