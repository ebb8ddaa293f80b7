/*
 * Shows a list of recommended friends inside the empty state of a recycler fragment and keeps it
 * in step with follow changes and new recommendations. showEmpty lazily builds the tip view with
 * its own RecyclerView, RecommendFriendsAdapter, PymkLogger and ExposureTracker, then registers
 * for EventBus. hideEmpty detaches the adapter, drops the view and unregisters, so the next
 * showEmpty builds everything again. updateFriends and onLoadFinished change the shared friends
 * list; the cursor from updateFriends is passed to an existing logger or kept for one built later.
 * onEvent updates the follow state of a shown user when a user update arrives.
 */
package com.dalrario.kwik.pymk.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsManager;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsType;
import com.dalrario.kwik.event.UserUpdateEvent;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.pymk.recommend.decoration.FriendsSpacingDecoration;
import com.dalrario.kwik.pymk.recommend.logger.ExposureTracker;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a list of recommended friends as the empty tips of a recycler fragment.
 */

public class RecommendFriendsFragment extends RecyclerTipsHelper {
    /**
     * Source list for the adapter, handed to it when the view is built and again on each
     * updateFriends.
     */
    final List<UserWorks> friends = new ArrayList<>();
    protected View emptyView2;
    protected PymkLogger pymkPresenter;
    protected final int pageSource;
    private int headerCount;
    private RecyclerView recyclerView2;
    /**
     * Latest cursor from updateFriends, used as the logger's tag when the view is next built.
     */
    private String pcursor = "";
    private int decorationMode;

    public RecommendFriendsFragment(BaseRecyclerFragment recyclerFragment, int pageSource, int headerCount, int decorationMode) {
        super(recyclerFragment);
        this.pageSource = pageSource;
        this.decorationMode = decorationMode;
        this.headerCount = headerCount;
    }

    @Override
    public void showEmpty() {
        ensureLoadMoreView();
        TipsManager.show(recyclerView, TipsType.EMPTY);
        TipsManager.showTips(recyclerView, emptyView2);
        // The check keeps repeated showEmpty calls from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void hideEmpty() {
        super.hideEmpty();
        if (emptyView2 != null) {
            TipsManager.hideTips(recyclerView, emptyView2);
        }
        ensureLoadingView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tears down the embedded list: calls refreshAll on the adapter, then detaches it, and clears
     * emptyView2 so ensureLoadMoreView rebuilds on the next showEmpty. recyclerView2 itself is
     * kept.
     */
    protected void ensureLoadingView() {
        if (recyclerView2 != null) {
            if (recyclerView2.getAdapter() instanceof BaseRecyclerAdapter) {
                ((BaseRecyclerAdapter) recyclerView2.getAdapter()).refreshAll();
            }
            recyclerView2.setAdapter(null);
        }
        emptyView2 = null;
    }

    public boolean hasContent() {
        return !friends.isEmpty();
    }

    /**
     * 用于推荐好友列表为空时显示的视图的创建
     */
    protected void ensureLoadMoreView() {
        // The view is built once per showEmpty cycle; when the activity is gone or finishing,
        // nothing is built and emptyView2 stays null.
        if (emptyView2 != null) {
            return;
        }
        Activity activity = this.recyclerFragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            emptyView2 = ViewUtils.inflateView(new FrameLayout(activity), R.layout.tips_empty_friends);
            recyclerView2 = (RecyclerView)emptyView2.findViewById(R.id.recommend_friends_view);
            recyclerView2.setLayoutManager(new LinearLayoutManager(emptyView2.getContext()));
            pymkPresenter = new PymkLogger(3, pcursor, new ExposureTracker());
            pymkPresenter.attach(null, recyclerView2);
            // pageSource becomes the header's position and headerCount its view type, which
            // RecommendFriendsAdapter uses to pick the header layout.
            BaseRecyclerAdapter adapter = new RecommendFriendsAdapter(pageSource, headerCount, pymkPresenter);
            adapter.setTabs(friends);
            adapter.setFragment(recyclerFragment);
            recyclerView2.setAdapter(adapter);
            recyclerView2.addItemDecoration(new FriendsSpacingDecoration(decorationMode));
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEvent(UserUpdateEvent event) {
        // Failed updates and a torn-down list are ignored.
        if (event.error != null) {
            return;
        }

        if (recyclerView2== null) {
            return;
        }
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView2.getAdapter();
        if (adapter != null && adapter.getItemCount() != 0) {
            // Walks the items until the first user whose id matches the event; returns without
            // notifying when none match. Every item is cast to UserWorks.
            Iterator iterator = adapter.getItems().iterator();

            UserWorks user;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                user = (UserWorks) iterator.next();
            } while (!TextUtils.equals(user.mUser.getId(), event.user.mId));

            // Only the first matching user changes; the whole list is then redrawn, since the
            // matching row's position is not tracked here.
            user.mUser.setFollowStatus(FollowStateHelper.getFollowState(event.user));
            adapter.notifyDataSetChanged();
        }
    }

    public void updateFriends(List<UserWorks> recommendUserList, String cursor) {
        friends.clear();
        friends.addAll(recommendUserList);
        pcursor = cursor;
        // An existing logger gets the new cursor as its exposure tag and is flushed; otherwise the
        // cursor waits in pcursor.
        if (pymkPresenter != null) {
            pymkPresenter.setExpTag(cursor);
            pymkPresenter.flush();
        }
        if (recyclerView2 != null && recyclerView2.getAdapter() != null) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView2.getAdapter();
            // The adapter rebuilds its rows from the new friends list, and the list scrolls back
            // to the top.
            adapter.setTabs(friends);
            adapter.notifyDataSetChanged();
            recyclerView2.scrollToPosition(0);
        }
    }

    public void onLoadFinished(boolean firstPage, Throwable error) {
        // Empties friends whatever the arguments, so hasContent is false until the next
        // updateFriends; the adapter keeps the rows it already built.
        friends.clear();
    }

}
