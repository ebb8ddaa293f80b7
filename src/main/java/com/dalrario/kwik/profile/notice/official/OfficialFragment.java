/*
 * Shows official notices for the user passed in the intent, as a paged list in which each load
 * inserts its new entries at the top. onCreate reads the user before createOfficialPageList uses
 * its id for the request. onStartLoading records the adapter's item count, and applyPageData uses
 * that count to insert only the entries added since, then either jumps to the last row or scrolls
 * up a little. When onFinishLoading's first flag is true, badge 6 is cleared. Errors, and a
 * refresh with nothing left to load, stop the pull-to-refresh spinner.
 */
package com.dalrario.kwik.profile.notice.official;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.feed.util.UserUtils;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.response.OfficialMessageResponse;
import com.dalrario.kwik.profile.notice.official.decoration.OfficialItemDecoration;
import com.dalrario.kwik.profile.notice.official.request.OfficialPageLoader;
import com.dalrario.kwik.profile.notice.official.tips.OfficialTipsHelper;
import com.dalrario.kwik.profile.notice.official.userextra.IntentUserLoader;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.BasePageList;
import com.dalrario.networking.page.PageList;

public class OfficialFragment extends BaseRecyclerFragment<OfficialNotice> {
  /**
   * Adapter item count captured when a load starts; applyPageData subtracts it from the loader's
   * count.
   */
  private int previousItemCount;
  
  private User user;
  
  private DesignActionBar actionBar;
  
  /**
   * Only read in onViewCreated, and this class never assigns it, so it keeps the default 0.
   */
  private int initialPosition;
  
  @Override
  protected PageList<?, OfficialNotice> createPageLoader() {
    return createOfficialPageList();
  }
  
  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    initUser();
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    return paramLayoutInflater.inflate(R.layout.activity_official, paramViewGroup, false);
  }
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle) {
    super.onViewCreated(paramView, paramBundle);
    this.actionBar = (DesignActionBar)paramView.findViewById(R.id.design_actionbar);
    // The title comes from a fresh read of the same intent extra, not from the cached user field.
    this.actionBar.setTitle(UserUtils.getDisplayName(IntentUserLoader.getUserExtra(getActivity().getIntent(), "arg_user")));
    paramView.setBackgroundColor(ResourceUtils.getColor(R.color.color_f5f5f5));
    getRecyclerView().addItemDecoration(new OfficialItemDecoration());
    recyclerView.scrollToPosition(initialPosition);
  }
  
  private void initUser() {
    this.user = IntentUserLoader.getUserExtra(getActivity().getIntent(), "arg_user");
  }
  
  @Override
  protected BaseRecyclerAdapter<OfficialNotice> createAdapter() {
    return new OfficialAdapter();
  }
  
  protected BasePageList<OfficialMessageResponse, OfficialNotice> createOfficialPageList() {
    // A missing user gives an empty id instead of null.
    return new OfficialPageLoader((this.user != null) ? this.user.mId : "");
  }
  
  @Override
  protected EmptyTipsFactory createTipsHelper() {
    return new OfficialTipsHelper(this);
  }
  
  @Override
  public void onStartLoading(boolean paramBoolean1, boolean paramBoolean2) {
    // Must run before super, so the count reflects the list before this load adds anything.
    this.previousItemCount = getAdapter2().getItemCount();
    super.onStartLoading(paramBoolean1, paramBoolean2);
  }
  
  @Override
  public void onFinishLoading(boolean paramBoolean1, boolean paramBoolean2) {
    super.onFinishLoading(paramBoolean1, paramBoolean2);
    if (paramBoolean1)
      BadgeManager.getInstance().removeBadge(6); 
  }
  
  @Override
  public void refresh() {
    super.refresh();
    // When no more pages exist and nothing is loading, the spinner is stopped here directly.
    if (!getPageLoader().hasMore() && !getPageLoader().isLoading())
      stopRefreshing(); 
  }
  
  // Newly loaded messages go to the top of the list.
  @Override
  protected void applyPageData(boolean paramBoolean) {
    // New items sit at the front of the page list, so the first newItemCount entries are the new ones; e.g.
    // 25 total minus 10 before gives 10 inserts at indexes 0 to 9.
    int newItemCount = getPageLoader().getCount() - this.previousItemCount;
    // A difference of zero or less inserts nothing.
    for (int i = 0; i < newItemCount; i++)
      getAdapter2().insertItem(i, getPageLoader().getItems().get(i)); 
    // True jumps to the last row; false scrolls the list 100 pixels toward the top.
    if (paramBoolean) {
      scrollToBottom();
    } else {
      scrollUp();
    } 
  }
  
  @Override
  public void onError(boolean paramBoolean, Throwable paramThrowable) {
    super.onError(paramBoolean, paramThrowable);
    stopRefreshing();
  }
  
  private void stopRefreshing() {
    if (refreshLayout != null)
      refreshLayout.setRefreshing(false); 
  }
  
  private void scrollUp() {
    getRecyclerView().scrollBy(0, -100);
  }
  
  private void scrollToBottom() {
    recyclerView.scrollToPosition(getAdapter2().getItemCount() - 1);
  }
}
