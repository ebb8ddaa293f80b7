/*
 * Edits editor SDK projects in place: builds them from videos or still images, measures the first
 * track against the canvas, and keeps one music asset in step with the chosen music file, trim and
 * volumes. Music and voice assets share the project's audio array and are told apart only by the
 * lowest bit of assetId, which the flag helpers read and change. alignMusicToClip moves the music
 * start so the music covers the video and then calls applyMusicTrack, which inserts or removes the
 * music asset; applyVolumes later assigns volumes by the same bit.
 */
package com.dalrario.kwik.media.edit;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.model.ClipInfo;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.util.EditorSdkInitializer;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.CollectionUtils;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;

public final class EditorProjectUtils {
  // The lowest bit of assetId marks voice assets; music assets keep it clear.
  public static boolean hasFlag(@NonNull EditorSdk2.AudioAsset audioAsset) {
    return (audioAsset.assetId & 1) == 1;
  }

  public static boolean lacksFlag(@NonNull EditorSdk2.AudioAsset audioAsset) {
    return !hasFlag(audioAsset);
  }

  public static void setFlag(@NonNull EditorSdk2.AudioAsset audioAsset) {
    // Adding one to an even id sets the low bit; an odd id is left alone.
    if (!hasFlag(audioAsset)) {
      //noinspection NumericOverflow
      audioAsset.assetId += 1;
    }
  }

  /**
   * Only an id with the low bit set changes, and adding one clears that bit, so after the call the
   * asset always reads as music under lacksFlag.
   */
  public static void toggleFlag(@NonNull EditorSdk2.AudioAsset audioAsset) {
    if (!lacksFlag(audioAsset)) {
      //noinspection NumericOverflow
      audioAsset.assetId += 1;
    }
  }

  /**
   * A project that can be shown: not null and with at least one track.
   */
  public static boolean isValid(@Nullable EditorSdk2.VideoEditorProject project) {
    return project != null && project.trackAssets != null && project.trackAssets.length > 0;
  }

  public static boolean isKwaiPhotoMovie(@Nullable EditorSdk2.VideoEditorProject project) {
    // True only when the photo movie flag is set and there is exactly one track.
    return project != null && project.isKwaiPhotoMovie && project.trackAssets.length == 1;
  }

  /**
   * Needs at least one track; only the first is measured, by its crop size when present, else by
   * the asset's own size.
   */
  public static double getFitScale(@NonNull EditorSdk2.VideoEditorProject project) {
    EditorSdk2.TrackAsset trackAsset = project.trackAssets[0];
    double trackWidth;
    double trackHeight;
    if (trackAsset.cropOptions != null) {
      trackWidth = trackAsset.cropOptions.width;
      trackHeight = trackAsset.cropOptions.height;
    } else {
      trackWidth = (double) EditorSdk2Utils.getTrackAssetWidth(trackAsset);
      trackHeight = (double) EditorSdk2Utils.getTrackAssetHeight(trackAsset);
    }
    double canvasWidth = (double) EditorSdk2Utils.getComputedWidth(project);
    double canvasHeight = (double) EditorSdk2Utils.getComputedHeight(project);
    // Compares the share of the canvas the track spans in each direction. E.g. a 1080x1920 track
    // on a 1080x1080 canvas gives 1 vs 1.78, so the result is 1080·1080/(1920·1080) = 0.5625.
    if (trackWidth / canvasWidth > trackHeight / canvasHeight) {
      return 1;
    }
    // Fills for width
    return canvasHeight * trackWidth / (trackHeight * canvasWidth);
  }

