/*
 * Gson-mapped description of what to publish. The JSON keys come from @SerializedName and differ
 * from the field names in several places. mUploaderType reads "mediaType" while mMediaType reads
 * "realMediaType", so the two are easy to swap by mistake when renaming.
 */
package com.dalrario.kwik.publish.upload;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;

public final class UploadRequest {
  @SerializedName(value = "filepath")
  public String mFilePath;
  @SerializedName(value = "encodeConfigId")
  public long mEncodeConfigId;
  @SerializedName(value = "realMediaType")
  public String mMediaType;

  /**
   * Despite its JSON key, this int is matched against upload types in the queue's uploader choice
   * (3 photo, 1 multi-file).
   */
  @SerializedName(value = "mediaType")
  public int mUploaderType;

  @SerializedName(value = "uploadType")
  public int mUploadType;

  @SerializedName(value = "tagName")
  public String mTagName;

  @SerializedName(value = "tagDesc")
  public String mTagDesc;

  @SerializedName(value = "music")
  public Music mMusic;

  @SerializedName(value = "videoContext")
  public VideoContext mVideoContext;

  /**
   * Holds the tag list as a JSON string, not as parsed objects.
   */
  @SerializedName(value = "upTagList")
  public String mTagListJson;

  @SerializedName(value = "coverFilePath")
  public String mCoverFilePath;

  /**
   * When true, UploadTaskListener copies the file into the movies folder once the task completes.
   */
  @SerializedName(value = "saveAlbum")
  public boolean mSaveAlbum;

  @SerializedName(value = "allowReEdit")
  public boolean mAllowReedit;

  @SerializedName(value = "templateId")
  public String mTemplateId;

  @SerializedName(value = "posterTemplateId")
  public String mPosterTemplateId;

  @SerializedName(value = "publishSource")
  public String mPublishSource;

  @SerializedName(value = "recordSource")
  public String mRecordSource;

  @SerializedName(value = "caption")
  public String mCaption;

  @SerializedName(value = "ugcParams")
  public UgcParams mUgcParams;

  @SerializedName(value = "draftId")
  public String mDraftId;

  @SerializedName(value = "wifiOnly")
  public boolean mWifiOnly;
}
