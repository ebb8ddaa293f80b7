/*
 * Shows detail feeds as a paged full-screen list built on the shared recycler fragment. On view
 * creation it seeds the adapter with items the page loader already holds, jumps to the start
 * position in DetailParams and registers page and edge listeners. Each page selection rebinds the
 * subclass presenter to the feed on that page, and each page change logs a show event for the feed
 * on screen. Dragging past either end only shows a toast. onDestroyView releases the pager and
 * destroys the presenter.
 */
package com.dalrario.kwik.detail.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.PreloadLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter.DetailHolder;
import com.dalrario.kwik.detail.util.DetailFeedJsonUtils;
import com.dalrario.kwik.detail.util.DetailFeedPager;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.detail.widget.SingleLayoutManager;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ToastUtil;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ShowEvent;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.List;

public abstract class PhotoDetailFragment extends BaseRecyclerFragment<DetailFeed>
        implements PreloadLayoutManager.OnDragPastEdgeListener, PageRecyclerView.OnPageChangeListener {
    /**
     * Set when the loader already had items at view creation. In that case the first-page load
     * does not force a scroll back to page 0.
     */
    private boolean hasListLoaded;
    protected DetailParams holder;

    protected abstract DetailHolder getPageContext();

    protected abstract Presenter getPresenter();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout choice, the start position, the on-screen index and the toast text all read
        // this holder, which is looked up from an int key in the arguments.
        this.holder = DetailParams.lookup(getArguments().getInt("key_arg_holder"));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((PageRecyclerView) this.recyclerView).addOnPageChangeListener(this);
        this.recyclerView.setItemAnimator(null);
        List<DetailFeed> feeds = getPageLoader().getItems();
        // Items the loader already holds are shown at once, so the start position below can point
        // into them before any new load.
        if (!feeds.isEmpty()) {
            this.hasListLoaded = true;
            getAdapter2().addAll(feeds);
        }
        // If the adapter is still empty, nothing is there to scroll to yet. onFinishLoading then
        // moves to page 0 once the first page arrives.
        this.recyclerView.scrollToPosition(this.holder.position);
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager instanceof PreloadLayoutManager) {
            ((PreloadLayoutManager) layoutManager).setOnDragPastEdgeListener(this);
        }
        ((PageRecyclerView) this.recyclerView).addOnPageChangeListener(
                (pageRecyclerView, position, oldPosition) -> onVideoPageChanged(pageRecyclerView, position, oldPosition));
    }

    /**
     * Registered in onViewCreated as a second page listener. It logs a show event only when the
     * page index really changes.
     */
    private void onVideoPageChanged(PageRecyclerView pageRecyclerView, int position, int oldPosition) {
        if (oldPosition != position) {
            onPullToRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a DetailFeedPager is released; other page loaders are left alone. The presenter is
        // null-checked before destroy.
        if (getPageLoader() instanceof DetailFeedPager) {
            ((DetailFeedPager) getPageLoader()).release();
        }
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        BuglyLog.w("PhotoDetailActivity", "fragment holderKey: " + getArguments().getInt("key_arg_holder"));
        // singlePage selects a one-item layout. Otherwise PreloadLayoutManager is used, and it is
        // the only type that receives the drag-past-edge listener in onViewCreated.
        if (this.holder.singlePage) {
            return new SingleLayoutManager(getContext());
        }
        return new PreloadLayoutManager(getContext());
    }

    // A negative direction means the user tried to go before the first item, a positive one past the last.
    @Override
    public void onDragPastEdge(int direction) {
        // Before the first item the tip always shows. Past the last item a tip shows only when the
        // loader reports no more pages.
        if (direction < 0) {
            setupRecyclerView();
        } else if (direction > 0 && !getPageLoader().hasMore()) {
            showNoMoreVideoTip();
        }
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean fromCache) {
        super.onFinishLoading(firstPage, fromCache);
        // Only the first page, with nothing preloaded and a paging view, triggers a reset to page
        // 0. post runs that scroll on a later turn of the UI thread instead of inside this
        // callback.
        if (firstPage && !this.hasListLoaded && (this.recyclerView instanceof PageRecyclerView)) {
            this.recyclerView.post(new Runnable() {
                public void run() {
                    PhotoDetailFragment.this.scrollToFirstPage();
                }
            });
        }
    }

    private void scrollToFirstPage() {
        // The adapter can be gone by the time the posted runnable runs, and then the scroll is
        // skipped.
        if (this.recyclerView.getAdapter() != null) {
            ((PageRecyclerView) this.recyclerView).scrollToPageWithOffset(0, -1);
        }
    }

    @Override
    public void onPageSelected(PageRecyclerView pageRecyclerView, int position, int oldPosition) {
        // Skips repeated callbacks for the same page and positions with no adapter item yet.
        // Otherwise the presenter is rebound to the new item together with the subclass page
        // context.
        if (position != oldPosition && position < getAdapter2().getItemCount()) {
            getPresenter().setModel(getAdapter2().getTabItem(position), getPageContext());
        }
    }

    protected int performRefresh() {
        // Index of the feed on screen: always 0 in single-page mode, otherwise the pager's current
        // page.
        return this.holder.singlePage ? 0 : ((PageRecyclerView) this.recyclerView).getCurrentItem();
    }

    /**
     * Returns null before the view exists or when the index is outside the adapter. For example,
     * an index of -1, or an index of 0 with an empty adapter, gives null.
     */
    public Feed setupRefreshLayout() {
        if (this.recyclerView == null) {
            return null;
        }
        int performRefresh = performRefresh();
        if (performRefresh < 0 || performRefresh >= getAdapter2().getItemCount()) {
            return null;
        }
        return getAdapter2().getTabItem(performRefresh).getFeed();
    }

    void onPullToRefresh() {
        Feed refreshLayout = setupRefreshLayout();
        if (refreshLayout != null) {
            // The event key and params are both built from the same feed under page DETAIL, giving
            // one event per page change.
            Kanas.getInstance().logShowEvent(ShowEvent.builder().key(DetailFeedJsonUtils.buildPhotoKey("DETAIL", refreshLayout)).page("DETAIL").params(DetailFeedJsonUtils.toJson(refreshLayout)).build());
        }
    }

    private void setupRecyclerView() {
        ToastUtil.normal(R.string.photo_detail_first_video_tip, new Object[0]);
    }

    private void showNoMoreVideoTip() {
        // Entries from a draft get the category tip text, and all others get the generic
        // no-more-video text.
        if (this.holder.fromDraft) {
            ToastUtil.normal(R.string.category_detail_no_more_tip, new Object[0]);
        } else {
            ToastUtil.normal(R.string.photo_detail_no_more_video_tip, new Object[0]);
        }
    }
}
