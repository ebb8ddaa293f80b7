package com.dalrario.kwik.log.builder.event;

import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ShowEvent;

/**
 * Fills a ShowEvent field by field; build() hands back the event.
 */
public class SessionBuilder {
  private final ShowEvent event = new ShowEvent();

  public SessionBuilder setType(int value) {
    event.type = value;
    return this;
  }

  public SessionBuilder setSubtype(int value) {
    event.subtype = value;
    return this;
  }

  public SessionBuilder setState(int value) {
    event.state = value;
    return this;
  }

  public SessionBuilder setEndTime(long value) {
    event.endTime = value;
    return this;
  }

  public SessionBuilder setContentInfo(ClientPageMessage value) {
    event.page = value;
    return this;
  }

  public SessionBuilder setDefaultContentInfo(ClientPageMessage value) {
    event.referrerPage = value;
    return this;
  }

  public SessionBuilder setClientInfo(ElementPackage value) {
    event.element = value;
    return this;
  }

  public SessionBuilder setDefaultClientInfo(ElementPackage value) {
    event.referrerElement = value;
    return this;
  }

  public SessionBuilder setSdkInfo(ClientStat2 value) {
    event.sdkInfo = value;
    return this;
  }

  public ShowEvent build() {
    return event;
  }
}
