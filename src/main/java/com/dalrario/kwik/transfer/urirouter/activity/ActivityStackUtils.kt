package com.dalrario.kwik.transfer.urirouter.activity

import com.dalrario.kwik.app.Activities

object ActivityStackUtils {
    @JvmStatic
    val isHomeActivityShowing: Boolean
        get() = Activities.getActivities().any { it.javaClass.name == "com.dalrario.kwik.homepage.HomeActivity" }

    @JvmStatic
    val hasMultipleActivities: Boolean
        get() = Activities.getActivities().size > 1
}
