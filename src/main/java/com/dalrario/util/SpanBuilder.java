package com.dalrario.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the parts of a text that stand between a start and an end tag, such as the server's
 * "&lt;em&gt;...&lt;/em&gt;", and drops the tags. A start tag with no end tag after it stays as text.
 */
public class SpanBuilder {
    private static final int DEFAULT_COLOR = 0xFFFF8000;

    private String text;
    private String startTag;
    private String endTag;
    private int color = DEFAULT_COLOR;

    public SpanBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public SpanBuilder setStartTag(String startTag) {
        this.startTag = startTag;
        return this;
    }

    public SpanBuilder setEndTag(String endTag) {
        this.endTag = endTag;
        return this;
    }

    public SpanBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public SpannableString build() {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        if (TextUtils.isEmpty(startTag) || TextUtils.isEmpty(endTag)) {
            return new SpannableString(text);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int from = 0;
        while (true) {
            int start = text.indexOf(startTag, from);
            int end = start < 0 ? -1 : text.indexOf(endTag, start + startTag.length());
            if (end < 0) {
                builder.append(text, from, text.length());
                break;
            }
            builder.append(text, from, start);
            int spanStart = builder.length();
            builder.append(text, start + startTag.length(), end);
            builder.setSpan(new ForegroundColorSpan(color), spanStart, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end + endTag.length();
        }
        return new SpannableString(builder);
    }
}
