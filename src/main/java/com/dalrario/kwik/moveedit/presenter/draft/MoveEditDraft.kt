/*
 * Draft record that Gson maps to and from the JSON keys named in each @SerializedName annotation.
 * The three lateinit fields must be assigned before they are read.
 */
package com.dalrario.kwik.moveedit.presenter.draft

import com.google.gson.annotations.SerializedName
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo
import com.kwai.video.editorsdk2.model.nano.EditorSdk2

class MoveEditDraft {
    @SerializedName("editSdkProject")
    lateinit var editorSdkProject: EditorSdk2.VideoEditorProject

    @SerializedName("passThroughParams")
    lateinit var passThroughParams: PassThroughParams

    @SerializedName("imagePath")
    lateinit var imagePath: String

    /**
     * Starts as a fresh instance rather than lateinit, so it can be read before anything assigns
     * it.
     */
    @SerializedName("moveEditInfo")
    var moveEditInfo = MoveEditInfo()

    @SerializedName("draftId")
    var draftId: String = ""
}
