/*
 * Shows the feed's title in tv_title after stripping mentions, and hides the view when nothing is
 * left. If TextTagParser finds a hashtag, the first occurrence of that tag text is turned into a
 * blue clickable span. Tapping the span opens the hashtag page built by the tag module.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.TextTagParser;

public class TitleTextPresenter extends Presenter<FeedWrapper, PlayerContext> {

    private TextView titleView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleView = (TextView) findView(R.id.tv_title);
    }

    @Override
    protected void onModelBound(FeedWrapper model, PlayerContext context) {
        super.onModelBound(model, context);
        String titleText = model.feed.mPhoto.mTitle;
        // Mentions are stripped first, so the empty check and the hashtag search both see the
        // cleaned text.
        titleText = MentionTextUtil.stripMentions(titleText);

        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }

        // Only the first element of the parser's result is used, so at most one tag range is
        // highlighted.
        CharSequence hashTag = TextTagParser.parse(titleText).first;
        if (!TextUtils.isEmpty(hashTag)) {
            highlightHashTags(hashTag, titleText);
        }
    }

    private void highlightHashTags(CharSequence hashTag, String titleText) {
        // indexOf finds the first match of the tag text, so a tag that appears twice is
        // highlighted only where it first appears.
        final int startIndex = titleText.indexOf(hashTag.toString());
        SpannableString title = new SpannableString(titleText);
        // The clickable span and the color span cover the same range, so the tappable part and the
        // colored part match.
        title.setSpan(createHashTagSpan(hashTag), startIndex, startIndex
                + hashTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_177fe2)),
                startIndex,
                startIndex + hashTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleView.setText(title);
        // Without LinkMovementMethod, the TextView would not send touches to the ClickableSpan and
        // the tag could not be tapped.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private ClickableSpan createHashTagSpan(final CharSequence hashTag) {
        return new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉链接文字的下划线
                ds.setUnderlineText(false);
                ds.setColor(ds.linkColor);
                ds.setFakeBoldText(false);
            }

            @Override
            public void onClick(View widget) {
                openHashTag(hashTag);
            }
        };
    }

    void openHashTag(CharSequence hashTag) {
        // Every '#' in the tag is removed, so "#travel" is sent as "travel".
        String name = hashTag.toString().replaceAll("#", "");
        HashTagIntentParams tagIntentParams = new HashTagIntentParams();
        // The id and count carry no data from the title; only the name is taken from it.
        tagIntentParams.mTagId = "";
        tagIntentParams.mTagName = name;
        tagIntentParams.mTagCount = 0;
        Intent intent = ModuleLoader.getModule(TagModuleBridge.class).buildHashTagIntent(tagIntentParams);
        getContext2().activity.startActivity(intent);
    }
}