  /**
   * Gives a ratio below 1 only in the case where getFitScale returns 1, and 1 otherwise.
   */
  public static double getFitScaleInverse(@NonNull EditorSdk2.VideoEditorProject project) {
    EditorSdk2.TrackAsset trackAsset = project.trackAssets[0];
    double trackWidth;
    double trackHeight;
    if (trackAsset.cropOptions != null) {
      trackWidth = trackAsset.cropOptions.width;
      trackHeight = trackAsset.cropOptions.height;
    } else {
      trackWidth = (double) EditorSdk2Utils.getTrackAssetWidth(trackAsset);
      trackHeight = (double) EditorSdk2Utils.getTrackAssetHeight(trackAsset);
    }
    double canvasWidth = (double) EditorSdk2Utils.getComputedWidth(project);
    double canvasHeight = (double) EditorSdk2Utils.getComputedHeight(project);
    if (trackWidth / canvasWidth > trackHeight / canvasHeight) {
      // E.g. a 1920x1080 track on a 1080x1080 canvas gives 1.78 > 1, so 1080·1080/(1080·1920) =
      // 0.5625.
      return trackHeight * canvasWidth / (canvasHeight * trackWidth);
    }
    return 1;
  }

  public static void alignMusicToClip(@NonNull EditorSdk2.VideoEditorProject project, @Nullable MusicInfo musicInfo, @Nullable VolumeInfo volumeInfo,  @Nullable VideoClipResult trim) {
    ClipInfo clipInfo = musicInfo != null ? musicInfo.mClipInfo : null;
    // With no clip info or a non-positive music length nothing is moved, but the music track is
    // still applied below.
    if (clipInfo != null && clipInfo.mDuration > 0) {
      double musicDuration = DoubleTimeUnit.MILLISECONDS.toSeconds(clipInfo.mDuration);
      double videoDuration = EditorSdk2Utils.getComputedDuration(project);
      // The stored start is local to the trim, so it is shifted by the trim start before being
      // compared with project durations.
      double clipStartTime = ClipTimeUtils.toGlobalTime(
              DoubleTimeUnit.MILLISECONDS.toSeconds(clipInfo.mStartTime), trim);
      if (clipStartTime < 0) {
        // With both bounds off, clampToRange only subtracts the trim start, so this stores the
        // local value whose project time is zero.
        clipInfo.mStartTime = (int) DoubleTimeUnit.SECONDS.toMillis(ClipTimeUtils.clampToRange(0, project, trim, false, false));
      } else if (clipStartTime + videoDuration > musicDuration) {
        // Slides the start back so the music ends with the video, but never below zero. E.g. no
        // trim, music 30 s, video 10 s, start 25 s: 25 + 10 > 30, so the start becomes 20 s,
        // stored as 20000 ms; the int cast drops any fraction.
        clipInfo.mStartTime = (int) DoubleTimeUnit.SECONDS.toMillis(ClipTimeUtils.clampToRange(Math.max(musicDuration - videoDuration, 0), project, trim, false, false));
      }
    }
    applyMusicTrack(project, musicInfo, volumeInfo, trim);
  }

  public static void applyMusicTrack(@NonNull EditorSdk2.VideoEditorProject project, @Nullable MusicInfo musicInfo, @Nullable VolumeInfo volumeInfo, @Nullable VideoClipResult trim) {
    String path = musicInfo != null ? musicInfo.mFilePath : null;
    File musicFile = !TextUtils.isEmpty(path) ? new File(path) : null;
    // Music counts only when the path is non-empty and names an existing regular file with at
    // least one byte; otherwise the current music asset is removed.
    boolean hasMusic = musicFile != null && musicFile.exists() && musicFile.isFile() && musicFile.length() > 0;
    if (hasMusic) {
      insertMusicAsset(project, musicInfo, volumeInfo, trim);
    } else {
      removeMusicAsset(project);
    }
    // Clear the lowest mute flag bit
    project.muteFlags = project.muteFlags & ~1;
  }

