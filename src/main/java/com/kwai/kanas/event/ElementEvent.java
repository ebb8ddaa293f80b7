package com.kwai.kanas.event;

/**
 * A built element event.
 */
public class ElementEvent extends ElementEventBuilder {

  public static ElementEventBuilder newBuilder() {
    return new ElementEventBuilder();
  }
}
