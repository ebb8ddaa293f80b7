/*
 * Adapter whose rows inflate item_follow and are bound by FollowItemBinder. Each binder receives
 * the constructor's followMode flag and whether userId equals the signed-in user's id; that
 * comparison is made once, when the adapter is built.
 */
package com.dalrario.kwik.follow.userlist.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.list.FollowItemBinder;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.ViewUtils;

public class UserListAdapter extends BaseRecyclerAdapter<QUser> {

    private boolean isMine;
    private boolean followMode;

    public UserListAdapter(boolean followMode, String userId) {
        this.followMode = followMode;
        isMine = TextUtils.equals(Me.getInstance().getUserId(), userId);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.item_follow);
    }

    @Override
    protected BaseViewHolder<QUser> setPendingPosition(int position) {
        // The position is ignored: every call returns a new binder carrying the same two flags
        // fixed at construction.
        return new FollowItemBinder(followMode, isMine);
    }
}
