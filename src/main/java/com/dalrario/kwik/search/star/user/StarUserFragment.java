/*
 * Recycler screen for recommended users. The base fragment pairs StarUserPageLoader, which fetches
 * the pages, with StarUserAdapter, which renders each user as a card. Once the view exists, a
 * decoration spaces out every card.
 */
package com.dalrario.kwik.search.star.user;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DensityUtils;

public class StarUserFragment extends BaseRecyclerFragment<NewRecommendUser> {

    public static final int BOTTOM_SPACING = DensityUtils.dpToPx(12.0F);
    public static final int SIDE_SPACING = DensityUtils.dpToPx(14.0F);

    public int getLayoutId() {
        return 0;
    }

    @Override
    protected PageList<?, NewRecommendUser> createPageLoader() {
        return new StarUserPageLoader();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every item, whatever its position, gets 14dp on both sides and 12dp below. Cards
        // therefore sit inset from the list edges, with a 12dp gap between rows.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = SIDE_SPACING;
                outRect.right = SIDE_SPACING;
                outRect.bottom = BOTTOM_SPACING;
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter<NewRecommendUser> createAdapter() {
        return new StarUserAdapter();
    }
}
