/*
 * Shows its view only while a user is signed in. Sign-in state is read when a model binds and
 * again whenever a login or logout finishes, so the view follows the state without a rebind.
 * EventBus registration at view bind is paired with unregistering in onDestroy.
 */
package com.dalrario.kwik.profile.header.login;

import android.view.View;

import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.mvps.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginVisibilityPresenter extends Presenter {
    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(Object model, Object caller) {
        super.onModelBound(model, caller);
        updateVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void updateVisibility() {
        if (Me.get().isLoggedIn()) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * MAIN delivery lets the handler change view visibility whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        updateVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        updateVisibility();
    }
}
