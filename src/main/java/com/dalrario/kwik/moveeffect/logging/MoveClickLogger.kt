package com.dalrario.kwik.moveeffect.logging

import com.dalrario.kwik.log.LogParams
import com.dalrario.kwik.log.builder.event.LogReporter
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage
import com.kwai.kanas.Kanas
import com.kwai.kanas.event.KanasEvent

/**
 * Logs the clicks of the move effect panel to both LogReporter and Kanas, on page "MOVE_EDIT";
 * the source tag names the screen the panel was opened from.
 */
object MoveClickLogger {

  @JvmStatic
  fun logMotion(source: String) = logClick("CLICK_MOTION", source)

  @JvmStatic
  fun logFreeze(source: String) = logClick("CLICK_FREEZE", source)

  @JvmStatic
  fun logSpeed(source: String) = logClick("CLICK_SPEED", source)

  @JvmStatic
  fun logPlay(source: String) = logClick("CLICK_PLAY", source)

  @JvmStatic
  fun logStop(source: String) = logClick("CLICK_STOP", source)

  @JvmStatic
  fun logBackward(source: String) = logClick("CLICK_BACKWARD", source)

  @JvmStatic
  fun logForward(source: String) = logClick("CLICK_FORWARD", source)

  @JvmStatic
  fun logProEdit() = logClick("CLICK_PRO_EDIT", "move")

  private fun logClick(action: String, source: String) {
    val params = LogParams.newBuilder().put("source", source).build().toString()
    val clientPageMessage = ClientPageMessage()
    clientPageMessage.pageName = "MOVE_EDIT"
    clientPageMessage.params = params
    LogReporter.get()
      .setPage(clientPageMessage)
      .setAction(action)
      .send()
    Kanas.get().addEvent(KanasEvent.builder().action(action).params(params).build())
  }
}
