/*
 * Logs clicks on a template's use and play actions. Each call sends the same event name to both
 * LogReporter and Kanas, with params built from the template id.
 */
package com.dalrario.kwik.mvlibrary.log

import com.dalrario.kwik.log.LogParams
import com.dalrario.kwik.log.builder.event.LogReporter
import com.dalrario.kwik.module.impl.mv.model.MVTemplate
import com.kwai.kanas.Kanas
import com.kwai.kanas.event.KanasEvent

object MvLogger{
    fun logUse(template: MVTemplate) {
        LogReporter.getInstance().type(1).event("CLICK_USE").params(buildParams(template)).report()
        Kanas.get().log(KanasEvent.builder().action("CLICK_USE").params(buildParams(template)).build())
    }

    fun logPlay(template: MVTemplate) {
        LogReporter.getInstance().type(1).event("CLICK_PLAY").params(buildParams(template)).report()
        Kanas.get().log(KanasEvent.builder().action("CLICK_PLAY").params(buildParams(template)).build())
    }

    /**
     * Builds the params as a string holding just the id key, and is called once for each reporter.
     */
    private fun buildParams(template: MVTemplate): String {
        return LogParams.newBuilder().put("id", template.mId).build().toString()
    }
}
