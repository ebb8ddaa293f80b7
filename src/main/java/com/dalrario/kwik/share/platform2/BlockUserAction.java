/*
 * Turns a share-panel action into a block or unblock toggle for one user. sendTo ignores its
 * result code and message and passes the user to toggleBlock. toggleBlock needs a logged-in
 * session, logs an analytics click event, then flips the user's blocked state through BlockUser.
 */
package com.dalrario.kwik.share.platform2;

import android.content.Intent;
import android.os.Bundle;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.share.platform.TypedPlatformShare;
import com.dalrario.kwik.useroperator.block.BlockUser;
import com.kwai.kanas.Kanas;

public class BlockUserAction extends TypedPlatformShare<QUser> {
    public BlockUserAction(HostActivity activity) {
        super(activity);
    }

    @Override
    public void sendTo(int resultCode, String message, QUser user) {
        toggleBlock(user);
    }

    private void toggleBlock(final QUser user) {
        // Not logged in: log in first, then retry.
        if (!Me.getInstance().isLoggedIn()) {
            // When logged out, the login flow runs first and the same user is retried from the
            // success callback, so the login check runs again; if login does not finish with an OK
            // result, nothing else happens.
            ModuleLoader.getModule(LoginModuleBridge.class).login(host, 31, null,
                    new ActivityResultCallback2() {
                        @Override
                        public void onResultOk(Intent intent) {
                            toggleBlock(user);
                        }
                    });
            return;
        }
        // A null user is skipped without any event or toggle, including on the retry after login.
        if (user != null) {
            // The event is chosen from the state before the toggle: a blocked user yields
            // CLICK_UNBLOCK and an unblocked one yields CLICK_BLOCK.
            trackBlockClick(user.isBlocked(), user.getUserId());
            if (user.isBlocked()) {
                BlockUser.unblock(user, host);
            } else {
                BlockUser.block(user, host);
            }
        }
    }

    private void trackBlockClick(boolean isUnBlock, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("author_id", userId);
        if (isUnBlock) {
            Kanas.getInstance().logEvent("CLICK_UNBLOCK", bundle);
        } else {
            Kanas.getInstance().logEvent("CLICK_BLOCK", bundle);
        }
    }
}
