package com.dalrario.kwik.moveguide

import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.kwik.init.InitModule
import com.dalrario.kwik.moveguide.data.MoveGuideRepository
import io.reactivex.internal.functions.Functions

/**
 * On app launch, refreshes the cached move image guide once a day so the guide opens without
 * waiting on the network.
 */
class MoveGuideInitModule : InitModule() {
  override fun onAppLaunch() {
    super.onAppLaunch()
    if (MoveGuideRepository.needsRefresh(System.currentTimeMillis())) {
      MoveGuideRepository.refresh().subscribe(Functions.emptyConsumer(), { ErrorReporter.report(it) })
    }
  }
}
