package com.dalrario.kwik.profile.notice.presenter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.profile.span.IconSpan;
import com.dalrario.kwik.profile.span.TextIconSpan;
import com.dalrario.kwik.util.RelativeTimeUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

/**
 * Builds the notice sentence once per item and caches it on the item, so later binds of the same
 * item skip rebuilding spans.
 */
public class CommentTextPresenter extends BaseViewHolder<Notice> {

    ReadMoreTextView commentView;

    @Override
    protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);
        commentView = (ReadMoreTextView) findViewById(R.id.comment_tv);
        commentView.getTextPaint().setFakeBoldText(true);
        CharSequence content = item.getCommentText();
        // A null cache means not built yet. The ellipsis spans are set only inside buildContent,
        // so a cached item keeps whatever spans the view already has.
        if (content == null) {
            content = buildContent(item, commentView);
            item.setCommentText(content);
        }
        commentView.setTag(R.id.content, content);
        commentView.setText(content);
    }

    /**
     * Picks the sentence by notice type, then appends two spaces and the relative time styled as
     * duration text. Comment text may be null when the item has no comment.
     */
    private CharSequence buildContent(
            Notice item, ReadMoreTextView commentView) {
        String comment = item.getComment() != null ? item.getComment().mContent : null;

        SpannableStringBuilder sBuilder = new SpannableStringBuilder();
        String targetName = item.getUser().getDisplayName();
        int targetNameStart;
        int targetNameEnd;
        switch (item.getType()) {
            case 1 :
                sBuilder.append(ResourceUtils.getString(R.string.comment_your_photo, comment));
                break;
            case 2 :
                sBuilder.append(ResourceUtils.getString(R.string.like_your_photo));
                break;
            case 4 :
                sBuilder.append(ResourceUtils.getString(R.string.follower_got));
                break;
            case 3 :
                sBuilder.append(ResourceUtils.getString(R.string.message_got));
                break;
            case 13 :
                sBuilder.append(ResourceUtils.getString(R.string.who_like_your_comment, comment));
                break;
            case 15 :
                sBuilder.append(ResourceUtils.getString(R.string.hot_comment_notice_to_author));
                break;
            case 5 :
                sBuilder.append(ResourceUtils.getString(R.string.reply_got, comment));
                break;
            // Type 6 uses server text and may hold a "{name}" placeholder, which is swapped for
            // the display name and styled bold, 16sp and dark.
            case 6 : {
                if (item.getContent().contains("{name}")) {
                    sBuilder.clear();
                    targetNameStart = item.getContent().indexOf("{name}");
                    // The span uses the placeholder's start index plus the name length, both
                    // measured before the replace. For "Hi {name}!" with "Ann", the span covers 3
                    // to 6.
                    targetNameEnd = targetNameStart + targetName.length();
                    String content = item.getContent();
                    if (targetNameStart >= 0) {
                        content = content.replace("{name}", targetName);
                        sBuilder.append(content);
                        sBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_000000_alpha_87)),
                                targetNameStart, targetNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sBuilder.setSpan(new StyleSpan(Typeface.BOLD), targetNameStart,
                                targetNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(16)), targetNameStart,
                                targetNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        sBuilder.append(content);
                    }
                } else {
                    sBuilder.append(item.getContent());
                }
                break;
            }
            case 8:
                sBuilder.append(ResourceUtils.getString(R.string.require_follow));
                break;
            case 9:
            case 11:
                sBuilder.append(ResourceUtils.getString(R.string.re_edit_at_notice, FeedUtils.getFeedCaption(item.getFeed())));
                break;
            case 12:
                sBuilder.append(ResourceUtils.getString(R.string.re_edit_notice, FeedUtils.getFeedCaption(item.getFeed())));
                break;
            case 14:
                sBuilder.append(ResourceUtils.getString(R.string.hot_comment_notice_to_photo_author));
                break;
            case 16:
                sBuilder.append(ResourceUtils.getString(R.string.notice_comment_delete, comment));
                break;
            default:
                sBuilder.append(ResourceUtils.getString(R.string.unknown));
        }
        // The two spaces keep the time apart from the sentence and sit outside the time span.
        sBuilder.append("  ");
        String timeStr = RelativeTimeUtil.getTimeAgo(item.getTime());
        SpannableString timeSpan = new SpannableString(timeStr);
        timeSpan.setSpan(
                new TextAppearanceSpan(Activities.getAppContext(), R.style.Theme_DurationText),
                0,
                timeSpan.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sBuilder.append(timeSpan);

        // Like notices get a plain "..." ellipsis and no collapse icon. All other types get an
        // arrow ellipsis and an up arrow to collapse.
        if (item.getType() == 2) {
            commentView.setCustomEllipsisSpan(new ReadMoreTextView.ReadMoreSpan("..."));
        } else {
            commentView.setCustomEllipsisSpan(new TextIconSpan("...", R.drawable.universal_ic_arrow_down_normal));
            commentView.setCustomCollapseSpan(new IconSpan(R.drawable.universal_ic_arrow_up_normal));
        }
        return sBuilder;
    }
}
