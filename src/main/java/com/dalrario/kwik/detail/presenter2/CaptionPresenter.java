/*
 * Renders a detail page's caption as clickable text in a ReadMoreTextView whose hashtag and
 * mention spans open the tag or profile screen. onViewBound must run first, because it looks up
 * captionView and installs the truncation and collapse spans. onModelBound then fills the view
 * from the photo title. When the feed callbacks report type six, it schedules a delayed check that
 * expands a truncated caption and then clears that type.
 */
package com.dalrario.kwik.detail.presenter2;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.callback.AtUserClickListener;
import com.dalrario.kwik.callback.TextClickListener;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.preload.DetailFeedChecks;
import com.dalrario.kwik.detail.pager.text.IconReadMoreSpan;
import com.dalrario.kwik.detail.pager.text.TextIconReadMoreSpan;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserBrief;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.GuestProfileIntentParams;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.util.ThreadUtils3;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class CaptionPresenter extends DetailPresenter {
    /**
     * These listeners are static and shared by every instance; they capture no presenter, so a
     * span only needs the clicked tag text or the AtUserInfo to act.
     */
    private static final TextClickListener tagClickListener = s -> onTagClicked(s);
    private static final AtUserClickListener userClickListener = info -> onUserClicked(info);

    private ReadMoreTextView captionView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        captionView = findView(R.id.tv_detail_caption);

        // Span drawn where the text is cut off: the "..." text followed by the down-arrow icon.
        TextIconReadMoreSpan arrowDown = new TextIconReadMoreSpan("...", R.drawable.universal_ic_arrow_down_normal);
        captionView.setCustomEllipsisSpan(arrowDown);

        // Span shown once the text is expanded: only the up-arrow icon, with no text.
        IconReadMoreSpan arrowUp = new IconReadMoreSpan(R.drawable.universal_ic_arrow_up_normal);
        captionView.setCustomCollapseSpan(arrowUp);
    }

    @Override
    protected void onModelBound(final DetailFeed model, final DetailPageComponents context) {
        super.onModelBound(model, context);
        // The raw title is wrapped with tag and mention spans; an empty result hides the view with
        // GONE so it takes no space, rather than showing a blank line.
        SpannableStringBuilder builder = MentionTextUtil.buildSpannableText(
                model.feed.mPhoto.mTitle, tagClickListener, userClickListener);
        if (!TextUtils.isEmpty(builder)) {
            captionView.setText(builder);
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.GONE);
        }
        if (DetailFeedChecks.isTypeSix(model, context.feedCallbacks)) {
            // The check runs 300 ms later so the view has had a chance to lay out its text; the
            // instanceof and null checks cover the case where no StaticLayout exists yet. The
            // runnable captures captionView and context, so it acts on whatever this presenter
            // holds when it fires.
            ThreadUtils3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (captionView.getTextLayout() instanceof StaticLayout) {
                        StaticLayout layout = (StaticLayout) captionView.getTextLayout();
                        // An ellipsized width below the layout width means the text is truncated;
                        // only then is expand() called.
                        if (layout != null && layout.getEllipsizedWidth() < layout.getWidth()) {
                            captionView.expand();
                        }
                    }
                    // Cleared whether or not expand() ran, so this bind consumes the type.
                    DetailFeedChecks.clearType(context.feedCallbacks);
                }
            }, 300);
        }
    }

    private static void onTagClicked(String tag) {
        openHashTag(tag);
    }

    private static void onUserClicked(AtUserInfo info) {
        openUserProfile(info);
    }

    /**
     * Only the mentioned user's id is carried over into the profile params, tagged with source
     * "reedit". The intent is started only when a current activity exists and is not finishing;
     * otherwise it is dropped without notice.
     */
    static void openUserProfile(AtUserInfo info) {
        UserBrief userBrief = new UserBrief(info.mUser.mId);
        GuestProfileIntentParams params = new GuestProfileIntentParams();
        params.user = QUser.fromUserInfo(userBrief);
        params.source = "reedit";
        Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(params);
        if (Activities.getCurrentActivity() != null && !Activities.getCurrentActivity().isFinishing()) {
            Activities.getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * The span provides only the tag name, so the id is left empty and the count is zero. The
     * stats report is sent whether or not the tag screen was actually started.
     */
    static void openHashTag(String s) {
        HashTagIntentParams params = new HashTagIntentParams();
        params.mTagId = "";
        params.mTagName = s;
        params.mTagCount = 0;
        Intent intent =
                ModuleLoader.getModule(TagModuleBridge.class).buildHashTagIntent(params);
        if (Activities.getCurrentActivity() != null && !Activities.getCurrentActivity().isFinishing()) {
            Activities.getCurrentActivity().startActivity(intent);
        }
        FeedDownloadStats.reportMusicTagCustom(s);
    }
}
