/*
 * Wires the back view as a close button. Clicking it finishes the host activity without setting a
 * result.
 */
package com.dalrario.kwik.atuser.presenter;

import android.widget.ImageView;

import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.atuser.list.selection.model.SelectionModel;
import com.dalrario.kwik.atuser.list.selection.state.SelectionState;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.mvps.Presenter;

public class AtUserClosePresenter extends Presenter<SelectionState, SelectionModel> {

    ImageView closeButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        closeButton = (ImageView) findView(R.id.back);
    }

    @Override
    protected void onModelBound(SelectionState state, SelectionModel model) {
        super.onModelBound(state, model);
        // The icon is set only while isModelBound() is false, but the click listener is set on
        // every bind and replaces the previous one.
        if (!isModelBound()) {
            ActionBarStyler.setIconResource(closeButton, R.drawable.ic_titlebar_close);
        }
        closeButton.setOnClickListener(view -> {
            model.activity.finish();
        });
    }
}
