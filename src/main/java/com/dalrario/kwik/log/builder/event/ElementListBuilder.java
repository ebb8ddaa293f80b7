package com.dalrario.kwik.log.builder.event;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentItem;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.PlayEvent;

/**
 * Fills a PlayEvent field by field; build() hands back the event.
 */
public class ElementListBuilder {
  private final PlayEvent event = new PlayEvent();

  public ElementListBuilder setTitle(String value) {
    event.title = value;
    return this;
  }

  public ElementListBuilder setPageIndex(int value) {
    event.pageIndex = value;
    return this;
  }

  public ElementListBuilder setPageSize(int value) {
    event.pageSize = value;
    return this;
  }

  public ElementListBuilder setItems(ContentItem[] value) {
    event.items = value;
    return this;
  }

  public ElementListBuilder setContentPackages(ContentPackage[] value) {
    event.contentPackages = value;
    return this;
  }

  public ElementListBuilder setContentInfo(ClientPageMessage value) {
    event.page = value;
    return this;
  }

  public PlayEvent build() {
    return event;
  }
}
