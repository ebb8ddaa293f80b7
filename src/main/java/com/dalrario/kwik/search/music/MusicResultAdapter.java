/*
 * Music tab list adapter: it inflates the music result row for each item and gives it a
 * MusicResultHolder whose log source is "search_music". The list it receives also goes into extra
 * 1, where the holders read it back when a row is tapped.
 */
package com.dalrario.kwik.search.music;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.search.R;
import com.dalrario.util.ViewUtils;

import java.util.List;

public class MusicResultAdapter extends BaseRecyclerAdapter<Music> {
    @Override
    public void setTabs(List<Music> musics) {
        super.setTabs(musics);
        // The same list object goes to the base adapter and to extra key 1. The key must match the
        // getExtra(1) lookup in MusicResultHolder, or click reports lose the list they need.
        putExtra(1, musics);
    }

    @Override
    protected View createView(ViewGroup viewGroup, int i) {
        return ViewUtils.inflateView(viewGroup, R.layout.list_item_search_result_item_music);
    }

    @Override
    protected BaseViewHolder<Music> setPendingPosition(int i) {
        return new MusicResultHolder("search_music");
    }
}
