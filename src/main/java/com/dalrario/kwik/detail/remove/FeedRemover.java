/*
 * Removes a feed from a detail pager fragment by photo id, acting on the first item whose id
 * matches. If that item is the only one, the activity is finished. Otherwise the selection moves
 * to a neighbour page, the feed is removed from the page list, and the adapter's current position
 * is set to the removed index.
 */
package com.dalrario.kwik.detail.remove;

import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.pager.DetailPageAdapter;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.networking.page.PageList;

public final class FeedRemover {
  public static void removeFeed(String feedId, BaseRecyclerFragment fragment) {
    PageRecyclerView recyclerView = PageRecyclerView.class.cast(fragment.getRecyclerView());
    BaseRecyclerAdapter adapter = fragment.getAdapter2();
    PageList pageList = fragment.getPageLoader();
    int count = adapter.getItemCount();
    for (int i = 0; i < count; i++) {
      DetailFeed feed = (DetailFeed) adapter.getTabItem(i);
      if (TextUtils.equals(feedId, feed.getPhotoId())) {
        // Removing the last remaining page closes the screen instead.
        if (count == 1) {
          fragment.getActivity().finish();
        } else {
          removeFeedAt(fragment, recyclerView, i);
          pageList.remove(feed);
          adapter.setCurrentPosition(i);
        }
        break;
      }
    }
  }

  private static void removeFeedAt(BaseRecyclerFragment fragment,
                                   PageRecyclerView recyclerView, int position) {
    // Runs before pageList.remove, so the count still includes the feed being removed.
    int lastIndex = fragment.getAdapter2().getItemCount() - 1;
    // The neighbour is the next page, or the previous one when the removed page is last.
    int to = position == lastIndex ? position - 1 : position + 1;

    recyclerView.dispatchPageSelected(to, position);

    // Example: removing index 2 of 5 selects 3, which becomes the current index 2 after removal,
    // so the pending shift is -1. Removing index 4 selects 3 with a shift of 0.
    int current = position == lastIndex ? position - 1 : position;
    recyclerView.setCurrentItem(current);

    // Shift the adapter's pending position by the change of the current item.
    ((DetailPageAdapter) fragment.getAdapter2()).shiftPendingPosition(current - to);

    recyclerView.scrollToPage(current);
  }
}
