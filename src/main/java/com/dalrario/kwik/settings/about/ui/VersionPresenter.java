/*
 * Fills the version label once the model is bound. The text is a string constant rather than a
 * value read from the installed package, so it does not follow the build's version on its own.
 */
package com.dalrario.kwik.settings.about.ui;

import android.widget.TextView;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.settings.R;

public class VersionPresenter extends Presenter {
    private TextView versionText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.versionText = (TextView) findView(R.id.tv_version);
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);
        this.versionText.setText("V2.8.1.1000634");
    }
}
