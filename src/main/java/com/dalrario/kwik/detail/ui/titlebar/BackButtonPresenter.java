/*
 * Presenter for the title-bar back button. It finds the image view when the view is bound. On
 * model binding it sets a pressable back icon and a click handler that finishes the host activity.
 */
package com.dalrario.kwik.detail.ui.titlebar;

import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.view.ViewClickBinder;

public class BackButtonPresenter<MODEL, CONTEXT> extends Presenter<MODEL, CONTEXT> {
    private ImageView backView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.backView = (ImageView) findView(R.id.detail_back_view);
    }

    @Override
    protected void onModelBound(MODEL model, CONTEXT context) {
        super.onModelBound(model, context);
        // Icon and click setup run only while isModelBound() is false, so a later binding does not
        // add them again.
        if (!isModelBound()) {
            this.backView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_titlebar_back_shadow));
            ViewClickBinder.bindClick(this.backView, obj -> onBackClicked(obj));
        }
    }

    private void onBackClicked(Object obj) {
        finishActivity();
    }

    /**
     * Subclasses can override this to change what a back click does. The cast expects the Android
     * context to be a HostActivity.
     */
    protected void finishActivity() {
        ((HostActivity) getAndroidContext()).finish();
    }
}
