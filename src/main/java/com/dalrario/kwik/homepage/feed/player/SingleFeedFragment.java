/*
 * Concrete play fragment for one tag id taken from its arguments: it loads pages through
 * HomeFeedPageList2, reports page type 8, keys saved state by tag id, and logs page enter, resume
 * and leave through FeedLogger after the base class handles each lifecycle or tab callback.
 */
package com.dalrario.kwik.homepage.feed.player;

import com.dalrario.kwik.app.fragment.tab.pager.TabUtil;
import com.dalrario.kwik.homepage.feed.HomeFeedPageList2;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.networking.page.PageList;

public class SingleFeedFragment extends FeedPlayFragment {

    @Override
    protected PageList<?, Feed> createPageLoader() {
        return new HomeFeedPageList2(getPageSource(), getArguments().getInt("tag_id"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are logged only for the active, non-hidden tab, while tab select and
        // unselect log unconditionally.
        if (TabUtil.isActiveTab(this) && !hidden) {
            FeedLogger.logPageResume(getArguments().getInt("tag_id"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (TabUtil.isActiveTab(this) && !hidden) {
            FeedLogger.logPageLeave(getArguments().getInt("tag_id"));
        }
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        FeedLogger.logPageEnter(getArguments().getInt("tag_id"));
    }

    @Override
    public void onPageUnselect() {
        super.onPageUnselect();
        FeedLogger.logPageLeave(getArguments().getInt("tag_id"));
    }

    @Override
    public int getPageType() {
        return 8;
    }

    @Override
    public String getStateKey() {
        // For example, tag id 12 gives the key "single_state_12", which keeps each tag's restored
        // tracker separate.
        return "single_state_" + getArguments().getInt("tag_id");
    }
}
