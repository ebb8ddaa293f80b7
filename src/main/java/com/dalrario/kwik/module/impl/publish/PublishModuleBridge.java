/*
 * Contract for turning PublishIntentParams into an Intent that opens publishing.
 */
package com.dalrario.kwik.module.impl.publish;

import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface PublishModuleBridge extends Availability {

    Intent buildPublishIntent(PublishIntentParams params);
}
