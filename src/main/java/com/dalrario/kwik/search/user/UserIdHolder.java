/*
 * Child holder that fills the item_id text. It shows "ID:" with the user's extra text when there
 * is one, passed through SpanBuilder with <em> tags; otherwise it shows "ID:" with the plain user
 * id.
 */
package com.dalrario.kwik.search.user;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.search.R;
import com.dalrario.util.SpanBuilder;

/**
 * @see UserCardHolder
 */
public class UserIdHolder extends BaseViewHolder<QUser> {
    /**
     * One SpanBuilder per holder; each bind sets new text and tags before build().
     */
    private SpanBuilder highlighter = new SpanBuilder();
    private TextView idView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        idView = (TextView) findView(R.id.item_id);
    }

    @Override
    protected void onModelBound(QUser user, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(user, params);
        bindId(user);
    }

    private void bindId(QUser user) {
        // For example, extra text "12<em>34</em>" becomes "ID:12<em>34</em>" handed to SpanBuilder
        // with <em> and </em> as start and end tags. A null or empty extra text falls back to
        // "ID:" plus getUserId() as plain text.
        if (!TextUtils.isEmpty(user.getExtraText())) {
            idView.setText(highlighter.setText("ID:" + user.getExtraText()).setStartTag("<em>").setEndTag("</em>").build());
        } else {
            idView.setText("ID:" + user.getUserId());
        }
    }
}
