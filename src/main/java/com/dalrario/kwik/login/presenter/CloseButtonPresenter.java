/*
 * Binds the close icon: when the model is bound it sets the icon's drawable, and a tap finishes
 * the host activity held by the ContextHolder.
 */
package com.dalrario.kwik.login.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.context.ContextHolder;

public class CloseButtonPresenter extends BasePresenter {
    private ImageView closeIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Cached because onModelBound uses it; the bound view must be an ImageView, or this cast
        // throws.
        this.closeIcon = (ImageView) getView();
    }

    @Override
    protected void onModelBound(Object obj, ContextHolder contextHolder) {
        super.onModelBound(obj, contextHolder);
        ActionBarStyler.setIconResource(this.closeIcon, R.drawable.ic_titlebar_close);
        this.closeIcon.setOnClickListener(view -> onCloseClick(view));
    }

    private void onCloseClick(View view) {
        // Finishes the activity, which closes this screen.
        getContext2().context.finish();
    }
}
