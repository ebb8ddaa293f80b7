/*
 * Shows a bound User's name in the comment username view, refreshed on every bind.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.User;

/**
 * 评论的作者名字
 */

public class UserNameViewHolder extends BaseViewHolder<User> {
    private TextView nameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        nameView = findView(R.id.tv_comment_username);
    }

    @Override
    protected void onModelBound(User model, ItemBindParams params) {
        super.onModelBound(model, params);
        // Set on every bind so a recycled row shows the new user's name; a null mName gives empty
        // text.
        nameView.setText(model.mName);
    }
}
