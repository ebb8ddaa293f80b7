/*
 * Builds tag-feed list items by pairing a layout with a set of presenters for each view type. View
 * type 3 gets the layout getMusicItemLayout returns for true and a smaller presenter set; every
 * other type gets the other layout and a larger set with the comment bar, mp3 and ringtone holders
 * and the reedit presenter. The global AppConfig.isUVideo flag chooses between two presenter
 * families for the user, template, music, like, more and share parts. createView and
 * setPendingPosition both test viewType == 3, so the inflated layout and its presenters stay in
 * step.
 */
package com.dalrario.kwik.homepage.feed.single.tag;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.homepage.feed.card.FeedBadgePresenter2;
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

/**
 * Tag-feed version of the player FeedListAdapter; the callback, tracker and pageType used below
 * come from that base class.
 */
public class FeedListAdapter extends com.dalrario.kwik.homepage.feed.player.FeedListAdapter {
    /**
     * pageType and playBridge are kept by the base class and handed to the presenters below.
     */
    public FeedListAdapter(int pageType, FeedPlayBridge playBridge) {
        super(pageType, playBridge);
    }

    @Override
    protected BaseViewHolder<Feed> setPendingPosition(int viewType) {
        // This test must match the viewType == 3 test in createView, so the presenters are paired
        // with the layout inflated for that type.
        if (viewType == 3) {
            BaseViewHolder<Feed> baseViewHolder1 = new BaseViewHolder<>();
            // Every presenter is added with 0 as the first argument; this set has no comment bar,
            // ringtone, mp3, reedit or like presenter.
            baseViewHolder1.addChild(0, new CoverBackgroundPresenter()).addChild(0, new FeedSubjectPresenter()).addChild(0, new FeedTitlePresenter(this.callback)).addChild(0, new FeedCoverPresenter2()).addChild(0, new TopLayoutPresenter()).addChild(0, new FeedSharePresenter2()).addChild(0, new BadgePresenter());
            // The flag picks the feed.presenter FeedUserPresenter, otherwise the presenter2 one;
            // it is read each time a holder is built.
            if (AppConfig.isUVideo) {
                baseViewHolder1.addChild(0, new FeedUserPresenter());
            } else {
                baseViewHolder1.addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedUserPresenter());
            }
            return baseViewHolder1;
        }
        BaseViewHolder<Feed> baseViewHolder = new BaseViewHolder<>();
        // Presenters used by both variants for every type other than 3; only
        // FeedCommentBarPresenter also receives the tracker.
        baseViewHolder.addChild(0, new FeedCoverPresenter(this.callback)).addChild(0, new CoverBackgroundPresenter()).addChild(0, new FeedTopPresenter(this.callback)).addChild(0, new FeedTitlePresenter(this.callback)).addChild(0, new FeedCommentBarPresenter(this.callback, this.tracker)).addChild(0, new FeedSubjectPresenter()).addChild(0, new Mp3DownloadHolder()).addChild(0, new RingtoneHolder()).addChild(0, new FeedBadgePresenter2()).addChild(0, new FeedReeditPresenter(this.callback));
        // With isUVideo the feed.presenter family adds user, template, music, like, more, share
        // and forward; otherwise the presenter2 family adds user, template, music name, more,
        // like, two share presenters and the action presenter, and its like and action presenters
        // take pageType.
        if (AppConfig.isUVideo) {
            baseViewHolder.addChild(0, new FeedUserPresenter()).addChild(0, new FeedTemplatePresenter()).addChild(0, new MusicPresenter()).addChild(0, new LikePresenter()).addChild(0, new MorePresenter()).addChild(0, new FeedSharePresenter(this.callback)).addChild(0, new FeedCoverPresenter(this.callback)).addChild(0, new FeedForwardPresenter(this.callback));
        } else {
            baseViewHolder.addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedUserPresenter()).addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedTemplatePresenter()).addChild(0, new FeedMusicNamePresenter()).addChild(0, new FeedMorePresenter()).addChild(0, new FeedLikePresenter(this.pageType)).addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedSharePresenter2(this.callback)).addChild(0, new com.dalrario.kwik.homepage.feed.presenter2.FeedSharePresenter(this.callback)).addChild(0, new FeedCoverPresenter(this.callback)).addChild(0, new FeedActionPresenter(this.pageType));
        }
        return baseViewHolder;
    }

    @Override
    protected View createView(ViewGroup container, int viewType) {
        // Any view type other than 3 shares the same layout, the one getMusicItemLayout returns
        // for false.
        return ViewUtils.inflateView(container, FeedLayoutUtils.getMusicItemLayout(viewType == 3));
    }
}
