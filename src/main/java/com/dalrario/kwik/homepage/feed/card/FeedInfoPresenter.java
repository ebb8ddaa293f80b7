/*
 * Fills a feed card's title, author name and one "subject" line. What the subject line shows
 * depends on the mode given to the constructor: a like icon plus the like count for LIKE, or a
 * relative time for TIMESTAMP. For any other mode the subject line is left untouched. The
 * presenter registers with EventBus in onViewBound and unregisters in onDestroy. On
 * LogoutFinishedEvent it clears the model's liked flag and, in LIKE mode, redraws the unliked
 * icon.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.kwik.util.RelativeTimeUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;
import com.dalrario.widget.CenteredImageSpan;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedInfoPresenter extends BaseViewHolder<Feed> {

    /**
     * Values accepted for mode. onModelBound's switch has no default branch, so no other value
     * writes subjectView.
     */
    public static final int LIKE = 2;
    public static final int TIMESTAMP = 3;
    private final int mode;
    private TextView subjectView;
    private TextView titleView;
    private TextView nameView;

    public FeedInfoPresenter(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
        subjectView = this.<TextView>findView(R.id.subject);
        titleView = this.<TextView>findView(R.id.title);
        nameView = this.<TextView>findView(R.id.name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(feed, params);
        // Requires feed.mPhoto and feed.mUser to be non-null. The isEmpty check turns a null
        // stripped title into "".
        String title = MentionTextUtil.stripMentions(feed.mPhoto.mTitle);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        nameView.setText(feed.mUser.mName);

        switch (mode) {
            case LIKE:
                updateLikeState(FeedUtils.isPhotoLiked(getModel()));
                break;

            case TIMESTAMP:
                updateTimestamp();
                break;
        }
    }

    /**
     * Liked cards use the selected icon tinted with the like color, others use the normal icon;
     * either way the icon is drawn at 16dp square. Example: a count of 1200 gives "  " plus
     * NumberFormatter's text for 1200. Index 0 is covered by the icon span and index 1 stays as a
     * gap before the number. The span is exclusive at both ends, so text inserted at either edge
     * does not extend it.
     */
    private void updateLikeState(boolean liked) {
        Drawable drawable = liked ?
                DesignDrawables.tintedResource(R.drawable.card_icon_like_select, R.color.color_e52556) :
                ResourceUtils.getDrawable(R.drawable.card_icon_like_normal);

        CenteredImageSpan span = new CenteredImageSpan(drawable, null);
        span.setCustomBounds(DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(16.0F));

        // 第一个空格由图标 span 替换
        CharSequence spannable = new SpannableStringBuilder("  " + NumberFormatter.format(FeedUtils.getLikeCount(getModel())));
        ((SpannableStringBuilder) spannable).setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subjectView.setText(spannable);
    }

    private void updateTimestamp() {
        // A timestamp of 0 or less writes nothing, so the subject keeps whatever text it already
        // had.
        if(getModel().mPhoto.mTimestamp > 0 ) {
            subjectView.setText(RelativeTimeUtil.getTimeAgoWithSuffix(getModel().mPhoto.mTimestamp));
        }
    }

    /**
     * The view is redrawn as unliked only in LIKE mode, but the model's liked flag is cleared in
     * every mode, so a later rebind also shows it unliked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        if (mode == LIKE) {
            updateLikeState(false);
        }
        FeedUtils.setLiked(getModel(), false);
    }
}
