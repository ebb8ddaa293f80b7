package com.dalrario.util.io;

import android.os.Environment;

import java.io.File;

public final class MediaDirectory {

  public static File getMoviesDirectory() {
    File f = Environment.getExternalStoragePublicDirectory(Environment
        .DIRECTORY_MOVIES);
    if (!f.exists()) {
      // mkdir creates only the last path level.
      f.mkdir();
    }
    return f;
  }

}
