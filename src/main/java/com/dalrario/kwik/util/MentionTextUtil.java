package com.dalrario.kwik.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalrario.kwik.callback.AtUserClickListener;
import com.dalrario.kwik.callback.TextClickListener;
import com.dalrario.kwik.model.AtText;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.AtUserSpan;
import com.dalrario.kwik.model.User;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Titles carry each mention as "@name(id)" and each topic as "#topic". Shown, a mention reads
 * "@name" and both open their page when tapped.
 */
public final class MentionTextUtil {
  public static final int TYPE_USER = 0;
  public static final int TYPE_HASH_TAG = 1;

  // Group 1 and 2 are a mention's name and id, group 3 a topic.
  private static final Pattern MARKUP =
      Pattern.compile("@([^@#()\\s]+)\\(([^()\\s]+)\\)|(#[^@#\\s]+)");

  private MentionTextUtil() {
  }

  public static String buildMentionMarkup(String userId, String userName) {
    return "@" + userName + "(" + userId + ")";
  }

  /**
   * The shown text, with the mentions' and topics' ranges in text order.
   */
  public static AtText parseMentions(String markup) {
    AtText atText = new AtText();
    atText.mAttrs = new ArrayList<>();
    StringBuilder text = new StringBuilder();
    if (markup == null) {
      atText.mText = "";
      return atText;
    }
    Matcher matcher = MARKUP.matcher(markup);
    int last = 0;
    while (matcher.find()) {
      text.append(markup, last, matcher.start());
      AtUserSpan span;
      if (matcher.group(3) != null) {
        span = new AtUserSpan(TYPE_HASH_TAG);
        span.mStart = text.length();
        text.append(matcher.group(3));
      } else {
        User user = new User();
        user.mId = matcher.group(2);
        user.mName = matcher.group(1);
        span = new AtUserSpan(TYPE_USER);
        span.mUserInfo = new AtUserInfo(user);
        span.mStart = text.length();
        text.append('@').append(user.mName);
      }
      span.mEnd = text.length();
      atText.mAttrs.add(span);
      last = matcher.end();
    }
    text.append(markup, last, markup.length());
    atText.mText = text.toString();
    return atText;
  }

  /**
   * The title as shown, each mention reduced to "@name".
   */
  public static String stripMentions(String markup) {
    return TextUtils.isEmpty(markup) ? "" : parseMentions(markup).mText;
  }

  /**
   * The shown title; a tap on a topic hands its "#topic" text to tagListener, one on a mention
   * hands the user to userListener.
   */
  public static SpannableStringBuilder buildSpannableText(String markup,
      TextClickListener tagListener, AtUserClickListener userListener) {
    AtText atText = parseMentions(markup);
    SpannableStringBuilder builder = new SpannableStringBuilder(atText.mText);
    for (AtUserSpan attr : atText.mAttrs) {
      String tag = atText.mText.substring(attr.mStart, attr.mEnd);
      builder.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          if (attr.mType == TYPE_HASH_TAG) {
            if (tagListener != null) {
              tagListener.onClick(tag);
            }
          } else if (userListener != null) {
            userListener.onClick(attr.mUserInfo);
          }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
          paint.setColor(paint.linkColor);
          paint.setUnderlineText(false);
        }
      }, attr.mStart, attr.mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return builder;
  }
}
