/*
 * Base for the three-column feed grids inside a tag page's tabs. Cards bound by the adapter add
 * TagFeedEvent entries to a buffer that this fragment hands out through create(). After each load
 * the buffer is cleared, then flushed on a posted runnable, and its listener passes the list to
 * TagStatLogger. The fragment also listens on EventBus for FeedUpdateEvent between onViewCreated
 * and onDestroyView, builds the page's statistics package from the loaded feeds, and resizes the
 * empty and failure tips to the visible height of the parent view.
 */
package com.dalrario.kwik.tag;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.app.fragment.tab.TabFragmentListener;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.log.UniqueLogBuffer;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.util.TagStatLogger;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ViewMeasureUtils;
import com.dalrario.widget.decoration.GridSpacingDecoration;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.BatchElementPackage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TagBaseFragment extends BaseRecyclerFragment<Feed> implements TabFragmentListener,UniqueLogBuffer.UniqueLogBufferFactory<TagFeedEvent> {
    /**
     * One buffer holds this fragment's exposure events; TagExposureHolder reaches it by casting
     * the fragment to the factory interface and calling create().
     */
    private final UniqueLogBuffer<TagFeedEvent> feedSelector = new UniqueLogBuffer<>();

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getWrapperAdapter().configureLayoutManager(getRecyclerView());
        getRecyclerView().setItemAnimator(null);
        getRecyclerView().setVerticalScrollBarEnabled(false);
        getRecyclerView().addItemDecoration(new GridSpacingDecoration(DensityUtils
                .dpToPx(4.0f)));
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first; onDestroyView unregisters it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        feedSelector.setListener(TagBaseFragment::reportExposure);
    }

    private static void reportExposure(List<TagFeedEvent> events) {
        TagStatLogger.logTagPhotosShow(events);
    }

    /**
     * Always returns the same buffer, so every holder adds into one shared list.
     */
    @Override public UniqueLogBuffer<TagFeedEvent> create() {
        return feedSelector;
    }

    @Override public void onFinishLoading(boolean fromOnViewCreated, boolean isRefresh) {
        // The buffer is cleared before super so that events left from the previous data set are
        // dropped. The flush is posted, so it runs after onFinishLoading returns, on a later
        // main-thread turn.
        feedSelector.clear();
        super.onFinishLoading(fromOnViewCreated, isRefresh);
        getRecyclerView().post(this::flushSelector);
    }

    private void flushSelector() {
        feedSelector.flush();
    }

    @Override public void onPageUnselect() {
        super.onPageUnselect();
        feedSelector.clear();
    }

    @Override protected RecyclerView.LayoutManager createLayoutManager() {
        // Three columns; TagGridItemHolder sets each cover's height to a third of the screen width
        // to match.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override protected EmptyTipsFactory createTipsHelper() {
        return new RecyclerTipsHelper(this,0) {
            @Override protected void onFailedViewShown(View vg) {
                super.onFailedViewShown(vg);
                // Sizing needs the fragment view's parent to have been laid out, so the adjustment
                // waits until the view is measured.
                ViewMeasureUtils.runWhenMeasured(TagBaseFragment.this.getView(), () -> adjustFailedTips(vg));
            }

            private void adjustFailedTips(View vg) {
                // The callback can run after the fragment has left its host, and it does nothing
                // in that case.
                if (TagBaseFragment.this.isAdded() && !TagBaseFragment.this.isDetached()) {
                    Rect headerFrameRect = new Rect();
                    // The tips root takes the height of the parent's on-screen visible rectangle.
                    // For example, a parent clipped to 900 of its 1400 px gives a tip 900 px tall.
                    View header = (View) TagBaseFragment.this.getView().getParent();
                    header.getGlobalVisibleRect(headerFrameRect);
                    View tipsRoot = vg.findViewById(R.id.tips_root);
                    tipsRoot.getLayoutParams().height = headerFrameRect.height();
                    tipsRoot.setMinimumHeight(headerFrameRect.height());
                    // Only the failure tip hides its description and retry button; adjustEmptyTips
                    // leaves them as they are. In both cases vg must be a NestedScrollView, or the
                    // cast throws.
                    tipsRoot.findViewById(R.id.description).setVisibility(View.GONE);
                    tipsRoot.findViewById(R.id.retry_btn).setVisibility(View.GONE);
                    ((NestedScrollView) vg).setFillViewport(false);
                }
            }

            @Override protected void onEmptyViewShown(View vg) {
                super.onEmptyViewShown(vg);
                ViewMeasureUtils.runWhenMeasured(TagBaseFragment.this.getView(), () -> adjustEmptyTips(vg));
            }

            private void adjustEmptyTips(View vg) {
                if (TagBaseFragment.this.isAdded() && !TagBaseFragment.this.isDetached()) {
                    Rect headerFrameRect = new Rect();
                    View header = (View) TagBaseFragment.this.getView().getParent();
                    header.getGlobalVisibleRect(headerFrameRect);
                    View tipsRoot = vg.findViewById(R.id.tips_root);
                    tipsRoot.getLayoutParams().height = headerFrameRect.height();
                    tipsRoot.setMinimumHeight(headerFrameRect.height());
                    ((NestedScrollView) vg).setFillViewport(false);
                }
            }
        };
    }

    @Override public void onDestroyView() {
        // This is paired with the registration in onViewCreated, so a recreated view registers
        // again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(FeedUpdateEvent eventResult) {
        // 发生变化的数据
        if (eventResult != null && eventResult.feed != null && getAdapter2() != null
                && getAdapter2().getItems() != null) {
            // indexOf relies on Feed's equals to find the changed item; a feed that is not in the
            // list changes nothing.
            int position = getAdapter2().getItems().indexOf(eventResult.feed);
            if (position != -1) {
                // Only an update with index 6 moves the adapter's current position to the item,
                // and it shows the empty tip if the adapter is now empty. Every item that is found
                // refreshes the whole wrapped adapter.
                if (eventResult.index == 6) {
                    getAdapter2().setCurrentPosition(position);
                    if (getAdapter2().isEmpty()) {
                        getTipsHelper().showEmpty();
                    }
                }
                getWrapperAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override public void onTabSelected() {
        super.onTabSelected();
        // Action 1 is reported with the current page parameters each time the tab is selected.
        LogReporter.newTimingLogBuilder()
                .setAction(1)
                .setContentPackage(getPageParams())
                .report();
    }

    @Override
    public ClientStat2 getPageParams() {
        // Each loaded feed becomes one element of type 1 with its list index. For example, two
        // feeds where the second has no user give indices 0 and 1, with userIds of the first
        // user's id and "0". With no loader or no items, the batch is empty but not null.
        List<ElementPackage> elementPackageListList = new ArrayList<>();
        List<Feed> feedList = null;
        if (getPageLoader() != null) {
            feedList = getPageLoader().getItems();
        }
        if (feedList != null && feedList.size() > 0) {
            for (int i = 0; i < feedList.size(); i++) {
                ElementPackage elementPackage = new ElementPackage();
                elementPackage.type = 1;
                elementPackage.contentId = StringUtils3.toStringOrEmpty(feedList.get(i).mPhoto.mId);
                // The id is parsed as a Long and printed again, so a missing user yields "0".
                elementPackage.userId = String.valueOf(Long.valueOf(feedList.get(i).mUser != null ? String.valueOf(feedList.get(i).mUser.mId) : "0"));
                elementPackage.index = i;
                elementPackageListList.add(elementPackage);
            }
        }
        ElementPackage[] elementPackageArray = new ElementPackage[elementPackageListList.size()];
        elementPackageListList.toArray(elementPackageArray);
        BatchElementPackage elementPackageArray1 = new BatchElementPackage();
        elementPackageArray1.elementPackages = elementPackageArray;


        ClientStat2 clientStat = new ClientStat2();
        clientStat.batchElementPackage = elementPackageArray1;
        return clientStat;
    }

    @Override
    public int getPageSource() {
        // The same value, 15, is passed to DetailParams.Builder when TagFeedAdapter opens a detail
        // page.
        return 15;
    }

    public abstract boolean accepts(PublishTask task);

    public abstract int getTabType();
}
