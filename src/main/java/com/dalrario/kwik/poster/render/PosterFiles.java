/*
 * Maps a poster to its folder, named by poster id under the app poster directory, and to the
 * background image inside that folder. It also creates per-user folders on demand and scans a
 * poster's parsed layout nodes for given type and flag codes. Both scans return false when the
 * poster or its layout is null.
 */
package com.dalrario.kwik.poster.render;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.model.PosterNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PosterFiles {
  public static File getPosterDir(Poster poster) {
    return new File(AppDirectories.getPosterDir(), String.valueOf(poster.mPosterId));
  }

  public static File getBackgroundFile(Poster poster) {
    return new File(PosterFiles.getPosterDir(poster), "bg.jpeg");
  }

  public static File getUserDir(String userId) {
    File dir = new File(AppDirectories.getFilesDir(), userId);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  public static boolean hasMediaNode(Poster poster) {
    if ((poster == null) || poster.mPosterLayoutInfo == null) {
      return false;
    }

    for (PosterNode node : poster.mPosterLayoutInfo.mNodes) {
      if (node.mType == 4) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns true only when exactly one node has type 0 and control flag 4. Zero matches or several
   * matches both give false.
   */
  public static boolean hasSingleFlaggedNode(Poster poster) {
    if ((poster == null) || poster.mPosterLayoutInfo == null) {
      return false;
    }

    List<PosterNode> list = new ArrayList<PosterNode>();
    for (PosterNode node : poster.mPosterLayoutInfo.mNodes) {
      if (node.mType == 0 && node.mLayoutParams.mControlFlag == 4) {
        list.add(node);
      }
    }

    return list.size() == 1;
  }
}
