/*
 * Turns the bound TextView into the Facebook login button. When the model is bound it gets a
 * coloured rounded background, its label and a click handler. A tap creates a fresh
 * FacebookPlatform and starts SSO login on the host activity with a DefaultLoginListener for that
 * same platform, then logs a login analytics event.
 */
package com.dalrario.kwik.login.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.helper.SsoLoginHelper;
import com.dalrario.kwik.login.listener.DefaultLoginListener;
import com.dalrario.kwik.login.context.ContextHolder;
import com.dalrario.kwik.login.sso.platform2.FacebookPlatform;
import com.dalrario.kwik.util.ResourceUtils;

public class FacebookPresenter extends BasePresenter {
    private TextView facebookButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Must run before onModelBound, which dereferences this field.
        this.facebookButton = (TextView) getView();
    }

    @Override
    protected void onModelBound(Object obj, ContextHolder contextHolder) {
        super.onModelBound(obj, contextHolder);
        this.facebookButton.setBackground(DesignDrawables.colorStates(R.color.platform_facebook_color, ResourceUtils.getPixelSize(R.dimen.radius_8)));
        this.facebookButton.setText(R.string.login_with_facebook);
        this.facebookButton.setOnClickListener(view -> onClick(view));
    }

    private void onClick(View view) {
        startFacebookLogin();
    }

    void startFacebookLogin() {
        // A new platform for each tap, shared by the helper and the listener so outcomes are
        // logged against the platform that was used.
        FacebookPlatform facebookPlatform = new FacebookPlatform();
        SsoLoginHelper.startSsoLogin(getContext2().context, facebookPlatform, new DefaultLoginListener(facebookPlatform));
        AnalyticsEvents.logLogin();
    }
}
