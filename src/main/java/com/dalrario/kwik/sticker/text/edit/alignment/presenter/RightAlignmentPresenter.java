/*
 * Drives the right-alignment button, which stands for ALIGN_OPPOSITE. When the model is bound, it
 * sets a tintable selectable icon and marks the button selected through the shared tracker if the
 * current alignment is ALIGN_OPPOSITE. A tap reports ALIGN_OPPOSITE to the tracker.
 */
package com.dalrario.kwik.sticker.text.edit.alignment.presenter;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;

public class RightAlignmentPresenter extends Presenter<Layout.Alignment, AlignmentController> {
    private ImageView imageView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        imageView = (ImageView) findView(R.id.right_alignment_view);
    }

    @Override
    protected void onModelBound(Layout.Alignment model, AlignmentController context) {
        super.onModelBound(model, context);
        Drawable drawable = DesignDrawables.selectableWithTint(R.drawable.ic_produce_edit_text_right_normal,
                R.color.color_ff6000, false);
        imageView.setImageDrawable(drawable);
        // Matching the model here keeps the right button highlighted when the editor opens with
        // opposite alignment.
        if (model == Layout.Alignment.ALIGN_OPPOSITE) {
            context.selectionTracker.select(imageView, model);
        }
        imageView.setOnClickListener(this::onClick);
    }

    private void onClick(final View v) {
        selectAlignment();
    }

    void selectAlignment() {
        // The tracker forwards ALIGN_OPPOSITE to the listener only if this button was not already
        // selected.
        getContext2().selectionTracker.select(imageView, Layout.Alignment.ALIGN_OPPOSITE);
    }
}
