/*
 * Builds the export metadata and publish parameters for an MV draft. createEditInfo copies the
 * project's computed size and duration, its template and its music into a new VideoContext.
 * applyUgcParams sets or clears the UGC params on the draft's pass-through params in place.
 */
package com.dalrario.kwik.mvedit.export;

import android.text.TextUtils;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.util.UgcParamsUtils;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import org.json.JSONObject;

public final class MvEditInfoHelper {
  public static VideoContext createEditInfo(MVDraft draft) {
    try {
      VideoContext context = new VideoContext();
      context.mOriginWidth = EditorSdk2Utils.getComputedWidth(draft.mEditorProject);
      context.mOriginHeight = EditorSdk2Utils.getComputedHeight(draft.mEditorProject);
      // The SDK reports duration as seconds in a double; the conversion truncates, so 12.5 s
      // becomes 12500 ms.
      context.mOriginDuration = (long) DoubleTimeUnit.SECONDS.toMillis(
          EditorSdk2Utils.getComputedDuration(draft.mEditorProject));
      // A draft with a non-empty id gives "previewdraft"; otherwise the publish source is appended
      // to "preview".
      context.mFromPage = "preview" + (TextUtils.isEmpty(draft.mDraftId) ?
          draft.mPassThroughParams.mPublishSource : "draft");
      context.mMVTemplateId = draft.mTemplate.mId;
      MusicInfo musicInfo = draft.mMusicInfo;
      if (musicInfo != null && musicInfo.mMusic != null) {
        context.mMusicType = "online_music";
        // The stored meta text wins, and the music object is serialized only when that text is
        // empty.
        if (!TextUtils.isEmpty(musicInfo.mMeta)) {
          context.mOnlineMusicMeta = new JSONObject(musicInfo.mMeta);
        } else {
          context.mOnlineMusicMeta = new JSONObject(MusicUtils.toJson(draft.mMusicInfo.mMusic).toString());
        }
      }
      return context;
    } catch (Throwable throwable) {
      ErrorReporter.report(throwable);
    }
    return new VideoContext();
  }

  public static void applyUgcParams(MVDraft draft) {
    PassThroughParams params = draft.mPassThroughParams;
    // UGC params are created when there is no music or the music has type 6, and cleared for every
    // other type.
    if (draft.mMusicInfo != null) {
      if (draft.mMusicInfo.mMusic.mType == 6) {
        params.mUgcParams = UgcParamsUtils.create();
      } else {
        params.mUgcParams = null;
      }
    } else {
      params.mUgcParams = UgcParamsUtils.create();
    }
  }
}
