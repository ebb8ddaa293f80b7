/*
 * Shows a collapsible text body bound to a User, displaying its mDesc field, with custom read-more
 * and fold-up markers. Both marker spans are created once per holder. Each copies the text view's
 * text size at that moment and draws in a fixed link colour through its own Paint setup.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.widget.CustomReadMoreTextView;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.util.ResourceUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

/**
 * 评论内容holder
 */
public class CommentContentViewHolder extends BaseViewHolder<User> {
    private CustomReadMoreTextView contentView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        contentView = findView(R.id.tv_comment_content);
    }

    @Override
    protected void onModelBound(User model, ItemBindParams params) {
        super.onModelBound(model, params);
        // Spans are installed only on the first bind. Because each span stores the text size as a
        // copied float, a later change to the view's text size does not reach them.
        if (!isModelBound()) {
            contentView.setCustomEllipsisSpan(new ReadMoreSpan(ResourceUtils.getFormattedString(R.string.more_text),
                    contentView.getTextSize()));
            // The leading space keeps the fold-up label from touching the last word of the
            // expanded text.
            contentView.setCustomCollapseSpan(new ReadMoreSpan(" " + ResourceUtils.getFormattedString(R.string.fold_up),
                    contentView.getTextSize()));
        }
        contentView.setText(model.mDesc);
    }

    private static class ReadMoreSpan extends ReadMoreTextView.ReadMoreSpan {
        /**
         * The only constructor overwrites this -1, so every span carries the size it was given.
         */
        private float textSize = -1;

        ReadMoreSpan(String txt, float textSize) {
            super(txt);
            this.textSize = textSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            // The Paint handed in by the layout is reset before the span's own size, colour, fill
            // style and anti-aliasing are applied. This lets the label draw the same way whatever
            // style the surrounding text had.
            paint.reset();
            paint.setTextSize(textSize);
            paint.setColor(ResourceUtils.getColor(R.color.color_177fe2));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }
}
