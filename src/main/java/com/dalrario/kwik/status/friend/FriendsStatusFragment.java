/*
 * Shows friends' status feeds in a three-column grid filled by a paged loader, with separate
 * presenters for the title bar, bottom bar, tips, upload progress and post panel bound in
 * onViewCreated. A single FriendStatusSelection is shared by the title presenter, bottom presenter
 * and adapter, so its selected flag and feeds collection, changed by event handlers, show up in
 * all of them once rows are rebound. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroyView, and its handlers either refresh the list, switch the selected
 * flag, or rebuild the list after feeds are removed. When the first page loads, a leading tips row
 * is moved out of the list into the tips presenter, and feeds named in the arguments are marked in
 * the shared selection.
 */
package com.dalrario.kwik.status.friend;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.statusbar.StatusBarUtils;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.event.StatusFeedsEvent;
import com.dalrario.kwik.status.event.StatusRefreshEvent;
import com.dalrario.kwik.status.friend.adapter.FriendsStatusAdapter;
import com.dalrario.kwik.status.friend.data.FriendStatusCache;
import com.dalrario.kwik.status.friend.data.FriendStatusConfig;
import com.dalrario.kwik.status.friend.data.FriendStatusHint;
import com.dalrario.kwik.status.friend.data.FriendStatusHolder;
import com.dalrario.kwik.status.friend.data.FriendStatusMonitor;
import com.dalrario.kwik.status.friend.data.FriendStatusRecord;
import com.dalrario.kwik.status.friend.data.FriendStatusTask;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.kwik.status.friend.items.FriendStatusSelection;
import com.dalrario.kwik.status.friend.logging.FriendStatusLogger;
import com.dalrario.kwik.status.friend.presenter.FriendStatusListPresenter;
import com.dalrario.kwik.status.friend.presenter2.ActionBarPresenter;
import com.dalrario.kwik.status.friend.presenter2.FriendTipsPresenter;
import com.dalrario.kwik.status.friend.presenter2.FriendTitlePresenter;
import com.dalrario.kwik.status.friend.presenter2.UploadProgressPresenter;
import com.dalrario.kwik.status.friend.upload.view.PostPanelFragment;
import com.dalrario.kwik.status.friend.util.FeedDayGrouper;
import com.dalrario.kwik.status.friend.util.FriendUploadState;
import com.dalrario.kwik.status.friend.util.StatusItemTypes;
import com.dalrario.kwik.status.friend.util.UploadedStatusExecutor;
import com.dalrario.kwik.status.manager.StatusManager;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.EqualWidthGridDecoration;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsStatusFragment extends BaseRecyclerFragment<FriendStatusItem> {
  /**
   * Shared with the adapter and the title and bottom presenters; whenever a handler changes it, it
   * calls notifyItemRangeChanged so bound rows read the new value.
   */
  private FriendStatusSelection statusState = new FriendStatusSelection();
  private Presenter titlePresenter;
  private Presenter bottomPresenter;
  private Presenter tipsPresenter;
  private Presenter uploadPanelPresenter;
  private Presenter postPanelPresenter;
  /**
   * Computed once at class load as 2dp in pixels and used as both spacing values of the grid
   * decoration.
   */
  private static final int itemSpacing = DensityUtils.dpToPx(2.0F);

  /**
   * Returns true only if some type-7 row carries a feed that FeedUtils does not report as fake, so
   * a page with only header, date or fake-feed rows gives false; a null or empty list also gives
   * false.
   */
  private static boolean hasVisiblePost(List<FriendStatusItem> list) {
    if (CollectionUtils.isEmpty(list)) {
      return false;
    }
    // Type 7 marks a feed row.
    for (FriendStatusItem item : list) {
      if (item.type == 7 && !FeedUtils.isFakeFeed(item.feed)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Paired with the unregister in onDestroyView, so each created view registers once; greenrobot
    // EventBus throws if the same subscriber is registered twice.
    EventBus.getDefault().register(this);
    return inflater.inflate(R.layout.fragment_friends_status, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The title and bottom presenters start with false and are set again in onFinishLoading once
    // the first page is known.
    titlePresenter = new FriendTitlePresenter(statusState);
    titlePresenter.bind(view.findViewById(R.id.title_root));
    titlePresenter.setModel(false, getActivity());
    bottomPresenter = new ActionBarPresenter(statusState);
    bottomPresenter.bind(view.findViewById(R.id.bottom_layout));
    bottomPresenter.setModel(false, getActivity());
    // The tips presenter gets no model here; it receives the tips row, or null, only after the
    // first page loads.
    tipsPresenter = new FriendTipsPresenter();
    tipsPresenter.bind(view.findViewById(R.id.tips));
    uploadPanelPresenter = new UploadProgressPresenter();
    uploadPanelPresenter.bind(view.findViewById(R.id.upload_panel));
    postPanelPresenter = new PostPanelFragment();
    postPanelPresenter.bind(view.findViewById(R.id.post_panel));
    postPanelPresenter.setModel(null, getActivity());
    getRecyclerView().addItemDecoration(new EqualWidthGridDecoration(0, itemSpacing, itemSpacing));
    FriendStatusLogger.logAllPermissionsGranted();
    StatusBarUtils.applyStatusBarOffsetWithColor(getActivity(), 0, new View[] {view});
    StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
  }

  @Override
  public void onResume() {
    super.onResume();
    FriendStatusLogger.logAllPermissionsDeniedWithRetry();
  }

  @Override
  public void onDestroy() {
    // Relies on onViewCreated having run, since the presenter fields are assigned only there.
    titlePresenter.destroy();
    bottomPresenter.destroy();
    tipsPresenter.destroy();
    uploadPanelPresenter.destroy();
    postPanelPresenter.destroy();
    super.onDestroy();
    FriendStatusLogger.logAllPermissionsDenied();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter<FriendStatusItem>
  createAdapter() {
    return new FriendsStatusAdapter(statusState);
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    // Type-7 rows take one of three columns and every other row spans all three; for example, a
    // date row (type 6) followed by five feed rows gives one full-width line, then lines of three
    // and two feeds.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
    // Feed rows take one column, every other row spans the full width.
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        FriendStatusItem item = getAdapter2().getTabItem(position);
        // A position with no item falls back to a single column.
        if (item == null) {
          return 1;
        }
        if (item.type != 7) {
          return 3;
        }
        return 1;
      }
    });
    return gridLayoutManager;
  }

  @Override
  protected PageList<?, FriendStatusItem> createPageLoader() {
    FriendStatusListPresenter friendStatusListPresenter = new FriendStatusListPresenter();
    // Each call replaces the static instance with the newest loader, so code reading it reaches
    // the list this fragment is showing.
    FriendStatusListPresenter.instance = friendStatusListPresenter;
    return friendStatusListPresenter;
  }

  @Override
  public void onStartLoading(boolean refresh, boolean isEmpty) {
    super.onStartLoading(refresh, isEmpty);
    if (refresh) {
      // Only a refresh posts this; its handler turns pull-to-refresh back on and clears the
      // selection before new data arrives.
      EventBus.getDefault().post(new FriendStatusMonitor());
    }
  }

  @Override
  public void onFinishLoading(boolean isFirstPage, boolean empty) {
    if (isFirstPage) {
      PageList<?, FriendStatusItem> pageList = getPageLoader();
      List<FriendStatusItem> items = pageList.getItems();
      if (!CollectionUtils.isEmpty(items)) {
        // Only index 0 is checked for a tips row; for a first page of [tips, date, feed], the tips
        // row is removed from the page list and handed to the tips presenter, and the title model
        // depends on items.size() > 1.
        FriendStatusItem tipsItem = items.get(0);
        HostActivity activity = (HostActivity) getActivity();
        if (StatusItemTypes.isTipsItem(tipsItem.type)) {
          pageList.remove(tipsItem);
          tipsPresenter.setModel(tipsItem, activity);
          titlePresenter.setModel(items.size() > 1, activity);
        } else {
          tipsPresenter.setModel(null, activity);
          titlePresenter.setModel(true, activity);
        }
        // items is reused here, so the bottom bar reflects the first page only.
        bottomPresenter.setModel(hasVisiblePost(items), activity);
        // Runs before FriendStatusHint is posted, so the restored marks are in place when the hint
        // handler rebinds every row.
        restoreUnvisitedMarks();
        // Only a non-empty list stores the visit timestamp and posts FriendStatusHint, whose
        // handler sets the selected flag and disables pull-to-refresh.
        if (pageList.getCount() > 0) {
          CachedLoginInfo.setVisitStatusTimestamp(System.currentTimeMillis());
          EventBus.getDefault().post(new FriendStatusHint());
        }
      }
    }
    // Called after the tips row is removed, so the base class works with the list without it.
    super.onFinishLoading(isFirstPage, empty);
  }

  private void restoreUnvisitedMarks() {
    Bundle args = getArguments();
    if (args == null) {
      return;
    }
    List<StatusHeaderItem> headers = args.getParcelableArrayList("key_unvisited_status");
    if (CollectionUtils.isEmpty(headers)) {
      return;
    }
    List<FriendStatusItem> list = getPageLoader().getItems();
    if (CollectionUtils.isEmpty(list)) {
      return;
    }
    for (FriendStatusItem item : list) {
      if (item.feed == null) {
        continue;
      }
      String url = Uri.decode(FeedUtils.getThumbnailUrl(item.feed));
      for (StatusHeaderItem header : headers) {
        if (!statusState.hasRoom() || !TextUtils.equals(url, "file://" + header.localPath) && !TextUtils.equals(
            FeedUtils.getPhotoId(item.feed), header.photoId)) {
          continue;
        }
        statusState.feeds.add(item.feed);
      }
    }
    // Removing the key makes the marks apply once; later first-page loads, such as refreshes, find
    // no headers and return early.
    args.remove("key_unvisited_status");
  }

  @Override
  public void onError(boolean fromNext, Throwable error) {
    super.onError(fromNext, error);
  }

  /**
   * If auto backup was off, it is switched on, a toast is shown and StatusManager is cleared;
   * pending files are then uploaded on the async scheduler, and on the main thread the upload
   * panel is reset (only when backup had been off) and the list refreshed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressLint("CheckResult")
  public void onEvent(FriendStatusRecord event) {
    // Read before it is changed, so the lambda below sees the value from before this event.
    boolean isOn = CachedLoginInfo.isEnableAutoBackupStatus();
    if (!isOn) {
      ToastUtil.normal(R.string.friends_status_auto_backup_opened);
      CachedLoginInfo.setEnableAutoBackupStatus(true);
      StatusManager.getInstance().clearAll();
    }
    Observable.fromCallable(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        FriendUploadState.getInstance().uploadPendingFiles();
        return true;
      }
    }).subscribeOn(RxSchedulers.ASYNC).observeOn(RxSchedulers.MAIN)
        .subscribe(flag -> {
          if (uploadPanelPresenter != null && !isOn) {
            uploadPanelPresenter.setModel(null, null);
          }
          refresh();
        }, Throwable::printStackTrace);
    // Runs right away, before the upload finishes, so the grid is empty until refresh() reloads
    // it.
    getPageLoader().clear();
    getAdapter2().notifyDataSetChanged();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FriendStatusCache event) {
    refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FriendStatusHolder event) {
    refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FriendStatusHint event) {
    // Pull-to-refresh is turned off while the selected flag is set, and every row is rebound so
    // each item presenter sees the flag.
    if (refreshLayout != null) {
      refreshLayout.setEnabled(false);
    }
    statusState.selected = true;
    getAdapter2().notifyItemRangeChanged(0, getPageLoader().getCount());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FriendStatusMonitor event) {
    // Undoes FriendStatusHint: pull-to-refresh is back on, the flag is cleared and the collected
    // feeds are dropped.
    if (refreshLayout != null) {
      refreshLayout.setEnabled(true);
    }
    statusState.selected = false;
    statusState.feeds.clear();
    getAdapter2().notifyItemRangeChanged(0, getPageLoader().getCount());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FriendStatusConfig event) {
    refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FriendStatusTask event) {
    // Unlike FriendStatusMonitor, only the collected feeds are cleared; the selected flag and
    // pull-to-refresh stay as they are.
    statusState.feeds.clear();
    getAdapter2().notifyItemRangeChanged(0, getPageLoader().getCount());
  }

  /**
   * Removes the event's feeds from the displayed feeds, regroups the rest into day rows and
   * replaces the loader contents; for example, 12 displayed feeds minus 3 removed leaves 9 feeds
   * grouped again under date rows.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(StatusFeedsEvent event) {
    FriendStatusListPresenter presenter = (FriendStatusListPresenter)getPageLoader();
    List<Feed> old = presenter.getDisplayedFeeds();
    for (Feed feed : event.feeds) {
      // List.remove(Object) matches by equals and removes one occurrence per call.
      old.remove(feed);
    }
    List<FriendStatusItem> items = FeedDayGrouper.groupByDay(old);
    presenter.clear();
    for (FriendStatusItem item : items) {
      presenter.add(item);
    }
    int selected = statusState.feeds.size();
    statusState.feeds.clear();
    // Passing false for isFirstPage skips the tips, title and bottom-bar handling and runs only
    // the base class's finish logic.
    onFinishLoading(false, false);
    // Rows are rebound here only when exactly 9 feeds were in the selection before it was cleared.
    if (selected == 9) {
      getAdapter2().notifyItemRangeChanged(0, presenter.getCount());
    }
    scheduleHeaderCleanup(event.feeds);
  }

  /**
   * Runs the header cleanup on UploadedStatusExecutor rather than on the calling thread.
   */
  private void scheduleHeaderCleanup(final List<Feed> feeds) {
    UploadedStatusExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        removeHeaderItems(feeds);
      }
    });
  }

  /**
   * Drops cached uploaded-status headers whose photoId matches a removed feed's photo id; for
   * feeds with ids {p1, p2} and headers [p1, p3], [p3] is saved and StatusRefreshEvent is posted.
   * A non-empty list is written back even when nothing matched, and the event is posted only when
   * something was removed; no fragment state is touched.
   */
  private static void removeHeaderItems(List feeds) {
    List<StatusHeaderItem> headers = CachedLoginInfo.getUploadedStatus();
    Set<String> ids = new HashSet<>();
    for (Feed feed : (List<Feed>)feeds) {
      ids.add(FeedUtils.getPhotoId(feed));
    }
    boolean changed = false;
    if (!CollectionUtils.isEmpty(headers)) {
      Iterator<StatusHeaderItem> iterator = headers.iterator();
      while (iterator.hasNext()) {
        StatusHeaderItem item = iterator.next();
        if (ids.contains(item.photoId)) {
          iterator.remove();
          changed = true;
        }
      }
      CachedLoginInfo.setUploadedStatus(headers);
    }
    if (changed) {
      EventBus.getDefault().post(new StatusRefreshEvent());
    }
  }
}
