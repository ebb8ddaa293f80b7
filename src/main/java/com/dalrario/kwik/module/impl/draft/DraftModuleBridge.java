/*
 * Declares a bridge with two factories: one returns an InitModule and the other an Intent.
 */
package com.dalrario.kwik.module.impl.draft;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

public interface DraftModuleBridge extends ModuleBridge {

    InitModule createInitModule();

    Intent buildDraftIntent();

}
