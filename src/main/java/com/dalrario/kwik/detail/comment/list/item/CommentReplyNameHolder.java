/*
 * Shows the name of the user being replied to on a sub-comment row, capped at 80dp. A layout
 * listener, added once per view, measures the time text and checks whether the name would run into
 * it and the like view. If it would, it posts a smaller max width, never below 30dp.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.util.DensityUtils;

public class CommentReplyNameHolder extends BaseViewHolder<DetailComment> {
    private static final int gapPx = DensityUtils.dpToPx(18.0f);
    private final static int maxWidthPx = DensityUtils.dpToPx(80.0f);
    private final static int minWidthPx = DensityUtils.dpToPx(30.0f);
    private TextView replyNameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        replyNameView = (TextView) findView(R.id.tv_comment_reply_name);
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        replyNameView.setText(model.comment.mReplyToUserName);
        // The cap is reset to 80dp on every bind. Without this, a width shrunk for a longer name
        // would carry over to the next comment shown in a recycled row.
        replyNameView.setMaxWidth(maxWidthPx);

        if (!isModelBound()) {
            // Shrinks the reply name when it would run into the time and like views.
            replyNameView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                // These are fields of the listener, looked up once when it is created and reused
                // on every layout change.
                View likeView = getView().findViewById(R.id.tv_comment_like);
                TextView timeView = (TextView) getView().findViewById(R.id.tv_comment_time);

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int timaWidth = (int) timeView.getPaint().measureText(timeView.getText().toString());
                    // The name overlaps when its right edge passes the point found by subtracting
                    // the time text's width and the gap from the like view's x.
                    if (likeView.getX() - timaWidth - gapPx < replyNameView.getX() + replyNameView.getWidth()) {
                        // Example: name x 100 and width 200, like x 320, time text width 60. Then
                        // exceedWidth is 100+200-320+60 = 40, and with a gapPx of 54 the new
                        // maxWidth is 200-40-54 = 106.
                        int exceedWidth = (int) (replyNameView.getX() + replyNameView.getMeasuredWidth()
                                - likeView.getX() + timaWidth);
                        int maxWidth = replyNameView.getWidth() - exceedWidth - gapPx;
                        // The new width is posted rather than set inside the layout callback, so
                        // the change starts a fresh layout after the current pass.
                        replyNameView.post(()-> adjustMaxWidth(maxWidth));
                    }
                }

                private void adjustMaxWidth(int maxWidth) {
                    // A result of zero or less falls back to 30dp, so the name never collapses to
                    // nothing.
                    if (maxWidth <= 0) {
                        maxWidth = minWidthPx;
                    }
                    replyNameView.setMaxWidth(maxWidth);
                }
            });
        }
    }
}
