/*
 * Shows the publish tasks that are in progress as a list above the feed, and keeps that list in
 * step with the PublishManager singleton. onViewBound wires the views, the adapter and a task
 * listener. The listener's callbacks add, replace or remove tasks in the adapter's own list. Each
 * change that adds or removes rows resizes the list to at most three 65dp rows, and hides the
 * container when the list is empty. A state change also builds a Feed off the main thread for the
 * success listener, then schedules the row's removal.
 */
package com.dalrario.kwik.homepage.publish.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.pagestate.StateKeyProvider;
import com.dalrario.kwik.homepage.feed.pagestate.PageStateStore;
import com.dalrario.kwik.homepage.publish.adapter.PublishProgressAdapter;
import com.dalrario.kwik.homepage.publish.adapter.PublishCallerContext;
import com.dalrario.kwik.homepage.publish.adapter.PublishDividerDecoration;
import com.dalrario.kwik.homepage.publish.view.VerticalDragView;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.publish.PublishFeeds;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.DensityUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PublishPresenter extends Presenter implements StateKeyProvider {

    View indicatorView;
    VerticalDragView dragView;
    RecyclerView recyclerView;
    View publishContainer;

    /**
     * upsertItem and removeItem edit the list from the adapter's getItems in place, then send the
     * matching notify call themselves.
     */
    PublishProgressAdapter adapter;

    PublishManager.PublishTaskListener publishListener;
    PublishSuccessListener successListener;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        recyclerView = (RecyclerView) getView().findViewById(R.id.publish_content);
        publishContainer = getView().findViewById(R.id.publish_container);
        indicatorView = getView().findViewById(R.id.indicator);
        dragView = (VerticalDragView) getView().findViewById(R.id.publish_drag_view);
        // Starts hidden; updateContainer shows it once the adapter holds at least one task.
        publishContainer.setVisibility(View.GONE);
        indicatorView.setBackground(DesignDrawables
                .roundRectFillResource(R.color.color_000000_alpha_12, ResourceUtils.getDimensionPixelSize(R.dimen.radius_2)));
        adapter = new PublishProgressAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getAndroidContext()));
        recyclerView.addItemDecoration(new PublishDividerDecoration());
        recyclerView.setAdapter(adapter);

        // The listener is kept in a field so onDestroy can unregister the same instance. While it
        // is registered, the singleton manager holds a reference to this presenter. Its callbacks
        // use the adapter, so this must come after the adapter is created.
        publishListener = createPublishListener();
        PublishManager.getInstance().addListener(publishListener);

        dragView.setVerticalDragListener(new VerticalDragView.DragListener() {
            @Override
            public void onDrag(final float dy) {
                PublishPresenter.this.resizeByDrag(dy);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before the adapter is detached, so no later task callback edits a list whose
        // RecyclerView is gone.
        PublishManager.getInstance().removeListener(publishListener);
        adapter.refreshAll();
        recyclerView.setAdapter(null);
    }

    @Override
    protected void onModelBound(Object obj, Object obj2) {
        super.onModelBound(obj, obj2);
    }

    private PublishManager.PublishTaskListener createPublishListener() {
        return new PublishManager.PublishTaskListener() {
            @Override
            public void onTaskUpdated(PublishTask task) {
                PublishPresenter.this.upsertItem(task);
            }

            @Override
            public void onStateChanged(PublishTask task) {
                // Runs before the list update; a task whose upload result is still missing sets no
                // trigger tag.
                if (task.upload != null && task.upload.uploadResponse != null) {
                    RatingScheduler.setTriggerTag(task.upload.uploadResponse.mPhotoId);
                }
                // The row gets the new state first; the feed conversion and the delayed removal
                // start after it.
                PublishPresenter.this.upsertItem(task);
                PublishPresenter.this.convertAndNotify(task);
                PublishPresenter.this.scheduleRemoval(task);
            }

            @Override
            public void onTaskRemoved(PublishTask task) {
                PublishPresenter.this.upsertItem(task);
            }

            @Override
            public void onTaskClosed(PublishTask task) {
                PublishPresenter.this.removeItem(task);
            }
        };
    }

    private void upsertItem(PublishTask task) {
        // Tasks without an upload request never enter the list, so no update for them ever shows a
        // row.
        if (task.params.uploadRequest == null) {
            return;
        }
        List<PublishTask> list = adapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            // Matches by equals, so an update for a listed task replaces it in place and only that
            // row redraws. The height is not recomputed here because the row count is unchanged.
            if (list.get(i).equals(task)) {
                list.set(i, task);
                adapter.notifyItemChanged(i);
                return;
            }
        }
        // New tasks go to the end. The count grew, so updateContainer recomputes the height: for
        // example, a second task raises it from 65dp to 130dp.
        list.add(task);
        adapter.notifyDataSetChanged();
        updateContainer();
    }

    // Drops the task from the list five seconds later.
    @SuppressLint("CheckResult")
    private void scheduleRemoval(PublishTask task) {
        Observable.just(task)
                .delay(5000L, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(t -> removeDelayed(t));
    }

    private void removeDelayed(PublishTask task) {
        removeItem(task);
    }

    private void removeItem(PublishTask task) {
        List<PublishTask> list = adapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(task)) {
                // Only the first equal entry is removed; updateContainer runs even when nothing
                // matched.
                list.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
        updateContainer();
    }

    @SuppressLint("CheckResult")
    private void convertAndNotify(PublishTask task) {
        // toFeed runs on the async scheduler and the result arrives on the main thread, where
        // onFeedPublished passes it to the success listener.
        Observable.fromCallable(() -> toFeed(task))
                .subscribeOn(RxSchedulers.ASYNC)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(feed -> onFeedPublished(feed));
    }

    private static Feed toFeed(PublishTask task) {
        return PublishFeeds.buildFeed(task);
    }

    private void onFeedPublished(Feed feed) {
        notifySucceed(feed);
    }

    private void updateContainer() {
        if (adapter.getItemCount() == 0) {
            publishContainer.setVisibility(View.GONE);
        } else {
            publishContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams)recyclerView.getLayoutParams();
            layoutParams.height = contentHeight();
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    private void resizeByDrag(final float dy) {
        // dy is the finger movement since the last reported move, so the new height is the current
        // one plus that delta: for example, 300px + (-40) = 260px before clamping.
        int h = (int)(recyclerView.getHeight() + dy);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams)recyclerView.getLayoutParams();
        // Clamped between one row (minHeight) and contentHeight. With one task both are 65dp, so a
        // drag cannot change the height.
        layoutParams.height = Math.min(Math.max(minHeight(), h), contentHeight());
        recyclerView.setLayoutParams(layoutParams);
    }

    public int contentHeight() {
        // Beyond three tasks the height stays at three rows, 195dp, and the rest scroll. Below
        // that it is 65dp per task: two tasks give 130dp and none give 0.
        if (adapter.getItemCount() > 3) {
            return DensityUtils.dpToPx(195f);
        }
        return DensityUtils.dpToPx(adapter.getItemCount() * 65);
    }

    public int minHeight() {
        return DensityUtils.dpToPx(65f);
    }

    public void setSuccessListener(PublishSuccessListener listener) {
        this.successListener = listener;
    }

    public void notifySucceed(Feed feed) {
        // Does nothing until setSuccessListener has been called, and drops a null feed.
        if (successListener == null || feed == null) {
            return;
        }
        successListener.onPublishSucceed(feed);
    }

    public interface PublishSuccessListener {
        void onPublishSucceed(Feed feed);
    }

    public void restorePublishList(Map<String, Object> pageParams) {
        // Reads from PageStateStore under this page's state key, not from pageParams. Tasks with
        // state 103 are skipped. The rest go through upsertItem, so a task already listed is
        // replaced rather than duplicated.
        List<PublishTask> publishTasks = (List<PublishTask>) PageStateStore.getPageValue(getStateKey(), "publishList");
        if (publishTasks != null) {
            for (PublishTask item : publishTasks) {
                if (item.state != 103) {
                    upsertItem(item);
                }
            }
        }
    }

    public void savePublishList(Map<String, Object> pageParams) {
        List<PublishTask> trimList = new ArrayList<>();
        for (PublishTask item : adapter.getItems()) {
            // Tasks with state 103 are left out of the saved copy, the same filter
            // restorePublishList applies.
            if (item.state != 103) {
                trimList.add(item);
            }
        }
        pageParams.put("publishList", trimList);
    }

    @Override
    public String getStateKey() {
        // Requires the second context to be a PublishCallerContext; the key comes from that
        // context's page.
        return ((PublishCallerContext) getContext2()).page.getStateKey();
    }
}
