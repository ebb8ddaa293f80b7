/*
 * Contract for building the intent that opens move editing from a MoveEditParams.
 */
package com.dalrario.kwik.module.impl.move;

import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface MoveEditModuleBridge extends Availability {

    Intent buildMoveEditIntent(MoveEditParams params);

}
