package com.kwai.kanas.event;

import com.kwai.kanas.interfaces.Element;

/**
 * Builds the event of an element (a button, a list item) being shown. What build() returns is an
 * {@link ElementEvent}, which callers may keep under this type.
 */
public class ElementEventBuilder {
  String action;
  String params;
  String details;

  public static ElementEventBuilder create() {
    return new ElementEventBuilder();
  }

  public static ElementEventBuilder builder() {
    return new ElementEventBuilder();
  }

  public ElementEventBuilder action(String action) {
    this.action = action;
    return this;
  }

  public ElementEventBuilder params(String params) {
    this.params = params;
    return this;
  }

  public ElementEventBuilder details(String details) {
    this.details = details;
    return this;
  }

  public ElementEventBuilder setAction(String action) {
    return action(action);
  }

  public ElementEventBuilder setName(String name) {
    return action(name);
  }

  public ElementEventBuilder setParams(String params) {
    return params(params);
  }

  public ElementEvent build() {
    ElementEvent event = new ElementEvent();
    event.action = action;
    event.params = params;
    event.details = details;
    return event;
  }

  /**
   * The element that Kanas reports; a null action fails here.
   */
  public Element toElement() {
    return Element.builder().action(action).params(params).details(details).build();
  }
}
