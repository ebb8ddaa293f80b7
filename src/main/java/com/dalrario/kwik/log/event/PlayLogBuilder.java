/*
 * Fills an ElementListBuilder with a title, paging numbers and content items. On send it adds only
 * the content info from BaseLogBuilder, builds a PlayEvent and logs it through LogManager.
 */
package com.dalrario.kwik.log.event;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.BaseLogBuilder;
import com.dalrario.kwik.log.builder.event.ElementListBuilder;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentItem;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.PlayEvent;

public class PlayLogBuilder extends BaseLogBuilder<PlayLogBuilder> {

  private ElementListBuilder builder;

  PlayLogBuilder() {
    builder = new ElementListBuilder();
  }

  public PlayLogBuilder withTag(String tag) {
    builder.setTitle(tag);
    return this;
  }

  /**
   * withType sets the page index and withIndex the page size; for example,
   * withType(2).withIndex(20) stores index 2 and size 20.
   */
  public PlayLogBuilder withType(int type) {
    builder.setPageIndex(type);
    return this;
  }

  public PlayLogBuilder withIndex(int index) {
    builder.setPageSize(index);
    return this;
  }

  public PlayLogBuilder withItems(ContentItem[] items) {
    builder.setItems(items);
    return this;
  }

  /**
   * The items as content packages, each with its id, position, keyword and title.
   */
  public PlayLogBuilder setContentPackages(ContentPackage[] packages) {
    builder.setContentPackages(packages);
    return this;
  }

  public void send() {
    builder.setContentInfo(getContentInfo());
    PlayEvent event = builder.build();
    LogManager.getInstance().logPlayEvent(event);
  }

}
