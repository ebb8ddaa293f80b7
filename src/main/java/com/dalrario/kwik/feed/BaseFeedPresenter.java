/*
 * Paged feed list that keeps its loaded items in step with app-wide events from the default
 * EventBus. The constructor registers the instance and only release() unregisters it, so each
 * instance stays subscribed until it is released. Photo status, download and feed update events
 * each scan the current items in order and change only the first match. Only the photo status path
 * tells the registered callbacks; the other two change the feed silently.
 */
package com.dalrario.kwik.feed;

import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.datasource.Callback;
import com.dalrario.kwik.app.fragment.recycler.datasource.DataSource;
import com.dalrario.kwik.download.request.DownloadTarget;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.event.PhotoStatusEvent;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.paging.PageResult;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFeedPresenter<PAGE extends PageResult<Feed>>
    extends RetrofitPageList<PAGE, Feed> implements DataSource<Feed> {

  /**
   * Callbacks pile up in the order they are added; duplicates are not checked, so a callback added
   * twice is told twice.
   */
  List<Callback<Feed>> callbacks = new ArrayList<>();

  public BaseFeedPresenter() {
    EventBus.getDefault().register(this);
  }

  @Override
  public void release() {
    // Unregisters and drops every callback, so after this call no events update the items and no
    // listeners are told. Loading stays the page list's own load().
    EventBus.getDefault().unregister(this);
    callbacks.clear();
  }

  @Override
  public void setCallback(Callback<Feed> callback) {
    callbacks.add(callback);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoStatusEvent event) {
    List<Feed> items = getItems();
    for (int i = 0; i < items.size(); i++) {
      Feed feed = items.get(i);
      if (TextUtils.equals(event.photoId, feed.mPhoto.mId)) {
        // A null status sets the feed to liked; any non-null status sets it to not liked.
        FeedUtils.setLiked(feed, event.status == null);
        notifyListeners(feed);
        break;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadTarget target) {
    List<Feed> items = getItems();
    for (int i = 0; i < items.size(); i++) {
      Feed feed = items.get(i);
      // The match compares the download target's url with the photo id, and the count changes
      // without telling any callback.
      if (TextUtils.equals(target.url, feed.mPhoto.mId)) {
        FeedUtils.updateDownloadCount(feed, true);
        break;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedUpdateEvent event) {
    List<Feed> items = getItems();
    Feed changedFeed = event.feed;
    for (int i = 0; i < items.size(); i++) {
      Feed feed = items.get(i);
      // Copies the favorite (liked) state from the changed feed to the first matching one.
      if (Objects.equals(changedFeed, feed)) {
        FeedUtils.setLiked(feed, FeedUtils.isLiked(changedFeed));
        break;
      }
    }
  }

  private void notifyListeners(Feed removed) {
    for (Callback<Feed> callback : callbacks) {
      // Each callback hears about the changed feed through onItemRemoved, while the feed itself
      // stays in the list.
      callback.onItemRemoved(removed);
    }
  }
}
