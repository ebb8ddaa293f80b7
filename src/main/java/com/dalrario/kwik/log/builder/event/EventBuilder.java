package com.dalrario.kwik.log.builder.event;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.LoginEvent;

/**
 * Fills a LoginEvent field by field; build() hands back the event.
 */
public class EventBuilder {
  private final LoginEvent event = new LoginEvent();

  public EventBuilder setSceneType(int value) {
    event.sceneType = value;
    return this;
  }

  public EventBuilder setSceneId(int value) {
    event.sceneId = value;
    return this;
  }

  public EventBuilder setSubScene(int value) {
    event.subScene = value;
    return this;
  }

  public EventBuilder setStatus(int value) {
    event.status = value;
    return this;
  }

  public EventBuilder setErrorCode(int value) {
    event.errorCode = value;
    return this;
  }

  public EventBuilder setCount(int value) {
    event.count = value;
    return this;
  }

  public EventBuilder setMessage(String value) {
    event.message = value;
    return this;
  }

  public EventBuilder setSuccess(boolean value) {
    event.success = value;
    return this;
  }

  public EventBuilder setDetail(String value) {
    event.detail = value;
    return this;
  }

  public LoginEvent build() {
    return event;
  }
}
