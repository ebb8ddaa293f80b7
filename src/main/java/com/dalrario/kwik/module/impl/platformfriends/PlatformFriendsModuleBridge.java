/*
 * Declares the two intents the platform friends feature supplies: Facebook friends and contacts.
 */
package com.dalrario.kwik.module.impl.platformfriends;

import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface PlatformFriendsModuleBridge extends Availability {

    Intent buildFacebookFriendsIntent();

    Intent buildContactsIntent();

}
