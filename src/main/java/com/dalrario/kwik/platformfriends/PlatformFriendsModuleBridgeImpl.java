/*
 * Implements PlatformFriendsModuleBridge: it always reports itself available and builds explicit
 * intents for the contacts and Facebook friends screens.
 */
package com.dalrario.kwik.platformfriends;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.platformfriends.PlatformFriendsModuleBridge;

public class PlatformFriendsModuleBridgeImpl implements PlatformFriendsModuleBridge {

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public Intent buildContactsIntent() {
    // The current activity serves as the intent's context; the target class alone selects the
    // screen.
    return new Intent(Activities.getCurrentActivity(), ContactsActivity.class);
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public Intent buildFacebookFriendsIntent() {
    return new Intent(Activities.getCurrentActivity(), FacebookFriendsActivity.class);
  }

}
