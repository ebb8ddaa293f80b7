/*
 * Collects the fields of one click event through chained with-methods, each stored in an
 * ActionBuilder. On send it adds the content, client and SDK info from BaseLogBuilder, builds a
 * ClickEvent and passes it to the LogManager singleton.
 */
package com.dalrario.kwik.log.event;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.BaseLogBuilder;
import com.dalrario.kwik.log.builder.event.ActionBuilder;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClickEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;

public class ClickLogBuilder extends BaseLogBuilder<ClickLogBuilder> {

  private ActionBuilder builder;

  ClickLogBuilder() {
    builder = new ActionBuilder();
  }

  public ClickLogBuilder withType(int type) {
    builder.setType(type);
    return this;
  }

  /**
   * The index is stored as the action's subtype, and the tag from withTag as its remark.
   */
  public ClickLogBuilder withIndex(int index) {
    builder.setSubtype(index);
    return this;
  }

  public ClickLogBuilder withTag(String tag) {
    builder.setRemark(tag);
    return this;
  }

  public ClickLogBuilder withAction(int action) {
    builder.setAction(action);
    return this;
  }

  public ClickLogBuilder withName(String name) {
    builder.setName(name);
    return this;
  }

  /**
   * The page is sent as the content info, in place of the current page's.
   */
  public ClickLogBuilder withPage(int page) {
    ClientPageMessage pageMessage = new ClientPageMessage();
    pageMessage.page = page;
    return setContentInfo(pageMessage);
  }


  public void send() {
    // Base-builder values are read only at send time, so they may be set in any order before it.
    builder.setContentInfo(getContentInfo());
    builder.setDefaultContentInfo(getDefaultContentInfo());
    builder.setClientInfo(getClientInfo());
    builder.setDefaultClientInfo(getDefaultClientInfo());
    builder.setSdkInfo(getSdkInfo());

    ClickEvent log = builder.build();
    LogManager.getInstance().logClickEvent(log);
  }


}
