/*
 * Hosts the friends status screen as a single-fragment activity that reports the page name STATUS
 * with empty page params and shows a FriendsStatusFragment.
 */
package com.dalrario.kwik.status.friend;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;

public class FriendsStatusActivity extends SingleFragmentActivity {
  @Override
  public String getPageName() {
    return "STATUS";
  }

  public String getPageParams() {
    return "";
  }

  @Override
  protected Fragment createFragment() {
    return new FriendsStatusFragment();
  }
}
