/*
 * Shows a paged list of music search results backed by a MusicDataSource. createPageLoader builds
 * the data source from the "scene" and optional "keyword" arguments and keeps it in a field that
 * search and the keyword interceptor read. search stops playback of the old results if they hold
 * the current track, sets the new keyword and refreshes. Clicks on items are reported with their
 * position.
 */
package com.dalrario.kwik.music;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.interceptor.HeaderInterceptor2;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NetworkErrorInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NoDataInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.PageLoadInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TipsInterceptor;
import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.ui.BaseMusicAdapter;
import com.dalrario.kwik.music.pager.MusicDataSource;
import com.dalrario.networking.page.NetworkPageList;
import com.dalrario.networking.page.PageList;

import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends BaseMusicFragment {

  private int scene;
  private MusicDataSource dataSource;

  @Override
  protected PageList createPageLoader() {
    return createDataSource();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Defaults to 0 when the argument is absent.
    scene = getArguments().getInt("scene", 0);
  }

  @Override
  protected List<Interceptor> createInterceptors(Bundle savedInstanceState) {
    List<Interceptor> presenters = new ArrayList<>();
    presenters.add(new PageLoadInterceptor(this));
    presenters.add(new NoDataInterceptor(this));
    presenters.add(new NetworkErrorInterceptor(this));
    presenters.add(new HeaderInterceptor2(this));
    presenters.add(new TipsInterceptor(this));
    // Returns true for every index while no keyword is set.
    presenters.add((Interceptor) index -> hasNoKeyword(index));
    return presenters;
  }

  private boolean hasNoKeyword(int index) {
    return TextUtils.isEmpty(dataSource.getKeyword());
  }

  public void search(String keyword) {
    // Stops the player before the items are replaced, but only when the current track is one of
    // the old results.
    MusicPlayer.getInstance().onMusicListStopped(dataSource.getItems());
    dataSource.setKeyword(keyword);
    refresh();
  }

  @Override
  protected BaseRecyclerAdapter<Music> createAdapter() {
    return new BaseMusicAdapter((music, position) -> logClick(music, position));
  }

  private static void logClick(Music music, int position) {
    MusicEventReporter.reportSearchResultClick(music.mId, music.mName, position);
  }

  /**
   * Assigns dataSource, which search and hasNoKeyword dereference, so those work only after this
   * has run.
   */
  protected NetworkPageList<?, Music> createDataSource() {
    dataSource = new MusicDataSource(scene);
    if (getArguments() != null && getArguments().getString("keyword") != null) {
      dataSource.setKeyword(getArguments().getString("keyword"));
    }
    return dataSource;
  }
}
