/*
 * Shows a feed's title as a caption in which hashtags and mentions can be tapped, and hides the
 * caption when the title gives no text. A tag tap opens the hashtag page through TagModuleBridge
 * and reports a stat. A mention tap opens a guest profile through ProfileModuleBridge. On each
 * model bind it sets custom collapse and ellipsis spans. For feeds accepted by
 * DetailFeedChecks.isTypeSix, it checks the laid-out caption 300 ms later, expands it when the
 * layout's ellipsized width is below its width, and then clears that type. onViewBound must run
 * before onModelBound, because captionView is looked up there.
 */
package com.dalrario.kwik.detail.panel;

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
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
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
    private ReadMoreTextView captionView;

    /**
     * Static so it can back the shared method-reference listener on the tagClickListener field.
     */
    private static void onTagClicked(String tag) {
        openHashTag(tag);
    }

    private static void onUserClicked(AtUserInfo info) {
        openUserProfile(info);
    }

    /**
     * Builds the profile target from the mentioned user's id alone, wrapped as a UserBrief and
     * converted to a QUser, with source "reedit".
     */
    static void openUserProfile(AtUserInfo info) {
        UserBrief userBrief = new UserBrief(info.mUser.mId);

        GuestProfileIntentParams params = new GuestProfileIntentParams();
        params.user = QUser.fromUserInfo(userBrief);
        params.source = "reedit";

        Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(params);
        // The intent is built before this check, so with no current activity, or one that is
        // finishing, it is simply dropped and nothing starts.
        if (Activities.getCurrentActivity() == null || Activities.getCurrentActivity().isFinishing()) {
            return;
        }
        Activities.getCurrentActivity().startActivity(intent);
    }

    /**
     * Only the tag name is known here, so the id is left empty and the count is set to zero.
     */
    static void openHashTag(String mTagName) {
        HashTagIntentParams params = new HashTagIntentParams();
        params.mTagId = "";
        params.mTagName = mTagName;
        params.mTagCount = 0;

        Intent intent = ModuleLoader.getModule(TagModuleBridge.class).buildHashTagIntent(params);
        if (Activities.getCurrentActivity() != null && !Activities.getCurrentActivity().isFinishing()) {
            Activities.getCurrentActivity().startActivity(intent);
        }

        // Reported even when no activity was available to start the hashtag page.
        FeedDownloadStats.reportMusicTagCustom(mTagName);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        captionView = findView(R.id.tv_detail_caption);
    }

    /**
     * Static final, so one listener instance is shared by every CaptionPresenter, and neither
     * listener holds a reference to a presenter.
     */
    private static final TextClickListener tagClickListener = CaptionPresenter::onTagClicked;
    private static final AtUserClickListener userClickListener = CaptionPresenter::onUserClicked;

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents detailPageComponents) {
        super.onModelBound(model, detailPageComponents);
        SpannableStringBuilder content = MentionTextUtil.buildSpannableText(model.feed.mPhoto.mTitle, tagClickListener, userClickListener);
        // TextUtils.isEmpty treats both null and zero length as empty. In that case the previous
        // text is left in place but the view is hidden.
        if (!TextUtils.isEmpty(content)) {
            captionView.setText(content);
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.GONE);
        }

        // The spans are set on every bind, whether or not the caption is visible.
        captionView.setCustomEllipsisSpan(new TextIconReadMoreSpan("...", R.drawable.universal_ic_arrow_down_normal));
        captionView.setCustomCollapseSpan(new IconReadMoreSpan(R.drawable.universal_ic_arrow_up_normal));
        // The 300 ms delay lets the check run after the caption has had a chance to lay out. With
        // no StaticLayout yet, the expansion is skipped.
        if (DetailFeedChecks.isTypeSix(model, detailPageComponents.feedCallbacks)) {
            ThreadUtils3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (captionView.getTextLayout() instanceof StaticLayout) {
                        StaticLayout layout = (StaticLayout) captionView.getTextLayout();
                        // Expands only when the caption's text was ellipsized. For example, width
                        // 600 with ellipsized width 540 expands, while equal widths leave the
                        // caption collapsed.
                        if (layout != null && layout.getEllipsizedWidth() < layout.getWidth()) {
                            captionView.expand();
                        }
                    }

                    // Cleared whether or not the caption expanded, so the auto-expand is tried
                    // once per time the type is set.
                    DetailFeedChecks.clearType(detailPageComponents.feedCallbacks);
                }
            }, 300);
        }
    }
}
