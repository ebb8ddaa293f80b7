/*
 * Builds the form fields sent with an upload from an UploadTask: login token, caption, tags, cover
 * key, task id, encode config, an interval taken from the file, UGC sound, the music list and the
 * serialized video context. The video context is updated with the file's time and length first, so
 * "mvparam" carries those values. Each uploader calls buildParams, copies the read-only map and
 * adds its own keys.
 */
package com.dalrario.kwik.publish.upload.params;

import android.text.TextUtils;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.publish.PublishEnvironmentHolder;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.retrofit.GsonHolder;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadParamsBuilder {
  public static Map<String, String> buildParams(UploadTask task) {
    // Runs before any field is filled, because resolveEncodeConfigId, buildMusicJsonArray and
    // "mvparam" all read the updated context.
    VideoContext videoContext = prepareVideoContext(task);
    UploadParams uploadParams = new UploadParams();

    if (Me.get().isLoggedIn()) {
      uploadParams.put("kwaigo.api_st", Me.get().getApiServiceToken());
    }
    if (!TextUtils.isEmpty(task.callback.mCaption)) {
      uploadParams.put("caption", task.callback.mCaption);
    }

    if (!TextUtils.isEmpty(task.callback.mTagName)) {
      uploadParams.put("up_tag", task.callback.mTagName);
    }
    if (!TextUtils.isEmpty(task.callback.mTagName)) {
      uploadParams.put("up_tag_desc", task.callback.mTagDesc);
    }
    if (!TextUtils.isEmpty(task.callback.mTagListJson)) {
      uploadParams.put("upTagList", task.callback.mTagListJson);
    }
    if (!TextUtils.isEmpty(task.serverHost)) {
      uploadParams.put("coverKey", task.serverHost);
    }
    uploadParams.put("preid", String.valueOf(task.taskId));
    uploadParams.put("encode_config_id", String.valueOf(resolveEncodeConfigId(task, videoContext)));
    uploadParams.put("wait", Boolean.TRUE.toString());
    uploadParams.put("to_gifshow", Boolean.TRUE.toString());
    uploadParams.put("interval", String.valueOf(computeInterval(task)));

    if (task.callback.mUgcParams != null) {
      uploadParams.put("hasUgcSound", String.valueOf(task.callback.mUgcParams.mHasUgcSound));
      if (!TextUtils.isEmpty(task.callback.mUgcParams.mSoundPhotoId)) {
        uploadParams.put("ugcSoundPhotoId", task.callback.mUgcParams.mSoundPhotoId);
      }
    }

    // musicTag only says whether a music object is set; the music list itself comes from the video
    // context's metadata.
    uploadParams.put("musicTag", String.valueOf(task.callback.mMusic != null));
    String array = buildMusicJsonArray(videoContext);
    if (!TextUtils.isEmpty(array)) {
      uploadParams.put("music", array);
    }

    if (videoContext != null) {
      uploadParams.put("mvparam", GsonHolder.GSON.toJson(videoContext));
    }

    return uploadParams.getParams();
  }

  /**
   * Divides the environment's getFileLength value by ten and rounds up, so 25 gives 3; any
   * exception gives 0.
   */
  private static int computeInterval(UploadTask task) {
    try {
      return (int)
          Math.ceil(
              PublishEnvironmentHolder.getEnvironment().getFileLength(task.callback.mFilePath)
                  / 10.0f);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * The callback's id wins when positive, then the video context's, then 0; for example, callback
   * 0 and context 7 give 7.
   */
  private static long resolveEncodeConfigId(UploadTask task, VideoContext videoContext) {
    return task.callback.mEncodeConfigId > 0
        ? task.callback.mEncodeConfigId
        : videoContext != null ? videoContext.mEncodeConfigId : 0;
  }

  /**
   * Changes the callback's own context object: create time becomes the file's last-modified time,
   * and duration becomes the environment's length for the path.
   */
  private static VideoContext prepareVideoContext(UploadTask task) {
    VideoContext videoContext = task.callback.mVideoContext;
    if (videoContext != null) {
      videoContext.mCreateTime = new File(task.callback.mFilePath).lastModified();
      videoContext.mDuration =
          PublishEnvironmentHolder.getEnvironment().getFileLength(task.callback.mFilePath);
    }
    return videoContext;
  }

  /**
   * Returns a JSON array with the recorded entry before the online one, or null when neither
   * exists or anything throws, which includes a null context.
   */
  private static String buildMusicJsonArray(VideoContext videoContext) {
    try {
      JSONObject onlineMusicJson =
          new MusicMetaJson(videoContext.mOnlineMusicMeta, 2 /*RECORD_TYPE_ONLINE*/).toJson();
      JSONObject recordMusicJson =
          new MusicMetaJson(videoContext.mRecordMusicMeta, 1 /*RECORD_TYPE_RECORD*/).toJson();
      if (onlineMusicJson != null || recordMusicJson != null) {
        JSONArray musicList = new JSONArray();
        if (recordMusicJson != null) musicList.put(recordMusicJson);
        if (onlineMusicJson != null) musicList.put(onlineMusicJson);
        return musicList.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
