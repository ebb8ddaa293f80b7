/*
 * Entry point for the event builders: their constructors are package-private, so code outside this
 * package gets each one here, and every call returns a fresh builder.
 */
package com.dalrario.kwik.log.event;

public final class LogReporter {

  public static ClickLogBuilder newClickLogBuilder() {
    return new ClickLogBuilder();
  }

  public static PlayLogBuilder newPlayLogBuilder() {
    return new PlayLogBuilder();
  }

  public static TimingLogBuilder newTimingLogBuilder() {
    return new TimingLogBuilder();
  }

  public static ImpressionLogBuilder newImpressionLogBuilder() {
    return new ImpressionLogBuilder();
  }

  public static DataLogBuilder newDataLogBuilder() {
    return new DataLogBuilder();
  }

  public static ExposureLogBuilder newExposureLogBuilder() {
    return new ExposureLogBuilder();
  }

}
