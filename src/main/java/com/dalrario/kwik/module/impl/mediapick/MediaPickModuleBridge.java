/*
 * Availability-checked bridge that builds Intents for the media picker, crop and preview screens,
 * each from its own params object.
 */
package com.dalrario.kwik.module.impl.mediapick;

import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface MediaPickModuleBridge extends Availability {
  Intent buildMediaPickIntent(MediaPickIntentParams params);
  Intent buildMediaCropIntent(MediaCropParams params);
  Intent buildMediaPreviewIntent(MediaPreviewParams params);
}
