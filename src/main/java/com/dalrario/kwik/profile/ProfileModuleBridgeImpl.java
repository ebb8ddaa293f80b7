/*
 * Implements the profile module bridge for other modules. It hands out new profile fragments and
 * builds intents for the guest profile and download screens, storing the guest parameters as an
 * intent extra. isAvailable reports true unconditionally.
 */
package com.dalrario.kwik.profile;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.profile.GuestProfileIntentParams;
import com.dalrario.kwik.module.impl.profile.ProfileBaseFragment;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.profile.ProfileTabFragment;
import com.dalrario.kwik.profile.download2.MyDownLoadActivity;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;
import com.dalrario.kwik.profile.guest.GuestProfileFragment;
import com.dalrario.kwik.profile.main.MyProfileFragment;

public class ProfileModuleBridgeImpl implements ProfileModuleBridge {

    @Override
    public ProfileBaseFragment createMyProfileFragment() {
        return MyProfileFragment.newInstance();
    }

    @Override
    public ProfileTabFragment createProfileFragment() {
        return GuestProfileFragment.newInstance();
    }

    @Override
    public Intent buildProfileIntent(GuestProfileIntentParams intentParams) {
        Intent intent = new Intent(Activities.getContext(), GuestProfileActivity.class);
        // The parameters are stored under "guest_profile_intent_params", so the reading side must
        // use the same key.
        intent.putExtra("guest_profile_intent_params", intentParams);
        return intent;
    }

    @Override
    public Intent buildMyDownLoadIntent() {
        // This intent carries no extras.
        return new Intent(Activities.getContext(), MyDownLoadActivity.class);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
