/*
 * Shows the current user's own posts, with an optional draft row on top, and keeps that row and
 * in-progress uploads in step with app events. Each publish-state change is turned into a feed off
 * the main thread and placed at the top of both the page loader and the adapter. The same feed is
 * kept in a pending list, which every reload first reconciles with what the server returned. Draft
 * events toggle the hasDraft flag, which has to reach the DraftsPostsAdapter before any row
 * notification so its count and positions agree.
 */
package com.dalrario.kwik.profile.drafts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.draft.event.DraftCreatedEvent;
import com.dalrario.kwik.draft.value.DraftRemovedEvent;
import com.dalrario.kwik.draft.event.DraftUpdatedEvent;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.event.FeedOperationEvent;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.feed.MyProfileFeedAdapter;
import com.dalrario.kwik.profile.guest.tips.EmptyStateView;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.profile.main.ProfileFeedFragment;
import com.dalrario.kwik.publish.PublishFeeds;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ObjectUtils;
import com.dalrario.util.ThreadUtils3;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfilePostsFragment extends ProfileFeedFragment {
    private boolean hasDraft;
    /**
     * Feeds built from publish tasks that have not yet been matched against server results;
     * removePendingFeeds and removePendingFeed take entries out, and logout clears it.
     */
    private final List<Feed> publishingFeeds = new ArrayList<>();
    private final PublishManager.PublishTaskListener publishListener = new PublishManager.PublishTaskListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onStateChanged(PublishTask task) {
            // Hides the empty tip at once, before the feed is built, so a first upload does not
            // appear under the placeholder.
            getFeedAdapter().hideEmpty();
            // Builds the feed on the IO scheduler and adds it on the main scheduler, because
            // addFeed touches the adapter; each state change adds one more feed.
            Observable.fromCallable(() -> toFeed(task))
                    .subscribeOn(RxSchedulers.ioScheduler)
                    .observeOn(RxSchedulers.mainScheduler)
                    .subscribe(feed -> addFeed(feed));
        }

        private Feed toFeed(PublishTask task) {
            return PublishFeeds.buildFeed(task);
        }

        private void addFeed(Feed feed) {
            ProfilePostsFragment.this.publishingFeeds.add(feed);
            // The feed goes into both the page loader and the adapter at index 0, so the loader's
            // items and the displayed list stay aligned.
            ProfilePostsFragment.this.getPageLoader().add(0, feed);
            ProfilePostsFragment.this.getAdapter2().insertItem(0, feed);
            ProfilePostsFragment.this.getAdapter2().notifyDataSetChanged();
            // Five seconds later startLoading runs, which reconciles the pending list against the
            // loader's items and then reloads.
            ThreadUtils3.postDelayed(() -> reload(), 5000L);
        }

        private void reload() {
            ProfilePostsFragment.this.startLoading();
        }
    };
    private String draftId;

    public ProfilePostsFragment() {
        // An empty id matches no draft until onCreate or a DraftCreatedEvent sets a real one, so
        // DraftUpdatedEvent is ignored until then.
        draftId = "";
    }

    public static ProfilePostsFragment newInstance() {
        return new ProfilePostsFragment();
    }

    // Remembers the latest draft so that its entry is shown first
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Draft draft = DraftManager.loadLatestDraft();
        if (draft != null) {
            hasDraft = true;
            draftId = draft.mId;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with removeListener in onDestroyView, so the listener only receives publish
        // changes while the view exists.
        PublishManager.getInstance().addListener(publishListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PublishManager.getInstance().removeListener(publishListener);
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        return new EmptyStateView(
                this,
                DesignDrawables.tintedResource(R.drawable.ic_placeholder_post, R.color.color_000000_alpha_12),
                ResourceUtils.getString(R.string.no_post_title),
                ResourceUtils.getString(R.string.no_post_content),
                ResourceUtils.getString(R.string.post_video),
                () -> openProductEntrance())
                .setTopPadding(DensityUtils.dpToPx(29f));
    }

    /**
     * Does nothing when there is no current activity; otherwise it opens the product entrance menu
     * with entranceId "profile" and logs the camera click.
     */
    private static void openProductEntrance() {
        if (Activities.getCurrentActivity() != null) {
            FragmentManager fragmentManager = Activities.getCurrentActivity().getSupportFragmentManager();
            ProductEntranceParams params = new ProductEntranceParams();
            params.entranceId = "profile";
            ModuleLoader.getModule(ProductEntranceModuleBridge.class).showProductEntranceMenu(fragmentManager, params);
            ProfileLogger.logProfileCameraClick();
        }
    }

    @Override
    protected PageList createPageLoader() {
        // Pages through the signed-in user's feeds; onEvent(LoginFinishedEvent) resets these same
        // parameters to the new user id before refreshing.
        return new MyProfileFeedAdapter(Me.get().getId(), false, "ks://my/profile");
    }

    @Override
    public void startLoading() {
        // Runs before the parent reload so pending feeds are matched against the items already
        // held by the page loader.
        removePendingFeeds();
        super.startLoading();
    }

    @Override
    public void onEvent(FeedUpdateEvent event) {
        super.onEvent(event);
        // Only updates whose index is 6 drop the matching feed from the pending list; every update
        // still goes to the parent first.
        if ((event.index == 6)) {
            removePendingFeed(event.feed);
        }
    }

    /**
     * Removes at most the first entry equal to the feed and returns early on null.
     */
    private void removePendingFeed(Feed feed) {
        if (feed == null) {
            return;
        }
        for (int i = 0; i < publishingFeeds.size(); i++) {
            if (feed.equals(publishingFeeds.get(i))) {
                publishingFeeds.remove(publishingFeeds.get(i));
                break;
            }
        }
    }

    // Drops published feeds that the server already returned and re-adds the others on top
    private void removePendingFeeds() {
        // Items are read before the empty check, and the early return leaves the loader untouched
        // when nothing is pending.
        List<Feed> feeds = getPageLoader().getItems();
        if (publishingFeeds.size() == 0) {
            return;
        }

        for (Iterator<Feed> iterator = publishingFeeds.iterator(); iterator.hasNext(); ) {
            Feed pending = iterator.next();
            boolean find = false;
            for (Feed feed : feeds) {
                // Matching is by photo id. For example, with pending A and B and loader items
                // containing A, A leaves the pending list and B is added again at index 0 of the
                // loader.
                if (TextUtils.equals(pending.mPhoto.mId, feed.mPhoto.mId)) {
                    iterator.remove();
                    find = true;
                    break;
                }
            }
            if (!find) {
                getPageLoader().add(0, pending);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        ((MyProfileFeedAdapter) getPageLoader()).setParams(Me.get().getId(), false, "ks://my/profile");
        refresh();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        // Only the pending list is cleared here; the draft flag and the displayed items are left
        // as they are.
        publishingFeeds.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedOperationEvent event) {
        // Events that carry a source, or no feed, are ignored.
        if (event.source != null) {
            return;
        }
        if (event.feed == null) {
            return;
        }
        List<Feed> feeds = getAdapter2().getItems();
        if (feeds != null) {
            int index = feeds.indexOf(event.feed);
            if (index != -1) {
                // Merges a copy of the event's feed into the item already in the list, so the list
                // keeps its own instance.
                FeedUtils.mergeFeed(feeds.get(index), ObjectUtils.clone(event.feed));
                // Adapter items exclude the draft row, so the position shifts by one while a draft
                // is shown: list index 2 becomes row 3.
                getAdapter2().notifyItemChanged(hasDraft ? index + 1 : index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DraftCreatedEvent event) {
        draftId = event.draftId;
        // With a draft already shown, row 0 is only redrawn with the new draft id.
        if (hasDraft) {
            getAdapter2().notifyItemChanged(0);
        } else {
            hasDraft = true;
            ((DraftsPostsAdapter) getAdapter2()).setHasDraft(hasDraft);
            getFeedAdapter().hideEmpty();
            getAdapter2().notifyItemInserted(0);
            getRecyclerView().scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DraftRemovedEvent event) {
        boolean oldHadDraft = hasDraft;
        // The flag comes from removeInvalidDrafts, which reports whether any draft remains after
        // the cleanup.
        hasDraft = DraftManager.removeInvalidDrafts();
        ((DraftsPostsAdapter) getAdapter2()).setHasDraft(hasDraft);
        // While a draft remains, row 0 is redrawn only if the removed ids include the one it
        // shows; it then switches to the latest draft.
        if (oldHadDraft && hasDraft) {
            if (event.draftIds.contains(draftId)) {
                draftId = DraftManager.loadLatestDraft().mId;
                getAdapter2().notifyItemChanged(0);
            }
        } else if (oldHadDraft) {
            // The adapter already counts without the draft row here, so zero means no posts either
            // and the empty tip is shown.
            if (getAdapter2().isEmpty()) {
                getFeedAdapter().showEmpty();
            }
            // Having had no draft before, the flag update alone is enough and no row is notified.
            getAdapter2().notifyItemRemoved(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DraftUpdatedEvent event) {
        // Only the draft shown in row 0 triggers a redraw.
        if (TextUtils.equals(event.draftId, draftId)) {
            getAdapter2().notifyItemChanged(0);
        }
    }

    @Override
    protected BaseRecyclerAdapter<Feed> createAdapter() {
        DraftsPostsAdapter adapter = new DraftsPostsAdapter();
        // Passes the flag set in onCreate, so the first layout already reserves row 0 for an
        // existing draft.
        adapter.setHasDraft(hasDraft);
        return adapter;
    }


    @Override
    public int getPageType() {
        return 0x7FFFFFFE;
    }
}
