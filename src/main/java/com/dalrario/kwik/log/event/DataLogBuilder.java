/*
 * Collects values for a LoginEvent into an EventBuilder and logs it through LogManager on send.
 * Unlike the other builders here, it doesn't extend BaseLogBuilder, so no content, client or SDK
 * info is attached.
 */
package com.dalrario.kwik.log.event;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.event.EventBuilder;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.LoginEvent;

public class DataLogBuilder {

  private EventBuilder builder;

  DataLogBuilder() {
    builder = new EventBuilder();
  }

  public DataLogBuilder withId(int id) {
    builder.setSceneType(id);
    return this;
  }

  /**
   * Each with-method writes to the EventBuilder field named in its call; for example, withLevel(3)
   * sets the scene id to 3, and withSize sets the error code.
   */
  public DataLogBuilder withLevel(int level) {
    builder.setSceneId(level);
    return this;
  }

  public DataLogBuilder withDuration(int duration) {
    builder.setSubScene(duration);
    return this;
  }

  public DataLogBuilder withRetry(int retry) {
    builder.setStatus(retry);
    return this;
  }

  public DataLogBuilder withSize(int size) {
    builder.setErrorCode(size);
    return this;
  }

  public DataLogBuilder withCount(int count) {
    builder.setCount(count);
    return this;
  }

  public DataLogBuilder withMessage(String message) {
    builder.setMessage(message);
    return this;
  }

  public DataLogBuilder withFlag(boolean flag) {
    builder.setSuccess(flag);
    return this;
  }

  public DataLogBuilder withSource(String source) {
    builder.setDetail(source);
    return this;
  }

  public void send() {
    LoginEvent event = builder.build();
    LogManager.getInstance().logLoginEvent(event);
  }

}
