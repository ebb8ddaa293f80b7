/*
 * Holds the saved state of one recording session, serialized with Gson: the draft id, video
 * context, music, filter, recorded clips, per-segment features and pass-through parameters. After
 * Gson fills the fields, onDeserialized moves data from the older "videoContext" layout into
 * mVideoContext.
 */
package com.dalrario.kwik.record.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.entity.Entity;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.retrofit.GsonHolder;

import java.util.ArrayList;
import java.util.List;

public final class RecordDraft implements Entity {
  @SerializedName("draftId")
  public String mDraftId;
  @SerializedName("newVideoContext")
  public VideoContext mVideoContext = new VideoContext();
  @SerializedName("videoContext")
  private JsonObject mOldVideoContext;
  @SerializedName("musicParams")
  public MusicInfo mMusicInfo;
  @SerializedName("filter")
  public Filter mFilter;
  @SerializedName("videoProject")
  public final VideoProject mVideoProject = new VideoProject();
  @SerializedName("recordFeatures")
  public List<RecordSegment> mRecordFeatures = new ArrayList<>();
  @SerializedName("passThroughParams")
  public PassThroughParams mPassThroughParams;

  @Override
  public void onDeserialized() {
    // The legacy object keeps the context as a JSON string in its own "videoContext" member, so it
    // is parsed a second time. If that member is missing, getAsString throws; the error is
    // reported, and mVideoContext keeps whatever it held before.
    if (mOldVideoContext != null) {
      try {
        JsonElement videoContext = mOldVideoContext.get("videoContext");
        mVideoContext = GsonHolder.JsonDataParser.fromJson(videoContext.getAsString(), VideoContext.class);
      } catch (Throwable e) {
        ErrorReporter.report(e);
      } finally {
        mOldVideoContext = null;
      }
    }
  }
}
