/*
 * Likes tab of a guest profile: a grid of feeds loaded by a GuestPostListPresenter keyed by the
 * user's id, with refresh disabled and loading started once the view exists.
 */
package com.dalrario.kwik.profile.guest;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.guest.feed.GuestPostListPresenter;
import com.dalrario.kwik.profile.guest.adapter.PostProfileFragment;
import com.dalrario.kwik.profile.guest.tips.GuestFollowFragment;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;

public class GuestLikedFragment extends BaseGuestFeedFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the user put under "QUSER" in the host's tab bundle; getArguments() must be non-null
    // here.
    user = (QUser) getArguments().getParcelable("QUSER");
  }

  /**
   * A null user is ignored. Before the page loader exists only the field changes, and
   * createPageLoader reads the id later; afterwards the loader's id is replaced and a refresh
   * starts.
   */
  @Override
  public void setUser(QUser user) {
    if (user == null) return;
    this.user = user;
    if (getPageLoader() != null) {
      ((GuestPostListPresenter) getPageLoader()).setUserId(this.user.getId());
      refresh();
    }
  }

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    return new GuestFollowFragment(this, false).setTopPadding(DensityUtils.dpToPx(29.0F));
  }

  @Override
  protected PageList createPageLoader() {
    return new GuestPostListPresenter(user == null ? "" : user.getId());
  }

  /**
   * No page is requested while no user is known.
   */
  @Override
  public void refresh() {
    if (user != null) {
      super.refresh();
    }
  }

  @Override
  protected BaseRecyclerAdapter<Feed> createAdapter() {
    return new PostProfileFragment();
  }

  @Override
  public int getPageSource() {
    return 2147483645;
  }

  @Override
  public boolean shouldLoadOnViewCreated() {
    return true;
  }

  @Override
  public boolean isRefreshEnabled() {
    return false;
  }

}
