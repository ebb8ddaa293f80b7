/*
 * Fragment-focus handling for this page: only the host's own fragment matches, playback is always
 * allowed, and the player and activity come from DetailHost.
 */
package com.dalrario.kwik.detail.photo.presenter;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.host.DetailHost;
import com.dalrario.kwik.detail.video.VideoSizeHolder;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.FragmentFocusPresenter;

public class FragmentPlayerPresenter extends FragmentFocusPresenter<VideoSizeHolder, DetailHost> {

  @Override
  protected boolean matchesFragment(Fragment fragment) {
    // Identity check, so another instance of the same fragment class does not match.
    return fragment == getContext2().fragment;
  }

  @Override
  protected FeedPlayer getPlayer() {
    DetailHost context2 = getContext2();
    return context2.presenter;
  }

  @Override
  protected boolean canPlay() {
    return true;
  }

  @Override
  protected HostActivity getActivity() {
    return getContext2().activity;
  }
}
