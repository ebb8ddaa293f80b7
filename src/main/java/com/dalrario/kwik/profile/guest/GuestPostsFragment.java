/*
 * Posts tab of a guest profile: a three-column grid paged by a MyProfileFeedAdapter built from the
 * user's id, with its other two parameters fixed to false and null. The user arrives and refreshes
 * are gated the same way as in the likes tab.
 */
package com.dalrario.kwik.profile.guest;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.profile.feed.MyProfileFeedAdapter;
import com.dalrario.kwik.profile.guest.adapter.AlbumProfileFragment;
import com.dalrario.kwik.profile.guest.tips.GuestPrivacyFragment;
import com.dalrario.networking.page.PageList;
import com.dalrario.widget.NpaGridLayoutManager;

public class GuestPostsFragment extends BaseGuestFeedFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    user = (QUser) getArguments().getParcelable("QUSER");
  }

  /**
   * Ignores null; once the page loader exists its parameters are reset to the new id with the same
   * false and null used at creation, then a refresh starts.
   */
  @Override
  public void setUser(QUser user) {
    if (user == null) return;
    this.user = user;
    if (getPageLoader() != null) {
      ((MyProfileFeedAdapter) getPageLoader()).setParams(this.user.getId(), false, null);
      refresh();
    }
  }

  /**
   * Nothing refreshes until a user is set.
   */
  @Override
  public void refresh() {
    if (user != null) {
      super.refresh();
    }
  }

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    return new GuestPrivacyFragment(this, false).setTopPadding(29);
  }

  @Override
  public int getPageSource() {
    return 2147483646;
  }

  @Override
  protected BaseRecyclerAdapter createAdapter() {
    return new AlbumProfileFragment();
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new NpaGridLayoutManager(getActivity(), 3);
  }

  @Override
  protected PageList createPageLoader() {
    return new MyProfileFeedAdapter(user == null ? "" : user.getId(), false, null);
  }

  @Override
  public boolean isRefreshEnabled() {
    return false;
  }

}
