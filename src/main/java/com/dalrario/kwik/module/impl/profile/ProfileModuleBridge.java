/*
 * Declares how other features reach profile screens: intents for downloads and a guest profile,
 * plus factories for the profile fragments.
 */
package com.dalrario.kwik.module.impl.profile;

import android.content.Intent;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.Availability;

public interface ProfileModuleBridge extends Availability {

    Intent buildMyDownLoadIntent();

    Intent buildProfileIntent(GuestProfileIntentParams params);

    /**
     * Wraps the user in GuestProfileIntentParams with a null source and delegates to the abstract
     * overload.
     */
    default Intent buildProfileIntent(QUser qUser) {
        return buildProfileIntent(new GuestProfileIntentParams(qUser));
    }

    ProfileBaseFragment createMyProfileFragment();

    ProfileTabFragment createProfileFragment();

}
