/*
 * Shows the signed-out view nested inside this presenter's view only while nobody is signed in,
 * and hides it once a user is. Visibility is set on each model bind and again after any login or
 * logout event. EventBus registration starts at view bind and ends in onDestroy.
 */
package com.dalrario.kwik.profile.header.login.menu;

import android.view.View;

import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotLoginDownloadPresenter extends Presenter {
    private View rootView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Only this nested view is toggled; the presenter's own root view keeps its visibility.
        rootView = getView().findViewById(R.id.not_login_view_with_download);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(Object obj, Object caller) {
        super.onModelBound(obj, caller);
        updateVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void updateVisibility() {
        if (Me.get().isLoggedIn()) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        updateVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        updateVisibility();
    }
}
