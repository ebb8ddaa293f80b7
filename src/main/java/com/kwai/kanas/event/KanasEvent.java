package com.kwai.kanas.event;

import com.kwai.kanas.interfaces.Task;

/**
 * A task event as the app writes it: an action, with params, details, a status and the session it
 * belongs to. Kanas reports it as a {@link Task}, or as a custom stat of key and value.
 */
public final class KanasEvent {
  public final String action;
  public final String params;
  public final String details;
  public final String sessionId;
  public final int status;

  KanasEvent(Builder builder) {
    action = builder.action;
    params = builder.params;
    details = builder.details;
    sessionId = builder.sessionId;
    status = builder.status;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * The task that Kanas reports for this event; a null action fails here.
   */
  public Task toTask() {
    return Task.builder()
        .action(action)
        .params(params)
        .details(details)
        .status(status)
        .sessionId(sessionId)
        .build();
  }

  public static final class Builder {
    private String action;
    private String params;
    private String details;
    private String sessionId;
    private int status;

    public Builder action(String action) {
      this.action = action;
      return this;
    }

    public Builder params(String params) {
      this.params = params;
      return this;
    }

    public Builder details(String details) {
      this.details = details;
      return this;
    }

    public Builder status(int status) {
      this.status = status;
      return this;
    }

    public Builder sessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    // The other names that callers give these fields.

    public Builder setAction(String action) {
      return action(action);
    }

    public Builder name(String name) {
      return action(name);
    }

    public Builder setName(String name) {
      return action(name);
    }

    public Builder eventName(String name) {
      return action(name);
    }

    /** A custom event's key is its action. */
    public Builder setKey(String key) {
      return action(key);
    }

    /** The type of task, such as VIDEO_UPLOAD, names the event. */
    public Builder type(String type) {
      return action(type);
    }

    public Builder setParams(String params) {
      return params(params);
    }

    /** A custom event's value is its params. */
    public Builder setValue(String value) {
      return params(value);
    }

    public Builder setStatus(int status) {
      return status(status);
    }

    public Builder setSessionId(String sessionId) {
      return sessionId(sessionId);
    }

    /** The title of an upload ties its status events together, as their session. */
    public Builder title(String title) {
      return sessionId(title);
    }

    /** The sub-module that made the event goes with it as its details. */
    public Builder setSubModule(String subModule) {
      return details(subModule);
    }

    public KanasEvent build() {
      return new KanasEvent(this);
    }
  }
}
