/*
 * Declares the poster feature's entry points: a poster intent built from PosterIntentParams, a
 * check for a new poster, and its init module.
 */
package com.dalrario.kwik.module.impl.poster;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;

public interface PosterModuleBridge extends Availability {

    Intent buildPosterIntent(PosterIntentParams params);

    boolean hasNewPoster();

    InitModule createPosterInitModule();

}
