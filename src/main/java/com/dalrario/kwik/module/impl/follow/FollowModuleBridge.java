/*
 * Availability-checked bridge that turns FollowIntentParams into an Intent.
 */
package com.dalrario.kwik.module.impl.follow;

import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface FollowModuleBridge extends Availability {
  Intent buildFollowIntent(FollowIntentParams params);
}
