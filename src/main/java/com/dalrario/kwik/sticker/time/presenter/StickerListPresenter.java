/*
 * Sets up the bound view as a horizontal RecyclerView showing the adapter shared through the
 * presenter context, and detaches it again on destroy.
 */
package com.dalrario.kwik.sticker.time.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.util.ScreenUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

public class StickerListPresenter extends TimeAxisPresenter {
	private RecyclerView recyclerView;

	@Override
	protected void onViewBound() {
		super.onViewBound();
		recyclerView = (RecyclerView) getView();
	}

	@Override
	protected void onModelBound(final TimeEditState model, final PresenterContext context) {
		super.onModelBound(model, context);

		// Half the screen width goes to SpaceItemDecoration as its third argument, for example 540
		// px on a 1080 px wide screen.
		int space = ScreenUtils.getScreenWidth() / 2;
		recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, space));
		recyclerView.setLayoutManager(new LinearLayoutManager(getAndroidContext(), LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(getContext2().adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared adapter is refreshed only when it is a BaseRecyclerAdapter, and then removed
		// from this view so the view no longer holds it.
		if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
			((BaseRecyclerAdapter) recyclerView.getAdapter()).refreshAll();
		}
		recyclerView.setAdapter(null);
	}
}
