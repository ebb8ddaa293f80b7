/*
 * Applies FeedRequest events for the bound feed to the loaded comment list. Type 1 inserts a
 * comment. A reply goes first under its top-level parent, and a top-level comment goes right after
 * the leading hot comments. Type 2 removes comments by id, including from their parent's reply
 * list. After a change the data source is rebuilt and the adapter refreshed, and
 * CommentCountChangedEvent is posted.
 */
package com.dalrario.kwik.detail.comment.fragment;

import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.detail.comment.CommentDataSource;
import com.dalrario.kwik.detail.comment.list.CommentListAdapter;
import com.dalrario.kwik.detail.comment.event.CommentCountChangedEvent;
import com.dalrario.kwik.detail.comment.submit.CommentBinder;
import com.dalrario.kwik.holder.FeedRequest;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.networking.page.PageList;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentUpdatePresenter extends Presenter<Feed, CommentConfig> {

    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedRequest request) {
        // Objects.equals lets both sides be null and uses Feed's equals to match the bound feed.
        if (!Objects.equals(getModel(), request.feed)) {
            return;
        }
        // type 1 adds a comment, type 2 removes comments by id
        switch (request.type) {
            case 1:
                insertComment(request.comment);
                break;
            case 2:
                removeComments(request.items);
                break;
        }
        // Posted for every request that matches the feed, including types other than 1 and 2.
        EventBus.getDefault().post(new CommentCountChangedEvent(getContext2().recyclerFragment, request.feed));
    }

    void insertComment(DetailComment comment) {
        PageList pageList = getContext2().recyclerFragment.getPageLoader();
        // Lists backed by other loaders are left untouched.
        if (!(pageList instanceof CommentDataSource)) {
            return;
        }
        // Skips a comment already present by equals, so repeated events do not duplicate it.
        if (((CommentDataSource) pageList).getItems().indexOf(comment) != -1) {
            return;
        }

        BaseRecyclerAdapter adapter = getContext2().recyclerFragment.getAdapter2();
        // Emptiness is taken before inserting; it decides which refresh path runs below.
        boolean isEmpty = adapter.getItemCount() == 0;
        // Sets comment.parent when a matching parent is loaded; otherwise parent stays null and
        // the comment is treated as top-level.
        linkParent(pageList, comment);
        if (comment.parent != null) {
            // A new reply is unhidden and placed first in its parent's sub-comments.
            comment.getComment().mIsHide = false;
            comment.parent.subComments.addComment(0, comment);
        } else {
            // Example: if the list starts with two hot comments, countLeadingHotComments gives 2
            // and the new comment lands at index 2, right after them.
            pageList.add(CommentBinder.countLeadingHotComments((CommentDataSource) pageList), comment);
        }
        // A list that was empty only needs a change notification; otherwise the flattened list is
        // rebuilt and pushed to the adapter.
        if (isEmpty) {
            ((CommentDataSource) pageList).notifyChanged();
        } else {
            CommentDataSource dataSource = (CommentDataSource) pageList;
            dataSource.rebuildList();
            // CommentListAdapter takes the items through setComments; any other adapter gets
            // setTabs plus a full notifyDataSetChanged.
            if (adapter instanceof CommentListAdapter) {
                ((CommentListAdapter) adapter).setComments(pageList.getItems());
            } else {
                adapter.setTabs(pageList.getItems());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void linkParent(PageList pageList, DetailComment comment) {
        // A null parentId marks a top-level comment, which needs no linking.
        if (comment.parentId == null) {
            return;
        }

        List<DetailComment> items = pageList.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.equals(comment.parentId, items.get(i).getId()))
                continue;
            // If the match is itself a reply, the new comment joins that reply's parent, so
            // nesting stays one level deep.
            if (items.get(i).isSubComment()) {
                comment.parent = items.get(i).parent;
            } else {
                comment.parent = items.get(i);
            }
            // The first item with a matching id wins.
            break;
        }
    }

    void removeComments(List<String> commentIds) {
        PageList pageList = getContext2().recyclerFragment.getPageLoader();

        if (!(pageList instanceof CommentDataSource)) {
            return;
        }

        List<DetailComment> items = pageList.getItems();

        // A set gives constant-time id checks, and duplicate ids collapse.
        Set<String> commentIdSet = new HashSet<>(commentIds);

        // Walking backwards keeps indexes not yet visited valid while items are removed.
        for (int i = pageList.getCount() - 1; i >= 0; -- i) {
            DetailComment item = items.get(i);
            if (!commentIdSet.contains(item.getId())) continue;
            // A reply is also dropped from its parent's sub-comment list so the rebuilt list does
            // not bring it back.
            if (item.isSubComment()) {
                item.parent.subComments.comments.remove(item);
            }
            pageList.remove(item);
        }
        BaseRecyclerAdapter adapter = getContext2().recyclerFragment.getAdapter2();
        CommentDataSource dataSource = (CommentDataSource) pageList;
        // Rebuilds and refreshes even when no id matched.
        dataSource.rebuildList();
        if (adapter instanceof CommentListAdapter) {
            ((CommentListAdapter) adapter).setComments(pageList.getItems());
        } else {
            adapter.setTabs(pageList.getItems());
            adapter.notifyDataSetChanged();
        }
    }
}
