/*
 * Supplies the status module's entry points: it always reports itself available, builds the intent
 * that opens the friends status list, and creates the lifecycle init module.
 */
package com.dalrario.kwik.status;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.module.impl.status.StatusModuleBridge;
import com.dalrario.kwik.status.friend.FriendsStatusActivity;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusModuleBridgeImpl implements StatusModuleBridge {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Intent buildStatusListIntent(List<StatusHeaderItem> unvisitedPhotoHeads) {
        Intent intent = new Intent(Activities.getContext(), FriendsStatusActivity.class);
        // The extra is added only for a non-empty list, so the receiving activity must treat an
        // absent extra as no unvisited statuses.
        if (!CollectionUtils.isEmpty(unvisitedPhotoHeads)) {
            // Copied because putParcelableArrayListExtra requires an ArrayList.
            ArrayList<StatusHeaderItem> re = new ArrayList<>(unvisitedPhotoHeads);
            intent.putParcelableArrayListExtra("key_unvisited_status", re);
        }

        return intent;
    }

    @Override
    public InitModule createStatusBackupInitModule() {
        // Returns a new module instance on each call.
        return new StatusBackupInitModule();
    }
}
