/*
 * Static helpers that send analytics events: a click event carrying an ElementPackage for the save
 * button, and an impression event carrying a result value.
 */
package com.dalrario.kwik.profile.edit.log;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

public final class EditAnalytics {
    public static void logSaveClick() {
        ElementPackage logEvent = new ElementPackage();
        logEvent.name = "personal_profile_edit_save";
        logEvent.type = 1;
        logEvent.action = 857;
        LogReporter.newClickLogBuilder().setType(1).setElement(logEvent).log();
    }

    /**
     * goalId is passed through unchanged as the impression's result.
     */
    public static void logPageResult(int goalId) {
        LogReporter.newImpressionLogBuilder().setResult(goalId).setType(914).log();
    }
}
