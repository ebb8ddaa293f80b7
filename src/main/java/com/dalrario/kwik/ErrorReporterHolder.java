/*
 * Holds one process-wide ErrorReporter in a static field; getReporter returns null until
 * setReporter has run.
 */
package com.dalrario.kwik;

public final class ErrorReporterHolder {
  private static ErrorReporter reporter;

  public static ErrorReporter getReporter() {
    return reporter;
  }

  public static void setReporter(ErrorReporter errorReporter) {
    reporter = errorReporter;
  }
}
