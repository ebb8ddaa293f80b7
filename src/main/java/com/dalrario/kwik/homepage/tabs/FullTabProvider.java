/*
 * Appends ten home feed tabs to a caller-supplied list in a fixed order without clearing the list;
 * isEnabled always returns true. The first three entries use the same keys and fragment classes as
 * BasicTabProvider. The rest add category feeds backed by SingleFeedFragment or by one of two
 * classes named TagFeedFragment.
 */
package com.dalrario.kwik.homepage.tabs;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.player.SingleFeedFragment;
import com.dalrario.kwik.homepage.feed.grid.TagFeedFragment;
import com.dalrario.kwik.homepage.feed.follow.FollowHomeFragment;
import com.dalrario.kwik.homepage.feed.hot.HotFeedFragment;
import com.dalrario.kwik.homepage.feed.status.HotStatusFragment;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabItem;


import java.util.List;

public class FullTabProvider {
    public void addTabs(List<HomeTabItem> list) {
        // Unlike BasicTabProvider, this entry takes its label from R.string.follow rather than
        // tab_follow.
        list.add(new HomeTabItem("following", 98, 1, R.string.follow, 2, FollowHomeFragment.class));
        list.add(new HomeTabItem("hot", 0, 1, R.string.tab_hot, 1, HotFeedFragment.class));
        list.add(new HomeTabItem("status", 16, 1, R.string.tab_status, 285, HotStatusFragment.class));
        list.add(new HomeTabItem("love", 17, 0, R.string.tab_love, 285, SingleFeedFragment.class));
        // Music uses the TagFeedFragment from the single.tag package, written in full because the
        // grid class of the same name is imported; comedy and talents use the grid class.
        list.add(new HomeTabItem("music", 12, 0, R.string.tab_music, 285, com.dalrario.kwik.homepage.feed.single.tag.TagFeedFragment.class));
        list.add(new HomeTabItem("sad", 18, 0, R.string.tab_sad, 285, SingleFeedFragment.class));
        list.add(new HomeTabItem("comedy", 10, 1, R.string.tab_comedy, 285, TagFeedFragment.class));
        list.add(new HomeTabItem("movie", 1, 0, R.string.tab_movie, 285, SingleFeedFragment.class));
        list.add(new HomeTabItem("quotes", 8, 0, R.string.tab_quotes, 285, SingleFeedFragment.class));
        list.add(new HomeTabItem("talents", 11, 1, R.string.tab_talents, 285, TagFeedFragment.class));
    }

    public boolean isEnabled() {
        return true;
    }
}
