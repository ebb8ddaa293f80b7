/*
 * Gson-mapped model of the publish state for a video: context, clip result, cover position,
 * re-edit data, file path, draft id, music, title, tags, mosaic and text-sticker actions, and the
 * editor project. onDeserialized turns a video context stored as a JSON string under key
 * videoContext into mVideoContext. copy and clone return a shallow copy, and HashTag compares tags
 * by name only.
 */
package com.dalrario.kwik.publish.presenter.model;

import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.entity.Entity;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.passthrough.MoveEffectInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

public final class PublishParams implements Entity, Cloneable {

  /**
   * A VideoContext encoded as a JSON string, private to this class and read only by
   * onDeserialized, which parses and clears it.
   */
  @SerializedName("videoContext")
  private String mOldVideoContext;

  @SerializedName("newVideoContext")
  public VideoContext mVideoContext;

  @SerializedName("uploadType")
  public int mUploadType;

  @SerializedName("clipResult")
  public VideoClipResult mClipResult;

  @SerializedName("coverProgress")
  public float mCoverProgress;

  @SerializedName("coverProgressChanged")
  public boolean mCoverProgressChanged;

  @SerializedName("reEditInfo")
  public ReeditInfo mReeditInfo;

  @SerializedName("allowReedit")
  public boolean mAllowReedit;

  @SerializedName("moveEffectInfo")
  public MoveEffectInfo mMoveEffectInfo;

  @SerializedName("passThroughParams")
  public PassThroughParams mPassThroughParams;

  @SerializedName("filePath")
  public String mFilePath;

  @SerializedName("encodeMediaType")
  public int mEncodeMediaType;

  @SerializedName("draftId")
  public String mDraftId;

  @SerializedName("isSaveAlbum")
  public boolean mIsSaveAlbum;

  @SerializedName("music")
  public Music mMusic;

  @SerializedName("title")
  public String mTitle;

  @SerializedName("tagName")
  public String mTagName;

  @SerializedName("tagDesc")
  public String mTagDesc;

  @SerializedName("hashTags")
  public List<HashTag> mHashTags;

  @SerializedName("mosaicActions")
  public List<MosaicAction> mMosaicActions;

  @SerializedName("textStickerActions")
  public List<TextStickerAction> mTextStickerActions;

  @SerializedName("videoEditorProject")
  public EditorSdk2.VideoEditorProject mEditorSdkProject;

  /**
   * Delegates to copy, so both return the same kind of shallow copy.
   */
  @Override
  public Object clone() {
    return copy();
  }

  /**
   * Object.clone copies field values only, so lists, mVideoContext, mEditorSdkProject and other
   * objects are shared with the original, and mutating them through the copy affects both. Reports
   * the error and returns null if cloning throws.
   */
  public PublishParams copy() {
    try {
      return (PublishParams) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }

  @Override
  public void onDeserialized() {
    // Runs only when that string was present and non-empty; a successful parse replaces any
    // mVideoContext read from newVideoContext.
    if (!TextUtils.isEmpty(mOldVideoContext)) {
      try {
        mVideoContext = GsonHolder.GSON.fromJson(mOldVideoContext, VideoContext.class);
      } catch (Throwable throwable) {
        ErrorReporter.report(throwable);
      } finally {
        // Cleared in finally, so even a failed parse leaves no string behind; after a failure
        // mVideoContext keeps what it held before.
        mOldVideoContext = null;
      }
    }
  }

  /**
   * Hashtag entry whose identity rests on its name alone.
   */
  public static class HashTag {

    @SerializedName("tagName")
    public String mTagName;

    @SerializedName("tagDesc")
    public String mTagDesc;

    @Override
    public boolean equals(Object object) {
      if (this == object)
        return true;
      if (!(object instanceof HashTag)) {
        return false;
      }
      HashTag other = (HashTag) object;
      // mTagDesc is ignored, so two tags with the same name are equal whatever their descriptions;
      // TextUtils.equals also treats two null names as equal.
      return other == null ? this == other : TextUtils.equals(mTagName, other.mTagName);
    }

    @Override
    public int hashCode() {
      // Hashes only mTagName, matching equals, so tags that are equal share a hash, and a null
      // name is accepted.
      return Objects.hashCode(mTagName);
    }
  }
}
