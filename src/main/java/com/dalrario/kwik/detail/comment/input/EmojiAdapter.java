/*
 * Grid adapter for the emoji picker. Each cell inflates item_input_emoji_layout and shows an
 * EmojiItem's mEmoji text. A tap posts an EmojiSelectEvent on the default EventBus, which
 * CommentInputFragment receives to insert the emoji at the cursor.
 */
package com.dalrario.kwik.detail.comment.input;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.response.AppConfigResponse.EmojiItem;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class EmojiAdapter extends BaseRecyclerAdapter<EmojiItem> {
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.item_input_emoji_layout);
    }

    /**
     * Every view type gets the same holder kind, a new EmojiViewHolder per call.
     */
    protected BaseViewHolder<EmojiItem> setPendingPosition(int viewType) {
        return new EmojiAdapter.EmojiViewHolder();
    }

    private static class EmojiViewHolder extends BaseViewHolder<EmojiItem> {
        private TextView emojiView;

        protected void onViewBound() {
            super.onViewBound();
            // Looked up once when the view is bound, before onModelBound reads it.
            this.emojiView = (TextView) this.findView(R.id.emoji_view);
        }

        protected void onModelBound(EmojiItem item, RecyclerViewHolderBase.ItemBindParams params) {
            super.onModelBound(item, params);
            this.emojiView.setText(item.mEmoji);
            // The click listener is set again on each bind so a recycled cell posts its current
            // item, not an earlier one.
            this.getView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EventBus.getDefault().post(new EmojiSelectEvent(item));
                }
            });
        }
    }
}
