/*
 * Binds the chat button on a feed detail page and, on tap, opens a message conversation with the
 * feed's author. Each tap is logged first, then network and login state gate the action. When
 * offline, an error toast is shown. A logged-out user is sent to login with a callback that opens
 * the chat once login leaves them signed in.
 */
package com.dalrario.kwik.feed.detail2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtil;

public class ChatButtonPresenter extends Presenter<FeedWrapper, PlayerContext> {

    private ImageView chatButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        chatButton = getView().findViewById(R.id.feed_detail_chat);
    }

    @Override
    protected void onModelBound(final FeedWrapper wrapper, PlayerContext context) {
        super.onModelBound(wrapper, context);
        chatButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_common_chat));
        // The listener is replaced on every model bind and captures that bind's wrapper, so a tap
        // always targets the author of the feed currently bound.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging comes before the checks, so taps later rejected for no network or no
                // login are still counted.
                FeedLogger.logClickChat(wrapper.feed);
                if (!NetworkUtil.isNetworkConnected()) {
                    ToastUtil.error(R.string.network_unavailable);
                    return;
                }
                if (!Me.get().isLoggedIn()) {
                    ModuleLoader.getModule(LoginModuleBridge.class)
                            .login(getAndroidContext(), 0,
                                    ResourceUtils.getFormattedString(R.string.login_to_send_message),
                                    (requestCode, resultCode, data) -> onLoginFinished(wrapper, requestCode, resultCode, data));
                    return;
                }
                getAndroidContext().startActivity(ModuleLoader.getModule(MessageModuleBridge.class).buildMessageDetailIntent(getAndroidContext(), wrapper.feed.mUser.mId));
            }

            private void onLoginFinished(final FeedWrapper wrapper, int requestCode, int resultCode, Intent data) {
                // Request and result codes are ignored; only the login state decides, so a
                // cancelled login opens nothing.
                if (Me.get().isLoggedIn()) {
                    getAndroidContext().startActivity(ModuleLoader.getModule(MessageModuleBridge.class).buildMessageDetailIntent(getAndroidContext(), wrapper.feed.mUser.mId));
                }
            }
        });
    }
}
