/*
 * Fills a card's nested photo grid. One StarPhotoAdapter and one spacing decoration are made per
 * presenter and reused, and each bind points them at the new user's feeds in three columns.
 */
package com.dalrario.kwik.search.star.user.item;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.search.R;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

public class StarPhotoListPresenter extends BaseViewHolder<NewRecommendUser> {

    /**
     * 1dp spacing, in pixels, passed to the grid's decoration.
     */
    public static final int DIVIDER = DensityUtils.dpToPx(1.0F);

    private RecyclerView photoRecycler;
    private StarPhotoAdapter photoAdapter;
    private SpaceItemDecoration itemDecoration;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.photoRecycler = (RecyclerView) findView(R.id.star_photo_recycler_view);
        // The adapter and decoration are created once per view, not per bind, so they are the same
        // objects across rebinds; the remove-then-add below relies on that.
        photoAdapter = new StarPhotoAdapter();
        itemDecoration = new SpaceItemDecoration(0, DIVIDER, 0);
    }

    @Override
    protected void onModelBound(NewRecommendUser model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // This must come before the items are set, because StarPhotoAdapter's cells read this user
        // back with getExtra(10) for their logs.
        photoAdapter.putExtra(10, model);
        // A fresh three-column layout manager is set on every bind.
        photoRecycler.setLayoutManager(new GridLayoutManager(getAndroidContext(), 3));
        photoRecycler.setAdapter(photoAdapter);
        // Remove first so rebinding does not stack the same decoration.
        photoRecycler.removeItemDecoration(itemDecoration);
        photoRecycler.addItemDecoration(itemDecoration);
        // The adapter's items are replaced with the user's feeds. notifyDataSetChanged then
        // redraws every cell, since the whole list may differ from the previous user's.
        photoAdapter.setTabs(model.mFeeds);
        photoAdapter.notifyDataSetChanged();
    }
}
