/*
 * Builds the intent that opens FollowActivity, putting the given params under the same extra key
 * FollowActivity reads back in onCreate; the bridge always reports itself available.
 */
package com.dalrario.kwik.follow;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.follow.FollowIntentParams;
import com.dalrario.kwik.module.impl.follow.FollowModuleBridge;

public final class FollowModuleBridgeImpl implements FollowModuleBridge {
    @Override
    public Intent buildFollowIntent(FollowIntentParams params) {
        Intent intent = new Intent(Activities.getContext(), FollowActivity.class);
        intent.putExtra("extra_follow_params", params);
        return intent;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
