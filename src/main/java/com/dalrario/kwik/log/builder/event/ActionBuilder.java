package com.dalrario.kwik.log.builder.event;

import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClickEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

/**
 * Fills a ClickEvent field by field; build() hands back the event.
 */
public class ActionBuilder {
  private final ClickEvent event = new ClickEvent();

  public ActionBuilder setType(int value) {
    event.type = value;
    return this;
  }

  public ActionBuilder setSubtype(int value) {
    event.subtype = value;
    return this;
  }

  public ActionBuilder setRemark(String value) {
    event.remark = value;
    return this;
  }

  public ActionBuilder setAction(int value) {
    event.action = value;
    return this;
  }

  public ActionBuilder setName(String value) {
    event.name = value;
    return this;
  }

  public ActionBuilder setContentInfo(ClientPageMessage value) {
    event.page = value;
    return this;
  }

  public ActionBuilder setDefaultContentInfo(ClientPageMessage value) {
    event.referrerPage = value;
    return this;
  }

  public ActionBuilder setClientInfo(ElementPackage value) {
    event.element = value;
    return this;
  }

  public ActionBuilder setDefaultClientInfo(ElementPackage value) {
    event.referrerElement = value;
    return this;
  }

  public ActionBuilder setSdkInfo(ClientStat2 value) {
    event.sdkInfo = value;
    return this;
  }

  public ClickEvent build() {
    return event;
  }
}
