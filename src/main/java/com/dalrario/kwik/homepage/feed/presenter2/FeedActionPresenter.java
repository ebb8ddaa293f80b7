/*
 * Turns clicks on a feed item's header, title, player area and operation buttons into a launch of
 * that feed's detail page, and can also open the first feed in the list on its own. Each click
 * passes a type code through onOperationClicked to openFeedDetail. That method checks the network
 * and the video URL, builds DetailParams from the fragment's page list and starts the detail
 * activity. A return transition is queued under pageId in DelayedTasks and removed in onDestroy.
 * Registering with EventBus lets a ResumeGuardStep.RecheckEvent retry the automatic open.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.HomeFeedPageList;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.guide.ResumeGuardStep;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.AnchorPosition;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.click.ViewClickBinder;
import com.dalrario.util.transition.ActivityTransitions;
import com.dalrario.util.transition.DelayedTasks;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opens the feed detail page when a part of the feed item is clicked.
 */
public class FeedActionPresenter extends BaseViewHolder<Feed> {

  /**
   * Key shared by DetailParams, DelayedTasks and the return transition, so all three refer to the
   * same page.
   */
  final int pageId;

  private View topLayout;
  private View titleView;
  private View playerLayout;
  private View operation1View;
  private View operation5View;
  private View operation3View;
  private View operation4View;

  public FeedActionPresenter(int pageId) {
    this.pageId = pageId;
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    topLayout = findView(R.id.feed_top_layout);
    titleView = findView(R.id.feed_title);
    playerLayout = findView(R.id.player_layout);
    operation1View = findView(R.id.operation_1);
    operation3View = findView(R.id.operation_3);
    operation4View = findView(R.id.operation_4);
    operation5View = findView(R.id.operation_5);
  }

