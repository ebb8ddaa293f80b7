/*
 * Makes the whole item view clickable so that a tap passes the bound media to the dispatcher's
 * notifySelected. The listener is replaced on every bind, so it carries the current model rather
 * than one from a recycled row.
 */
package com.dalrario.kwik.mediapick.presenter.item.image;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.mediapick.controller.MediaSelectionDispatcher;
import com.dalrario.kwik.model.Media;

public class SelectMediaPresenter extends BaseViewHolder<Media> {

    private MediaSelectionDispatcher callback;

    public SelectMediaPresenter(MediaSelectionDispatcher callback) {
        this.callback = callback;
    }

    @Override
    protected void onModelBound(Media model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);

        getView().setOnClickListener(v -> onItemClicked(model, v));
    }

    private void onItemClicked(Media model, View v) {
        callback.notifySelected(model);
    }
}
