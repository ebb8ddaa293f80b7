/*
 * Builds and adjusts the EditState that the video editor works on. Each of the three load methods
 * wraps a builder in Observable.fromCallable plus a loading transformer bound to the host
 * activity, and takes video paths, image paths played as a photo movie, or a saved draft.
 * applyProjectDefaults then runs, in a fixed order, the steps that derive image tracks, audio
 * trimming and output size from the state. applyTransform places the tracks using the background
 * transform, and these helpers change the EditState's SDK project in place.
 */
package com.dalrario.kwik.edit.video.project;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.model.Transform;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.media.util.MediaUtility;
import com.dalrario.kwik.model.ClipInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class VideoEditProjectUtils {

  /**
   * 加载视频编辑工程。
   *
   * @param activity   宿主 Activity
   * @param videoParam 视频参数
   * @param clipResult 裁剪结果
   */
  public static Observable<EditState> loadVideoProject(
      final HostActivity activity, final VideoParams videoParam, final VideoClipResult clipResult) {
    // The build runs when the Observable is subscribed, not at this call. RxJava 2 does not emit
    // null values, so a null from the builder reaches subscribers as a NullPointerException error.
    return Observable.fromCallable(
        new Callable<EditState>() {
          @Override
          public EditState call() throws Exception {
            return buildVideoProject(videoParam, clipResult);
          }
        }).compose(new RxLoadingTransformer<EditState>(new RxLoadingTransformer.LoadingOptions(activity)));
  }

  /**
   * Steps depend on order here: the SDK project and the volume info must be set before
   * createRecordMusicAssets reads them.
   */
  private static EditState buildVideoProject(final VideoParams videoParam,
                                                  final VideoClipResult clipResult)
      throws EditorSdk2InternalErrorException, IOException {

    EditState editState = new EditState();

    editState.mVideoTrackEnable = videoParam.muted;
    editState.mRecordSource = videoParam.caption;
    EditorSdk2.VideoEditorProject editorProject = EditorProjectUtils
        .createProject(videoParam.paths);
    // A null project ends the build; loadVideoProject describes how that reaches the subscriber.
    if (editorProject == null) {
      return null;
    }
    editState.mEditorSdkProject = editorProject;
    VolumeInfo volumeInfo = new VolumeInfo();
    volumeInfo.mMusicVolume = 0.f;
    volumeInfo.mVoiceVolume = 1.f;
    editState.mVolumeInfo = volumeInfo;

    if (videoParam.music != null) {
      editState.mRecordMusicAsRaw = true;
      editState.mRecordMusicInfo = videoParam.music;
      // Recorded music is marked raw, so createRecordMusicAssets sets the flag on it instead of
      // toggling it.
      editorProject.audioAssets = createRecordMusicAssets(editState);
    }

    for (EditorSdk2.TrackAsset trackAsset : editorProject.trackAssets) {
      // Every track gets either full volume or none, following mVideoTrackEnable.
      trackAsset.volume = editState.mVideoTrackEnable ? 1.d : 0.d;
    }

    // Trim
    if (clipResult != null) {
      for (EditorSdk2.TrackAsset trackAsset : editorProject.trackAssets) {
        // The same trim window is applied to each track, with milliseconds turned into seconds,
        // e.g. start 1500 and duration 4000 give a range starting at 1.5 s that lasts 4.0 s.
        trackAsset.clippedRange = EditorSdk2Utils.createTimeRange(
            DoubleTimeUnit.MILLISECONDS.toSeconds(clipResult.mClipStartTime),
            DoubleTimeUnit.MILLISECONDS.toSeconds(clipResult.getDuration()));
      }
    }
    // 增加歌词特效
    if (videoParam.music != null && videoParam.music.mLyrics != null) {
      // Lyric assets are built with a 95 dp value converted to pixels, and they replace the
      // project's sub-assets only when at least one is produced.
      EditorSdk2.AnimatedSubAsset[] animatedSubAssets = ModuleLoader.getModule(MVEditModuleBridge.class).createLyricsAnimatedSubAssets(editorProject,
          videoParam.music.mLyrics,
          videoParam.music.mClipInfo.mStartTime,
          videoParam.music.mClipInfo.mDuration,
          DensityUtils.dpToPx(95.0F));
      if (!CollectionUtils.isEmpty(animatedSubAssets)) {
        editorProject.animatedSubAssets = animatedSubAssets;
      }
    }

    if (!TextUtils.isEmpty(videoParam.title)) {
      // The title carries VideoContext JSON; when it is empty or parses to null, a blank context
      // is used below.
      editState.mVideoContext = GsonHolder.JsonDataParser.fromJson(videoParam.title, VideoContext.class);
    }

    if (editState.mVideoContext == null) {
      editState.mVideoContext = new VideoContext();
    }

    editState.mVideoPaths = videoParam.paths;
    editState.mOriginProjectWidth = EditorSdk2Utils.getComputedWidth(editorProject);
    editState.mOriginProjectHeight = EditorSdk2Utils.getComputedHeight(editorProject);
    // The cropped size starts equal to the original size, and applyBackgroundPadding falls back to
    // it when no ratio is set.
    editState.mCroppedProjectWidth = editState.mOriginProjectWidth;
    editState.mCroppedProjectHeight = editState.mOriginProjectHeight;

    return editState;
  }

  public static Observable<EditState> loadImageProject(
      final HostActivity activity, final ImageParams photoParam) {
    return Observable.fromCallable(
        new Callable<EditState>() {
          @Override
          public EditState call() throws Exception {
            return buildImageProject(photoParam);
          }
        }).compose(new RxLoadingTransformer<EditState>(new RxLoadingTransformer.LoadingOptions(activity)));
  }

  private static EditState buildImageProject(final ImageParams photoParam)
      throws EditorSdk2InternalErrorException, IOException {

    EditState editState = new EditState();

    editState.mImagePaths = photoParam.paths;

    // These defaults, 2 seconds per image for several images and 10 seconds for a single one, are
    // the same values normalizeFrameDuration resets to. Both volumes start at 0.
    editState.mFrameDuration = photoParam.paths.length > 1 ? 2.0F : 10.0F;
    editState.mVideoContext = new VideoContext();

    VolumeInfo volumeInfo = new VolumeInfo();
    volumeInfo.mMusicVolume = 0.f;
    volumeInfo.mVoiceVolume = 0.f;
    editState.mVolumeInfo = volumeInfo;

    editState.mEditorSdkProject =
        EditorProjectUtils.createPhotoMovieProject(editState.mImagePaths, editState.mFrameDuration);
    if (editState.mEditorSdkProject == null) {
      return null;
    }
    // The project returned by loadProject replaces the one just created, and the dimensions are
    // read from that returned project.
    editState.mEditorSdkProject = EditorSdk2Utils.loadProject(editState.mEditorSdkProject);
    editState.mOriginProjectWidth = EditorSdk2Utils.getComputedWidth(editState.mEditorSdkProject);
    editState.mOriginProjectHeight = EditorSdk2Utils.getComputedHeight(editState.mEditorSdkProject);
    editState.mCroppedProjectWidth = editState.mOriginProjectWidth;
    editState.mCroppedProjectHeight = editState.mOriginProjectHeight;
    return editState;
  }

  public static Observable<EditState> loadDraftProject(final HostActivity activity, final String draftId) {
    return Observable.fromCallable(
        new Callable<EditState>() {
          @Override
          public EditState call() throws Exception {
            return readDraftProject(draftId);
          }
        })
        .map(editState -> setDraftId(draftId, editState))
        .compose(new RxLoadingTransformer<EditState>(new RxLoadingTransformer.LoadingOptions(activity)));
  }

  private static EditState readDraftProject(String draftId) {
    return DraftStorage.load(draftId);
  }

  private static EditState setDraftId(String draftId, EditState editState) {
    editState.mDraftId = draftId;
    return editState;
  }

  /**
   * Frame duration is normalized before createImageTracks and trimAudioToMusic read it. Padding
   * comes last because it attaches options to the tracks that createImageTracks has just replaced.
   */
  public static void applyProjectDefaults(EditState editState) {
    normalizeFrameDuration(editState);
    createImageTracks(editState);
    trimAudioToMusic(editState);
    applyBackgroundPadding(editState);
  }

  /**
   * Rebuilds every track from the padded image paths; any SDK failure is reported and the project
   * keeps the tracks it had before the call.
   */
  private static void createImageTracks(EditState editState) {
    String[] paths = EditorProjectUtils.padPhotoPaths(editState.mImagePaths,
        editState.mFrameDuration);

    try {
      EditorSdk2.VideoEditorProject editorProject = editState.mEditorSdkProject;
      EditorSdk2.TrackAsset[] trackAssets = new EditorSdk2.TrackAsset[paths.length];
      for (int i = 0; i < paths.length; ++i) {
        EditorSdk2.InputFileOptions options = new EditorSdk2.InputFileOptions();
        // The frame rate is one frame per frame duration rounded up to whole seconds, e.g. 2.5 s
        // gives 1/3.
        options.frameRate = EditorSdk2Utils.createRational(1,
            (int) Math.ceil(editState.mFrameDuration));
        EditorSdk2.TrackAsset trackAsset = EditorSdk2Utils.openTrackAsset(paths[i], null, options);
        // Each track plays from 0 for exactly one frame duration.
        trackAsset.clippedRange = EditorSdk2Utils.createTimeRange(0, editState.mFrameDuration);
        trackAssets[i] = trackAsset;
        trackAssets[i].positioningMethod = 1;
      }
      editorProject.trackAssets = trackAssets;
      editorProject.isKwaiPhotoMovie = true;
    } catch (Throwable t) {
      ErrorReporter.report(t);
    }
  }

  /**
   * Trims each audio asset for which lacksFlag is true so that it starts at the music clip start.
   * Its length is the shorter of the clip remainder and the padded slideshow length, e.g. start
   * 2000 ms and duration 30000 ms give 28 s, while three 2 s images give 6 s padded to 10 s, so
   * the assets last 10 s. Returns early when there is no edit music clip, the clip duration is not
   * positive, or there are no audio assets.
   */
  static void trimAudioToMusic(EditState editState) {
    ClipInfo clipInfo = editState.mEditMusicInfo != null ? editState.mEditMusicInfo.mClipInfo : null;
    if (clipInfo == null || clipInfo.mDuration <= 0) {
      return;
    }
    double musicTrimDuration = Math.min(
        DoubleTimeUnit.MILLISECONDS.toSeconds(clipInfo.mDuration - clipInfo.mStartTime),
        computeTotalDuration(editState.mImagePaths, editState.mFrameDuration));
    EditorSdk2.AudioAsset[] audioAssets = editState.mEditorSdkProject.audioAssets;
    if (CollectionUtils.isEmpty(audioAssets)) {
      return;
    }
    for (int i = 0; i < audioAssets.length; ++i) {
      EditorSdk2.AudioAsset audioAsset = audioAssets[i];
      if (!EditorProjectUtils.lacksFlag(audioAsset)) {
        continue;
      }
      audioAsset.clippedRange = EditorSdk2Utils.createTimeRange(
          DoubleTimeUnit.MILLISECONDS.toSeconds(clipInfo.mStartTime),
          musicTrimDuration);
    }
  }

  /**
   * Out-of-range values are reset, not clamped: with several images anything outside 1 to 4
   * seconds becomes 2, e.g. 5 becomes 2 rather than 4, and a single image outside its range
   * becomes 10.
   */
  static void normalizeFrameDuration(EditState editState) {
    // 单图片时，允许 10 <= duration <= 17
    if (editState.mImagePaths.length > 1) {
      if (editState.mFrameDuration > 4.0F ||
          editState.mFrameDuration < 1.0F) {
        editState.mFrameDuration = 2.0F;
      }
    } else {
      if (editState.mFrameDuration > 17.0F ||
          editState.mFrameDuration < 10.0F) {
        editState.mFrameDuration = 10.0F;
      }
    }
  }

  /**
   * Builds one audio asset from the recorded music at the voice volume. It starts at the music
   * clip start and lasts as long as the current project, so mEditorSdkProject must already be set.
   * Returns an empty array when the music or volume info is missing. Raw recordings get the flag
   * set, and other recordings have it toggled.
   */
  static EditorSdk2.AudioAsset[] createRecordMusicAssets(EditState editState)
      throws EditorSdk2InternalErrorException, IOException {
    MusicInfo musicInfo = editState.mRecordMusicInfo;
    VolumeInfo volumeInfo = editState.mVolumeInfo;
    if (musicInfo == null || volumeInfo == null) {
      return EditorSdk2.AudioAsset.emptyArray();
    }
    EditorSdk2.AudioAsset audioTrackAsset =
        EditorSdk2Utils.openAudioAsset(musicInfo.mFilePath, volumeInfo.mVoiceVolume, false);
    audioTrackAsset.clippedRange = EditorSdk2Utils.createTimeRange(
        DoubleTimeUnit.MILLISECONDS.toSeconds(musicInfo.mClipInfo.mStartTime),
        EditorSdk2Utils.getComputedDuration(editState.mEditorSdkProject));
    if (editState.mRecordMusicAsRaw) {
      EditorProjectUtils.setFlag(audioTrackAsset);
    } else {
      EditorProjectUtils.toggleFlag(audioTrackAsset);
    }
    return new EditorSdk2.AudioAsset[]{audioTrackAsset};
  }

  // Total duration, padded to at least 10 seconds by whole frames
  private static float computeTotalDuration(String[] imagePaths, float duration) {
    // For example, three images of 1.5 s give 4.5 s, so ceil(5.5 / 1.5) = 4 frames are added and
    // the result is 7 × 1.5 = 10.5 s.
    float totalDuration = imagePaths.length * duration;
    if (totalDuration >= 10.0F) {
      return totalDuration;
    }
    int add = (int) Math.ceil(
        (10.0F - (imagePaths.length * duration))
            / duration);
    return (imagePaths.length + add) * duration;
  }

  /**
   * Import and camera sources always get the device info string. Otherwise the first video path's
   * media description is used, with device info as the fallback when the description is empty, and
   * an empty string is returned when there is no usable path.
   */
  public static String getPublishName(EditState editState) {
    String publishSource = editState.mPassThroughParams.mPublishSource;
    if (TextUtils.equals("import", publishSource)
        || TextUtils.equals("camera", publishSource)) {
      return buildDeviceInfo(Me.getInstance().getName());
    } else if (CollectionUtils.isEmpty(editState.mVideoPaths)) {
      return "";
    }
    String path = editState.mVideoPaths[0];
    if (TextUtils.isEmpty(path) || TextUtils.equals("camera", publishSource)) {
      return "";
    }
    String displayName = MediaUtility.getDescription(path);
    if (TextUtils.isEmpty(displayName)) {
      displayName = buildDeviceInfo(Me.getInstance().getName());
    }
    return displayName;
  }

  public static void applyBackgroundPadding(EditState editState) {
    EditorSdk2.VideoEditorProject project = editState.mEditorSdkProject;
    BackgroundConfig backgroundProject = editState.mBackgroundProject;
    if (backgroundProject == null) {
      return;
    }
    // Does nothing without a background config. One options object is built and shared by every
    // track.
    EditorSdk2.PaddingAreaOptions options = new EditorSdk2.PaddingAreaOptions();
    VideoBackgroundColorResource color = backgroundProject.mColor;
    if (color != null && color.mType == 1) {  // 图片
      options.image = new EditorSdk2.PaddingAreaImageOptions();
      options.image.path = color.mPath;
      options.image.blurOptions = new EditorSdk2.BlurOptions();
      options.image.blurOptions.type = 0;
    } else if (color != null && color.mType == 3) {  // 纯色
      // ARGB channels are scaled to the range 0 to 1, e.g. 0x80FF0000 gives red 1, green 0, blue 0
      // and opacity 128/255 ≈ 0.502.
      float opacity = Color.alpha(color.mColor) / 255.f;
      options.color = EditorSdk2Utils.createRGBAColor(
          Color.red(color.mColor) / 255.f,
          Color.green(color.mColor) / 255.f,
          Color.blue(color.mColor) / 255.f,
          opacity);
    } else {  // 模糊
      options.useCurrentFrame = true;
      options.currentFrameBlurOptions = new EditorSdk2.BlurOptions();
      options.currentFrameBlurOptions.type = 1;
      options.currentFrameBlurOptions.gaussianBlurRadius = 0.03d;
    }
    for (EditorSdk2.TrackAsset trackAsset : project.trackAssets) {
      trackAsset.paddingAreaOptions = options;
    }

    // With a ratio, the longer original side is kept and the other is derived from it, e.g.
    // 1920x1080 at ratio 4:3 gives 1920x1440, and 720x1280 at ratio 1:1 gives 1280x1280. Without a
    // ratio, the output returns to the cropped size. StickerAssetUtils repeats this calculation
    // when it scales stickers.
    if (backgroundProject.mRatio != null) {
      VideoBackgroundRatioResource ratio = backgroundProject.mRatio;
      if (editState.mOriginProjectWidth > editState.mOriginProjectHeight) {
        project.projectOutputWidth = editState.mOriginProjectWidth;
        project.projectOutputHeight = editState.mOriginProjectWidth
            * ratio.mHeight / ratio.mWidth;
      } else {
        project.projectOutputWidth = editState.mOriginProjectHeight
            * ratio.mWidth / ratio.mHeight;
        project.projectOutputHeight = editState.mOriginProjectHeight;
      }
    } else {
      project.projectOutputWidth = editState.mCroppedProjectWidth;
      project.projectOutputHeight = editState.mCroppedProjectHeight;
    }
  }

  /**
   * Copies position and scale from the background transform into a transform that starts from
   * identity, and assigns that one instance to every track. A RuntimeException raised while doing
   * so is reported and not rethrown.
   */
  public static void applyTransform(EditState editState) {
    EditorSdk2.VideoEditorProject project = editState.mEditorSdkProject;
    BackgroundConfig backgroundProject = editState.mBackgroundProject;
    if (backgroundProject == null || backgroundProject.mTransform == null) {
      return;
    }
    try {
      Transform transform = backgroundProject.mTransform;
      EditorSdk2.AssetTransform assetTransform = EditorSdk2Utils.createIdentityTransform();
      assetTransform.positionX = transform.mPositionX;
      assetTransform.positionY = transform.mPositionY;
      assetTransform.scaleX = transform.mScaleX;
      assetTransform.scaleY = transform.mScaleY;
      Log.i("VideoEditProjectUtils", assetTransform.toString());
      setAssetTransformOnTracks(project, assetTransform);
    } catch (RuntimeException e) {
      ErrorReporter.report(e);
    }
  }

  private static void setAssetTransformOnTracks(
      EditorSdk2.VideoEditorProject project, EditorSdk2.AssetTransform transform) {
    for (EditorSdk2.TrackAsset asset : project.trackAssets) {
      asset.assetTransform = transform;
    }
  }

  /**
   * Produces a bracketed string holding the app name, the user name, manufacturer and model, OS
   * release and SDK level, and the device, followed by a fixed suffix.
   */
  private static String buildDeviceInfo(String username) {
    return AppConfig.getAppName() + " ["
        + username + "]"
        + "[" + Build.MANUFACTURER + "|" + Build.MODEL + "]"
        + "[" + Build.VERSION.RELEASE + "|"+ Build.VERSION.SDK_INT + "]"
        + "[" + Build.DEVICE + "]"
        + "[2.8.1.1000634]";
  }
}
