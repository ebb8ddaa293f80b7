/*
 * Contract for the MV edit feature: building the editor intent, providing its init module, and
 * creating EditorSdk2 animated sub-assets for lyrics from a project plus width, fps and sec
 * values.
 */
package com.dalrario.kwik.module.impl.mv.edit;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.module.impl.Availability;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public interface MVEditModuleBridge extends Availability {

    Intent buildMVEditIntent(MVEditIntentParams params);

    InitModule createInitModule();

    EditorSdk2.AnimatedSubAsset[] createLyricsAnimatedSubAssets(EditorSdk2.VideoEditorProject project, Lyrics lyrics, int width, int fps, int sec);
}
