package com.dalrario.kwik.status.friend.upload.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.adapter.PostStatusAdapter;
import com.dalrario.kwik.status.friend.widget.LocalStatusPostRecyclerView;
import com.dalrario.kwik.status.friend.widget.PullPanel;
import com.dalrario.kwik.status.friend.widget.ScrollSettableLinearLayoutManager;
import com.dalrario.kwik.status.item.StatusTask;
import com.dalrario.kwik.status.manager.StatusManager;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils3;

import java.util.List;

/**
 * Panel listing local status uploads. It hides itself when there are none, and dismisses itself
 * one second after every upload has succeeded.
 */
public class PostPanelFragment extends Presenter<Object, HostActivity> {
    private View panel;
    private PullPanel pullPanel;

    LocalStatusPostRecyclerView recyclerView;
    PostStatusAdapter adapter;

    private Runnable refreshRunnable = this::onRefreshTimeout;

    private void onRefreshTimeout() {
        pullPanel.dismiss();
    }

    private StatusManager.StatusChangeListener statusChangeListener = this::onStatusChanged;

    private void onStatusChanged() {
        refreshPosts();
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();

        panel = findView(R.id.post_panel);
        pullPanel = (PullPanel) findView(R.id.pull_panel);
        pullPanel.setOnStateChangeListener(this::onPanelStateChanged);

        recyclerView = (LocalStatusPostRecyclerView) findView(R.id.post_recycler_view);
        recyclerView.setLayoutManager(new ScrollSettableLinearLayoutManager(getAndroidContext()));
        adapter = new PostStatusAdapter();
        recyclerView.setAdapter(adapter);

        StatusManager.getInstance().addListener(statusChangeListener);
    }

    private void onPanelStateChanged(int state) {
        // The list only scrolls while the panel is in state 2.
        recyclerView.setEnableScroll(state == 2);
        if (state == 0) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
        // State 3 drops every task from the status manager.
        if (state == 3) {
            StatusManager.getInstance().clearAll();
        }
    }

    @Override
    protected void onModelBound(Object model, HostActivity caller) {
        super.onModelBound(model, caller);

        refreshPosts();
    }

    @Override
    protected void onDestroy() {
        // Unregister first so a status change during teardown cannot refresh a detached adapter.
        StatusManager.getInstance().removeListener(statusChangeListener);
        adapter.refreshAll();
        recyclerView.setAdapter(null);

        super.onDestroy();
    }

    void refreshPosts() {
        // Cancel any pending auto-dismiss first. A dismiss scheduled while everything had
        // succeeded must not fire after a new or failed task appears.
        ThreadUtils3.removeCallbacks(refreshRunnable);
        List<StatusTask> items = StatusManager.getInstance().getTasks();
        // Empty or null list: hide and stop without touching the adapter.
        if (CollectionUtils.isEmpty(items)) {
            panel.setVisibility(View.GONE);
            return;
        }
        // The pull panel is reset only when the panel goes from hidden to visible, not on every
        // refresh.
        if (panel.getVisibility() == View.GONE) {
            panel.setVisibility(View.VISIBLE);
            pullPanel.reset();
        }
        bindPosts(items);
        if (allSucceeded(items)) {
            // Dismiss once every task is in state 0. This fires 1000 ms later unless another
            // refresh cancels it.
            ThreadUtils3.postDelayed(refreshRunnable, 1000L);
        }
    }

    void bindPosts(List<StatusTask> items) {
        adapter.setTabs(items);
        adapter.notifyDataSetChanged();
    }

    private boolean allSucceeded(List<StatusTask> items) {
        for (StatusTask item : items) {
            if (item.state != 0) {
                return false;
            }
        }
        return true;
    }
}
