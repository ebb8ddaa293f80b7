/*
 * Links the profile's pull-to-refresh layout to the app bar's collapse state, and stops the
 * refresh spinner whenever model or user data is bound. Pull-to-refresh is allowed only while the
 * app bar is fully expanded. GuestProfileDetailPresenter calls setRefreshing to stop the spinner
 * when a profile load fails.
 */
package com.dalrario.kwik.profile.guest.presenter;

import com.google.android.material.appbar.AppBarLayout;
import com.dalrario.kwik.app.fragment.recycler.widget.CustomSwipeRefreshLayout;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.header.ProfilePresenter;

public class GuestAppBarPresenter extends ProfilePresenter {
  AppBarLayout appBarLayout;

  CustomSwipeRefreshLayout refreshLayout;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.appBarLayout = (AppBarLayout)findView(R.id.app_bar_layout);
    // The view bound to this presenter is the swipe-refresh layout itself, so the cast needs that
    // view type.
    this.refreshLayout = (CustomSwipeRefreshLayout)getView();
  }

  @Override
  protected void onModelBound(Object object, Object callerContext) {
    super.onModelBound(object, callerContext);
    this.refreshLayout.setRefreshing(false);
    GuestAppBarPresenter guestAppBarPresenter = this;
    this.appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>)((layout, verticalOffset) -> guestAppBarPresenter.onOffsetChanged(layout, verticalOffset)));
  }

  private void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
    // An offset of 0 means the app bar is fully expanded. A negative offset, such as -40 while
    // collapsing, disables refresh so the pull gesture does not start a reload mid-scroll.
    if (verticalOffset >= 0) {
      this.refreshLayout.setEnabled(true);
    } else {
      this.refreshLayout.setEnabled(false);
    } 
  }

  @Override
  protected void bindUserData(QUser user, UserProfile userProfile) {
    this.refreshLayout.setRefreshing(false);
  }

  /**
   * Lets the parent presenter stop the spinner from its load-error path.
   */
  public void setRefreshing(boolean refreshing) {
    this.refreshLayout.setRefreshing(refreshing);
  }
}
