package com.dalrario.kwik.atuser.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.atuser.presenter2.AtUserItemPresenter;
import com.dalrario.kwik.atuser.presenter.state.AtUserListState;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.util.ViewUtils;

public class AtUserAdapter extends BaseRecyclerAdapter<AtUserInfo> {
    /**
     * Extras are shared with the item presenters by slot: slot 0 receives the users list and slot
     * 1 the selected positions.
     */
    public AtUserAdapter(AtUserListState atUserListState) {
        putExtra(0, atUserListState.users);
        putExtra(1, atUserListState.selectedPositions);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.at_user_item);
    }

    @Override
    protected BaseViewHolder<AtUserInfo> setPendingPosition(int pendingPosition) {
        return new AtUserItemPresenter();
    }
}
