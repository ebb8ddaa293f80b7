package com.dalrario.kwik.log.builder.event;

import com.dalrario.kwik.log.LogManager;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.SearchResultPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClickEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.NetworkEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.PageEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ShowEvent;

/**
 * Fluent one-line logs: each call returns a new builder, and log() hands its event to LogManager.
 * A page given as a number is sent as the page id of the event's page message.
 */
public final class LogReporter {

  /**
   * An error report, sent as a NetworkEvent.
   */
  public static ErrorBuilder create() {
    return new ErrorBuilder();
  }

  public static ClickBuilder clickEvent() {
    return new ClickBuilder();
  }

  /**
   * A search and its results, sent as a PageEvent.
   */
  public static SearchBuilder searchEvent() {
    return new SearchBuilder();
  }

  public static ShowBuilder showEvent() {
    return new ShowBuilder();
  }

  private static ClientPageMessage pageOf(int page) {
    ClientPageMessage message = new ClientPageMessage();
    message.page = page;
    return message;
  }

  public static final class ErrorBuilder {
    private final NetworkEvent event = new NetworkEvent();

    public ErrorBuilder message(String message) {
      event.message = message;
      return this;
    }

    public ErrorBuilder type(int type) {
      event.type = type;
      return this;
    }

    public ErrorBuilder detail(String detail) {
      event.detail = detail;
      return this;
    }

    public void log() {
      LogManager.getInstance().logNetworkEvent(event);
    }
  }

  /**
   * Name, type, status, action and params describe the clicked element; setElement gives it whole.
   */
  public static final class ClickBuilder {
    private final ClickEvent event = new ClickEvent();

    private ElementPackage element() {
      if (event.element == null) {
        event.element = new ElementPackage();
      }
      return event.element;
    }

    public ClickBuilder setPage(int page) {
      event.page = pageOf(page);
      return this;
    }

    public ClickBuilder setElement(ElementPackage element) {
      event.element = element;
      return this;
    }

    public ClickBuilder setName(String name) {
      element().name = name;
      return this;
    }

    public ClickBuilder setType(int type) {
      element().type = type;
      return this;
    }

    public ClickBuilder setStatus(int status) {
      element().status = status;
      return this;
    }

    public ClickBuilder setAction(int action) {
      element().action = action;
      return this;
    }

    public ClickBuilder setParams(String params) {
      element().params = params;
      return this;
    }

    public ClickBuilder setContent(ContentPackage content) {
      event.contentPackage = content;
      return this;
    }

    public void log() {
      LogManager.getInstance().logClickEvent(event);
    }
  }

  public static final class SearchBuilder {
    private final PageEvent event = new PageEvent();

    public SearchBuilder setSource(int source) {
      event.source = source;
      return this;
    }

    public SearchBuilder setKeyword(String keyword) {
      event.keyword = keyword;
      return this;
    }

    public SearchBuilder setPage(int page) {
      event.pageId = page;
      return this;
    }

    public SearchBuilder setPageInfo(ClientPageMessage pageInfo) {
      event.page = pageInfo;
      return this;
    }

    public SearchBuilder setResults(SearchResultPackage[] results) {
      event.results = results;
      return this;
    }

    public void log() {
      LogManager.getInstance().logPageEvent(event);
    }
  }

  public static final class ShowBuilder {
    private final ShowEvent event = new ShowEvent();

    public ShowBuilder setType(int type) {
      event.type = type;
      return this;
    }

    public ShowBuilder setPage(int page) {
      event.page = pageOf(page);
      return this;
    }

    public void log() {
      LogManager.getInstance().logShowEvent(event);
    }
  }
}
