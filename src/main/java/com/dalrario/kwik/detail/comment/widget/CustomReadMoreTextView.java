/*
 * Read-more text view that uses the same break strategy for its collapsed and expanded layouts.
 * Before each measure, it may shorten a name prefix that is too wide in reply text. The prefix
 * runs from the start of text beginning with "Reply" to its first fullwidth colon. If that prefix
 * does not fit the content width, it is cut and followed by "...:" and a line break, then the text
 * is measured normally.
 */
package com.dalrario.kwik.detail.comment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lsjwzh.widget.text.ReadMoreTextView;

public class CustomReadMoreTextView extends ReadMoreTextView {

    public CustomReadMoreTextView(Context context) {
        super(context);
    }

    public CustomReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomReadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomReadMoreTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onConfigureCollapsedLayout(LayoutConfig config) {
        config.setBreakStrategy(1);
    }

    @Override
    protected void onConfigureExpandedLayout(LayoutConfig config) {
        config.setBreakStrategy(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for the text. Padding is subtracted only when the spec gives a positive size,
        // so a width of 0 stays 0.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthSize > 0) {
            widthSize -= getPaddingLeft() + getPaddingRight();
        }
        int wrapLength;
        CharSequence text = getText();
        if (!TextUtils.isEmpty(text)) {
            String content = text.toString();
            if (content.startsWith("Reply") && content.contains("：")) {
                int firstColon = content.indexOf("：");
                wrapLength = firstColon + 1;
                String name = content.substring(0, wrapLength);
                if (measureTextWidth(name) > widthSize) {
                    // Shorten the name until it fits into the available width.
                    do {
                        // No prefix of the name fits, so the text is measured unchanged.
                        if (firstColon <= 0) {
                            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                            return;
                        }
                        firstColon--;
                    } while (measureTextWidth(content.substring(0, firstColon + 1)) >= widthSize);
                    // Example: if the loop stops at firstColon 8, the first 6 characters are kept,
                    // then "...:" and a newline, then the text after the original colon. At 3 or
                    // less, the text is left as is.
                    if (firstColon > 3) {
                        setText(content.substring(0, firstColon - 2) + "...:\n" + content.substring(wrapLength));
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
