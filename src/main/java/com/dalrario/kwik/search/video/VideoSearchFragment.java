/*
 * Search results tab for videos. It supplies VideoSearchPageList as the loader and
 * VideoResultAdapter as the two-per-row display. Each time page data is applied, it rebuilds every
 * row from the flat feed list. While its view exists it listens on the default EventBus for
 * FeedResult events and copies like-state changes into the matching card.
 */
package com.dalrario.kwik.search.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.networking.page.PageList;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoSearchFragment extends BaseSearchResultFragment {
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registering here and unregistering in onDestroyView means events only arrive while the
        // adapter and its views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected PageList<?, ? extends Object> createSearchPageList() {
        return new VideoSearchPageList();
    }

    @Override
    protected BaseRecyclerAdapter<Object> createAdapter() {
        return new VideoResultAdapter();
    }

    @Override
    protected void applyPageData(boolean refresh) {
        // setTabs builds one row per two feeds, rounded up. For example, 5 feeds give
        // (5+1)/2 = 3 rows.
        getAdapter2().setTabs(this.pageLoader.getItems());
        // The rows are rebuilt from scratch, so the whole data set is marked changed rather than a
        // range.
        getAdapter2().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedResult result) {
        if (result != null && result.feed != null) {
            List items = getAdapter2().getItems();
            int size = items.size();
            int i = 0;
            int matchedSlot = -1;
            while (i < size) {
                Pair pair = (Pair) items.get(i);
                if (pair.first != null && TextUtils.equals(result.feed.mPhoto.mId, ((Feed) pair.first).mPhoto.mId)) {
                    matchedSlot = 1;
                    break;
                } else if (pair.second != null && TextUtils.equals(result.feed.mPhoto.mId, ((Feed) pair.second).mPhoto.mId)) {
                    matchedSlot = 2;
                    break;
                } else {
                    i++;
                }
            }
            if (matchedSlot == 1) {
                ((Feed) ((Pair) items.get(i)).first).mPhoto.mIsLiked = result.feed.mPhoto.mIsLiked;
                getAdapter2().notifyItemChanged(i);
            } else if (matchedSlot == 2) {
                ((Feed) ((Pair) items.get(i)).second).mPhoto.mIsLiked = result.feed.mPhoto.mIsLiked;
                getAdapter2().notifyItemChanged(i);
            }
        }
    }

    @Override
    public String getKeyword() {
        // A fixed value is returned regardless of the search text.
        return "video";
    }

    @Override
    protected RecyclerView.ItemDecoration performRefresh() {
        return null;
    }

    @Override
    protected View onPullToRefresh() {
        return null;
    }
}
