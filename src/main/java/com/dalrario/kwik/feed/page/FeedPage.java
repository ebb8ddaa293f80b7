/*
 * Page info source whose current fragment is always the one fragment given at construction, with
 * the host activity passed to the superclass.
 */
package com.dalrario.kwik.feed.page;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.PageInfoSource;
import com.dalrario.kwik.app.fragment.BaseFragment;

public class FeedPage extends PageInfoSource {

  private BaseFragment fragment;

  public FeedPage(HostActivity hostActivity, BaseFragment fragment) {
    super(hostActivity);
    this.fragment = fragment;
  }

  @Override
  protected Fragment getCurrentFragment() {
    return fragment;
  }
}
