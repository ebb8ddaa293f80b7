/*
 * Drives the signed-out prompt: the whole view is hidden once a user is signed in. Otherwise it
 * shows a tinted person icon and a rounded button that starts the login flow. updateView runs on
 * every model bind and after each login or logout event, so the prompt tracks sign-in state. Event
 * subscription starts at view bind and ends in onDestroy.
 */
package com.dalrario.kwik.profile.header.login;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.log.LoginStatLogger;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotLoginPresenter extends Presenter {
    private View rootView;
    private ImageView loginIconView;
    private TextView jumpView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        rootView = getView();
        loginIconView = getView().findViewById(R.id.not_login_icon);
        jumpView = getView().findViewById(R.id.not_login_jump_tv);
        // The check skips a second registration when this instance's view is bound again, because
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onModelBound(Object obj, Object caller) {
        super.onModelBound(obj, caller);
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void updateView() {
        if (Me.get().isLoggedIn()) {
            rootView.setVisibility(View.GONE);
        } else {
            // The drawables and the click listener are rebuilt on every signed-out update,
            // replacing whatever the previous call set.
            rootView.setVisibility(View.VISIBLE);
            Drawable iconColorDrawable = DesignDrawables.tintedResource(R.drawable.ic_placeholder_person, R.color.color_000000_alpha_12);
            loginIconView.setImageDrawable(iconColorDrawable);
            Drawable drawable = DesignDrawables.colorStates(R.color.color_177fe2, ResourceUtils.getPixelSize(R.dimen.radius_4));
            jumpView.setBackground(drawable);
            jumpView.setOnClickListener(this::onJumpClick);
        }
    }

    private void onJumpClick(View view) {
        openLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        updateView();
    }

    /**
     * Logs the login attempt first, then asks the login module to start sign-in from the current
     * foreground activity, passing the profile unlock prompt text.
     */
    void openLogin() {
        LoginStatLogger.logUserLogin();
        ModuleLoader.getModule(LoginModuleBridge.class).login(Activities.getCurrentActivity(),
                64, ResourceUtils.getFormattedString(R.string.unlock_profile_to_login), null);
    }
}
