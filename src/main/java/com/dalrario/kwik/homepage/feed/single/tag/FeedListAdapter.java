package com.dalrario.kwik.homepage.feed.single.tag;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.homepage.feed.card.FeedBadgePresenter2;
import com.dalrario.kwik.homepage.feed.single.BaseFeedListAdapter;
import com.dalrario.kwik.homepage.feed.util.FeedLayoutUtils;
import com.dalrario.kwik.homepage.feed.presenter.BadgePresenter;
import com.dalrario.kwik.homepage.feed.presenter.CoverBackgroundPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedCommentBarPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedCoverPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedCoverPresenter2;
import com.dalrario.kwik.homepage.feed.presenter.FeedForwardPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedReeditPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedSharePresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedSharePresenter2;
import com.dalrario.kwik.homepage.feed.presenter.FeedSubjectPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedTemplatePresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedTitlePresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedTopPresenter;
import com.dalrario.kwik.homepage.feed.presenter.FeedUserPresenter;
import com.dalrario.kwik.homepage.feed.presenter.LikePresenter;
import com.dalrario.kwik.homepage.feed.presenter.MorePresenter;
import com.dalrario.kwik.homepage.feed.presenter.MusicPresenter;
import com.dalrario.kwik.homepage.feed.presenter.TopLayoutPresenter;
import com.dalrario.kwik.homepage.feed.presenter2.FeedActionPresenter;
import com.dalrario.kwik.homepage.feed.presenter2.FeedLikePresenter;
import com.dalrario.kwik.homepage.feed.presenter2.FeedMorePresenter;
import com.dalrario.kwik.homepage.feed.presenter2.FeedMusicNamePresenter;
import com.dalrario.kwik.homepage.feed.ringtone.ui.Mp3DownloadHolder;
import com.dalrario.kwik.homepage.feed.ringtone.ui.RingtoneHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.util.ViewUtils;

public class FeedListAdapter extends BaseFeedListAdapter {
    /**
     * pageId and playBridge are kept by the base class and handed to the presenters below.
     */
    public FeedListAdapter(int paramInt, FeedPlayBridge paramFeedPlayBridge) {
        super(paramInt, paramFeedPlayBridge);
    }

    @Override
    protected BaseViewHolder<Feed> onCreateItemPresenter(int paramInt) {
        // View type 3 gets a reduced presenter set with no comment bar, and onCreateView picks its
        // layout by the same check, so the two must change together.
        if (paramInt == 3) {
            BaseViewHolder<Feed> baseViewHolder1 = new BaseViewHolder<>();
            baseViewHolder1.addChild(0, new CoverBackgroundPresenter()).add(0, new FeedSubjectPresenter()).add(0, new FeedTitlePresenter(this.pageId)).add(0, new FeedCoverPresenter2()).add(0, new TopLayoutPresenter()).add(0, new FeedSharePresenter2()).add(0, new BadgePresenter());
            if (AppConfig.isUVideo) {
                baseViewHolder1.add(0, new FeedUserPresenter());
            } else {
                // Fully qualified because its simple name clashes with the imported
                // FeedUserPresenter. The alternate package is used whenever AppConfig.isUVideo is
                // false.
                baseViewHolder1.add(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedUserPresenter());
            }
            return baseViewHolder1;
        }
        BaseViewHolder<Feed> baseViewHolder = new BaseViewHolder<>();
        // Every other view type shares this base set. The AppConfig.isUVideo branch below then
        // adds either the imported presenters or their alternate-package counterparts.
        baseViewHolder.addChild(0, new FeedCoverPresenter(this.pageId)).add(0, new CoverBackgroundPresenter()).add(0, new FeedTopPresenter(this.pageId)).add(0, new FeedTitlePresenter(this.pageId)).add(0, new FeedCommentBarPresenter(this.pageId, this.commentCallback)).add(0, new FeedSubjectPresenter()).add(0, new Mp3DownloadHolder()).add(0, new RingtoneHolder()).add(0, new FeedBadgePresenter2()).add(0, new FeedReeditPresenter(this.pageId));
        if (AppConfig.isUVideo) {
            baseViewHolder.add(0, new FeedUserPresenter()).add(0, new FeedTemplatePresenter()).add(0, new MusicPresenter()).add(0, new LikePresenter()).add(0, new MorePresenter()).add(0, new FeedSharePresenter(this.pageId)).add(0, new FeedCoverPresenter(this.pageId)).add(0, new FeedForwardPresenter(this.pageId));
        } else {
            // Only the non-isUVideo set is handed playBridge, through FeedLikePresenter and
            // FeedActionPresenter.
            baseViewHolder.add(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedUserPresenter()).add(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedTemplatePresenter()).add(0, new FeedMusicNamePresenter()).add(0, new FeedMorePresenter()).add(0, new FeedLikePresenter(this.playBridge)).add(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedSharePresenter2(this.pageId)).add(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedSharePresenter(this.pageId)).add(0, new FeedCoverPresenter(this.pageId)).add(0, new FeedActionPresenter(this.playBridge));
        }
        return baseViewHolder;
    }

    @Override
    protected View onCreateView(ViewGroup paramViewGroup, int paramInt) {
        // Must stay in step with the view type 3 check in onCreateItemPresenter.
        return ViewUtils.inflateView(paramViewGroup, FeedLayoutUtils.getMusicItemLayout(paramInt == 3));
    }
}
