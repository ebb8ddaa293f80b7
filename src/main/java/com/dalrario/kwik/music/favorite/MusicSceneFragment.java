/*
 * Shows one favorites list for the "scene" passed in the fragment arguments, loaded through
 * ChannelMusicPager and drawn by MusicAdapter. While its view exists, the fragment listens on the
 * EventBus for MusicEvents. An add event puts a copy of the track at the top and a removal event
 * takes it out, then the list redraws without a new fetch.
 */
package com.dalrario.kwik.music.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.BaseMusicFragment;
import com.dalrario.kwik.music.event.MusicEvent;
import com.dalrario.kwik.music.pager.ChannelMusicPager;
import com.dalrario.kwik.music.tips.MusicTipsView;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.networking.page.PageList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicSceneFragment extends BaseMusicFragment {
    /**
     * Read from the arguments in onCreateView; until then it holds the int default 0, which
     * createPageList would pass on.
     */
    private int scene;

    @Override
    protected PageList createPageLoader() {
        return createPageList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "scene" argument falls back to 0; getArguments() itself must not be null.
        scene = getArguments().getInt("scene", 0);
        // Paired with the call in onDestroyView, so events arrive only while the view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BaseRecyclerAdapter<Music> createAdapter() {
        return new MusicAdapter();
    }

    protected PageDataSource<?, Music> createPageList() {
        // The scene value is captured when this is called, so it must already be set by
        // onCreateView.
        return new ChannelMusicPager(scene);
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        return new MusicTipsView(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicEvent event) {
        // Raw cast: the pager from createPageList is a PageDataSource, so this holds as long as
        // createPageLoader keeps delegating there.
        PageDataSource source = (PageDataSource) getPageLoader();
        // Events that arrive while the pager reports it is on its first page change nothing.
        if (source.isFirstPage()) {
            return;
        }
        if (event.isAdd()) {
            // A copy is inserted, so later changes to the event's object don't affect the row.
            source.add(0, event.getMusic().copy());
        } else {
            source.remove(event.getMusic());
        }

        // Redraws the list from the changed data without starting a network load.
        onFinishLoading(false, false);
    }
}