  static private void insertMusicAsset(@NonNull EditorSdk2.VideoEditorProject project, MusicInfo musicInfo, VolumeInfo volumeInfo, @Nullable VideoClipResult trim) {
    EditorSdk2.AudioAsset music;
    try {
      // Opens at the music volume, or 1 with no VolumeInfo; on failure the error is reported and
      // the audio array is left as it was.
      music = EditorSdk2Utils.openAudioAsset(musicInfo.mFilePath, volumeInfo != null ? volumeInfo.mMusicVolume : 1F, true);
    } catch (Exception e) {
      ErrorReporter.report(e);
      return;
    }
    // Ensures the low bit is clear, so the lookup below and setMusicVolume see the new asset as
    // music.
    EditorProjectUtils.toggleFlag(music);
    boolean didReplaceMusic = false;
    if (project.audioAssets != null) {
      int index = -1;
      // Only the first music asset is replaced, in its own slot; voice assets are never touched.
      for (int i = 0; i < project.audioAssets.length; i++) {
        if (EditorProjectUtils.lacksFlag(project.audioAssets[i])) {
          index = i;
          break;
        }
      }
      if (index != -1) {
        project.audioAssets[index] = music;
        didReplaceMusic = true;
      }
    }
    if (!didReplaceMusic && project.audioAssets == null) {
      project.audioAssets = new EditorSdk2.AudioAsset[]{music};
      didReplaceMusic = true;
    }
    // An existing array with no music slot gets the music at index 0, with the old assets
    // following in order.
    if (!didReplaceMusic) {
      EditorSdk2.AudioAsset[] oldAudioAssets = project.audioAssets;
      project.audioAssets = new EditorSdk2.AudioAsset[oldAudioAssets.length + 1];
      project.audioAssets[0] = music;
      System.arraycopy(oldAudioAssets, 0, project.audioAssets, 1, project.audioAssets.length - 1);
    }
    if (musicInfo.mClipInfo != null && musicInfo.mClipInfo.mDuration > 0) {
      // Music length is counted from the chosen start. E.g. 30000 ms starting at 5000 ms gives 25
      // s; with a 10 s video the range is 10 s long, starting at 5 s plus the trim start.
      double musicDuration = DoubleTimeUnit.MILLISECONDS.toSeconds(musicInfo.mClipInfo.mDuration - musicInfo.mClipInfo.mStartTime);
      double videoDuration = EditorSdk2Utils.getComputedDuration(project);
      double clipDuration = Math.min(musicDuration, videoDuration);
      music.clippedRange = EditorSdk2Utils.createTimeRange(ClipTimeUtils.toGlobalTime(DoubleTimeUnit.MILLISECONDS.toSeconds(musicInfo.mClipInfo.mStartTime), trim), clipDuration);
    }
  }

  /**
   * Removes at most the first music asset, keeping the rest in order; with no music asset the
   * array stays as it is.
   */
  static private void removeMusicAsset(@NonNull EditorSdk2.VideoEditorProject project) {
    if (project.audioAssets != null) {
      int index = -1;
      for (int i = 0; i < project.audioAssets.length; i++) {
        if (EditorProjectUtils.lacksFlag(project.audioAssets[i])) {
          index = i;
          break;
        }
      }
      if (index != -1) {
        EditorSdk2.AudioAsset newAudioAssets[] = new EditorSdk2.AudioAsset[project.audioAssets.length - 1];
        int j = 0;
        for (int i = 0; i < project.audioAssets.length; i++) {
          if (i != index) {
            newAudioAssets[j] = project.audioAssets[i];
            j++;
          }
        }
        project.audioAssets = newAudioAssets;
      }
    } else {
      // A null array is replaced by an empty one rather than left null.
      project.audioAssets = EditorSdk2.AudioAsset.emptyArray();
    }
  }

  public static void applyVolumes(@NonNull EditorSdk2.VideoEditorProject project, @Nullable VolumeInfo volumeInfo) {
    float musicVolume = volumeInfo != null ? volumeInfo.mMusicVolume : 1F;
    float voiceVolume = volumeInfo != null ? volumeInfo.mVoiceVolume : 1F;
    setVoiceVolume(project, voiceVolume);
    setMusicVolume(project, musicVolume);
  }

