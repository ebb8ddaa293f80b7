/*
 * Plain holder for a preview request, a media Uri and a from-camera flag; unlike its neighbours it
 * is not Parcelable.
 */
package com.dalrario.kwik.module.impl.mediapick;

import android.net.Uri;

public class MediaPreviewParams {
  public boolean fromCamera;
  public Uri uri;
}
