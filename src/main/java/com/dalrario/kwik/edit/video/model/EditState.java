/*
 * Holds the edit session's state as one object, with the project, clip result, stickers, music,
 * volume and crop data in fields that Gson maps by their @SerializedName keys. Presenters read it
 * through getModel(); the sticker presenters take mEditorSdkProject and mClipResult from it.
 * copy() and clone() return a shallow copy made by Object.clone, so lists, arrays and nested
 * objects are shared between the copy and the original. onDeserialized upgrades data saved under
 * the legacy "videoContext" key into mVideoContext and then drops the legacy string.
 */
package com.dalrario.kwik.edit.video.model;

import android.graphics.RectF;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.entity.Entity;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.sticker.Sticker;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class EditState implements Entity, Cloneable {
    /**
     * The sticker presenters read this project to build the time axis and picker fragments and to
     * compute the duration that sticker times are clamped to.
     */
    @SerializedName("videoEditorProject")
    public EditorSdk2.VideoEditorProject mEditorSdkProject;
    /**
     * Legacy form of the video context, kept as a JSON string; only onDeserialized reads it, and
     * it nulls it afterwards.
     */
    @SerializedName("videoContext")
    private String mOldVideoContext;
    @SerializedName("newVideoContext")
    public VideoContext mVideoContext;

    @SerializedName("croppedProjectHeight")
    public int mCroppedProjectHeight;
    @SerializedName("croppedProjectWidth")
    public int mCroppedProjectWidth;
    @SerializedName("draftId")
    public String mDraftId;
    @SerializedName("editMusicInfo")
    public MusicInfo mEditMusicInfo;
    @SerializedName("enableEnhanceFilter")
    public boolean mEnableEnhanceFilter;
    @SerializedName("filter")
    public Filter mFilter;
    @SerializedName("frameDuration")
    public float mFrameDuration;
    @SerializedName("originProjectHeight")
    public int mOriginProjectHeight;
    @SerializedName("originProjectWidth")
    public int mOriginProjectWidth;
    @SerializedName("recordMusicInfo")
    public MusicInfo mRecordMusicInfo;
    @SerializedName("recordSource")
    public String mRecordSource;
    @SerializedName("reEditInfo")
    public ReeditInfo mReeditInfo;
    @SerializedName("stickerDirName")
    public String mStickerDirName;
    @SerializedName("stickers")
    public List<Sticker> mStickers;
    @SerializedName("videoCropInfo")
    public RectF mVideoCropInfo;
    @SerializedName("videoPaths")
    public String[] mVideoPaths;
    @SerializedName("volumeInfo")
    public VolumeInfo mVolumeInfo;
    @SerializedName("videoClipResult")
    public VideoClipResult mClipResult;
    @SerializedName("imagePaths")
    public String[] mImagePaths;
    /**
     * Final and created here, so it is never null, but a shallow copy refers to this same list,
     * and adding to one copy's list changes the other.
     */
    @SerializedName("mosaicActions")
    public final List<MosaicAction> mMosaicActions = new ArrayList<>();
    @SerializedName("enableRawVolume")
    public boolean mVideoTrackEnable;
    @SerializedName("passThroughParams")
    public PassThroughParams mPassThroughParams;
    @SerializedName("recordMusicAsRaw")
    public boolean mRecordMusicAsRaw;
    @SerializedName("moveEditInfo")
    public MoveEditInfo mMoveEditInfo;
    @SerializedName("backgroundProject")
    public BackgroundConfig mBackgroundProject;

    /**
     * Delegates to copy(), so it can return null just as copy() can.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Copies the field values only: the two states then share the same project, list and array
     * objects.
     */
    public EditState copy() {
        try {
            // Because the class implements Cloneable, Object.clone does not throw here, and the
            // catch branch returns null only in that case.
            return (EditState) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    // Migrates the legacy string-encoded video context into mVideoContext.
    @Override
    public void onDeserialized() {
        // TextUtils.isEmpty is true for both null and "", so files that lack the legacy key skip
        // the migration and keep their mVideoContext.
        if (!TextUtils.isEmpty(mOldVideoContext)) {
            try {
                // If parsing throws, the error is reported and mVideoContext keeps whatever value
                // it already had.
                mVideoContext = GsonHolder.GSON.fromJson(mOldVideoContext, VideoContext.class);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            } finally {
                // Cleared whether the parse succeeds or fails, so a second call does nothing and
                // the legacy string is never parsed twice.
                mOldVideoContext = null;
            }
        }
    }
}