  /**
   * Voice assets get the voice volume; if any exist, every video track is set to 0, otherwise the
   * tracks take the voice volume.
   */
  static private void setVoiceVolume(@NonNull EditorSdk2.VideoEditorProject project, float voiceVolume) {
    boolean hasAudioTracks = false;
    if (project.audioAssets != null) {
      for (EditorSdk2.AudioAsset audioAsset : project.audioAssets) {
        if (hasFlag(audioAsset)) {
          hasAudioTracks = true;
          audioAsset.volume = voiceVolume;
        }
      }
    }
    if (project.trackAssets != null) {
      for (EditorSdk2.TrackAsset trackAsset : project.trackAssets) {
        trackAsset.volume = hasAudioTracks ? 0 : voiceVolume;
      }
    }
  }

  static private void setMusicVolume(@NonNull EditorSdk2.VideoEditorProject project, float musicVolume) {
    if (project.audioAssets != null) {
      for (EditorSdk2.AudioAsset audioAsset : project.audioAssets) {
        // Only assets with the low bit clear are changed, so voice volumes set earlier are kept.
        if (EditorProjectUtils.lacksFlag(audioAsset)) {
          audioAsset.volume = musicVolume;
        }
      }
    }
  }

  public static EditorSdk2.VideoEditorProject createPhotoMovieProject(String[] images, float duration) throws EditorSdk2InternalErrorException, IOException {
    EditorSdkInitializer.initialize();

    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();

    if (CollectionUtils.isEmpty(images)) {
      return null;
    }

    String[] paddedImages = padPhotoPaths(images, duration);
    project.trackAssets = new EditorSdk2.TrackAsset[paddedImages.length];
    int index = 0;
    for (String path : paddedImages) {
      EditorSdk2.InputFileOptions options = new EditorSdk2.InputFileOptions();
      // Each image is opened at 20 frames per second and shown from time zero for duration.
      options.frameRate = EditorSdk2Utils.createRational(20, 1);
      EditorSdk2.TrackAsset trackAsset = EditorSdk2Utils.openTrackAsset(path, null, options);
      trackAsset.clippedRange = EditorSdk2Utils.createTimeRange(0, duration);
      project.trackAssets[index] = trackAsset;
      project.trackAssets[index].positioningMethod = 1;
      index++;
    }
    project.isKwaiPhotoMovie = true;
    return project;
  }

  public static String[] padPhotoPaths(String[] images, float duration) {
    // Total length is image count times per-image duration; at 10 or more the input array itself
    // is returned.
    float videoDuration = images.length * duration;
    float minVideoDuration = 10;
    if (videoDuration >= minVideoDuration) {
      return images;
    }

    // Needs a non-empty array and a positive duration. E.g. 3 images of 2 give 6; padding is
    // ceil(4 / 2) = 2, so 5 slots, one full loop copies a, b, c and the tail copy adds a, b,
    // reaching 10.
    int paddingLength = (int) Math.ceil((minVideoDuration - videoDuration) / duration);
    String[] paddedImages = new String[images.length + paddingLength];
    int loopNumber = paddedImages.length / images.length;

    for (int i = 0; i < loopNumber; i++) {
      System.arraycopy(images, 0, paddedImages, images.length * i, images.length);
    }

    System.arraycopy(images, 0, paddedImages, images.length * loopNumber, paddedImages.length - loopNumber * images.length);
    return paddedImages;
  }

  public static EditorSdk2.VideoEditorProject createProject(String[] videos) throws EditorSdk2InternalErrorException, IOException {
    EditorSdkInitializer.initialize();

    EditorSdk2.VideoEditorProject project;
    if (CollectionUtils.isEmpty(videos)) {
      return null;
    }

    if (videos.length == 1) {
      project = EditorSdk2Utils.createProjectWithFile(videos[0]);
    } else {
      project = EditorSdk2Utils.createProjectWithFileArray(videos);
    }

    // Dark gray margin color
    project.marginColor = EditorSdk2Utils.createRGBAColor(0.1289F, 0.1289F, 0.1289F, 1F);

    return project;
  }

  public static double toPercent(double source) {
    return source * 100;
  }

  public static double fromPercent(double source) {
    return source / 100;
  }
}
