package com.dalrario.kwik.log;

/**
 * Base class for the parameters handed to {@link PeriodicReportLogger#log}.
 */
public abstract class LogParams2 {
}
