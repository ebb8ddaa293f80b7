/*
 * Contract for building the intent that opens the MV library from its params.
 */
package com.dalrario.kwik.module.impl.mv.library;

import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface MVLibraryModuleBridge extends Availability {

    Intent buildMVLibraryIntent(MVLibraryIntentParams params);
}
