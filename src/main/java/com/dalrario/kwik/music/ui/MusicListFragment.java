/*
 * Shows one channel's music as a paged list. Channel id, carrier, scene, preselected music id and
 * channel name come from the fragment arguments, and a missing channel id is rejected in onCreate.
 * The page loader is built from channel, scene and carrier, and after each page load the list
 * scrolls once to the preselected music.
 */
package com.dalrario.kwik.music.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.BaseMusicFragment;
import com.dalrario.kwik.music.pager.MusicPageLoader2;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.networking.page.PageList;

public class MusicListFragment extends BaseMusicFragment {
  protected int scene;
  protected long channelId;
  protected int musicCarrier;
  private MusicPageLoader2 musicPage;

  @Override
  protected PageList createPageLoader() {
    return createPageLoader2();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // -1 marks a missing channel id and is rejected below. Carrier defaults to 2 and scene to 0.
    channelId = getArguments().getLong("channel_id", -1);
    musicCarrier = getArguments().getInt("music_carrier", 2);
    scene = getArguments().getInt("scene", 0);
    selectedMusicId = getArguments().getString("catMusicSelected_id", "");
    channelName = getArguments().getString("channel_name", "");
    if (channelId == -1) {
      throw new IllegalArgumentException("illegal music channel id.");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected BaseRecyclerAdapter<Music> createAdapter() {
    return new BaseMusicAdapter();
  }

  /**
   * The loader is kept in musicPage so onFinishLoading can search its items. A subclass that
   * returns a different loader leaves musicPage null, which turns the scroll off.
   */
  protected PageDataSource<?, Music> createPageLoader2() {
    musicPage = new MusicPageLoader2(channelId, scene, musicCarrier);
    return musicPage;
  }

  private String selectedMusicId;
  protected String channelName;

  @Override
  public void onFinishLoading(boolean firstPage, boolean toLastPage) {
    super.onFinishLoading(firstPage, toLastPage);

    // Scrolls once to the preselected music after it has been loaded.
    if(!TextUtils.isEmpty(selectedMusicId) && musicPage != null){
      for(int i=0; i< musicPage.getItems().size(); i++){
        if(selectedMusicId.equals(musicPage.getItems().get(i).mId)){
          getRecyclerView().scrollToPosition(i);
          // Clearing the id stops later pages from scrolling again. While the id has not been
          // found, every page load searches the loaded items.
          selectedMusicId = "";
          return;
        }
      }
    }
  }

  public int getItemHeight() {
    return 50;
  }
}
