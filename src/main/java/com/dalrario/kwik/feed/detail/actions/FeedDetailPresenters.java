/*
 * Builds the presenter tree for a feed detail screen: the constructor registers one child
 * presenter per view slot, passing the view id it should bind to, or 0 for presenters not tied to
 * one id. The five action slots tv_1 to tv_5 get a different set of presenters depending on
 * authType. Registration happens only in the constructor, so the set of children is fixed for the
 * life of the instance and the model and PlayerContext are handed down to them by the Presenter
 * base class.
 */
package com.dalrario.kwik.feed.detail.actions;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.detail2.AuthorNamePresenter;
import com.dalrario.kwik.feed.detail2.AvatarPresenter;
import com.dalrario.kwik.feed.detail2.ChatButtonPresenter;
import com.dalrario.kwik.feed.detail.ui.icon.CommentCountPresenter;
import com.dalrario.kwik.feed.detail.ui.icon.CommentScrollPresenter;
import com.dalrario.kwik.feed.detail.ui.icon.DownloadPresenter;
import com.dalrario.kwik.feed.detail.ui.icon.FeedDetailIconBinder;
import com.dalrario.kwik.feed.detail.ui.icon.ScrollStayTracker;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feed.player.controls2.MoreControlPresenter;
import com.dalrario.kwik.feed.player.controls2.PlayerLayoutPresenter;
import com.dalrario.kwik.feed.player.controls2.ShareControlPresenter;
import com.dalrario.kwik.feed.player.overlay.endcard.TitleBackPresenter;
import com.dalrario.kwik.mvps.Presenter;

public class FeedDetailPresenters extends Presenter<FeedWrapper, PlayerContext> {

    public FeedDetailPresenters(int authType) {
        addChild(0, new PlayerLayoutPresenter());
        addChild(0, new NestedScrollPresenter());

        addChild(R.id.tv_title, new TitleTextPresenter());

        // When authType equals 12, the slots hold like, WhatsApp share, ringtone, MP3 download and
        // download. Otherwise they hold comment count, like, WhatsApp with progress view, Facebook
        // share and download. Slot tv_5 is DownloadPresenter in both branches, and each branch
        // puts exactly one presenter into tv_3.
        if (authType == 12) {
            addChild(R.id.tv_1, new LikePresenter());
            addChild(R.id.tv_2, new WhatsAppSharePresenter());
            addChild(R.id.tv_3, new RingtonePresenter());
            addChild(R.id.tv_4, new Mp3DownloadPresenter());
            addChild(R.id.tv_5, new DownloadPresenter());
        } else {
            addChild(R.id.tv_1, new CommentCountPresenter());
            addChild(R.id.tv_2, new LikePresenter());
            addChild(R.id.tv_3, new WhatsAppProgressPresenter());
            addChild(R.id.tv_4, new FacebookSharePresenter());
            addChild(R.id.tv_5, new DownloadPresenter());
        }

        // The user block is made of a clickable container, the avatar, the author name, follower
        // count and the follow button. FollowPresenter is bound to tv_edit_profile.
        addChild(R.id.dummy_user_container, new UserProfileEntryPresenter());
        addChild(R.id.iv_user_avatar, new AvatarPresenter(false));
        addChild(R.id.tv_user_name, new AuthorNamePresenter());
        addChild(0, new ChatButtonPresenter());
        addChild(0, new FollowerCountPresenter());
        addChild(R.id.tv_edit_profile, new FollowPresenter());
        addChild(0, new KeyboardFloatPresenter());


        addChild(0, new CoverPresenter());


        // title bar
        addChild(0, new TitleBarPresenter());
        // These three ids are also looked up by TitleBarPresenter, which restyles the same icons
        // while the page scrolls.
        addChild(R.id.iv_back, new TitleBackPresenter());
        addChild(R.id.iv_control_more, new MoreControlPresenter());
        addChild(R.id.iv_control_share, new ShareControlPresenter());

        addChild(0, new CommentScrollPresenter());
        addChild(0, new ScrollStayTracker());

        addChild(0,new VoiceTipsPresenter());
        addChild(0,new FeedDetailIconBinder());
    }
}
