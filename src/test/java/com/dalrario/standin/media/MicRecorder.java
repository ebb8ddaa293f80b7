package com.dalrario.standin.media;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the device's media recorder (robolectric.properties names it): it records nothing
 * from the microphone, but a started recording leaves its output file at the path given, as the
 * device's recorder does (Robolectric's own writes none), here an empty one.
 */
@Implements(MediaRecorder.class)
public class MicRecorder extends ShadowMediaRecorder {
  @Implementation
  @Override
  protected void start() {
    super.start();
    try {
      new File(getOutputPath()).createNewFile();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
