package com.dalrario.kwik.log.builder.event;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.protocol.client.log.event.nano.ClientLogProto.ActionEvent;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MusicPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.SearchResultPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TaskDetailPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClickEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.NetworkEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.PageEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ResultPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ShowEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.TaskEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.kuaishou.proto.log.content.packages.gen.ContentProtos.AreaPackage;
import com.kuaishou.proto.log.event.packages.gen.EventProtos.ExtraPackage;
import com.kuaishou.proto.log.event.packages.gen.EventProtos.PagePackage;
import com.kuaishou.proto.log.page.event.model.PageProtos;

/**
 * The fluent builder behind LogReporter: setters fill the page the log is about, the element acted
 * on and the packages it carries, and log(), report() or send() hands one event to LogManager. A
 * page given as a number is the page message's page id, by name its page name. What the event is
 * comes from the LogReporter call that made the builder; a builder of no fixed kind sends an error
 * report when one was set, a task event when it carries a result or a session, else a click.
 */
public final class ReportBuilder {
  enum Kind { ANY, CLICK, SHOW, TASK, SEARCH }

  private final Kind kind;
  private ClientPageMessage page;
  private ElementPackage element;
  private ContentPackage contentPackage;
  private ResultPackage resultPackage;
  private NetworkEvent error;
  private String sessionId;
  private String subModule;
  private double value;
  private int source;
  private String keyword;
  private SearchResultPackage[] results;
  private ClientStat2 sdkInfo;
  private StatPackage statPackage;
  private TaskDetailPackage taskDetailPackage;
  private ClickEvent clickEvent;
  private AreaPackage area;
  private PagePackage pagePackage;
  private ExtraPackage extra;
  private String details;
  private String loginState;
  private int direction;

  ReportBuilder(Kind kind) {
    this.kind = kind;
  }

  private ClientPageMessage page() {
    if (page == null) {
      page = new ClientPageMessage();
    }
    return page;
  }

  private ElementPackage element() {
    if (element == null) {
      element = new ElementPackage();
    }
    return element;
  }

  private ResultPackage resultPackage() {
    if (resultPackage == null) {
      resultPackage = new ResultPackage();
    }
    return resultPackage;
  }

  private NetworkEvent error() {
    if (error == null) {
      error = new NetworkEvent();
    }
    return error;
  }

