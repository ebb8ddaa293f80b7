/*
 * Hooks status work into app lifecycle events. On launch it uploads pending friend files on the IO
 * executor; on logout it posts a StatusRefreshEvent from that executor.
 */
package com.dalrario.kwik.status;

import android.app.Activity;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.status.event.StatusRefreshEvent;
import com.dalrario.kwik.status.friend.util.FriendUploadState;
import com.dalrario.util.ThreadPools;

import org.greenrobot.eventbus.EventBus;

public class StatusBackupInitModule extends InitModule {
    @Override
    public void onAppLaunch() {
        super.onAppLaunch();
        ThreadPools.ioExecutor.execute(() -> refreshFriendsStatus());
    }

    private static void refreshFriendsStatus() {
        FriendUploadState.getInstance().uploadPendingFiles();
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        ThreadPools.ioExecutor.execute(() -> postRefreshEvent());
    }

    private static void postRefreshEvent() {
        EventBus.getDefault().post(new StatusRefreshEvent());
    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
        super.onFirstActivityCreated(activity);
        // Runs on the calling thread, clearing the uploading flag when the first activity is
        // created.
        FriendUploadState.getInstance().setUploading(false);
    }
}