  @Override
  protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(feed, params);
    // EventBus throws when a subscriber registers twice, and this runs on every rebind, hence the
    // check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Listeners are rebound on each model bind. The header and player area pass -1, which matches
    // no case in dispatchOperation and opens the detail page with tab -1.
    bindClick(topLayout);
    bindClick(playerLayout);
    bindClickWithType(titleView, 6);
    bindClickWithType(operation1View, 1);
    bindClickWithType(operation5View, 3);
    bindClickWithType(operation3View, 2);
    bindClickWithType(operation4View, 4);
    openPendingFeed();
  }

  private void bindClick(View view) {
    bindClickWithType(view, -1);
  }

  private void bindClickWithType(View view, int type) {
    ViewClickBinder.bind(view, o -> onOperationClicked(type, o));
  }

  private void onOperationClicked(int type, Object o) {
    if (!CachedLoginInfo.isHasSeenPhoto()) {
      CachedLoginInfo.setHasSeenPhoto(true);
    }

    // dispatchOperation still runs when openFeedDetail returns early, for example with no network,
    // so the click is logged either way.
    openFeedDetail(getModel(), type);

    dispatchOperation(type);
  }

  /**
   * Only types 1 and 4 log anything; types 2, 3, 6 and -1 have no effect here.
   */
  private void dispatchOperation(int type) {
    switch (type) {
      case 1:
        FeedLogger.logCommentClick(getType(), getModel());
        break;
      case 2:
        break;
      case 3:
        break;
      case 4:
        FeedLogger.logDownloadClick(getType(), getModel());
        break;
    }
  }

  /**
   * getExtra(1) must hold an Integer; a null extra throws on unboxing.
   */
  protected int getType() {
    return (int) getExtra(1);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the return transition that openFeedDetail queued under the same pageId.
    DelayedTasks.remove(pageId);
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ResumeGuardStep.RecheckEvent event) {
    openPendingFeed();
  }

  private void openPendingFeed() {
    // Runs only when getCount() is 0, ResumeGuardStep.shown is set and the auto-play flag is still
    // false. Once a feed opens, that flag is stored as true, so later binds and recheck events
    // stop here.
    if (getCount() != 0 || !ResumeGuardStep.shown || CachedLoginInfo.isHasInstallAutoPlayFeed()) {
      return;
    }
    PageList pageList = ((BaseRecyclerFragment) getFragment()).getPageLoader();
    if (pageList == null || CollectionUtils.isEmpty(pageList.getItems())) {
      return;
    }
    // Finds the first Feed among the loader's items and skips other item kinds; for items [header,
    // feedA, feedB], targetIndex ends at 1 and feedA opens.
    int targetIndex = -1;
    int index = -1;
    for (Object item : pageList.getItems()) {
      ++index;
      if (item instanceof Feed) {
        targetIndex = index;
        break;
      }
    }

    if (targetIndex >= 0) {
      CachedLoginInfo.setHasInstallAutoPlayFeed(true);
      openFeed((Feed) pageList.getItems().get(targetIndex));
      // Cleared after opening, so a later RecheckEvent does nothing until shown is set again.
      ResumeGuardStep.shown = false;
    }
  }

  void openFeed(Feed feed) {
    this.openFeedDetail(feed, -1);
  }

  /**
   * tab becomes the anchor tab in AnchorPosition; -1 comes from the header, the player area and
   * the auto-open path.
   */
  void openFeedDetail(Feed feed, int tab) {
    if (!NetworkUtil.isNetworkConnected()) {
      ToastUtil.error(R.string.network_unavailable);
      return;
    }

    HostActivity activity = (HostActivity) getActivity();
    // A type 1 feed needs a best CDN URL with a non-empty address; otherwise the failure is
    // reported to Bugly and nothing opens.
    if (feed.mPhoto.mType == 1) {
      CDNUrl cdnUrl = FeedUtils.getBestCdnUrl(feed);
      if (cdnUrl == null || TextUtils.isEmpty(cdnUrl.mUrl)) {
        Bugly.postCaughtException(new IllegalArgumentException("video cdnUrls empty"));
        return;
      }
    }

    EventLogger.logFeedAction(feed, getCount(), 805);
    // The loader must be a HomeFeedPageList or the cast throws. indexOf gives -1 when the feed is
    // not in the list, and that -1 flows into both setPageCount and the DelayedTasks position.
    HomeFeedPageList pageList = (HomeFeedPageList) ((BaseRecyclerFragment) getFragment()).getPageLoader();
    DetailParams detailParams = new DetailParams.Builder(pageId)
        .setSinglePage(false)
        .setPageList(pageList)
        .setAnchor(new AnchorPosition(FeedUtils.getPhotoId(feed), tab))
        .setPageCount(pageList.getItems().indexOf(feed)).build();

    int position = pageList.getItems().indexOf(feed);
    DelayedTasks.put(pageId, position, null, this::playTransition);
    Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(detailParams);
    // CLEAR_TOP with SINGLE_TOP reuses a detail activity already on the back stack instead of
    // stacking a new one. The four animation extras are all passed as 0.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("start_enter_page_animation", 0);
    intent.putExtra("start_exit_page_animation", 0);
    intent.putExtra("finish_exit_page_animation", 0);
    intent.putExtra("finish_enter_page_animation", 0);

    activity.startActivity(intent);
  }

  /**
   * Called back through DelayedTasks. It hands the recycler view, the adapter's header count and
   * the title bar offset to ActivityTransitions.
   */
  private void playTransition(int count, Runnable onEnd) {
    ActivityTransitions.prepareReturnTransition(pageId,
        ((BaseRecyclerFragment) getFragment()).getRecyclerView(),
        ((BaseRecyclerFragment) getFragment()).getWrapperAdapter().getHeaderCount(), getTitleBarOffset(), onEnd);
  }

  /**
   * Status bar height plus the title_bar_height dimension in pixels; a 63 px status bar and a 147
   * px title bar give 210.
   */
  private int getTitleBarOffset() {
    return StatusBarUtils.getStatusBarHeight(getActivity()) + ResourceUtils.getPixelSize(R.dimen.title_bar_height);
  }
}
