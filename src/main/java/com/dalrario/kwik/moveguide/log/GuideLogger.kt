package com.dalrario.kwik.moveguide.log

import com.kwai.kanas.Kanas
import com.kwai.kanas.event.KanasEvent

/**
 * Reports the move image guide's show and clicks to Kanas.
 */
object GuideLogger {
  fun logShow() {
    logEvent("SHOW_MOVE_GUIDE")
  }

  fun logClose() {
    logEvent("CLICK_MOVE_GUIDE_CLOSE")
  }

  fun logStartMake() {
    logEvent("CLICK_MOVE_GUIDE_START_MAKE")
  }

  private fun logEvent(action: String) {
    Kanas.get().addEvent(KanasEvent.builder().action(action).build())
  }
}
