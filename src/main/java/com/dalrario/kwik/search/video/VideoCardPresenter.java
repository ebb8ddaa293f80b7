/*
 * Fills one video card from a row's pair of feeds. The index passed to the constructor picks the
 * left or the right element. The card binds cover, avatar, title, author name, and a like-count
 * line that starts with an inline like icon, tinted when the feed is liked. A null feed, such as
 * the empty right slot of an odd last row, makes the card invisible.
 */
package com.dalrario.kwik.search.video;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;
import com.dalrario.widget.CenteredImageSpan;

public class VideoCardPresenter extends BaseViewHolder<Pair<Feed, Feed>> {
    private View cardView;
    private KwaiImageView coverView;
    private KwaiImageView avatarView;
    private TextView subjectView;
    private TextView titleView;
    private TextView nameView;

    /**
     * A value of 0 selects pair.first; any other value selects pair.second.
     */
    private int side = 0;

    public VideoCardPresenter(int index) {
        side = index;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.cardView = this.getView();
        this.coverView = (KwaiImageView)this.findView(R.id.player);
        this.avatarView = (KwaiImageView)this.findView(R.id.avatar);
        this.subjectView = (TextView)this.findView(R.id.subject);
        this.titleView = (TextView)this.findView(R.id.title);
        this.nameView = (TextView)this.findView(R.id.name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onModelBound(Pair<Feed, Feed> feedPair, ItemBindParams itemBindParams) {
        super.onModelBound(feedPair, itemBindParams);
        Feed feed = this.pickFeed(feedPair);
        if (feed != null) {
            this.cardView.setVisibility(View.VISIBLE);
            this.coverView.bindFeed(feed, PhotoImageSize.MIDDLE, new com.facebook.drawee.controller.BaseControllerListener(), null, null);
            this.avatarView.setUserAvatar(feed.mUser, 90);
            String title = MentionTextUtil.stripMentions(feed.mPhoto.mTitle);
            // The title has mentions stripped first. An empty result or a bare "..." shows as
            // blank. The else branch clears the text so a recycled card keeps no stale title.
            if (!TextUtils.isEmpty(title) && !TextUtils.equals("...", title)) {
                this.titleView.setText(title);
            } else {
                this.titleView.setText("");
            }
            this.nameView.setText(feed.mUser.mName);
            // A liked feed gets the like icon tinted with the red colour; otherwise the plain
            // drawable is used.
            Drawable iconDrawable = feed.mPhoto.mIsLiked ? DesignDrawables.tintedResource(R.drawable.card_icon_like_normal, R.color.color_e52556) : ResourceUtils.getDrawable(R.drawable.card_icon_like_normal);
            CenteredImageSpan span = new CenteredImageSpan(iconDrawable, null);
            span.setCustomBounds(DensityUtils.dpToPx(16.0f), DensityUtils.dpToPx(16.0f));
            // Builds the text as two spaces plus the formatted count. The span replaces the first
            // character with the 16dp icon, and the second space becomes the gap before the
            // number.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("  ");
            spannableStringBuilder.append(NumberFormatter.formatCount(feed.mCount.mLikeNum));
            spannableStringBuilder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.subjectView.setText(spannableStringBuilder);
        } else {
            // INVISIBLE rather than GONE keeps the card's layout space, so the row keeps its
            // two-slot shape.
            this.cardView.setVisibility(View.INVISIBLE);
        }

    }

    private Feed pickFeed(Pair<Feed, Feed> pair) {
        return (side == 0 ? pair.first : pair.second);
    }
}
