/*
 * Styles the Instagram login button with a state background built from two colours and two pixel
 * sizes plus a tinted icon. A tap creates a fresh InstagramPlatform and starts SSO login through
 * SsoLoginHelper on the host activity, with a DefaultLoginListener for that same platform. It then
 * logs the analytics login event.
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
import com.dalrario.kwik.login.sso.platform2.InstagramPlatform;
import com.dalrario.kwik.util.ResourceUtils;

public class InstagramPresenter extends BasePresenter {
    private TextView instagramButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Needed by onModelBound, which would hit a null field if this had not run first.
        this.instagramButton = (TextView) getView();
    }

    @Override
    protected void onModelBound(Object obj, ContextHolder contextHolder) {
        super.onModelBound(obj, contextHolder);
        this.instagramButton.setBackground(DesignDrawables.buttonState(R.color.color_000000_alpha_12, R.color.color_ffffff, ResourceUtils.getPixelSize(R.dimen.kwai_dimen_1dp), ResourceUtils.getPixelSize(R.dimen.radius_8)));
        // Places the tinted icon on the left at its intrinsic size; the three nulls leave the top,
        // right and bottom slots empty.
        this.instagramButton.setCompoundDrawablesWithIntrinsicBounds(DesignDrawables.tintedResource(R.drawable.ic_login_instagram_small, R.color.color_000000_alpha_82), null, null, null);
        this.instagramButton.setOnClickListener(view -> onClick(view));
    }

    private void onClick(View view) {
        startInstagramLogin();
    }

    void startInstagramLogin() {
        InstagramPlatform instagramPlatform = new InstagramPlatform();
        SsoLoginHelper.startSsoLogin(getContext2().context, instagramPlatform, new DefaultLoginListener(instagramPlatform));
        AnalyticsEvents.logLogin();
    }
}
