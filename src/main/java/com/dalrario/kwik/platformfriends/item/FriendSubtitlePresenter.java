/*
 * Shows a friend's remark under the name, with a Facebook-friends label in front when the user's
 * ranking is 4.
 */
package com.dalrario.kwik.platformfriends.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.platformfriends.R;
import com.dalrario.kwik.util.ResourceUtils;

public class FriendSubtitlePresenter extends BaseViewHolder<QUser> {
    private TextView subtitleView;

    public FriendSubtitlePresenter() {
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.subtitleView = (TextView)this.getView().findViewById(R.id.text);
    }

    @Override
    protected void onModelBound(QUser model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // The prefix is the localized "Facebook friends" string plus ": " when ranking is 4, and
        // empty otherwise.
        String prefix = model.getRanking() == 4 ? ResourceUtils.getFormattedString(com.dalrario.kwik.R.string.facebook_friends, new Object[0]) + ": " : "";
        if (TextUtils.isEmpty(model.getRemark())) {
            // The text is also cleared, so a recycled row never keeps the previous user's remark
            // while hidden.
            this.subtitleView.setVisibility(View.GONE);
            this.subtitleView.setText("");
        } else {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setText(prefix + model.getRemark());
        }

    }
}
