/*
 * Presenter for the title-bar share button. It binds the image view and, on model binding, sets a
 * pressable share icon. Clicks go through ViewClickBinder to onShareAction.
 */
package com.dalrario.kwik.detail.ui.titlebar;

import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.view.ViewClickBinder;

public class ShareButtonPresenter<MODEL, CONTEXT> extends Presenter<MODEL, CONTEXT> {
    private ImageView shareView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.shareView = (ImageView) findView(R.id.detail_top_share_view);
    }

    @Override
    protected void onModelBound(MODEL model, CONTEXT context) {
        super.onModelBound(model, context);
        // Runs only while isModelBound() is false, so rebinding does not bind a second click
        // handler.
        if (!isModelBound()) {
            this.shareView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_titlebar_share_shadow));
            ViewClickBinder.bindClick(this.shareView, obj -> onShareClicked(obj));
        }
    }

    private void onShareClicked(Object obj) {
        onShareAction();
    }

    /**
     * Empty by default, so sharing does nothing until a subclass overrides this.
     */
    protected void onShareAction() {
    }
}