  public ReportBuilder setName(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder name(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder setElementName(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder setEventName(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder event(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder setAction(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder action(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder setAction(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder action(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder setActionId(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder setElementId(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder element(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder setEventId(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder setType(int value) {
    element().type = value;
    return this;
  }

  public ReportBuilder type(int value) {
    element().type = value;
    return this;
  }

  public ReportBuilder elementType(int value) {
    element().elementType = value;
    return this;
  }

  public ReportBuilder setStatus(int value) {
    element().status = value;
    return this;
  }

  public ReportBuilder status(int value) {
    element().status = value;
    return this;
  }

  public ReportBuilder setIndex(int value) {
    element().index = value;
    return this;
  }

  public ReportBuilder index(int value) {
    element().index = value;
    return this;
  }

  /**
   * The direction of a swipe that made the click; the click event carries it as its subtype.
   */
  public ReportBuilder setDirection(int value) {
    direction = value;
    return this;
  }

  public ReportBuilder setPosition(int value) {
    element().index = value;
    return this;
  }

  public ReportBuilder setParams(String value) {
    element().params = value;
    return this;
  }

  public ReportBuilder params(String value) {
    element().params = value;
    return this;
  }

  public ReportBuilder content(String value) {
    element().params = value;
    return this;
  }

  public ReportBuilder setExtra(String value) {
    element().extra = value;
    return this;
  }

  public ReportBuilder setDuration(long value) {
    element().duration = value;
    return this;
  }

  public ReportBuilder setSeekTime(long value) {
    element().duration = value;
    return this;
  }

  public ReportBuilder setTarget(String value) {
    element().tag = value;
    return this;
  }

  public ReportBuilder setTarget(int value) {
    element().source = value;
    return this;
  }

  public ReportBuilder setElement(ElementPackage value) {
    element = value;
    return this;
  }

  public ReportBuilder setElementPackage(ElementPackage value) {
    element = value;
    return this;
  }

  public ReportBuilder elementPackage(ElementPackage value) {
    element = value;
    return this;
  }

  public ReportBuilder setListPackage(ElementPackage value) {
    element = value;
    return this;
  }

  public ReportBuilder setElementType(int value) {
    element().elementType = value;
    return this;
  }

  public ReportBuilder checkStatus(int value) {
    element().status = value;
    return this;
  }

  public ReportBuilder setEvent(ContentPackage value) {
    contentPackage = value;
    return this;
  }

  public ReportBuilder setValue(double value) {
    this.value = value;
    return this;
  }

  public ReportBuilder value(double value) {
    this.value = value;
    return this;
  }

  public ReportBuilder setScore(double value) {
    this.value = value;
    return this;
  }

  public ReportBuilder setPage(int value) {
    page().page = value;
    return this;
  }

  public ReportBuilder page(int value) {
    page().page = value;
    return this;
  }

  public ReportBuilder pageId(int value) {
    page().pageId = value;
    return this;
  }

  public ReportBuilder target(int value) {
    page().page = value;
    return this;
  }

  public ReportBuilder setPage(String value) {
    page().pageName = value;
    return this;
  }

  public ReportBuilder setPage(ClientPageMessage value) {
    page = value;
    return this;
  }

  public ReportBuilder page(ClientPageMessage value) {
    page = value;
    return this;
  }

  public ReportBuilder setPageInfo(ClientPageMessage value) {
    page = value;
    return this;
  }

  public ReportBuilder setPageMessage(ClientPageMessage value) {
    page = value;
    return this;
  }

  public ReportBuilder addPackage(ClientPageMessage value) {
    page = value;
    return this;
  }

  public ReportBuilder setPageUrl(String value) {
    page().url = value;
    return this;
  }

  public ReportBuilder url(String value) {
    page().url = value;
    return this;
  }

  public ReportBuilder setSession(ClientPageMessage value) {
    page = value;
    return this;
  }

  public ReportBuilder urlPackage(ClientPageMessage value) {
    page = value;
    return this;
  }

  public ReportBuilder setCategory(int value) {
    page().category = value;
    return this;
  }

  public ReportBuilder category(int value) {
    page().category = value;
    return this;
  }

  public ReportBuilder subtype(int value) {
    page().subPageType = value;
    return this;
  }

  public ReportBuilder setContent(ContentPackage value) {
    contentPackage = value;
    return this;
  }

  public ReportBuilder setContentPackage(ContentPackage value) {
    contentPackage = value;
    return this;
  }

  public ReportBuilder contentPackage(ContentPackage value) {
    contentPackage = value;
    return this;
  }

  public ReportBuilder addPackage(ContentPackage value) {
    contentPackage = value;
    return this;
  }

  public ReportBuilder setResultPackage(ResultPackage value) {
    resultPackage = value;
    return this;
  }

  public ReportBuilder resultPackage(ResultPackage value) {
    resultPackage = value;
    return this;
  }

  public ReportBuilder addPackage(ResultPackage value) {
    resultPackage = value;
    return this;
  }

  public ReportBuilder setSessionId(String value) {
    sessionId = value;
    return this;
  }

  public ReportBuilder sessionId(String value) {
    sessionId = value;
    return this;
  }

  public ReportBuilder setSubModule(String value) {
    subModule = value;
    return this;
  }

  public ReportBuilder setSource(int value) {
    source = value;
    return this;
  }

  public ReportBuilder setKeyword(String value) {
    keyword = value;
    return this;
  }

  public ReportBuilder setResults(SearchResultPackage[] value) {
    results = value;
    return this;
  }

  public ReportBuilder setLevel(int value) {
    error().type = value;
    return this;
  }

  public ReportBuilder setTag(String value) {
    error().url = value;
    return this;
  }

  public ReportBuilder setMessage(String value) {
    error().message = value;
    return this;
  }

  public ReportBuilder message(String value) {
    error().message = value;
    return this;
  }

  public ReportBuilder detail(String value) {
    error().detail = value;
    return this;
  }

  public ReportBuilder elementName(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder elementAction(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder elementAction(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder elementParams(String value) {
    element().params = value;
    return this;
  }

  public ReportBuilder element(ElementPackage value) {
    element = value;
    return this;
  }

  public ReportBuilder content(ContentPackage value) {
    contentPackage = value;
    return this;
  }

  /**
   * An action's details go out as the element's params, in JSON.
   */
  public ReportBuilder content(ActionEvent value) {
    element().params = GsonHolder.JsonDataParser.toJson(value);
    return this;
  }

  public ReportBuilder details(String value) {
    details = value;
    return this;
  }

  public ReportBuilder actionName(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder setActionName(String value) {
    element().name = value;
    return this;
  }

  public ReportBuilder code(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder setActionType(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder setElement(int value) {
    element().action = value;
    return this;
  }

  public ReportBuilder setShowType(int value) {
    element().type = value;
    return this;
  }

  public ReportBuilder setEventType(int value) {
    element().type = value;
    return this;
  }

  public ReportBuilder setTitle(String value) {
    element().title = value;
    return this;
  }

  public ReportBuilder title(String value) {
    element().title = value;
    return this;
  }

  public ReportBuilder setContent(String value) {
    element().params = value;
    return this;
  }

  /**
   * The login state ("login" or "logout") goes in the params of the element that is sent.
   */
  public ReportBuilder setLoginState(String value) {
    loginState = value;
    return this;
  }

  public ReportBuilder setDetails(String value) {
    details = value;
    return this;
  }

  public ReportBuilder setDetail(String value) {
    details = value;
    return this;
  }

  public ReportBuilder setArea(int value) {
    element().area = value;
    return this;
  }

  public ReportBuilder setPageType(int value) {
    page().pageType = value;
    return this;
  }

  public ReportBuilder pageMessage(ClientPageMessage value) {
    page = value;
    return this;
  }

  public ReportBuilder setResult(int value) {
    resultPackage().result = value;
    return this;
  }

  public ReportBuilder setSdkInfo(ClientStat2 value) {
    sdkInfo = value;
    return this;
  }

  public ReportBuilder statPackage(ClientStat2 value) {
    sdkInfo = value;
    return this;
  }

  /**
   * The stat package (an upload's stats, for one) goes with a task event.
   */
  public ReportBuilder statPackage(StatPackage value) {
    statPackage = value;
    return this;
  }

  public ReportBuilder setClientStat(ClientStat2 value) {
    sdkInfo = value;
    return this;
  }

  public ReportBuilder setContent(ClientStat2 value) {
    sdkInfo = value;
    return this;
  }

  public ReportBuilder setContentPackage(ClientStat2 value) {
    sdkInfo = value;
    return this;
  }

  /**
   * The id of a feed event is the step it reports (1 started, 7 finished, 8 failed), the status.
   */
  public ReportBuilder id(int value) {
    element().status = value;
    return this;
  }

  public ReportBuilder area(AreaPackage value) {
    area = value;
    return this;
  }

  public ReportBuilder page(PagePackage value) {
    pagePackage = value;
    return this;
  }

  public ReportBuilder extra(ExtraPackage value) {
    extra = value;
    return this;
  }

  public ReportBuilder setTrimResult(ResultPackage value) {
    resultPackage = value;
    return this;
  }

  public ReportBuilder setTaskDetailPackage(TaskDetailPackage value) {
    taskDetailPackage = value;
    return this;
  }

  /**
   * The click event to send: what the other setters give is laid over it.
   */
  public ReportBuilder setClickEvent(ClickEvent value) {
    clickEvent = value;
    return this;
  }

  /**
   * A client message gives its page, its stat package and, as the element's extra, its content.
   */
  public ReportBuilder setClientMessage(ClientMessage value) {
    if (value.pageMessage != null) {
      page = value.pageMessage;
    }
    if (value.stat != null) {
      sdkInfo = value.stat;
    }
    element().extra = value.content;
    return this;
  }

  public ReportBuilder setPageInfo(PageProtos.PageInfo value) {
    page().page = value.page;
    page().url = value.url;
    page().pageParams = value.params;
    return this;
  }

  public ReportBuilder setEventPackage(
      com.kuaishou.proto.log.content.event.model.ContentProtos.EventPackage value) {
    if (value.contentPackage != null) {
      element().type = value.contentPackage.type;
      element().expTag = value.contentPackage.expTag;
      element().passBackToken = value.contentPackage.passBack;
      element().userId = value.contentPackage.authorId;
      element().photoId = value.contentPackage.photoId;
    }
    if (value.soundPackage != null) {
      ContentPackage content = contentPackage != null ? contentPackage : new ContentPackage();
      content.musicPackage = new MusicPackage();
      content.musicPackage.id = value.soundPackage.id;
      content.musicPackage.name = value.soundPackage.name;
      contentPackage = content;
    }
    return this;
  }

  public ReportBuilder setTargetAction(int value) {
    element().action = value;
    return this;
  }

  public void log() {
    LogManager manager = LogManager.getInstance();
    // Details and the login state go on the element that is sent, whichever element was given.
    if (details != null) {
      element().extra = details;
    }
    if (loginState != null) {
      element().params = loginState;
    }
    Kind sent = kind;
    if (sent == Kind.ANY) {
      if (error != null) {
        // A type given without a level is the error's type, as in create().message().type(2).
        if (error.type == 0 && element != null) {
          error.type = element.type;
        }
        error.element = element;
        error.page = page;
        manager.logNetworkEvent(error);
        return;
      }
      sent = resultPackage != null || sessionId != null ? Kind.TASK : Kind.CLICK;
    }
    switch (sent) {
      case SHOW: {
        ShowEvent event = new ShowEvent();
        event.page = page;
        event.element = element;
        event.sdkInfo = sdkInfo;
        if (element != null) {
          event.type = element.type;
          event.action = element.action;
          event.index = element.index;
        }
        manager.logShowEvent(event);
        break;
      }
      case TASK: {
        TaskEvent event = new TaskEvent();
        event.page = page;
        event.element = element;
        event.contentPackage = contentPackage;
        event.resultPackage = resultPackage;
        event.sessionId = sessionId;
        event.subModule = subModule;
        event.sdkInfo = sdkInfo;
        event.taskDetailPackage = taskDetailPackage;
        event.statPackage = statPackage;
        event.area = area;
        event.pagePackage = pagePackage;
        event.extra = extra;
        if (element != null) {
          event.title = element.title;
          event.type = element.type;
          event.status = element.status;
          event.action = element.action;
        }
        manager.logTaskEvent(event);
        break;
      }
      case SEARCH: {
        PageEvent event = new PageEvent();
        event.page = page;
        event.pageId = page != null ? page.page : 0;
        event.source = source;
        event.keyword = keyword;
        event.results = results;
        manager.logPageEvent(event);
        break;
      }
      default: {
        ClickEvent event = clickEvent != null ? clickEvent : new ClickEvent();
        if (page != null) {
          event.page = page;
        }
        if (element != null) {
          event.element = element;
        }
        if (sdkInfo != null) {
          event.sdkInfo = sdkInfo;
        }
        if (contentPackage != null) {
          event.contentPackage = contentPackage;
        }
        if (resultPackage != null) {
          event.resultPackage = resultPackage;
        }
        if (value != 0) {
          event.value = value;
        }
        if (direction != 0) {
          event.subtype = direction;
        }
        // A click event given whole keeps its type, action and name unless the element sets them.
        if (element != null) {
          if (clickEvent == null || element.type != 0) {
            event.type = element.type;
          }
          if (clickEvent == null || element.action != 0) {
            event.action = element.action;
          }
          if (clickEvent == null || (element.name != null && !element.name.isEmpty())) {
            event.name = element.name;
          }
        }
        manager.logClickEvent(event);
      }
    }
  }

  public void report() {
    log();
  }

  public void send() {
    log();
  }
}
