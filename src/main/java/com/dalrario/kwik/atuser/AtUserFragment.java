/*
 * Lists users page by page from AtUserListPresenter through an AtUserAdapter. The adapter and the
 * presenter tree share one SelectionModel, and the tree also shares one SelectionState.
 * onCreateView builds and binds the presenter to the inflated view. onActivityCreated, which runs
 * after that, fills in the model and state from the launch params and then hands them to the
 * presenter. Each visibility change recomputes where each tag category starts and redraws the
 * list.
 */
package com.dalrario.kwik.atuser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.atuser.adapter.AtUserAdapter;
import com.dalrario.kwik.atuser.list.AtUserListPresenter;
import com.dalrario.kwik.atuser.list.selection.model.SelectionModel;
import com.dalrario.kwik.atuser.list.selection.state.SelectionState;
import com.dalrario.kwik.atuser.presenter.AtUserPresenter;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.module.impl.atuser.AtUserParams;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.networking.page.PageList;

import java.util.List;

public class AtUserFragment extends BaseRecyclerFragment<AtUserInfo> {

    /**
     * The state and the model are created once with the fragment and outlive view recreation, so
     * the current selection survives.
     */
    private final SelectionState selectionState = new SelectionState();
    private final SelectionModel selectionModel = new SelectionModel();

    private Presenter presenter;

    @Override
    protected BaseRecyclerAdapter<AtUserInfo> createAdapter() {
        return new AtUserAdapter(selectionModel);
    }

    @Override
    protected PageList<?, AtUserInfo> createPageLoader() {
        return new AtUserListPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // params.type picks both the layout and the child presenters, so the two must agree: 0
        // gives the plain list with a Done button, and any other value gives the share panel.
        presenter = new AtUserPresenter(getParams().type);
        presenter.bind(view);
        return view;
    }

    private int getLayoutRes() {
        if (getParams().type == 0) {
            return R.layout.fragment_at_user;
        } else {
            return R.layout.share_fragment_at_user;
        }
    }

    private AtUserParams getParams() {
        // Reads the arguments under the same "key_params" name that buildAtUserIntent uses for its
        // intent extra; if the arguments are absent, the call throws.
        return getArguments().getParcelable("key_params");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectionModel.activity = (HostActivity) getActivity();
        selectionModel.existingCount = getParams().atUsersCount;
        // State and model both carry the already-selected count, so presenters that read either
        // one show the same total.
        selectionState.existingCount = selectionModel.existingCount;
        selectionState.shareImageUri = getParams().shareImageUri;
        // The adapter receives the existing count as extra 2, alongside the shared selection
        // model.
        getAdapter2().putExtra(2, Integer.valueOf(selectionModel.existingCount));
        presenter.setModel(selectionState, selectionModel);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isViewCreated) {
        super.onVisibilityChanged(visible, isViewCreated);
        setupRecyclerView();
        getAdapter2().notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        // The position list belongs to the shared model and is cleared and refilled in place. Tags
        // A, A, B, B, C give [0, 2, 4], and an empty page list leaves it empty. TextUtils.equals
        // treats two null tags as equal, so consecutive untagged users form one category.
        List<Integer> indexList = selectionModel.categoryPositions;
        indexList.clear();
        List<AtUserInfo> items = getPageLoader().getItems();
        for (int i = 0, length = items.size(); i < length; i++) {
            AtUserInfo user = items.get(i);
            if (i == 0) {
                // the first item
                indexList.add(0);
            } else if (! TextUtils.equals(items.get(i - 1).mTag, user.mTag)) {
                // the start item of the new category
                indexList.add(i);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter tree built in onCreateView. Any EventBus subscriptions are
        // dropped in the children's onUnbind.
        presenter.destroy();
    }
}
