/*
 * Renders a feed item's title as styled text whose hashtags and @mentions are clickable, and hides
 * the title view when the result is empty. The hashtag and mention handlers are static and shared
 * by every instance. They open the tag page or a guest profile through module bridges, starting
 * the intent from the top activity only when one exists and is not finishing. A tap on the title
 * asks the player bridge to play the item inside its player_layout, but only when the India layout
 * is enabled. The offset passed to the player is the item's window top minus the status bar
 * height.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.callback.AtUserClickListener;
import com.dalrario.kwik.callback.TextClickListener;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserBrief;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.util.FeedLayoutUtils;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.module.impl.profile.GuestProfileIntentParams;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;

public class FeedTitlePresenter extends BaseViewHolder<Feed> {
    /**
     * Static, so the listeners hold no reference to any holder and can only reach static methods;
     * the same two instances are used for every bound title.
     */
    private static final TextClickListener hashTagClickHandler = tag -> onHashTagClick(tag);
    private static final AtUserClickListener userClickHandler = info -> onUserClick(info);

    private final FeedPlayBridge<PagePlayer> playerHelper;
    private TextView titleView;

    public FeedTitlePresenter(FeedPlayBridge<PagePlayer> playerHelper) {
        this.playerHelper = playerHelper;
    }

    private static void onHashTagClick(String tag) {
        openHashTag(tag);
    }

    private static void onUserClick(AtUserInfo info) {
        openProfile(info);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();

        titleView = (TextView) findView(R.id.feed_title);
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);

        // MentionTextUtil turns the raw title into spans, attaching hashTagClickHandler to tags
        // and userClickHandler to mentions.
        SpannableStringBuilder title = MentionTextUtil.buildSpannableText(feed.mPhoto.mTitle, hashTagClickHandler, userClickHandler);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            // LinkMovementMethod is what lets the clickable spans receive touches; without it
            // hashtag and mention taps would do nothing.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setVisibility(View.VISIBLE);

            titleView.setOnClickListener(view -> onTitleClick(view));

        } else {
            titleView.setVisibility(View.GONE);
            // Cleared so a recycled view that previously showed a title does not keep a click
            // listener for a feed without one.
            titleView.setOnClickListener(null);
        }
    }

    private void onTitleClick(View view) {
        showPlayer();
    }

    private void showPlayer() {
        // Outside the India layout a title tap does nothing.
        if (FeedLayoutUtils.isIndiaLayoutEnabled()) {
            // Offset of the item's top edge in the window, excluding the status bar
            int windowTop = ViewUtils.getLocationInWindow(getView())[1];
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());

            // For example, an item whose top sits at 300 px in the window with a 60 px status bar
            // is played at offset 240.
            playerHelper.play(getModel(), getView().findViewById(R.id.player_layout), windowTop - statusBarHeight);
        }
    }

    static void openHashTag(CharSequence tag) {
        // Removes every '#' in the text, not only a leading one, so "#a#b" becomes "ab".
        String tagName = tag.toString().replaceAll("#", "");
        HashTagIntentParams params = new HashTagIntentParams();
        // Only the tag name is known from the span, so the id is left empty and the count is set
        // to zero.
        params.mTagId = "";
        params.mTagName = tagName;
        params.mTagCount = 0;

        TagModuleBridge module = ModuleLoader.getModule(TagModuleBridge.class);
        Intent intent = module.buildHashTagIntent(params);

        // The intent is built before this check, so it is simply dropped when there is no usable
        // top activity.
        if (Activities.getTopActivity() != null && !Activities.getTopActivity().isFinishing()) {
            Activities.getTopActivity().startActivity(intent);
        }
    }

    static void openProfile(AtUserInfo info) {
        // Only the mentioned user's id is carried over into UserBrief; other fields of the mention
        // are not passed to the profile.
        UserBrief user1 = new UserBrief(info.mUser.mId);
        GuestProfileIntentParams mProfileIntentParams = new GuestProfileIntentParams();
        mProfileIntentParams.user = QUser.fromUserInfo(user1);
        // Source label recorded in the profile intent parameters.
        mProfileIntentParams.source = "reedit";

        Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(mProfileIntentParams);
        if (Activities.getTopActivity() != null && !Activities.getTopActivity().isFinishing()) {
            Activities.getTopActivity().startActivity(intent);
        }
    }
}
