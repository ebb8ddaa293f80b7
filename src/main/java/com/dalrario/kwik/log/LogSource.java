package com.dalrario.kwik.log;

/**
 * A report callback that also states which log type it produces.
 */
public interface LogSource extends ReportCallback {
	int getLogType();
}
