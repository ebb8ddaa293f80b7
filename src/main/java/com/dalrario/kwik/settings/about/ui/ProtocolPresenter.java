/*
 * Makes the law text open the protocol page. After the model is bound, the text gets a transparent
 * state background and a click listener. A click launches the web view module's intent for
 * UrlConstants.protocolUrl.
 */
package com.dalrario.kwik.settings.about.ui;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.settings.R;

public class ProtocolPresenter extends Presenter {
    private TextView lawText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.lawText = (TextView) findView(R.id.tv_law);
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);
        this.lawText.setBackground(DesignDrawables.colorStates(android.R.color.transparent, 0));
        this.lawText.setOnClickListener(view -> onLawClicked(view));
    }

    private void onLawClicked(View view) {
        openProtocol();
    }

    void openProtocol() {
        WebViewIntentParams params = new WebViewIntentParams(UrlConstants.protocolUrl, "ks://protocol");
        // The intent comes from whatever WebViewModuleBridge ModuleLoader supplies, so this class
        // names no web view activity itself.
        getAndroidContext().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(params));
    }
}
