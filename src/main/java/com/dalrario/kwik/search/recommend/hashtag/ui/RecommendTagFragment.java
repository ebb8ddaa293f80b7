/*
 * Sets up the recommended tag list: pages come from the tag page request and rows from the tag
 * adapter. It reports a page size of 8 and a page source of 32009.
 */
package com.dalrario.kwik.search.recommend.hashtag.ui;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.networking.page.PageList;

public class RecommendTagFragment extends BaseRecyclerFragment<FeedTagGroup> {

    @Override
    protected PageList<?, FeedTagGroup> createPageLoader() {
        return new TagPageRequest();
    }

    @Override
    protected BaseRecyclerAdapter<FeedTagGroup> createAdapter() {
        return new RecommendTagAdapter();
    }

    public int getPageSize() {
        return 8;
    }

    @Override
    public int getPageSource() {
        return 32009;
    }
}
