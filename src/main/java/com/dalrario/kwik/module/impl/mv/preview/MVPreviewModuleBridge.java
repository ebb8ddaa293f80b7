/*
 * Declares what the MV preview feature offers the rest of the app: a preview intent built from
 * MVPreviewIntentParams, an init module, a check for a new MV, and a call that opens the MV editor
 * for a chosen template with its pass-through params.
 */
package com.dalrario.kwik.module.impl.mv.preview;

import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public interface MVPreviewModuleBridge extends Availability {

    Intent buildMVPreviewIntent(MVPreviewIntentParams params);

    InitModule createInitModule();

    boolean hasNewMV();

    void startMVEditActivity(HostActivity hostActivity, MVTemplate mvTemplate, PassThroughParams passThroughParams, boolean hasEnteredHostActivity);

}
