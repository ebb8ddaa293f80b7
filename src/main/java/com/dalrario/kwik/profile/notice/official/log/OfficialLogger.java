/*
 * Reports a click on an official notice, tagged with page 30162, element 30872 and the notice id.
 */
package com.dalrario.kwik.profile.notice.official.log;

import com.dalrario.kwik.log.builder.event.LogReporter;

public final class OfficialLogger {
  public static void logMessageClick(String paramString) {
    LogReporter.builder().page(30162).element(30872).content(paramString).report();
  }
}
