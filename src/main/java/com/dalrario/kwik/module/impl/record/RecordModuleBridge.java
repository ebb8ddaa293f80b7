/*
 * Declares the record feature's module interface: it builds the record screen Intent from
 * RecordIntentParams, creates the record init module and checks for a recording to recover.
 */
package com.dalrario.kwik.module.impl.record;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;

public interface RecordModuleBridge extends Availability {
    Intent buildRecordIntent(RecordIntentParams recordIntentParams);

    InitModule createRecordInitModule();

    void checkRecordRecover();
}
