package com.dalrario.kwik.log.builder.event;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.NetworkEvent;

/**
 * Fills a NetworkEvent field by field; build() hands back the event.
 */
public class ViewEventBuilder {
  private final NetworkEvent event = new NetworkEvent();

  public ViewEventBuilder setType(int value) {
    event.type = value;
    return this;
  }

  public ViewEventBuilder setEventName(String value) {
    event.eventName = value;
    return this;
  }

  public ViewEventBuilder setEventValue(String value) {
    event.eventValue = value;
    return this;
  }

  public ViewEventBuilder setContentInfo(ClientPageMessage value) {
    event.page = value;
    return this;
  }

  public ViewEventBuilder setClientInfo(ElementPackage value) {
    event.element = value;
    return this;
  }

  public NetworkEvent build() {
    return event;
  }
}
