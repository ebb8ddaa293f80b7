/*
 * Drives the center-alignment button. When the model is bound, it sets a tintable selectable icon
 * and marks the button selected through the shared tracker if the current alignment is centered. A
 * tap reports ALIGN_CENTER to the tracker.
 */
package com.dalrario.kwik.sticker.text.edit.alignment.presenter;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;

public class CenterAlignmentPresenter extends Presenter<Layout.Alignment, AlignmentController> {
    private ImageView imageView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        imageView = (ImageView) findView(R.id.center_alignment_view);
    }

    @Override
    protected void onModelBound(Layout.Alignment model, AlignmentController context) {
        super.onModelBound(model, context);
        Drawable drawable = DesignDrawables.selectableWithTint(R.drawable.ic_produce_edit_text_center_normal,
                R.color.color_ff6000, false);
        imageView.setImageDrawable(drawable);
        // Selecting here at bind time also sends the current alignment to the listener through the
        // tracker.
        if (model == Layout.Alignment.ALIGN_CENTER) {
            context.selectionTracker.select(imageView, model);
        }
        imageView.setOnClickListener(this::onClick);
    }

    private void onClick(final View v) {
        selectAlignment();
    }

    void selectAlignment() {
        // A repeated tap while center is already selected changes nothing, because the tracker
        // ignores the same view.
        getContext2().selectionTracker.select(imageView, Layout.Alignment.ALIGN_CENTER);
    }
}
