/*
 * Child holder that fills the item_name text. A non-empty signature is shown through SpanBuilder
 * with <em> start and end tags; otherwise the user's name is shown as plain text.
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
public class UserNameHolder extends BaseViewHolder<QUser> {
    /**
     * One SpanBuilder per holder; each bind replaces its text and tags before build().
     */
    private SpanBuilder highlighter = new SpanBuilder();
    private TextView nameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        nameView = (TextView) findView(R.id.item_name);
    }

    @Override
    protected void onModelBound(QUser user, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(user, params);
        bindName(user);
    }

    private void bindName(QUser user) {
        // TextUtils.isEmpty treats null and "" alike, so both show getName() instead of the
        // signature.
        if (!TextUtils.isEmpty(user.getSignature())) {
            nameView.setText(highlighter.setText(user.getSignature()).setStartTag("<em>").setEndTag("</em>").build());
        } else {
            nameView.setText(user.getName());
        }
    }
}
