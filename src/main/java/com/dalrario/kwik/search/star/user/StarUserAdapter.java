/*
 * Adapter for the recommended-user list. Every row inflates the same card layout and gets a new
 * StarUserCardPresenter, which splits the row across its child presenters.
 */
package com.dalrario.kwik.search.star.user;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.star.user.item.StarUserCardPresenter;
import com.dalrario.util.ViewUtils;

public class StarUserAdapter extends BaseRecyclerAdapter<NewRecommendUser> {

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        // The view type is ignored, so all rows share one layout.
        return ViewUtils.inflateView(parent, R.layout.list_item_ustar);
    }

    @Override
    protected BaseViewHolder<NewRecommendUser> setPendingPosition(int position) {
        // The position argument is not used, so each row gets an identical presenter tree.
        return new StarUserCardPresenter();
    }

}
