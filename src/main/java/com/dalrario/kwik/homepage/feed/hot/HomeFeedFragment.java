/*
 * Home feed page that loads through HomeFeedPageList2. When it is left after being visible long
 * enough, it sets the cached HasInstallAutoPlayFeed flag and posts a RefreshEvent. onShow stamps
 * wall-clock time and onHide measures from it, so the two calls must alternate.
 */
package com.dalrario.kwik.homepage.feed.hot;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.homepage.feed.HomeFeedPageList2;
import com.dalrario.kwik.homepage.feed.hot.event.RefreshEvent;
import com.dalrario.kwik.homepage.feed.status.StatusFragment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.networking.page.PageList;

import org.greenrobot.eventbus.EventBus;

public class HomeFeedFragment extends StatusFragment {
  long lastShowTime;

  @Override
  protected PageList<?, Feed> createPageLoader() {
    // The page list reads getPageSource() once, here. A missing tag_id argument gives 0.
    return new HomeFeedPageList2(getPageSource(), getArguments().getInt("tag_id"));
  }

  @Override
  public void onShow() {
    super.onShow();
    lastShowTime = System.currentTimeMillis();
  }

  @Override
  public void onHide(){
    final long duration = System.currentTimeMillis() - lastShowTime;
    // Shown for more than three seconds
    if(duration > 3000){
      CachedLoginInfo.setHasInstallAutoPlayFeed(true);
      EventBus.getDefault().post(new RefreshEvent());
    }
    super.onHide();
  }

  @Override
  public int getPageSource() {
    // VIP users load source 3, and all others load source 1.
    return Me.getInstance().isVipUser() ? 3 : 1;
  }

  public int getPageSize() {
    return 8;
  }

  @Override
  public String getPageName() {
    return "home_hot";
  }
}
