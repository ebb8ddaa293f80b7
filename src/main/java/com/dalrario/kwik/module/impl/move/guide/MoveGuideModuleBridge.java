/*
 * Contract supplying the init module for the move image guide.
 */
package com.dalrario.kwik.module.impl.move.guide;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;

public interface MoveGuideModuleBridge extends Availability {

    InitModule createMoveImageGuideInitModule();

}
