/*
 * User tab list adapter: it inflates the user result row and gives each row a UserCardHolder with
 * keyword "search_user". Each incoming list is copied, and the copy is stored as both the
 * adapter's items and extra 1.
 */
package com.dalrario.kwik.search.user;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.search.R;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UserResultAdapter extends BaseRecyclerAdapter<QUser> {
    @Override
    public void setTabs(List<QUser> qUsers) {
        // The copy means later changes to the caller's list do not reach the adapter or extra 1. A
        // null qUsers throws NullPointerException at addAll.
        List<QUser> list = new ArrayList<>();
        list.addAll(qUsers);
        super.setTabs(list);
        putExtra(1, list);
    }

    @Override
    protected View createView(ViewGroup viewGroup, int i) {
        return ViewUtils.inflateView(viewGroup, R.layout.list_item_search_result_item_user);
    }

    @Override
    protected BaseViewHolder<QUser> setPendingPosition(int i) {
        return new UserCardHolder("search_user");
    }
}
