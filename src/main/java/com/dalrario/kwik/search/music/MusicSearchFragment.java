/*
 * Music tab of the search results: it plugs MusicResultAdapter and MusicSearchPager into
 * BaseSearchResultFragment, which drives the list and the paging.
 */
package com.dalrario.kwik.search.music;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.networking.page.PageList;

public class MusicSearchFragment extends BaseSearchResultFragment<Music> {
    @Override
    protected BaseRecyclerAdapter<Music> createAdapter() {
        return new MusicResultAdapter();
    }

    @Override
    protected PageList<?, Music> createSearchPageList() {
        return new MusicSearchPager();
    }

    @Override
    public String getKeyword() {
        // Returns the constant "music" whatever the user typed; the query text itself is held by
        // MusicSearchPager.
        return "music";
    }
}
