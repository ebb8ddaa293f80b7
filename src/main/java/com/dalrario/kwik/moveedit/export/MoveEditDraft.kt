/*
 * Persists a MoveEditDraft per draft id. Saving first records the draft's image and any music file
 * in a media mapping, then writes the draft as JSON to the info file. Loading parses that info
 * file back into a MoveEditDraft.
 */
package com.dalrario.kwik.moveedit.export

import android.text.TextUtils
import com.google.gson.Gson
import com.dalrario.kwik.draft.storage.DraftManager
import com.dalrario.kwik.draft.storage.DraftPaths
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.moveeffect.serialization.MoveEffectTypeAdapters
import com.dalrario.kwik.retrofit.GsonHolder
import com.dalrario.kwik.util.serializers.GsonExclusionStrategy
import com.dalrario.util.file.FileUtils2

/**
 * Reads and writes a MoveEditDraft as JSON in the draft's info file, using the Gson from
 * createMoveImageGson for both directions so the format stays symmetric.
 */
object MoveEditDraftStore {


  @JvmStatic
  fun loadProject(draftId: String): MoveEditDraft {
    // Reads the whole info file as one string and lets Gson build the draft from it. There is no
    // separate existence check here.
    return createMoveImageGson().fromJson(FileUtils2.readString(DraftPaths.moveEditInfoFile(draftId)),
      MoveEditDraft::class.java)
  }

  @JvmStatic
  fun saveProject(moveEditProject: MoveEditDraft, draftId: String) {
    // The image path is always first in the list. The music file path is appended only when music
    // info exists and its path is non-empty, so the list holds one or two entries.
    val imagePaths = java.util.ArrayList<String>()
    imagePaths.add(moveEditProject.imagePath)
    val musicInfo = moveEditProject.passThroughParams.mMusicInfo
    if (musicInfo != null && !TextUtils.isEmpty(musicInfo.mFilePath)) {
      imagePaths.add(musicInfo.mFilePath)
    }
    // The media mapping is written before the draft JSON, inside the same draft's directories.
    DraftManager.writeMediaMapping(
      DraftPaths.moveEditMappingFile(draftId), DraftPaths.moveEditMediasDir(draftId),
      imagePaths
    )


    FileUtils2.writeString(DraftPaths.moveEditInfoFile(draftId), createMoveImageGson().toJson(moveEditProject))

  }

  @JvmStatic
  fun createMoveImageGson(): Gson {
    // newBuilder copies the shared GsonHolder configuration, so adding the two factories leaves
    // the shared instance unchanged.
    val gsonBuilder = GsonHolder.GSON.newBuilder()
    gsonBuilder.registerTypeAdapterFactory(GsonExclusionStrategy())
    gsonBuilder.registerTypeAdapterFactory(MoveEffectTypeAdapters.createFactory())
    return gsonBuilder.create()
  }

}
