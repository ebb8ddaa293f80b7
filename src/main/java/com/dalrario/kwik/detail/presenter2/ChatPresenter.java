/*
 * Shows a chat button under someone else's feed and opens a message conversation with its author.
 * On the viewer's own feed the button is hidden. A logged-out viewer who taps it is sent to login
 * first, and onLoginResult decides afterwards whether to open the chat or hide the button.
 */
package com.dalrario.kwik.detail.presenter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;

public class ChatPresenter extends DetailPresenter {
    private TextView chatView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        chatView = findView(R.id.tv_detail_chat);
    }

    @Override
    protected void onModelBound(final DetailFeed model, final DetailPageComponents context) {
        super.onModelBound(model, context);
        // Hidden only when a user is logged in and their id equals the author's id; a logged-out
        // viewer always sees the button.
        if (Me.get().isLogined() && TextUtils.equals(Me.get().getId(), model.feed.mUser.mId)) {
            chatView.setVisibility(View.GONE);
        } else {
            chatView.setVisibility(View.VISIBLE);
            chatView.setText(ResourceUtils.getFormattedString(R.string.detail_chat));
            // Listeners capture this bind's model, so a tap always targets the author of the feed
            // currently shown.
            chatView.setOnClickListener(v -> onChatClick(model, v));
            chatView.setOnTouchListener((v, event) -> onChatTouch(v, event));
        }
    }

    private void onChatClick(DetailFeed model, View view) {
        FeedDownloadStats.reportChatClick(model);
        // The tap is reported before the login check, so it is counted even when the user then
        // abandons login.
        if (!Me.get().isLogined()) {
            // The login prompt uses request code 0 and a message-specific title; its result
            // callback carries the same model so the chat can continue after login.
            ModuleLoader.getModule(LoginModuleBridge.class).login(getAndroidContext(), 0,
                    ResourceUtils.getFormattedString(R.string.login_to_send_message), (requestCode, resultCode, data) -> {
                        onLoginResult(model, requestCode, resultCode, data);
                    });
        } else {
            getAndroidContext().startActivity(ModuleLoader.getModule(MessageModuleBridge.class).buildMessageDetailIntent(getAndroidContext(), model.feed.mUser.mId));
        }
    }

    private void onLoginResult(DetailFeed model, int requestCode, int resultCode, Intent data) {
        // Three outcomes after login: logged in as someone other than the author opens the chat;
        // logged in as the author hides the button; still logged out (login abandoned) does
        // nothing.
        if (Me.get().isLogined() && !TextUtils.equals(Me.get().getId(), model.feed.mUser.mId)) {
            getAndroidContext().startActivity(ModuleLoader.getModule(MessageModuleBridge.class).buildMessageDetailIntent(getAndroidContext(), model.feed.mUser.mId));
        } else if (Me.get().isLogined()) {
            // hide if this is my photo
            chatView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives press feedback by dimming to 40% on down or move and restoring on other actions. It
     * returns false so the click still goes through.
     */
    private boolean onChatTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            chatView.setAlpha(0.4f);
        } else {
            chatView.setAlpha(1.0f);
        }
        return false;
    }
}
