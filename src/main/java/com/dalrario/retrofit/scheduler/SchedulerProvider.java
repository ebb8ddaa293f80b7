package com.dalrario.retrofit.scheduler;

import com.dalrario.retrofit.utils.KwaiSchedulers;

/**
 * The schedulers of {@link com.dalrario.retrofit.utils.KwaiSchedulers} under another name.
 */
public final class SchedulerProvider extends KwaiSchedulers {
    private SchedulerProvider() {
    }
}
