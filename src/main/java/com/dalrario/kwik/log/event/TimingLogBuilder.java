/*
 * Collects session timing fields into a SessionBuilder. On send it attaches the content, client
 * and SDK info from BaseLogBuilder, builds a ShowEvent and logs it through LogManager.
 */
package com.dalrario.kwik.log.event;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.BaseLogBuilder;
import com.dalrario.kwik.log.builder.event.SessionBuilder;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ShowEvent;

public class TimingLogBuilder extends BaseLogBuilder<TimingLogBuilder> {

  private SessionBuilder builder;

  TimingLogBuilder() {
    builder = new SessionBuilder();
  }

  public TimingLogBuilder withType(int type) {
    builder.setType(type);
    return this;
  }

  /**
   * withIndex sets the subtype and withLevel the state.
   */
  public TimingLogBuilder withIndex(int index) {
    builder.setSubtype(index);
    return this;
  }

  public TimingLogBuilder withLevel(int level) {
    builder.setState(level);
    return this;
  }

  /**
   * The duration argument is stored unchanged as the session's end time; for example,
   * withDuration(1500) sets end time 1500.
   */
  public TimingLogBuilder withDuration(long duration) {
    builder.setEndTime(duration);
    return this;
  }

  public void send() {
    builder.setContentInfo(getContentInfo());
    builder.setDefaultContentInfo(getDefaultContentInfo());
    builder.setClientInfo(getClientInfo());
    builder.setDefaultClientInfo(getDefaultClientInfo());
    builder.setSdkInfo(getSdkInfo());

    ShowEvent event = builder.build();
    LogManager.getInstance().logShowEvent(event);
  }

}
