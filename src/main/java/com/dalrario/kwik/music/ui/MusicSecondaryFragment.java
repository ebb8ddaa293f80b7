/*
 * Shows a channel's secondary page. It keeps MusicListFragment's argument handling but uses its
 * own layout with an action bar titled by the channel name, a four-column grid, and the adapter in
 * secondary mode. Page and log parameters are filled from the channel.
 */
package com.dalrario.kwik.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.music.pager.MusicPageLoader2;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

public class MusicSecondaryFragment extends MusicListFragment {
  @Override
  protected PageList createPageLoader() {
    // Both loader hooks resolve to this class's createPageLoader2.
    return createPageLoader2();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    DesignActionBar actionBar = view.findViewById(R.id.design_actionbar);
    actionBar.setTitle(channelName);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // super is not called, so the view comes from music_secondary_layout; onViewCreated expects
    // design_actionbar in it.
    return inflater.inflate(R.layout.music_secondary_layout, container, false);
  }

  @Override
  protected BaseRecyclerAdapter<Music> createAdapter() {
    return new BaseMusicAdapter(true);
  }

  @Override
  public ClientStat.ClientStat2 getPageParams() {
    ClientStat.ClientStat2 stat = new ClientStat.ClientStat2();
    stat.channelPackage = new ClientStat.ChannelPackage();
    // toStringOrEmpty keeps the reported name non-null even when no name was passed.
    stat.channelPackage.name = StringUtils3.toStringOrEmpty(channelName);
    return stat;
  }


  @Override
  public LogParams getLogInfo() {
    // Reads the arguments directly rather than the fields. With no arguments it logs 0 and an
    // empty name.
    return LogParams.newBuilder()
        .put("channel_id", channelIdFromArguments())
        .put("channel_name", channelNameFromArguments())
        .build();
  }

  private long channelIdFromArguments() {
    Bundle args = getArguments();
    if (args == null) return 0L;
    return args.getLong("channel_id");
  }

  private String channelNameFromArguments() {
    Bundle args = getArguments();
    if (args == null) return "";
    return StringUtils3.toStringOrEmpty(args.getString("channel_name"));
  }

  @Override
  protected PageDataSource<?, Music> createPageLoader2() {
    // The loader is not stored in the parent's musicPage, so the scroll to a preselected music in
    // onFinishLoading does not happen here.
    return new MusicPageLoader2(channelId, scene, 200L);
  }

  @Override
  public int getItemHeight() {
    return 175;
  }

  /**
   * With the GridLayoutManager below, each grid row holds four items.
   */
  public int getSpanCount() {
    return 4;
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new GridLayoutManager(getContext(), getSpanCount());
  }
}
