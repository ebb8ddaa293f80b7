/*
 * Shows the posts the user has liked, loaded page by page through LikedPostsPage, with an empty
 * state whose button opens the home page on the "hot" feed. Like and unlike operations from
 * elsewhere are applied to the list directly instead of reloading. Each change goes to both the
 * adapter and the page loader so the two stay aligned, and the empty tip then follows the
 * resulting size. A finished login refreshes the whole list.
 */
package com.dalrario.kwik.profile.liked;

import android.content.Intent;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.event.FeedOperationEvent;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomeIntentParams;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.guest.tips.EmptyStateView;
import com.dalrario.kwik.profile.main.ProfileFeedFragment;
import com.dalrario.kwik.profile.liked.page.LikedPostsPage;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ObjectUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikedPostsFragment extends ProfileFeedFragment {
    public static LikedPostsFragment newInstance() {
        return new LikedPostsFragment();
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        final HomeIntentParams params = new HomeIntentParams();
        // The params are built once when the tip is created and captured by the button's callback.
        params.feedType = "hot";
        return new EmptyStateView(
                this,
                DesignDrawables.tintedResource(R.drawable.ic_placeholder_post, R.color.color_000000_alpha_12),
                getString(R.string.no_likes),
                getString(R.string.no_likes_des),
                getString(R.string.go_explore),
                () -> openHomePage(params))
                .setTopPadding(DensityUtils.dpToPx(29f));
    }

    private void openHomePage(HomeIntentParams params) {
        Intent intent = ModuleLoader.getModule(HomePageModuleBridge.class).buildHomeIntent(params);
        startActivity(intent);
    }

    @Override
    protected PageList createPageLoader() {
        return new LikedPostsPage();
    }

    @Override
    protected BaseRecyclerAdapter<Feed> createAdapter() {
        return new LikedPostsAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedOperationEvent event) {
        if (event.feed == null) return;
        // A copy is inserted, so this list does not share the instance carried by the event;
        // contains and removeItem then rely on the feed's equals to match the listed item.
        Feed updatedFeed = ObjectUtils.clone(event.feed);
        List<Feed> feeds = getAdapter2().getItems();
        if (feeds != null) {
            // A newly liked feed goes to the top when not already listed, and an unliked one is
            // removed; a liked feed already listed is left unchanged but still redrawn.
            if (FeedUtils.isLiked(event.feed) && !feeds.contains(updatedFeed)) {
                getAdapter2().insertItem(0, updatedFeed);
                getPageLoader().add(0, updatedFeed);
            } else if (!FeedUtils.isLiked(event.feed)) {
                getAdapter2().removeItem(updatedFeed);
                getPageLoader().remove(updatedFeed);
            }
            getAdapter2().notifyDataSetChanged();

            // After the change, an empty list shows the tip and any other size hides it.
            if (feeds.size() == 0) {
                getFeedAdapter().showEmpty();
            } else {
                getFeedAdapter().hideEmpty();
            }
        }
    }

    @Override
    public int getPageType() {
        return 0x7FFFFFFD;
    }
}
