/*
 * Shows a feed item's title with clickable hashtags and mentions, and lets a tap on the title
 * start playback. MentionTextUtil builds the spannable text. Its hashtag and mention spans call
 * two static listeners, which open a tag page or a user profile on whatever activity is current. A
 * tap elsewhere on the title asks the shared FeedPlayBridge to play this feed inside the item's
 * player layout. That only happens when the layout flag is on.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserBrief;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.util.FeedLayoutUtils;
import com.dalrario.kwik.callback.AtUserClickListener;
import com.dalrario.kwik.callback.TextClickListener;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.module.impl.profile.GuestProfileIntentParams;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;

public class FeedTitlePresenter extends BaseViewHolder<Feed> {
    private TextView titleView;
    /**
     * The listeners are static and capture no instance, so one pair serves every item. The
     * handlers they call start activities through Activities.getCurrentActivity rather than
     * through this presenter.
     */
    private static final TextClickListener hashTagClickListener = tagName -> onHashTagClicked(tagName);
    private static final AtUserClickListener atUserClickListener = userInfo -> onAtUserClicked(userInfo);
    private final FeedPlayBridge<PagePlayer> playerController;

    public FeedTitlePresenter(FeedPlayBridge<PagePlayer> playerController) {
        this.playerController = playerController;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.titleView = (TextView) this.findView(R.id.feed_title);
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams bindParams) {
        super.onModelBound(feed, bindParams);
        // The title is read through feed.mPhoto without a null check, so every bound feed must
        // have a photo.
        SpannableStringBuilder ssb = MentionTextUtil.buildSpannableText(feed.mPhoto.mTitle, hashTagClickListener, atUserClickListener);
        // An empty title hides the view and clears its click listener, so a recycled view doesn't
        // keep the previous item's tap action.
        if (!TextUtils.isEmpty(ssb)) {
            this.titleView.setText(ssb);
            // LinkMovementMethod is what routes touches to the clickable spans; without it,
            // hashtags and mentions would not respond.
            this.titleView.setMovementMethod(LinkMovementMethod.getInstance());
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setOnClickListener((v) -> {
                this.onTitleClicked(v);
            });
        } else {
            this.titleView.setVisibility(View.GONE);
            this.titleView.setOnClickListener(null);
        }

    }

    private static void onHashTagClicked(String tagName) {
        openHashTag(tagName);
    }

    private static void onAtUserClicked(AtUserInfo userInfo) {
        openUserProfile(userInfo);
    }

    private void onTitleClicked(View v) {
        this.updatePlayer();
    }

    static void openHashTag(CharSequence tagName) {
        // Every '#' is removed, not just a leading one. For example, "#dance#" becomes "dance".
        tagName = tagName.toString().replaceAll("#", "");
        HashTagIntentParams params = new HashTagIntentParams();
        // The tag is identified by its name only; the id is left empty and the count is zero.
        params.mTagId = "";
        params.mTagName = (String)tagName;
        params.mTagCount = 0;
        Intent intent = ModuleLoader.getModule(TagModuleBridge.class).buildHashTagIntent(params);
        // If there is no current activity, or it is finishing, the built intent is dropped and
        // nothing opens.
        if (Activities.getCurrentActivity() != null && !Activities.getCurrentActivity().isFinishing()) {
            Activities.getCurrentActivity().startActivity(intent);
        }

    }

    static void openUserProfile(AtUserInfo userInfo) {
        // Only the mentioned user's id is carried into the profile request; the other fields of
        // AtUserInfo are not used.
        UserBrief userKey = new UserBrief(userInfo.mUser.mId);
        GuestProfileIntentParams params = new GuestProfileIntentParams();
        params.user = QUser.fromUserInfo(userKey);
        params.source = "reedit";
        Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(params);
        if (Activities.getCurrentActivity() != null && !Activities.getCurrentActivity().isFinishing()) {
            Activities.getCurrentActivity().startActivity(intent);
        }

    }

    private void updatePlayer() {
        // When the flag is off, a tap on the title does nothing beyond the span clicks.
        if (FeedLayoutUtils.isIndiaLayoutEnabled()) {
            // location[1] is the item's top edge in window coordinates. Example: a top edge at 300
            // px with a 72 px status bar gives an offset of 228 px.
            int[] location = ViewUtils.getLocationInWindow(this.getView());
            ViewGroup container = this.getView().findViewById(R.id.player_layout);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this.getActivity());
            // Vertical offset of the item below the status bar
            this.playerController.play(this.getModel(), container, location[1] - statusBarHeight);
        }

    }
}
