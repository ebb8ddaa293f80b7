/*
 * Grid feed for a single tag, keyed by the integer "tag_id" fragment argument. It builds a
 * two-span FeedItemAdapter and a HomeFeedPageList2 for that tag, and uses the id in its
 * saved-state key. It logs page enter, resume and leave through FeedLogger. Bundle.getInt returns
 * 0 if tag_id is absent.
 */
package com.dalrario.kwik.homepage.feed.grid;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.tab.pager.TabUtil;
import com.dalrario.kwik.homepage.feed.HomeFeedPageList2;
import com.dalrario.kwik.homepage.feed.dislike.FeedReduceController;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.networking.page.PageList;

public class TagFeedFragment extends GridFeedFragment {
  @Override
  protected BaseRecyclerAdapter createAdapter() {
    // The adapter gets a FeedReduceController, so every card chain includes a FeedTouchPresenter.
    FeedItemAdapter feedItemAdapter = new FeedItemAdapter(2, getPreloadCount(), new FeedReduceController(this));
    feedItemAdapter.putExtra(1, Integer.valueOf(getArguments().getInt("tag_id")));
    return feedItemAdapter;
  }

  @Override
  protected PageList<?, Feed> createPageLoader() {
    return new HomeFeedPageList2(getPageSource(), getArguments().getInt("tag_id"));
  }

  public int getPreloadCount() {
    return 8;
  }

  @Override
  public String getStateKey() {
    // Example: tag_id 12 gives "state_12", so each tag's fragment keeps its own state.
    return "state_" + getArguments().getInt("tag_id");
  }

  @Override
  public void onTabSelected() {
    super.onTabSelected();
    FeedLogger.logPageEnter(getArguments().getInt("tag_id"));
  }

  @Override
  public void onHide() {
    super.onHide();
    // onHide and onShow log only while this fragment is the active tab, whereas onPageUnselect
    // always logs leave.
    if (TabUtil.isActiveTab(this))
      FeedLogger.logPageLeave(getArguments().getInt("tag_id"));
  }

  @Override
  public void onPageUnselect() {
    super.onPageUnselect();
    FeedLogger.logPageLeave(getArguments().getInt("tag_id"));
  }

  @Override
  public void onFinishLoading(boolean isFirstPage, boolean isCache) {
    super.onFinishLoading(isFirstPage, isCache);
    // The refresh indicator is shown only after a first page that was loaded from cache.
    if (isFirstPage && isCache)
      getRefreshLayout().setRefreshing(true);
  }

  @Override
  public void onShow() {
    super.onShow();
    if (TabUtil.isActiveTab(this))
      FeedLogger.logPageResume(getArguments().getInt("tag_id"));
  }
}
