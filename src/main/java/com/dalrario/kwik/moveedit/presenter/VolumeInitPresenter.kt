/*
 * Gives a newly started draft that comes with music a default mix, setting music and voice volume
 * to 0.5 each, then refreshes the player.
 */
package com.dalrario.kwik.moveedit.presenter

import android.text.TextUtils
import com.dalrario.kwik.media.edit.EditorProjectUtils
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.model.VolumeInfo

class VolumeInitPresenter : BasePresenter() {

    override fun onModelBound(model: MoveEditDraft, callerContext: MoveEditContext) {
        super.onModelBound(model, callerContext)
        // Skipped when restoring (a draft id is set) so the volumes saved with the draft are kept.
        if (TextUtils.isEmpty(model.draftId) && model.passThroughParams.mMusicInfo != null) {
            val volumeInfo = VolumeInfo()
            volumeInfo.mMusicVolume = 0.5f
            volumeInfo.mVoiceVolume = 0.5f
            // The music track is attached before the volumes are applied, and updateProject then
            // makes the player pick up both changes.
            EditorProjectUtils.applyMusicTrack(model.editorSdkProject, model.passThroughParams.mMusicInfo, volumeInfo, null)
            EditorProjectUtils.applyVolumes(model.editorSdkProject, volumeInfo)
            callerContext.player.updateProject()
        }
    }
}
