/*
 * Reports the move-guide module as always available and returns a new MoveGuideInitModule on each
 * request.
 */
package com.dalrario.kwik.moveguide

import com.dalrario.kwik.init.InitModule
import com.dalrario.kwik.module.impl.move.guide.MoveGuideModuleBridge

class MoveGuideModuleBridgeImpl : MoveGuideModuleBridge {
    override fun isAvailable(): Boolean {
        return true
    }

    override fun createMoveImageGuideInitModule(): InitModule {
        return MoveGuideInitModule()
    }
}
