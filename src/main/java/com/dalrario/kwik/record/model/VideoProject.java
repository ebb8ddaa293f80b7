/*
 * Wraps the ordered list of recorded clips and derives from it what playback and stats need: file
 * paths, end times, average fps and bitrate, and whether the first clip's file still exists. The
 * list is owned here and refilled through setSegments.
 */
package com.dalrario.kwik.record.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.camerasdk.b.VideoClip;
import com.dalrario.util.CollectionUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class VideoProject {
  @SerializedName("segments")
  private final List<VideoClip> mSegments = new LinkedList<>();

  public String[] getVideoPaths() {
    if (mSegments.isEmpty()) {
      // Returns null rather than an empty array, unlike getEndTimes.
      return null;
    }
    String[] paths = new String[mSegments.size()];
    for (int i = 0; i < paths.length; ++i) {
      paths[i] = mSegments.get(i).mVideoPath;
    }
    return paths;
  }

  public void setSegments(List<VideoClip> segments) {
    // Copies the given clips into this list, so later changes to the caller's list don't reach it.
    // Passing null or an empty list just clears it.
    mSegments.clear();
    if (!CollectionUtils.isEmpty(segments)) {
      mSegments.addAll(segments);
    }
  }

  public List<VideoClip> getSegments() {
    // Returns the live list, not a copy.
    return mSegments;
  }

  public int[] getEndTimes() {
    // An empty project yields an empty array.
    int[] endTimes = new int[mSegments.size()];
    for (int i = 0; i < mSegments.size(); ++i) {
      endTimes[i] = mSegments.get(i).mEndTime;
    }
    return endTimes;
  }

  public float getAverageFps() {
    if (mSegments.isEmpty()) {
      return 0;
    }
    float fps = 0;
    for (VideoClip segment : mSegments) {
      fps += segment.mAvgFps;
    }
    // This is a plain mean over clips, not weighted by duration. For example, clips at 30 and 24
    // fps give 27.
    return fps / mSegments.size();
  }

  public float getAverageBitrate() {
    if (mSegments.isEmpty()) {
      return 0;
    }
    float bitrate = 0;
    for (VideoClip parameter : mSegments) {
      bitrate += parameter.mAvgBitrate;
    }
    return bitrate / mSegments.size();
  }

  public boolean isValid() {
    // Validity depends only on the first clip: it must be non-null, have a path, and that path
    // must be an existing regular file. Later clips are not checked.
    if (CollectionUtils.isEmpty(mSegments)) {
      return false;
    } else if (mSegments.size() > 0) {
      VideoClip segment = mSegments.get(0);
      if (segment == null) {
        return false;
      }

      if (TextUtils.isEmpty(segment.mVideoPath) || !new File(segment.mVideoPath).isFile()) {
        return false;
      }
      return new File(segment.mVideoPath).isFile();
    }
    return true;
  }
}
