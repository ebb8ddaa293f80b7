package com.dalrario.kwik.follow.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.entity.QUser;

public class DescPresenter extends BaseViewHolder<QUser> {
    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);
        TextView textView = (TextView) getView();
        // A null or empty text hides the view. Otherwise the view is made visible
        // again, because rows are reused.
        if (TextUtils.isEmpty(user.getUserText())) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(user.getUserText());
    }
}
