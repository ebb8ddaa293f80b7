/*
 * Sends move-edit UI events to two log sinks: each event goes to LogReporter with a MOVE_EDIT page
 * message and to Kanas as a KanasEvent. logGuideClick goes through logEvent with only a source
 * param. logClickNext also serializes a MoveEffectParams built from the draft as JSON.
 */
package com.dalrario.kwik.moveedit.logger

import android.text.TextUtils
import com.dalrario.kwik.log.LogParams
import com.dalrario.kwik.log.builder.event.LogReporter
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.moveeffect.logging.MoveEffectParams
import com.dalrario.kwik.retrofit.GsonHolder
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage
import com.kwai.kanas.Kanas
import com.kwai.kanas.event.KanasEvent

object MoveEditLogger {

  @JvmStatic
  fun logGuideClick() {
    logEvent("CLICK_GUIDE");
  }

  @JvmStatic
  fun logClickNext(project: MoveEditDraft) {
    // Copies only the mask paths, motion paths and frame time. Recover paths and move-effect
    // points are not logged, and mMoveEffectInfo must be non-null.
    var moveInfo = MoveEffectParams()
    moveInfo.mMaskPathList = project.moveEditInfo.mMaskPathList
    moveInfo.mMotionPathList = project.moveEditInfo.mMotionPathList
    moveInfo.mMoveFrameTime = project.moveEditInfo.mMoveEffectInfo.mMoveFrameTime
    // The page params carry only the source, while the action params carry moveInfo.
    val params = LogParams.newBuilder().put("source", "move").build().toString()

    // Serialized with the shared GSON, not the custom Gson used for draft storage. The same JSON
    // is built again below for Kanas.
    val logParamsString = LogParams.newBuilder().put("moveInfo", GsonHolder.GSON.toJson(moveInfo)).build().toString()
    val clientPageMessage = ClientPageMessage()
    clientPageMessage.pageName = "MOVE_EDIT"
    clientPageMessage.params = params
    LogReporter.get()
      .setPage(clientPageMessage)
      .setAction("CLICK_NEXT")
      .setParams(logParamsString)
      .send()
    // Kanas receives source and moveInfo together in a single param set.
    val kanasParams = LogParams.newBuilder()
      .put("source", "move")
      .put("moveInfo", GsonHolder.GSON.toJson(moveInfo))
      .build().toString()
    val kanasEvent =
      KanasEvent.builder().action("CLICK_NEXT").params(kanasParams)
    Kanas.get().addEvent(kanasEvent.build())
  }

  /**
   * Every event uses the MOVE_EDIT page and the source "move", and the event name serves as both
   * the LogReporter action and the Kanas action.
   */
  private fun logEvent(event:String) {
    var params = LogParams.newBuilder().put("source", "move").build().toString()
    val clientPageMessage = ClientPageMessage()
    clientPageMessage.pageName = "MOVE_EDIT"
    val keEvent = KanasEvent.builder().action(event)
    // The page params and the Kanas params are set together, and only when the built string is
    // non-empty.
    if (!TextUtils.isEmpty(params)) {
      clientPageMessage.params = params
      keEvent.params(params)
    }
    LogReporter.get()
      .setPage(clientPageMessage)
      .setAction(event)
      .send()
    Kanas.get().addEvent(keEvent.build())
  }

}
