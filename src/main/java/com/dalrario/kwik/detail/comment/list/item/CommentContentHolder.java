/*
 * Binds the comment text into a CustomReadMoreTextView that can collapse long text behind a "more"
 * label and expand it again with a "fold up" label. Both labels use CustomEllipsisSpan, which
 * draws them in the link color. The text view is visible only for comments whose mType is 0.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.widget.CustomReadMoreTextView;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.util.ResourceUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class CommentContentHolder extends BaseViewHolder<DetailComment> {
    private CustomReadMoreTextView contentView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        contentView = (CustomReadMoreTextView) findView(R.id.tv_comment_content);
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        if (!isModelBound()) {
            // The spans are installed once per view. The collapse label gets a leading space so it
            // does not touch the last word of the expanded text.
            contentView.setCustomEllipsisSpan(new CustomEllipsisSpan(ResourceUtils.getFormattedString(R.string.more_text)));
            contentView.setCustomCollapseSpan(new CustomEllipsisSpan(" "
                    + ResourceUtils.getFormattedString(R.string.fold_up)));
        }
        // The text is set before the visibility check, so a hidden content view still holds the
        // current comment's text.
        contentView.setText(model.comment.mContent);

        // Only mType 0 keeps this view visible. For any other type it is hidden, and these rows
        // also carry VoiceCommentViewHolder on tv_voice_content.
        if (getModel().comment.mType == 0) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * A ReadMoreTextView.ReadMoreSpan subclass used for both the ellipsis label and the collapse label.
     */
    private static class CustomEllipsisSpan extends ReadMoreTextView.ReadMoreSpan {

        /**
         * A single class serves both labels; only the string passed in differs.
         */
        CustomEllipsisSpan(String ellipsis) {
            super(ellipsis);
        }
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Draws the span with a link-colored paint, then again with the original paint.
            Paint customPaint = new Paint();
            // The fresh paint copies the original text size, so the colored label lines up with
            // the text around it.
            customPaint.setTextSize(paint.getTextSize());
            customPaint.setColor(ResourceUtils.getColor(R.color.color_177fe2));
            customPaint.setStyle(Paint.Style.FILL);
            customPaint.setAntiAlias(true);
            super.draw(canvas, text, start, end, x, top, y, bottom, customPaint);

            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }
}
