/*
 * Builds the controls presenter tree in its constructor. Child presenters are keyed by the view id
 * they drive: like, download, share, more, title, and the play tail for end cards. The play, blur
 * background, control panel and key press presenters are added with 0.
 */
package com.dalrario.kwik.feed.player.controls2;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.controls.PlayControlPresenter;
import com.dalrario.kwik.feed.player.overlay.endcard.EndcardPresenterMap;

public class PlayerControlsPresenter extends FeedPlayerPresenter {
    public PlayerControlsPresenter() {
        addChild(0, new PlayControlPresenter());
        addChild(0, new BlurBackgroundPresenter());
        addChild(R.id.iv_control_like, new LikeControlPresenter());
        addChild(R.id.iv_control_download, new DownloadControlPresenter());
        addChild(R.id.iv_control_share, new ShareControlPresenter());
        addChild(R.id.iv_control_more, new MoreControlPresenter());
        addChild(R.id.iv_control_title, new TitlePresenter());
        addChild(0, new ControlPanel());
        addChild(0, new KeyPressController());
        addChild(R.id.layout_feed_play_tail, new EndcardPresenterMap());
    }
}
