package com.dalrario.kwik.atuser.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.atuser.list.selection.model.SelectionModel;
import com.dalrario.kwik.atuser.presenter2.AtUserItemPresenter;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.util.ViewUtils;

public class AtUserAdapter extends BaseRecyclerAdapter<AtUserInfo> {
    /**
     * Extras are shared with the item presenters by slot: slot 0 receives the selected users and
     * slot 1 the positions where each category starts.
     */
    public AtUserAdapter(SelectionModel selectionModel) {
        putExtra(0, selectionModel.selectedUsers);
        putExtra(1, selectionModel.categoryPositions);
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
