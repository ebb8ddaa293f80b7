/*
 * Hot tab of the hashtag page: loads HotTagFeed for the tag id and name, and logs a trending show
 * each time the tab is selected.
 */
package com.dalrario.kwik.tag.hash;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.tag.hash.feed.HotTagFeed;
import com.dalrario.networking.page.PageList;

public class HashTagHotFragment extends HashTagFragmentBase {
    @Override
    protected PageList<?, Feed> createPageLoader() {
        return new HotTagFeed(getParams().mTagId, getParams().mTagName);
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        HashTagLogger.logTrendingShow(getParams().mTagId, getParams().mTagName);
    }
}
