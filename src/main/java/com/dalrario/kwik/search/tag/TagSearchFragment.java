/*
 * Hashtag tab of the search results: it plugs TagResultAdapter and TagSearchPager into
 * BaseSearchResultFragment.
 */
package com.dalrario.kwik.search.tag;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.networking.page.PageList;

public class TagSearchFragment extends BaseSearchResultFragment<TagItem> {

    @Override
    protected BaseRecyclerAdapter<TagItem> createAdapter() {
        return new TagResultAdapter();
    }

    @Override
    protected PageList<?, TagItem> createSearchPageList() {
        return new TagSearchPager();
    }

    @Override
    public String getKeyword() {
        // Returns the constant "tag" for every instance; the query text is kept in TagSearchPager.
        return "tag";
    }
}
