/*
 * Feed list adapter that picks item layouts and builds a presenter tree for each view holder, with
 * a separate flavor chosen by AppConfig.isUVideo. getItemViewType marks hashtag and H5 operation
 * feeds as type 3. createView and setPendingPosition both branch on that type, so operation items
 * get their own layout and a smaller presenter set. A ViewedFeedTracker is handed to each regular
 * item's comment bar presenter and cleared whenever the tab data is replaced.
 */
package com.dalrario.kwik.homepage.feed.player;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.HomeFeedAdapter;
import com.dalrario.kwik.homepage.feed.presenter.CoverBackgroundPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedCommentBarPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedLikeCountPresenter;
import com.dalrario.kwik.homepage.feed.presenter.BadgePresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedBadgePresenter;
import com.dalrario.kwik.homepage.feed.presenter.DownloadPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedReeditPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedSharePresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedSharePresenter2;
import com.dalrario.kwik.homepage.feed.presenter.FeedSubjectPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedTemplatePresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedTitlePresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedTitlePresenter2;
import com.dalrario.kwik.homepage.feed.presenter.FeedUserPresenter;
import com.dalrario.kwik.homepage.feed.presenter.LikePresenter;
import com.dalrario.kwik.homepage.feed.presenter.LogoPresenter;
import com.dalrario.kwik.homepage.feed.presenter.MorePresenter;
import com.dalrario.kwik.homepage.feed.presenter.MusicPresenter;
import com.dalrario.kwik.homepage.feed.presenter.TopLayoutPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedCoverPresenter2;
import com.dalrario.kwik.homepage.feed.viewed.ViewedFeedTracker;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.util.ViewUtils;

import java.util.List;

public class FeedListAdapter extends HomeFeedAdapter<Feed> {
    /**
     * Passed only to the non-UVideo like and action presenters.
     */
    protected final int pageType;
    /**
     * Handed to most regular item presenters; operation items are built without it.
     */
    protected final FeedPlayBridge callback;
    /**
     * Set to 1 by the two-argument constructor.
     */
    protected final int layoutMode;

    /**
     * This is read when each regular holder is built, so a tracker set later through setTracker
     * reaches only holders created after that call.
     */
    protected ViewedFeedTracker tracker;

    public FeedListAdapter(int pageType,
                           FeedPlayBridge<PagePlayer> callback) {
        this(pageType, callback, 1);
    }

    public FeedListAdapter(int pageType,
                           FeedPlayBridge<PagePlayer> callback, int layoutMode) {
        this.pageType = pageType;
        this.callback = callback;
        this.layoutMode = layoutMode;
        this.tracker = new ViewedFeedTracker();
    }

    @Override
    public void setTabs(List data) {
        super.setTabs(data);
        // Clears the tracker whenever the list contents are replaced.
        tracker.clear();
    }

    @Override
    protected View createView(ViewGroup container, int viewType) {
        // UVideo uses the india layouts and the other flavor uses the brazil ones; each flavor has
        // an operation layout for type 3 and a single item layout for every other type.
        if (AppConfig.isUVideo) {
            if (viewType == 3) {
                return ViewUtils.inflateView(container, R.layout.single_feed_operation_item_india);
            }
            return ViewUtils.inflateView(container, R.layout.single_feed_item_india);
        }

        if (viewType == 3) {
            return ViewUtils.inflateView(container, R.layout.single_feed_operation_item_brazil);
        }
        return ViewUtils.inflateView(container, R.layout.single_feed_item_brazil);
    }

    @Override
    public int getItemViewType(int position) {
        // Items that are not Feeds, Feeds without an operation and any other operation type all
        // fall through to the parent's view type.
        Object object = getTabItem(position);
        if (object instanceof Feed) {
            Feed feed = (Feed) object;
            if (feed.mOperation != null) {
                String type = feed.mOperation.mType;
                // Operation items (hashtag or H5) use their own view type
                if (TextUtils.equals(type, "HASH_TAG") || TextUtils.equals(type, "H5")) {
                    return 3;
                }
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    protected BaseViewHolder<Feed> setPendingPosition(int viewType) {
        // A fresh root and fresh children are made on each call, so no presenter instance is
        // shared between holders; only callback and tracker are.
        BaseViewHolder<Feed> presenter = new BaseViewHolder<>();
        if (viewType == 3) {
            // Both flavors' operation holders start with the same top layout, share, cover and
            // badge presenters and end with FeedTitlePresenter2. Only the user and logo presenters
            // and, in UVideo, the cover background differ.
            presenter.addChild(0, new TopLayoutPresenter())
                    .addChild(0, new FeedSharePresenter2())
                    .addChild(0, new FeedCoverPresenter2())
                    .addChild(0, new BadgePresenter());
            if (AppConfig.isUVideo) {
                presenter.addChild(0, new CoverBackgroundPresenter())
                        .addChild(0, new FeedUserPresenter())
                        .addChild(0, new LogoPresenter())
                        .addChild(0,new FeedTitlePresenter2());
            } else {
                presenter.addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedUserPresenter())
                        .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedLogoPresenter())
                        .addChild(0,new FeedTitlePresenter2());
            }

            // Returning here keeps the regular item presenters off operation holders.
            return presenter;
        }

        // These six presenters are common to both flavors of regular items, and the comment bar
        // gets the shared tracker.
        presenter.addChild(0, new com.dalrario.kwik.homepage.feed.presenter.FeedTopPresenter(callback))
                .addChild(0, new FeedBadgePresenter())
                .addChild(0, new FeedTemplatePresenter())
                .addChild(0, new MusicPresenter())
                .addChild(0, new FeedCommentBarPresenter(callback, tracker))
                .addChild(0, new FeedReeditPresenter(callback));
        // UVideo uses the presenter package classes. The other flavor uses presenter2 classes, and
        // only it adds FeedCommentPresenter and FeedActionPresenter and passes pageType.
        if (AppConfig.isUVideo) {
            presenter.addChild(0, new CoverBackgroundPresenter())
                    .addChild(0, new FeedUserPresenter())
                    .addChild(0, new FeedSubjectPresenter())
                    .addChild(0, new LikePresenter())
                    .addChild(0, new MorePresenter())
                    .addChild(0, new DownloadPresenter())
                    .addChild(0, new LogoPresenter())
                    .addChild(0, new FeedTitlePresenter(callback))
                    .addChild(0, new FeedSharePresenter(callback))
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter.FeedCoverPresenter(this.callback))
                    .addChild(0, new FeedLikeCountPresenter(callback));
        } else {
            presenter
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedUserPresenter())
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedSubjectPresenter())
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedMorePresenter())
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedDownloadPresenter())
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedLogoPresenter())
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedCoverPresenter(this.callback))
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedSharePresenter(callback))
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedLikePresenter(this.pageType))
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedTitlePresenter(this.callback))
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedSharePresenter2(callback))
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedCommentPresenter(callback))
                    .addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedActionPresenter(this.pageType));
        }
        return presenter;
    }

    public ViewedFeedTracker getTracker() {
        return this.tracker;
    }

    public void setTracker(ViewedFeedTracker tracker) {
        this.tracker = tracker;
    }
}
