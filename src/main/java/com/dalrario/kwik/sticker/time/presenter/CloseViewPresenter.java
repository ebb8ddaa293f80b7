/*
 * Shows the close icon and, on click, slides the owning fragment away, without saving stickers.
 */
package com.dalrario.kwik.sticker.time.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.state.TimeEditState;

public class CloseViewPresenter extends TimeAxisPresenter {

    private ImageView closeView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        closeView = (ImageView) findView(R.id.close_view);
    }

    @Override
    protected void onModelBound(TimeEditState model, PresenterContext context) {
        super.onModelBound(model, context);
        Drawable closeDrawable = DesignDrawables.selectableDefault(R.drawable.ic_edit_close);
        closeView.setImageDrawable(closeDrawable);
        closeView.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * The same dismissal the close icon uses, left package-visible so other presenters in this
     * package can call it.
     */
    void dismiss() {
        getContext2().fragment.slideDismiss();
    }
}
