package com.dalrario.kwik.log.builder.event;

/**
 * Fluent one-line logs: each call returns a new ReportBuilder for the kind of event it names
 * (click, show, task, search), or for any kind (create, builder, ...), which the builder settles
 * from what is set.
 */
public final class LogReporter {

  public static ReportBuilder create() {
    return new ReportBuilder(ReportBuilder.Kind.ANY);
  }

  public static ReportBuilder obtain() {
    return new ReportBuilder(ReportBuilder.Kind.ANY);
  }

  public static ReportBuilder builder() {
    return new ReportBuilder(ReportBuilder.Kind.ANY);
  }

  public static ReportBuilder newBuilder() {
    return new ReportBuilder(ReportBuilder.Kind.ANY);
  }

  public static ReportBuilder getInstance() {
    return new ReportBuilder(ReportBuilder.Kind.ANY);
  }

  public static ReportBuilder get() {
    return new ReportBuilder(ReportBuilder.Kind.ANY);
  }

  public static ReportBuilder newEvent() {
    return new ReportBuilder(ReportBuilder.Kind.ANY);
  }

  public static ReportBuilder action() {
    return new ReportBuilder(ReportBuilder.Kind.ANY);
  }

  public static ReportBuilder custom() {
    return new ReportBuilder(ReportBuilder.Kind.ANY);
  }

  public static ReportBuilder clickEvent() {
    return new ReportBuilder(ReportBuilder.Kind.CLICK);
  }

  public static ReportBuilder click() {
    return new ReportBuilder(ReportBuilder.Kind.CLICK);
  }

  public static ReportBuilder newClickEvent() {
    return new ReportBuilder(ReportBuilder.Kind.CLICK);
  }

  public static ReportBuilder actionEvent() {
    return new ReportBuilder(ReportBuilder.Kind.CLICK);
  }

  public static ReportBuilder showEvent() {
    return new ReportBuilder(ReportBuilder.Kind.SHOW);
  }

  public static ReportBuilder show() {
    return new ReportBuilder(ReportBuilder.Kind.SHOW);
  }

  public static ReportBuilder newShowEvent() {
    return new ReportBuilder(ReportBuilder.Kind.SHOW);
  }

  public static ReportBuilder taskEvent() {
    return new ReportBuilder(ReportBuilder.Kind.TASK);
  }

  public static ReportBuilder task() {
    return new ReportBuilder(ReportBuilder.Kind.TASK);
  }

  public static ReportBuilder newTaskEvent() {
    return new ReportBuilder(ReportBuilder.Kind.TASK);
  }

  public static ReportBuilder searchEvent() {
    return new ReportBuilder(ReportBuilder.Kind.SEARCH);
  }

  public static ReportBuilder newClickLogBuilder() {
    return new ReportBuilder(ReportBuilder.Kind.CLICK);
  }

  public static ReportBuilder newActionLogBuilder() {
    return new ReportBuilder(ReportBuilder.Kind.CLICK);
  }

  public static ReportBuilder newTimingLogBuilder() {
    return new ReportBuilder(ReportBuilder.Kind.SHOW);
  }

  public static ReportBuilder newImpressionLogBuilder() {
    return new ReportBuilder(ReportBuilder.Kind.TASK);
  }
}
