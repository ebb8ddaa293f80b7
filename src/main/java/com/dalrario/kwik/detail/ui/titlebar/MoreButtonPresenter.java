/*
 * Presenter for the title-bar more button. It binds the image view and, on model binding, sets a
 * pressable more icon. It also attaches a plain click listener that calls onActionTriggered.
 */
package com.dalrario.kwik.detail.ui.titlebar;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.mvps.Presenter;

public class MoreButtonPresenter<MODEL, CONTEXT> extends Presenter<MODEL, CONTEXT> {
    private ImageView moreView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.moreView = (ImageView) findView(R.id.detail_more_view);
    }

    @Override
    protected void onModelBound(MODEL model, CONTEXT context) {
        super.onModelBound(model, context);
        // Setup is skipped once isModelBound() is true, so a later binding does not replace the
        // icon or the listener.
        if (!isModelBound()) {
            this.moreView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_titlebar_more));
            this.moreView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MoreButtonPresenter.this.onMoreClicked(view);
                }
            });
        }
    }

    private void onMoreClicked(View view) {
        onActionTriggered();
    }

    /**
     * Empty by default, so a click does nothing until a subclass overrides this.
     */
    protected void onActionTriggered() {
    }
}
