/*
 * Builds diagnostic strings from a PublishParams. These are a bracketed summary of the video
 * context's capture, encode, file, filter and theme details, the source page name, and the
 * track-asset count of a photo-movie editor project. All helpers are static and keep no state.
 */
package com.dalrario.kwik.publish.draft;

import android.text.TextUtils;

import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;

import java.io.File;
import java.lang.reflect.Array;

public final class PublishMetaBuilder {

  /**
   * Requires params and its mVideoContext to be non-null. Sections are appended only when their
   * field is set, except EditorVer and BeatEnable, which always appear; with no editor version,
   * "unknown" is written.
   */
  public static String buildMetaSummary(PublishParams params) {
    VideoContext metas = params.mVideoContext;
    StringBuilder info = new StringBuilder();

    if (!TextUtils.isEmpty(metas.mMeta)) {
      info.append(metas.mMeta);
    }

    // The source page decides whether photo or camera info is added; any other page adds neither.
    if (TextUtils.equals("import", getFromPage(params))) {
      info.append("[Photo:" + metas.mPhoto + "]");
    } else if (TextUtils.equals("camera", getFromPage(params))) {
      info.append("[Camera:" + metas.mCamera + "]");
      // A zero or negative rate is omitted. Otherwise the rate is formatted to one decimal place,
      // so 29.97 becomes 30.0.
      if (metas.mRealFps > 0) {
        info.append("[RealFps:" + String.format("%.1f", metas.mRealFps) + "]");
      }
    }

    if (!TextUtils.isEmpty(metas.mEncodeType)) {
      info.append("[Encode:" + metas.mEncodeType + "]");
    }

    if (!TextUtils.isEmpty(metas.mRecorderName)) {
      info.append("[Recorder:" + metas.mRecorderName + "]");
    }

    // The origin duration, size and length fields are logged only when a file path exists. Only
    // the file's name is included, not its directory.
    if (!TextUtils.isEmpty(metas.mFilePath)) {
      info.append("[file:" + new File(metas.mFilePath).getName() + "]");
      info.append("[odur:" + metas.mOriginDuration + "]");
      info.append("[ow:" + metas.mOriginWidth + "]");
      info.append("[oh:" + metas.mOriginHeight + "]");
      info.append("[olen:" + metas.mOriginLength + "]");
    }

    String editorVer = TextUtils.isEmpty(metas.mEditorVersion) ? "unknown" : metas.mEditorVersion;
    info.append("[EditorVer:" + editorVer + "]");
    if (!TextUtils.isEmpty(metas.mFilter)) {
      info.append("[" + metas.mFilter + ":" + metas.mFilterValue + "]");
    }

    info.append("[BeatEnable:" + metas.mBeatsEnabled + "]");

    if (!TextUtils.isEmpty(metas.mTheme)) {
      info.append("[theme:" + metas.mTheme + "]");
    }

    return info.toString();
  }

  /**
   * Returns null when params, the video context or its from-page is missing or empty. Otherwise it
   * strips the first occurrence of "preview", so "previewcamera" becomes "camera".
   */
  public static String getFromPage(PublishParams mParams) {
    String fromPage = null;
    if (mParams != null && mParams.mVideoContext != null) {
      if (!TextUtils.isEmpty(mParams.mVideoContext.mFromPage)) {
        fromPage = mParams.mVideoContext.mFromPage.replaceFirst("preview", "");
      }
    }
    return fromPage;
  }

  /**
   * Counts track assets only for a photo-movie project and returns 0 otherwise. Array.getLength
   * reads the length reflectively, so trackAssets may be any array type.
   */
  public static int getTrackCount(PublishParams mParams) {
    int trackAssetCount = 0;
    if (mParams != null && mParams.mEditorSdkProject != null && mParams.mEditorSdkProject.isKwaiPhotoMovie && mParams.mEditorSdkProject.trackAssets != null) {
      trackAssetCount = Array.getLength(mParams.mEditorSdkProject.trackAssets);
    }
    return Integer.valueOf(trackAssetCount);
  }
}
