/*
 * Reports, from the list Activities returns, whether the home activity class is present and
 * whether more than one entry exists.
 */
package com.dalrario.kwik.transfer.urirouter.activity

import com.dalrario.kwik.app.Activities

object ActivityStackUtils {
    @JvmStatic
    fun isHomeActivityShowing(): Boolean =
        Activities.getActivities().any { it.javaClass.name == "com.dalrario.kwik.homepage.HomeActivity" }

    @JvmStatic
    fun hasMultipleActivities(): Boolean =
        Activities.getActivities().size > 1
}
