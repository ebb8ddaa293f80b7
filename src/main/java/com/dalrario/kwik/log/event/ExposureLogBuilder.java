/*
 * Builds a NetworkEvent from a type, tag and source held in a ViewEventBuilder and logs it through
 * LogManager on send.
 */
package com.dalrario.kwik.log.event;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.BaseLogBuilder;
import com.dalrario.kwik.log.builder.event.ViewEventBuilder;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.NetworkEvent;

public class ExposureLogBuilder extends BaseLogBuilder<ExposureLogBuilder> {
  private ViewEventBuilder builder;

  ExposureLogBuilder() {
    builder = new ViewEventBuilder();
  }

  public ExposureLogBuilder withType(int type) {
    builder.setType(type);
    return this;
  }

  public ExposureLogBuilder withTag(String tag) {
    builder.setEventName(tag);
    return this;
  }

  public ExposureLogBuilder withSource(String source) {
    builder.setEventValue(source);
    return this;
  }

  public void send() {
    // Only the content and client info are copied from the base builder; default infos and SDK
    // info are not attached to this event.
    builder.setContentInfo(getContentInfo());
    builder.setClientInfo(getClientInfo());
    NetworkEvent event = builder.build();
    LogManager.getInstance().logNetworkEvent(event);
  }
}
