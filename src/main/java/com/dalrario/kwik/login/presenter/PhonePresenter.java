/*
 * Styles the phone login button with its colour, rounded background and label. On tap it hands the
 * host activity and a new PhoneLoginPlatform to PhoneLoginResultHandler, then logs the login
 * analytics event.
 */
package com.dalrario.kwik.login.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.phone.PhoneLoginPlatform;
import com.dalrario.kwik.login.phone.signin.PhoneLoginResultHandler;
import com.dalrario.kwik.login.context.ContextHolder;
import com.dalrario.kwik.util.ResourceUtils;

public class PhonePresenter extends BasePresenter {
    private TextView phoneButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Used by onModelBound, so it must be bound first.
        this.phoneButton = (TextView) getView();
    }

    @Override
    protected void onModelBound(Object obj, ContextHolder contextHolder) {
        super.onModelBound(obj, contextHolder);
        this.phoneButton.setBackground(DesignDrawables.colorStates(R.color.platform_phone_color, ResourceUtils.getPixelSize(R.dimen.radius_8)));
        this.phoneButton.setText(R.string.login_with_phone);
        this.phoneButton.setOnClickListener(view -> onClick(view));
    }

    private void onClick(View view) {
        startPhoneLogin();
    }

    void startPhoneLogin() {
        // Unlike the SSO buttons, no SsoLoginHelper or DefaultLoginListener is used;
        // PhoneLoginResultHandler takes over the result.
        PhoneLoginResultHandler.listenForResult(getContext2().context, new PhoneLoginPlatform());
        AnalyticsEvents.logLogin();
    }
}
