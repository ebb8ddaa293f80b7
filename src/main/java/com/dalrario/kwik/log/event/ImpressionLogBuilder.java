/*
 * Gathers media-event fields, attributes and metadata into a MediaEventBuilder. On send it
 * attaches the content, client and SDK info from BaseLogBuilder, builds a TaskEvent and hands it
 * to LogManager.
 */
package com.dalrario.kwik.log.event;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.BaseLogBuilder;
import com.dalrario.kwik.log.builder.event.MediaEventBuilder;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MediaAttributes;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.EventMetadata;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.TaskEvent;

public class ImpressionLogBuilder extends BaseLogBuilder<ImpressionLogBuilder> {

  private MediaEventBuilder builder;

  ImpressionLogBuilder() {
    builder = new MediaEventBuilder();
  }

  /**
   * The tag becomes the event title.
   */
  public ImpressionLogBuilder withTag(String tag) {
    builder.setTitle(tag);
    return this;
  }

  public ImpressionLogBuilder withType(int type) {
    builder.setType(type);
    return this;
  }

  /**
   * withIndex and withLevel store into the builder's mode and state fields respectively.
   */
  public ImpressionLogBuilder withIndex(int index) {
    builder.setMode(index);
    return this;
  }

  public ImpressionLogBuilder withLevel(int level) {
    builder.setState(level);
    return this;
  }

  public ImpressionLogBuilder withAction(int action) {
    builder.setAction(action);
    return this;
  }

  public ImpressionLogBuilder withAttributes(MediaAttributes attributes) {
    builder.setAttributes(attributes);
    return this;
  }

  public ImpressionLogBuilder withPayload(EventMetadata metadata) {
    builder.setMetadata(metadata);
    return this;
  }

  public void send() {
    // All five infos are read from the base builder at send time, so they may be set at any point
    // before it.
    builder.setContentInfo(getContentInfo());
    builder.setDefaultContentInfo(getDefaultContentInfo());
    builder.setClientInfo(getClientInfo());
    builder.setDefaultClientInfo(getDefaultClientInfo());
    builder.setSdkInfo(getSdkInfo());
    TaskEvent event = builder.build();
    LogManager.getInstance().logTaskEvent(event);
  }

}
