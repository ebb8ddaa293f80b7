/*
 * Gson model of the metadata recorded with a video. It holds the original size, frame rate and
 * encoding; memory, battery and CPU readings taken at the start and finish of recording; and the
 * re-edit, music, filter, camera and template choices. Each field binds to the exact JSON key in
 * its annotation, and the keys mix snake_case and capitalized styles. A field can therefore be
 * renamed without changing the JSON, as long as its annotation is kept.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class VideoContext {

  @SerializedName("origin_length")
  public long mOriginLength;

  @SerializedName("origin_width")
  public int mOriginWidth;

  @SerializedName("origin_height")
  public int mOriginHeight;

  @SerializedName("real_fps")
  public double mRealFps;

  @SerializedName("encode_type")
  public String mEncodeType;

  @SerializedName("encode_config_id")
  public long mEncodeConfigId;

  @SerializedName("origin_duration")
  public long mOriginDuration;

  @SerializedName("hw_bitrate")
  public int mHwBitrate;

  @SerializedName("record_start_used_mem")
  public double mRecordStartUsedMem;

  @SerializedName("record_start_battery_level")
  public int mRecordStartBatteryLevel;

  @SerializedName("record_start_battery_temperature")
  public int mRecordStartBatteryTemperature;

  /**
   * Gson matches this key exactly as written, not the field name; the same holds for the matching
   * finish flag.
   */
  @SerializedName("record_start_is_charing")
  public boolean mRecordStartIsCharging;

  @SerializedName("record_start_cpu_utilization")
  public double mRecordStartCpuUtilization;

  @SerializedName("record_finish_used_mem")
  public double mRecordFinishUsedMem;

  @SerializedName("record_finish_battery_level")
  public int mRecordFinishBatteryLevel;

  @SerializedName("record_finish_battery_temperature")
  public int mRecordFinishBatteryTemperature;

  @SerializedName("record_finish_is_charing")
  public boolean mRecordFinishIsCharging;

  @SerializedName("record_finish_cpu_utilization")
  public double mRecordFinishCpuUtilization;

  @SerializedName("allow_re_edit")
  public boolean mAllowReedit;

  @SerializedName("re_edit_photo_id")
  public String mReeditPhotoId;

  @SerializedName("OnlineMusic")
  public JSONObject mOnlineMusicMeta;

  @SerializedName("RecordMusic")
  public JSONObject mRecordMusicMeta;

  @SerializedName("file_path")
  public String mFilePath;

  @SerializedName("Import")
  public boolean mImport;

  @SerializedName("FromPage")
  public String mFromPage;

  @SerializedName("Meta")
  public String mMeta;

  @SerializedName("Filter")
  public String mFilter;

  @SerializedName("FilterValue")
  public float mFilterValue;

  @SerializedName("Music")
  public String mMusicType;

  @SerializedName("Separate")
  public int mSeparate;

  @SerializedName("CreateTime")
  public long mCreateTime;

  @SerializedName("Camera")
  public String mCamera;

  @SerializedName("Status")
  public String mStatus;

  @SerializedName("Duration")
  public long mDuration;

  @SerializedName("Photo")
  public int mPhoto;

  /**
   * An int array filled from a JSON array of numbers.
   */
  @SerializedName("cutRanges")
  public int[] mCutRanges;

  @SerializedName("theme")
  public String mTheme;

  @SerializedName("recorder_name")
  public String mRecorderName;

  @SerializedName("allowLocated")
  public boolean mAllowLocated;

  @SerializedName("editorVersion")
  public String mEditorVersion;

  @SerializedName("MVTemplateId")
  public String mMVTemplateId;

  @SerializedName("PosterTemplateId")
  public String mPosterTemplateId;

  @SerializedName("beatsEnabled")
  public boolean mBeatsEnabled;
}
