/*
 * Shows the hi button and, when it is tapped, opens a message conversation with the feed's author.
 * sayHi logs the click and stops with a toast if the network is down. If the user is not logged
 * in, it starts login with a callback instead. That callback opens the conversation only if the
 * user is logged in by then.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.view.ViewClickBinder;

/**
 * 找朋友页面显示的 SayHi 按钮
 */
public class SayHiPresenter extends BaseViewHolder<Feed> {
    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // The tinted drawable is built again on each bind and set on the view, which must be an
        // ImageView.
        Drawable drawable = DesignDrawables.selectableWithTint(R.drawable.ic_findfriend_hi, R.color.color_000000_alpha_38, false);
        ((ImageView) getView()).setImageDrawable(drawable);
        // The click handler reads getModel() when the tap happens, so a recycled view uses the
        // feed it currently shows.
        ViewClickBinder.bind(getView(), this::onViewClick);
    }

    private void onViewClick(Object o) {
        sayHi(getModel());
    }

    void sayHi(Feed feed) {
        // Logged before any check, so taps are counted even when offline or logged out.
        EventLogger.logEvent("FIND_FRIENDS", "CLICK_HI");
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }
        if (!Me.getInstance().isLogin()) {
            // Login uses request code 0. The callback captures the feed from the moment of the
            // tap.
            ModuleLoader.getModule(LoginModuleBridge.class).login(getAndroidContext(), 0, ResourceUtils.getFormattedString(R.string.login_to_send_message), (requestCode, resultCode, data) -> onLoginResult(feed, requestCode, resultCode, data));
            return;
        }
        // feed.mUser must be non-null; its id picks the conversation.
        getAndroidContext().startActivity(ModuleLoader.getModule(MessageModuleBridge.class).buildMessageDetailIntent(getAndroidContext(), feed.mUser.mId));
    }

    private void onLoginResult(Feed feed, int requestCode, int resultCode, Intent data) {
        // The login state is checked instead of the result code; a cancelled or failed login just
        // returns.
        if (!Me.getInstance().isLogin()) {
            return;
        }
        getAndroidContext().startActivity(ModuleLoader.getModule(MessageModuleBridge.class).buildMessageDetailIntent(getAndroidContext(), feed.mUser.mId));
    }
}
