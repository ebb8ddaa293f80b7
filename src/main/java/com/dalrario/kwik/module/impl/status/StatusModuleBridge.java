/*
 * Declares a status module that builds an Intent from a list of header items and supplies an init
 * module for status backup.
 */
package com.dalrario.kwik.module.impl.status;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.Availability;

import java.util.List;

public interface StatusModuleBridge extends Availability {
    Intent buildStatusListIntent(List<StatusHeaderItem> list);

    InitModule createStatusBackupInitModule();
}
