package com.dalrario.kwik.log.builder.event;

import com.kuaishou.client.log.content.packages.nano.ClientContent.MediaAttributes;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.EventMetadata;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.TaskEvent;

/**
 * Fills a TaskEvent field by field; build() hands back the event.
 */
public class MediaEventBuilder {
  private final TaskEvent event = new TaskEvent();

  public MediaEventBuilder setTitle(String value) {
    event.title = value;
    return this;
  }

  public MediaEventBuilder setType(int value) {
    event.type = value;
    return this;
  }

  public MediaEventBuilder setMode(int value) {
    event.mode = value;
    return this;
  }

  public MediaEventBuilder setState(int value) {
    event.state = value;
    return this;
  }

  public MediaEventBuilder setAction(int value) {
    event.action = value;
    return this;
  }

  public MediaEventBuilder setAttributes(MediaAttributes value) {
    event.attributes = value;
    return this;
  }

  public MediaEventBuilder setMetadata(EventMetadata value) {
    event.metadata = value;
    return this;
  }

  public MediaEventBuilder setContentInfo(ClientPageMessage value) {
    event.page = value;
    return this;
  }

  public MediaEventBuilder setDefaultContentInfo(ClientPageMessage value) {
    event.referrerPage = value;
    return this;
  }

  public MediaEventBuilder setClientInfo(ElementPackage value) {
    event.element = value;
    return this;
  }

  public MediaEventBuilder setDefaultClientInfo(ElementPackage value) {
    event.referrerElement = value;
    return this;
  }

  public MediaEventBuilder setSdkInfo(ClientStat2 value) {
    event.sdkInfo = value;
    return this;
  }

  public TaskEvent build() {
    return event;
  }
}
