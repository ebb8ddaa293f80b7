/*
 * Sends recording-screen analytics to two sinks for each event: a LogReporter entry built from
 * client-log packages and a Kanas event whose params are a string from LogParams or Gson. Click
 * reports go through small helpers that attach the shared step value set by setCurrentStep, while
 * camera, record, encode, session and finish reports run a send method inside an RxJava callable
 * on an async scheduler. Session and finish reports build the same data twice, once as a
 * proto-style package and once as a Gson payload class serialized to JSON.
 */
package com.dalrario.kwik.record.stats;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.kwik.RecordPrefs;
import com.dalrario.kwik.camerasdk.CameraHandle;
import com.dalrario.kwik.camerasdk.b.VideoClip;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.model.RecordSegment;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.FilterPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MusicClipPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MusicPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.RecordFeaturesPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.RecordFpsPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.RecordInfoPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.VideoRecordPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.VideoSegmentPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kwai.camerasdk.models.TrackInfo;
import com.kwai.camerasdk.models.Transform;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RecordStatsReporter {
  /**
   * Read only by buildLogBuilder, so it reaches click reports and the filter and music events;
   * encode, fps, session and finish reports never include it.
   */
  private static String currentStep;

  public static void setCurrentStep(String paramString) {
    // Overwrites the shared step for every later report; a null or empty value stops the step key
    // from being added.
    currentStep = paramString;
  }

  public static void reportCameraSwitch(int paramInt) {
    // The raw camera int goes to the click log as its value, while the Kanas params map 2 to
    // BACKGROUND and every other value to FRONT, e.g. 1 gives FRONT.
    LogReporter.click().params(buildBaseInfo()).name("camera_switch").value((double) paramInt).log();
    String logParams = buildLogBuilder().copy().put("cameraType", paramInt == 2 ? "BACKGROUND" : "FRONT").build().toString();
    KanasEvent kanasEvent = KanasEvent.builder().action("CLICK_CAMERA_SWITCH").params(logParams).build();
    Kanas.get().addEvent(kanasEvent);
  }

  public static void reportFlashlight(int paramInt) {
    reportActionWithStatus(paramInt, "camera_flashlight", "CLICK_CAMERA_FLASHLIGHT");
  }

  public static void reportBeautify(int paramInt) {
    reportActionWithStatus(paramInt, "camera_beautify", "CLICK_CAMERA_BEAUTIFY");
  }

  public static void reportCountdown(int paramInt) {
    reportActionWithStatus(paramInt, "camera_countdown", "CLICK_CAMERA_COUNTDOWN");
  }

  public static void reportMusic() {
    reportSimpleAction("camera_music", "CLICK_MUSIC");
  }

  public static void reportClose() {
    reportSimpleAction("camera_close", "CLICK_CLOSE");
  }

  public static void reportDelete() {
    reportSimpleAction("camera_delete", "CLICK_DELETE");
  }

  public static void reportNext() {
    reportSimpleAction("camera_next", "CLICK_NEXT");
  }

  public static void reportImport() {
    reportSimpleAction("click_import", "CLICK_IMPORT");
  }

  public static void reportStartRecord(int paramInt) {
    reportAction(paramInt, "camera_start_record", "CLICK_START_RECORD");
  }

  public static void reportStopRecord(int paramInt) {
    reportAction(paramInt, "camera_stop_record", "CLICK_STOP_RECORD");
  }

  public static void reportFilter() {
    reportSimpleAction("camera_filter", "CLICK_FILTER");
  }

  public static void reportFilterSelected(Filter paramFilter, int paramInt) {
    // A null filter sends nothing to either sink; otherwise the filter name is both the click name
    // and the Kanas filter param, and 854 is passed as the action as is.
    if (paramFilter == null)
      return; 
    LogReporter.click().status(paramInt).params(buildBaseInfo()).name(paramFilter.mName).action(854).log();
    String logParams = buildLogBuilder().copy().put("filter", paramFilter.mName).build().toString();
    KanasEvent kanasEvent = KanasEvent.builder().action("SELECT_FILTER").params(logParams).build();
    Kanas.get().addEvent(kanasEvent);
  }

  public static void reportMusicTrim() {
    reportSimpleAction("camera_music_clip", "CLICK_MUSIC_TRIM");
  }

  public static void reportReselectMusic() {
    reportSimpleAction("camera_reselect_music", "CLICK_MUSIC_RESELECT");
  }

  public static void reportCancelMusic() {
    reportSimpleAction("camera_cancel_music", "CLICK_MUSIC_REMOVE");
  }

  public static void reportMusicConfirm(int paramInt1, int paramInt2, String paramString1, String paramString2) {
    // The click log carries a page message plus a content package holding both music clip and
    // music data, with no base step params, while the Kanas side does add them.
    ClientPageMessage clientPageMessage = new ClientPageMessage();
    clientPageMessage.page = 51;
    ContentPackage contentPackage = new ContentPackage();
    MusicClipPackage musicClipPackage = new MusicClipPackage();
    MusicPackage musicPackage = new MusicPackage();
    contentPackage.musicClipPackage = musicClipPackage;
    contentPackage.musicPackage = musicPackage;
    // Location and duration are sent as decimal strings in both sinks, e.g. 1500 becomes "1500".
    musicClipPackage.location = String.valueOf(paramInt1);
    musicClipPackage.duration = String.valueOf(paramInt2);
    musicPackage.id = StringUtils3.toStringOrEmpty(paramString1);
    musicPackage.name = StringUtils3.toStringOrEmpty(paramString2);
    LogReporter.click().name("camera_clip").action(828).addPackage(clientPageMessage).addPackage(contentPackage).log();
    String logParams = buildLogBuilder().copy().put("action", "music_trim_confirm").put("location", String.valueOf(paramInt1)).put("duration", String.valueOf(paramInt2)).put("music_id", StringUtils3.toStringOrEmpty(paramString1)).put("music_name", StringUtils3.toStringOrEmpty(paramString2)).build().toString();
    KanasEvent kanasEvent = KanasEvent.builder().action("CLICK_CONFIRM").params(logParams).build();
    Kanas.get().addEvent(kanasEvent);
  }

  // Reports run in the background with a timeout; results and errors are ignored.
  @SuppressLint({"CheckResult"})
  public static void reportCameraParams(CameraHandle paramCameraHandle) {
    // fromCallable defers sendCameraParams until subscription on KwaiSchedulers.ASYNC, so the
    // handle is read off the caller's thread; work running past 2000 ms raises a timeout error
    // that the second empty consumer swallows.
    Observable.fromCallable(() -> sendCameraParams(paramCameraHandle)).timeout(2000L, TimeUnit.MILLISECONDS).subscribeOn(KwaiSchedulers.ASYNC).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  private static Boolean sendCameraParams(CameraHandle paramCameraHandle) {
    boolean beautyOn;
    // The handle is read before the null check, so it must be non-null even when the transform
    // turns out to be null.
    Transform transform = paramCameraHandle.getTransform();
    String encodeType = paramCameraHandle.getEncodeType();
    boolean frontCamera = paramCameraHandle.isFrontCamera();
    // Copies RecordPrefs.isBeautyOpen() when the async task runs, so the report reflects the
    // preference at that moment, not when reportCameraParams was called.
    if (RecordPrefs.isBeautyOpen()) {
      beautyOn = true;
    } else {
      beautyOn = false;
    } 
    // A null transform returns false and logs nothing.
    if (transform == null)
      return Boolean.valueOf(false); 
    // Report type 1 passes scaleY, rotation and scaleX truncated to int into the min, max and
    // average fps slots and the transform width and height as the size; sendFpsReport may still
    // drop it if any value fails its range check.
    sendFpsReport(1, (int)transform.getScaleY(), (int)transform.getRotation(), (int)transform.getScaleX(), transform.getWidth(), transform.getHeight(), frontCamera, beautyOn, encodeType);
    return Boolean.valueOf(true);
  }

  @SuppressLint({"CheckResult"})
  public static void reportRecordParams(TrackInfo paramTrackInfo, CameraHandle paramCameraHandle) {
    // Same async pattern, timeout and swallowed errors as reportCameraParams; the lambda passes
    // the handle first to match sendRecordParams.
    Observable.fromCallable(() -> sendRecordParams(paramCameraHandle, paramTrackInfo)).timeout(2000L, TimeUnit.MILLISECONDS).subscribeOn(KwaiSchedulers.ASYNC).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  private static Boolean sendRecordParams(CameraHandle paramCameraHandle, TrackInfo paramTrackInfo) {
    boolean beautyOn;
    String encodeType = paramCameraHandle.getEncodeType();
    boolean frontCamera = paramCameraHandle.isFrontCamera();
    if (RecordPrefs.isBeautyOpen()) {
      beautyOn = true;
    } else {
      beautyOn = false;
    } 
    // A null TrackInfo returns false after the handle has already been read, so the handle must be
    // non-null even then.
    if (paramTrackInfo == null)
      return Boolean.valueOf(false); 
    // Report type 2 maps TrackInfo speed, volume and scale, truncated to int, into the three fps
    // slots and the start and end frames into width and height; e.g. a start frame of 0 makes
    // sendFpsReport skip the whole report.
    sendFpsReport(2, (int)paramTrackInfo.getSpeed(), (int)paramTrackInfo.getVolume(), (int)paramTrackInfo.getScale(), paramTrackInfo.getStartFrame(), paramTrackInfo.getEndFrame(), frontCamera, beautyOn, encodeType);
    return Boolean.valueOf(true);
  }

  @SuppressLint({"CheckResult"})
  public static void reportEncodeResult(int paramInt, String paramString, long paramLong) {
    Observable.fromCallable(() -> sendEncodeResult(paramInt, paramString, paramLong)).timeout(2000L, TimeUnit.MILLISECONDS).subscribeOn(KwaiSchedulers.ASYNC).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  private static Boolean sendEncodeResult(int paramInt, String paramString, long paramLong) {
    RecordInfoPackage recordInfoPackage = new RecordInfoPackage();
    recordInfoPackage.action = paramInt;
    // encodeType keeps the package default when the string is null or empty; "hardware" maps to 1
    // and any other non-empty value, e.g. "software", to 2.
    if (!TextUtils.isEmpty(paramString)) {
      recordInfoPackage.encodeType = paramString.equals("hardware") ? 1 : 2;
    } 
    recordInfoPackage.cost = paramLong;
    ContentPackage contentPackage = new ContentPackage();
    contentPackage.recordInfoPackage = recordInfoPackage;
    LogReporter.task().type(7).status(3).addPackage(contentPackage).log();
    // The Kanas params omit the step key and name the action via recordStateName, e.g. 4 gives
    // START_RECORD; the put sees the raw encode string before paramString is reassigned to the
    // serialized params.
    paramString = LogParams.newBuilder().put("action", recordStateName(paramInt)).put("encodeType", paramString).put("cost", Long.valueOf(paramLong)).build().toString();
    KanasEvent kanasEvent = KanasEvent.builder().action("VIDEO_REC_INFO").params(paramString).build();
    Kanas.get().addEvent(kanasEvent);
    return Boolean.valueOf(true);
  }

  @SuppressLint({"CheckResult"})
  public static void reportRecordSession(RecordDraft paramRecordDraft) {
    Observable.fromCallable(() -> sendRecordSession(paramRecordDraft)).timeout(2000L, TimeUnit.MILLISECONDS).subscribeOn(KwaiSchedulers.ASYNC).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  private static Boolean sendRecordSession(RecordDraft paramRecordDraft) {
    // Sends the same draft data to both sinks, once as a RecordFeaturesPackage and once as JSON,
    // and each builder reads the beauty preference on its own.
    LogReporter.task().type(7).status(3).addPackage(buildFeatureMessage(paramRecordDraft)).log();
    KanasEvent kanasEvent = KanasEvent.builder().action("VIDEO_REC_FEATURES").params(buildFeaturePayload(paramRecordDraft)).build();
    Kanas.get().addEvent(kanasEvent);
    return Boolean.valueOf(true);
  }

  /**
   * Flattens the filters of every segment into one array, tagging each with its segment's index;
   * e.g. segment 0 with [A] and segment 1 with [B, C] give three entries with segmentIndex 0, 1,
   * 1.
   */
  static ContentPackage buildFeatureMessage(RecordDraft paramRecordDraft) {
    RecordFeaturesPackage featuresPackage = new RecordFeaturesPackage();
    featuresPackage.beautyOn = RecordPrefs.isBeautyOpen();
    // Music metadata is set only when both the music info and its music are present; otherwise
    // musicMeta keeps its default.
    if (paramRecordDraft.mMusicInfo != null && paramRecordDraft.mMusicInfo.mMusic != null)
      featuresPackage.musicMeta = MusicUtils.toJson(paramRecordDraft.mMusicInfo.mMusic).toString(); 
    if (!CollectionUtils.isEmpty(paramRecordDraft.mRecordFeatures)) {
      List<FilterPackage> filterPackages = new ArrayList<>();
      for (RecordSegment recordSegment : paramRecordDraft.mRecordFeatures) {
        if (!CollectionUtils.isEmpty(recordSegment.mFilters))
          for (Filter filter : recordSegment.mFilters) {
            FilterPackage filterPackage = new FilterPackage();
            filterPackage.id = StringUtils3.toStringOrEmpty(filter.mId);
            filterPackage.name = StringUtils3.toStringOrEmpty(filter.mName);
            filterPackage.index = FilterManager.getFilterIndex(filter);
            filterPackage.segmentIndex = recordSegment.mSegmentIndex;
            filterPackages.add(filterPackage);
          }  
      } 
      // When no segment has any filter the filters field is left unset rather than set to an empty
      // array.
      if (filterPackages.size() > 0)
        featuresPackage.filters = filterPackages.toArray(new FilterPackage[filterPackages.size()]); 
    } 
    ContentPackage contentPackage = new ContentPackage();
    contentPackage.recordFeaturesPackage = featuresPackage;
    return contentPackage;
  }

  /**
   * Mirrors buildFeatureMessage field for field but returns Gson JSON built from
   * RecordFeaturesPayload; with no filters or no music, mFilters or mMusicMeta stays null.
   */
  static String buildFeaturePayload(RecordDraft paramRecordDraft) {
    RecordFeaturesPayload recordFeaturesPayload = new RecordFeaturesPayload();
    recordFeaturesPayload.mIsBeautyOn = RecordPrefs.isBeautyOpen();
    if (paramRecordDraft.mMusicInfo != null && paramRecordDraft.mMusicInfo.mMusic != null)
      recordFeaturesPayload.mMusicMeta = MusicUtils.toJson(paramRecordDraft.mMusicInfo.mMusic).toString(); 
    if (!CollectionUtils.isEmpty(paramRecordDraft.mRecordFeatures)) {
      List<RecordFeaturesPayload.FilterPayload> filterPayloads = new ArrayList<>();
      for (RecordSegment recordSegment : paramRecordDraft.mRecordFeatures) {
        if (!CollectionUtils.isEmpty(recordSegment.mFilters))
          for (Filter filter : recordSegment.mFilters) {
            RecordFeaturesPayload.FilterPayload filterPayload = new RecordFeaturesPayload.FilterPayload();
            filterPayload.mId = StringUtils3.toStringOrEmpty(filter.mId);
            filterPayload.mName = StringUtils3.toStringOrEmpty(filter.mName);
            filterPayload.mIndex = FilterManager.getFilterIndex(filter);
            filterPayload.mSegmentIndex = recordSegment.mSegmentIndex;
            filterPayloads.add(filterPayload);
          }  
      } 
      if (filterPayloads.size() > 0)
        recordFeaturesPayload.mFilters = filterPayloads; 
    } 
    return GsonHolder.GSON.toJson(recordFeaturesPayload);
  }

  @SuppressLint({"CheckResult"})
  public static void reportFinishRecording(RecordDraft paramRecordDraft, String paramString, long paramLong) {
    Observable.fromCallable(() -> sendFinishRecording(paramRecordDraft, paramString, paramLong)).timeout(2000L, TimeUnit.MILLISECONDS).subscribeOn(KwaiSchedulers.ASYNC).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  private static Boolean sendFinishRecording(RecordDraft paramRecordDraft, String paramString, long paramLong) {
    // mVideoProject must be non-null; an empty segment list yields a zero-length segments array
    // rather than none.
    List<VideoClip> list = paramRecordDraft.mVideoProject.getSegments();
    VideoRecordPackage videoRecordPackage = new VideoRecordPackage();
    if (!TextUtils.isEmpty(paramString)) {
      videoRecordPackage.encodeType = paramString.equals("hardware") ? 1 : 2;
    } 
    // The array is filled by index so entry i matches clip i, and each segment's duration is taken
    // from the clip's end time.
    VideoSegmentPackage[] segmentPackages = new VideoSegmentPackage[list.size()];
    for (int i = 0; i < list.size(); i++) {
      VideoClip videoClip = list.get(i);
      VideoSegmentPackage segmentPackage = new VideoSegmentPackage();
      segmentPackage.avgFps = videoClip.mAvgFps;
      segmentPackage.maxFps = videoClip.mMaxFps;
      segmentPackage.minFps = videoClip.mMinFps;
      segmentPackage.width = videoClip.mWidth;
      segmentPackage.height = videoClip.mHeight;
      segmentPackage.duration = videoClip.mEndTime;
      segmentPackages[i] = segmentPackage;
    } 
    videoRecordPackage.segments = segmentPackages;
    ContentPackage contentPackage = new ContentPackage();
    contentPackage.videoRecordPackage = videoRecordPackage;
    ResultPackage resultPackage = new ResultPackage();
    resultPackage.timeCost = paramLong;
    // The time cost rides in a separate ResultPackage next to the content package, and this task
    // log uses status 440 where the other async senders use 3.
    LogReporter.task().type(7).status(440).addPackage(contentPackage).addPackage(resultPackage).log();
    KanasEvent kanasEvent = KanasEvent.builder().action("FINISH_RECORDING").params(buildFinishPayload(paramRecordDraft, paramString, paramLong)).build();
    Kanas.get().addEvent(kanasEvent);
    return Boolean.valueOf(true);
  }

  /**
   * JSON counterpart of the finish package: encodeType stays the raw string, even when null or
   * empty, instead of the 1 or 2 code, and each clip becomes one segment entry with duration from
   * its end time.
   */
  static String buildFinishPayload(RecordDraft paramRecordDraft, String paramString, long paramLong) {
    RecordEncodePayload recordEncodePayload = new RecordEncodePayload();
    recordEncodePayload.mEncodeType = paramString;
    recordEncodePayload.mTimeCost = paramLong;
    List<RecordEncodePayload.EncodeSegmentPayload> segmentPayloads = new ArrayList<>();
    for (VideoClip videoClip : paramRecordDraft.mVideoProject.getSegments()) {
      RecordEncodePayload.EncodeSegmentPayload encodeSegmentPayload = new RecordEncodePayload.EncodeSegmentPayload();
      encodeSegmentPayload.mAvgFps = videoClip.mAvgFps;
      encodeSegmentPayload.mMaxFps = videoClip.mMaxFps;
      encodeSegmentPayload.mMinFps = videoClip.mMinFps;
      encodeSegmentPayload.mWidth = videoClip.mWidth;
      encodeSegmentPayload.mHeight = videoClip.mHeight;
      encodeSegmentPayload.mDuration = videoClip.mEndTime;
      segmentPayloads.add(encodeSegmentPayload);
    } 
    recordEncodePayload.mSegments = segmentPayloads;
    return GsonHolder.GSON.toJson(recordEncodePayload);
  }

  // Skips the report when any fps value is negative or the size is not positive.
  private static void sendFpsReport(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, boolean paramBoolean1, boolean paramBoolean2, String paramString) {
    if (paramInt2 < 0 || paramInt3 < 0 || paramInt4 < 0 || paramInt5 <= 0 || paramInt6 <= 0)
      return; 
    RecordFpsPackage fpsPackage = new RecordFpsPackage();
    fpsPackage.type = paramInt1;
    fpsPackage.minFps = paramInt2;
    fpsPackage.maxFps = paramInt3;
    fpsPackage.averageFps = paramInt4;
    fpsPackage.beauty = paramBoolean2;
    // The package codes front as 1 and anything else as 2, while the Kanas params spell it FRONT
    // or BACKGROUND.
    fpsPackage.cameraType = paramBoolean1 ? 1 : 2;
    fpsPackage.height = paramInt6;
    fpsPackage.width = paramInt5;
    // Only an exact, case-sensitive "hardware" gives 1, e.g. "HARDWARE" gives 2.
    fpsPackage.encodeType = !paramString.equals("hardware") ? 2 : 1;
    fpsPackage.extraFlag = false;
    ContentPackage contentPackage = new ContentPackage();
    contentPackage.recordFpsPackage = fpsPackage;
    LogReporter.task().type(7).status(3).addPackage(contentPackage).log();
    // Params are built without the step key; averageFps is written under the key average and
    // encodeType as the raw string.
    String logParams = LogParams.newBuilder().put("type", Integer.valueOf(paramInt1)).put("minFps", Integer.valueOf(paramInt2)).put("maxFps", Integer.valueOf(paramInt3)).put("average", Integer.valueOf(paramInt4)).put("beauty", Boolean.valueOf(paramBoolean2)).put("cameraType", paramBoolean1 ? "FRONT" : "BACKGROUND").put("height", Integer.valueOf(paramInt6)).put("width", Integer.valueOf(paramInt5)).put("encodeType", paramString).build().toString();
    KanasEvent kanasEvent = KanasEvent.builder().action("VIDEO_REC_FPS").params(logParams).build();
    Kanas.get().addEvent(kanasEvent);
  }

  /**
   * Click helper for start and stop record: the int goes to the click log as its status, and the
   * log name doubles as the Kanas action param while paramString2 becomes the Kanas event action.
   */
  private static void reportAction(int paramInt, String paramString1, String paramString2) {
    LogReporter.click().status(paramInt).params(buildBaseInfo()).name(paramString1).log();
    paramString1 = buildLogBuilder().copy().put("action", paramString1).build().toString();
    KanasEvent kanasEvent = KanasEvent.builder().action(paramString2).params(paramString1).build();
    Kanas.get().addEvent(kanasEvent);
  }

  private static void reportActionWithStatus(int paramInt, String paramString1, String paramString2) {
    // Here the int goes through checkStatus and is also named in the Kanas params via
    // cameraStatusName, e.g. 1 gives CHECKED, 2 UNCHECKED and 3 UNKNOWN.
    LogReporter.click().params(buildBaseInfo()).name(paramString1).checkStatus(paramInt).log();
    paramString1 = buildLogBuilder().copy().put("action", paramString1).put("status", cameraStatusName(paramInt)).build().toString();
    KanasEvent kanasEvent = KanasEvent.builder().action(paramString2).params(paramString1).build();
    Kanas.get().addEvent(kanasEvent);
  }

  private static void reportSimpleAction(String paramString1, String paramString2) {
    // Sends no value or status, only the base step params and the log name, e.g. camera_close.
    LogReporter.click().params(buildBaseInfo()).name(paramString1).log();
    paramString1 = buildLogBuilder().copy().put("action", paramString1).build().toString();
    KanasEvent kanasEvent = KanasEvent.builder().action(paramString2).params(paramString1).build();
    Kanas.get().addEvent(kanasEvent);
  }

  private static String buildBaseInfo() {
    // The serialized base params hold at most the step key and fill the params field of click
    // logs.
    return buildLogBuilder().toString();
  }

  private static LogParams buildLogBuilder() {
    // Built fresh on each call from the current step; callers needing more keys call copy() and
    // put before building again.
    LogParams.Builder builder = LogParams.newBuilder();
    if (!TextUtils.isEmpty(currentStep))
      builder.put("step", currentStep); 
    return builder.build();
  }

  static String recordStateName(int paramInt) {
    // Any value outside 1 to 8, e.g. 0 or 9, returns UNKNOWN; case 1 breaks out of the switch to
    // reach the final return and yields STOP_RECORD.
    switch (paramInt) {
      default:
        return "UNKNOWN";
      case 8:
        return "FRAME_PROCESS";
      case 7:
        return "RECORDING";
      case 6:
        return "OPEN_CAMERA";
      case 5:
        return "PAUSE_RECORD";
      case 4:
        return "START_RECORD";
      case 3:
        return "CANCEL_RECORD";
      case 2:
        return "FINISH_RECORD";
      case 1:
        break;
    } 
    return "STOP_RECORD";
  }

  private static String cameraStatusName(int paramInt) {
    // Only 1 and 2 have names; every other value, including 0, returns UNKNOWN.
    if (paramInt != 1) {
      if (paramInt != 2)
        return "UNKNOWN"; 
      return "UNCHECKED";
    } 
    return "CHECKED";
  }

  /**
   * Gson model for the FINISH_RECORDING params; the SerializedName keys set the JSON field names,
   * e.g. mTimeCost is written as timeCost.
   */
  private static class RecordEncodePayload {
    @com.google.gson.annotations.SerializedName("encodeType")
    public String mEncodeType;

    @com.google.gson.annotations.SerializedName("segments")
    public List<EncodeSegmentPayload> mSegments;

    @com.google.gson.annotations.SerializedName("timeCost")
    public long mTimeCost;

    /**
     * Every clip value is held as a float, so a clip width of 720 serializes as 720.0.
     */
    private static class EncodeSegmentPayload {
      @com.google.gson.annotations.SerializedName("avgFps")
      public float mAvgFps;

      @com.google.gson.annotations.SerializedName("duration")
      public float mDuration;

      @com.google.gson.annotations.SerializedName("height")
      public float mHeight;

      @com.google.gson.annotations.SerializedName("maxFps")
      public float mMaxFps;

      @com.google.gson.annotations.SerializedName("minFps")
      public float mMinFps;

      @com.google.gson.annotations.SerializedName("width")
      public float mWidth;
    }
  }

  /**
   * Gson model for the VIDEO_REC_FEATURES params; mIsBeautyOn is written under the key beauty.
   */
  private static class RecordFeaturesPayload {
    @com.google.gson.annotations.SerializedName("filters")
    public List<FilterPayload> mFilters;

    @com.google.gson.annotations.SerializedName("beauty")
    public boolean mIsBeautyOn;

    @com.google.gson.annotations.SerializedName("musicMeta")
    public String mMusicMeta;

    /**
     * One entry per filter per segment, so a filter used in two segments appears twice with
     * different segmentIndex values.
     */
    public static class FilterPayload {
      @com.google.gson.annotations.SerializedName("id")
      public String mId;

      @com.google.gson.annotations.SerializedName("index")
      public int mIndex;

      @com.google.gson.annotations.SerializedName("name")
      public String mName;

      @com.google.gson.annotations.SerializedName("segmentIndex")
      public int mSegmentIndex;
    }
  }
}
