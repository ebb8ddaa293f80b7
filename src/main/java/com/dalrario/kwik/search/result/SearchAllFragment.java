/*
 * Combined "all" search tab: a BaseSearchResultFragment over mixed Object items, drawn by
 * SearchResultAdapter with this fragment as its SearchPageListener. It returns null from
 * performRefresh and onPullToRefresh, so it gets neither the base divider decoration nor the start
 * header. New pages are applied by diffing them against the adapter's current items. It listens on
 * EventBus for FeedResult to copy like state onto matching video pairs. When a load fails, it
 * fetches a hot words response and puts it in place of the existing hot words row.
 */
package com.dalrario.kwik.search.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchPageListener;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.kwik.search.model.SearchClickEvent;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.widget.diff.AdapterUpdateCallback;
import com.dalrario.widget.diff.ItemDiffCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAllFragment extends BaseSearchResultFragment<Object> implements SearchPageListener {
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getRecyclerView().setBackgroundResource(R.color.color_f5f5f5);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected BaseRecyclerAdapter createAdapter() {
    return new SearchResultAdapter(this);
  }

  @Override
  protected PageList<?, Object> createSearchPageList() {
    return new SearchAllPage();
  }

  @Override
  protected View onPullToRefresh() {
    return null;
  }

  @Override
  protected void applyPageData(boolean firstPage) {
    // The diff must run against the adapter's old items before setTabs swaps in the new list; move
    // detection is on.
    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback<>(getAdapter2().getItems(), this.pageLoader.getItems()), true);
    AdapterUpdateCallback adapterUpdateCallback = new AdapterUpdateCallback(getAdapter2(), this.recyclerView);
    diffResult.dispatchUpdatesTo(adapterUpdateCallback);
    adapterUpdateCallback.flush();
    getAdapter2().setTabs(this.pageLoader.getItems());
    // Rebinds every row of the new list after the diff updates, whatever the diff reported.
    getAdapter2().notifyItemRangeChanged(0, this.pageLoader.getItems().size());
  }

  @Override
  public String getKeyword() {
    // This is also the value carried by the SearchTagEvent that the base class posts from
    // onSearchStat.
    return "combine";
  }

  @Override
  @SuppressLint("CheckResult")
  public void onLoadFailed() {
    ((SearchAllPage)this.pageLoader).requestNextPage().observeOn(AppSchedulers.MAIN).subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object value) {
            onHotWords((HotWordsResponse)value);
          }

          public void onHotWords(HotWordsResponse response) {
            // Does nothing if the fragment is no longer active or the response has no items.
            if (SearchAllFragment.this.isActive() && !CollectionUtils.isEmpty(response.getItems())) {
              List<Object> list = SearchAllFragment.this.getAdapter2().getItems();
              int size = list.size();
              int i = 0;
              // Finds the first HotWordsResponse row; if there is none, i becomes -1 and the
              // response is dropped, not inserted.
              while (true) {
                if (i < size) {
                  if (list.get(i) instanceof HotWordsResponse)
                    break;
                  i++;
                  continue;
                } 
                i = -1;
                break;
              } 
              if (i == -1)
                return; 
              // The row is replaced in place in the adapter's list, so only that row is rebound.
              list.set(i, response);
              SearchAllFragment.this.getAdapter2().notifyItemChanged(i);
              return;
            } 
          }
        }, new Consumer<Object>() {
          @Override
          public void accept(Object value) {
            onError((Throwable)value);
          }

          public void onError(Throwable error) {
            error.printStackTrace();
          }
        });
  }

  @Override
  public void onLoadSuccess() {}

  @Override
  public void onSearchResult(int position, String keyword) {
    EventBus.getDefault().post(new SearchClickEvent(position, keyword));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedResult feedResult) {
    if (feedResult == null || feedResult.feed == null)
      return; 
    List<Object> list = getAdapter2().getItems();
    int size = list.size();
    // 1: the left feed of a pair matched, 2: the right one
    int matchedSide = -1;
    int position;
    // Pairs are scanned in order and the left feed is checked before the right; the first match
    // wins. For example, items [label, Pair(A, B)] and an event for B's photo id stop at position
    // 1 with matchedSide 2.
    for (position = 0; position < size; position++) {
      if (list.get(position) instanceof Pair) {
        Pair pair = (Pair)list.get(position);
        if (pair.first != null && TextUtils.equals(feedResult.feed.mPhoto.mId, ((Feed)pair.first).mPhoto.mId)) {
          matchedSide = 1;
          break;
        } 
        if (pair.second != null && TextUtils.equals(feedResult.feed.mPhoto.mId, ((Feed)pair.second).mPhoto.mId)) {
          matchedSide = 2;
          break;
        } 
      } 
    } 
    // Only mIsLiked is copied onto the existing feed; with no match, position ends at size and
    // neither branch runs.
    if (matchedSide == 1) {
      ((Feed)((Pair)list.get(position)).first).mPhoto.mIsLiked = feedResult.feed.mPhoto.mIsLiked;
      getAdapter2().notifyItemChanged(position);
      return;
    } 
    if (matchedSide == 2) {
      ((Feed)((Pair)list.get(position)).second).mPhoto.mIsLiked = feedResult.feed.mPhoto.mIsLiked;
      getAdapter2().notifyItemChanged(position);
      return;
    } 
  }

  @Override
  protected RecyclerView.ItemDecoration performRefresh() {
    return null;
  }

  private boolean isActive() {
    // All four checks must pass before the hot words callback touches the adapter.
    return (getActivity() != null && !getActivity().isFinishing() && isAdded() && !isDetached());
  }
}
