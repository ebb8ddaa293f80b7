/*
 * Renders a feed item's title with clickable hashtags and @-mentions, and routes taps on the rest
 * of the title to the feed's action. MentionTextUtil builds the spannable text from the title
 * using two static listeners: a hashtag tap strips '#' and opens the tag page, and a mention tap
 * opens the mentioned user's guest profile. Either screen starts only on a current activity that
 * exists and is not finishing. An empty result hides the title and removes its click listener. A
 * plain title tap checks the network, logs the click with the fragment's tag_id and hands the
 * photo's action to ActionRouter.
 */
package com.dalrario.kwik.homepage.feed.presenter;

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
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.GuestProfileIntentParams;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.kwik.util.action.ActionRouter;
import com.dalrario.util.NetworkUtil;

public class FeedTitlePresenter2 extends BaseViewHolder<Feed> {
    /**
     * Static, so one listener instance serves every holder; both listeners call only static
     * methods and hold no holder state.
     */
    private static final TextClickListener hashTagClickListener = p -> openHashTag(p);
    private static final AtUserClickListener atUserClickListener = p -> openUserProfile(p);
    private TextView titleView;

    static void openHashTag(CharSequence tagName) {
        // Every '#' is removed, so "#travel#" becomes "travel".
        String text = tagName.toString().replaceAll("#", "");

        HashTagIntentParams params = new HashTagIntentParams();
        // Only the name comes from the tapped text; the id is set to "" and the count to 0.
        params.mTagId = "";
        params.mTagName = text;
        params.mTagCount = 0;

        Intent intent = ModuleLoader.getModule(TagModuleBridge.class).buildHashTagIntent(params);
        // With no current activity, or one that is finishing, the intent is built but never
        // started.
        if (Activities.getCurrentActivity() != null && !Activities.getCurrentActivity().isFinishing()) {
            Activities.getCurrentActivity().startActivity(intent);
        }
    }

    static void openUserProfile(AtUserInfo atUserInfo) {
        // Only the mentioned user's id is carried into a new UserBrief, which is then converted to
        // a QUser for the profile params.
        UserBrief user = new UserBrief(atUserInfo.mUser.mId);

        GuestProfileIntentParams params = new GuestProfileIntentParams();
        params.user = QUser.fromUserInfo(user);
        params.source = "reedit";
        Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(params);
        if (Activities.getCurrentActivity() != null && !Activities.getCurrentActivity().isFinishing()) {
            Activities.getCurrentActivity().startActivity(intent);
        }
    }


    @Override
    protected void onViewBound() {
        super.onViewBound();

        titleView = (TextView) findView(R.id.feed_title);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams payload) {
        super.onModelBound(model, payload);


        SpannableStringBuilder builder = MentionTextUtil.buildSpannableText(model.mPhoto.mTitle,
                hashTagClickListener, atUserClickListener);
        // TextUtils.isEmpty covers both null and zero length, so a null or empty result hides the
        // view.
        if (!TextUtils.isEmpty(builder)) {
            titleView.setText(builder);
            // LinkMovementMethod is what lets the hashtag and mention spans respond to taps.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setVisibility(View.VISIBLE);
            titleView.setOnClickListener((v) -> onTitleClick(v));
        } else {
            titleView.setVisibility(View.GONE);
            // The listener is cleared along with hiding, so a rebound empty title keeps no click
            // handler from an earlier feed.
            titleView.setOnClickListener(null);
        }
    }

    private void onTitleClick(View v) {
        onFeedClick(getModel());
    }

    private void onFeedClick(Feed feed) {
        // Offline taps show an error toast and neither log nor route.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }

        // Bundle.getInt returns 0 when "tag_id" is absent; the fragment itself must have an
        // arguments Bundle.
        EventLogger.logFeedClick(getFragment().getArguments().getInt("tag_id"), feed);
        if (feed.mPhoto.mAction != null) {
            ActionRouter.handleAction(feed.mPhoto.mAction);
        }
    }
}
