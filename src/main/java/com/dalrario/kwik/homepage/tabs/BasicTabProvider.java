/*
 * Appends three home feed tabs (following, hot and status) to a caller-supplied list in that order
 * without clearing the list, so a second call adds duplicates; isEnabled always returns true.
 */
package com.dalrario.kwik.homepage.tabs;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.follow.FollowHomeFragment;
import com.dalrario.kwik.homepage.feed.hot.HotFeedFragment;
import com.dalrario.kwik.homepage.feed.status.HotStatusFragment;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabItem;

import java.util.List;

public class BasicTabProvider {
    public void addTabs(List<HomeTabItem> list) {
        list.add(new HomeTabItem("following", 98, 1, R.string.tab_follow, 2, FollowHomeFragment.class));
        list.add(new HomeTabItem("hot", 0, 1, R.string.tab_hot, 1, HotFeedFragment.class));
        list.add(new HomeTabItem("status", 16, 1, R.string.tab_status, 285, HotStatusFragment.class));
    }

    public boolean isEnabled() {
        return true;
    }
}
