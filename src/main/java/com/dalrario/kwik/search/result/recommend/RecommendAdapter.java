/*
 * Base adapter for a horizontal row of feed thumbnails that ends in one "more" cell. setTabs
 * copies the given feeds and appends a blank Feed. getItemViewType gives type 2 to the last
 * position and type 1 to every other position. getItems hands the list back without that blank
 * entry, and subclasses choose the holder for each type.
 */
package com.dalrario.kwik.search.result.recommend;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.search.R;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RecommendAdapter extends BaseRecyclerAdapter<Feed> {

  /**
   * With 3 feeds the adapter holds 4 items, so positions 0 to 2 give type 1 and position 3 gives
   * type 2; with no feeds the single item is type 2.
   */
  @Override
  public int getItemViewType(int position) {
    // the last position holds the "more" item
    if (position == getItemCount() - 1) {
      return 2;
    } else {
      return 1;
    }
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      return ViewUtils.inflateView(parent, R.layout.list_item_recommend_tag_item);
    } else if (viewType == 2) {
      return ViewUtils.inflateView(parent, R.layout.list_item_recommend_tag_item_more);
    }

    return new View(parent.getContext());
  }

  @Override
  public List<Feed> getItems() {
    List<Feed> result = new ArrayList<>();
    result.addAll(super.getItems());
    // Drops the trailing placeholder; this relies on setTabs having appended it, so the list here
    // holds at least one item.
    result.remove(result.size() - 1);
    return result;
  }

  @Override
  public void setTabs(List<Feed> excludeMoreList) {
    // Copies first so the caller's list, such as a group's mFeeds, never gets the placeholder
    // appended.
    List<Feed> moreList = new ArrayList<>();
    moreList.addAll(excludeMoreList);
    // not used, just for occupy the place
    moreList.add(new Feed());
    // add '查看更多' Tab at last
    super.setTabs(moreList);
  }
}
