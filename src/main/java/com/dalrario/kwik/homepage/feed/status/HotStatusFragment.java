/*
 * Adds a status header above a grid tag feed when the fragment's tag_id argument equals the cached
 * status tag id. setupRecyclerView creates the shared StatusHeaderModel, which points back at this
 * fragment, and makes adapter position 0 span every grid column on the status tab. addHeader then
 * inflates the header, binds a StatusHeaderPresenter to it with that model and hands the view to
 * the wrapper adapter. The header is added after a restore that brings back items or after a load
 * with fromUser true, and destroyHeader releases it when the view goes away.
 */
package com.dalrario.kwik.homepage.feed.status;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.grid.TagFeedFragment;
import com.dalrario.kwik.homepage.feed.status.view.StatusHeaderModel;
import com.dalrario.kwik.homepage.feed.status.view.StatusHeaderPresenter;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ViewUtils;

import java.util.Map;

public class HotStatusFragment extends TagFeedFragment {
    private View headerView;
    private StatusHeaderPresenter headerPresenter;
    private StatusHeaderModel headerModel;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // addHeader hands the headerModel built here to the presenter, which reads its fragment
        // field for page and lifecycle listeners.
        setupRecyclerView();
    }

    @Override
    public void restoreState(Map map) {
        super.restoreState(map);
        // Only a restore that brings back feed items adds the header; an empty restore waits for a
        // load with fromUser true.
        if (!CollectionUtils.isEmpty(getPageLoader().getItems()))
            addHeader();
    }

    /**
     * Tears down the header presenter along with the fragment. The presenter field is cleared,
     * so addHeader can add a header to the recreated view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyHeader();
    }

    @Override
    public void onFinishLoading(boolean fromUser, boolean isReselect) {
        // Loads with fromUser false add nothing here; the header goes in before the base class
        // handles the finished load.
        if (fromUser)
            addHeader();
        super.onFinishLoading(fromUser, isReselect);
    }

    public void setupRecyclerView() {
        headerModel = new StatusHeaderModel();
        headerModel.fragment = this;
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                int pos = getRecyclerView().getChildAdapterPosition(view);
                // The status header spans all columns of the grid
                if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams && pos == 0) {
                    // The full-span flag is set only on the status tab, so other tags keep
                    // position 0 as a normal grid cell.
                    if (isStatusTab())
                        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    public void addHeader()
    {
        // The null presenter check means repeated calls add a single header until destroyHeader
        // clears the field.
        if (isStatusTab() && headerPresenter == null) {
            headerView = ViewUtils.inflateView(getContext(), R.layout.layout_hot_status_header_new);
            headerPresenter = new StatusHeaderPresenter();
            headerPresenter.bind(headerView);
            headerPresenter.setModel(null, headerModel);
            getWrapperAdapter().addHeader(headerView);
        }
    }

    public void destroyHeader()
    {
        if (headerPresenter != null)
            headerPresenter.destroy();
        headerPresenter = null;
        headerView = null;
    }

    public boolean isStatusTab()
    {
        // Needs non-null arguments; Bundle.getInt returns 0 when tag_id is missing.
        return CachedLoginInfo.getStatusTagId() == getArguments().getInt("tag_id");
    }
}
