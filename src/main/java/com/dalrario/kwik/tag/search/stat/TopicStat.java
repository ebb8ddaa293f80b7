/*
 * Builds click-event messages for LogManager, all tagged with page 158. logEvent takes an element
 * name and action number, and the named helpers each pass a fixed pair. logTopicClick adds a tag
 * package describing the clicked topic, under action 841 and name "topic_click".
 */
package com.dalrario.kwik.tag.search.stat;

import com.dalrario.kwik.log.LogManager;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

public final class TopicStat {
  public static void logCreateTopic() {
    logEvent("create_topic", 1381);
  }

  public static void logCreateTopicConfirm() {
    logEvent("create_topic_confirm", 1381);
  }

  public static void logTopicName() {
    logEvent("topic_name", 1223);
  }

  public static void logTopicContent() {
    logEvent("topic_content", 1223);
  }

  public static void logTopicNameUpdate() {
    logEvent("topic_name_update", 1223);
  }

  /**
   * Only page and element are filled in, so these events carry no content package.
   */
  public static void logEvent(String name, int type) {
    ClientEvent.ClientPageMessage clientPageMessage = new ClientEvent.ClientPageMessage();
    clientPageMessage.page = 158;
    ClientEvent.ElementPackage eventTagMessage = new ClientEvent.ElementPackage();
    eventTagMessage.action = type;
    eventTagMessage.name = name;

    ClientEvent.ClickEvent clickEvent = new ClientEvent.ClickEvent();
    clickEvent.page = clientPageMessage;
    clickEvent.element = eventTagMessage;
    LogManager.getInstance().logClickEvent(clickEvent);
  }

  /**
   * In the adapters here, from is 1 for the recommended list and 3 for search results. pos is the
   * row position those callers compute.
   */
  public static void logTopicClick(String id, int pos, String searchKeyword, String searchedTopic, int from) {
    ClientEvent.ClientPageMessage clientPageMessage = new ClientEvent.ClientPageMessage();
    clientPageMessage.page = 158;
    ClientEvent.ElementPackage eventTagMessage = new ClientEvent.ElementPackage();
    eventTagMessage.action = 841;
    eventTagMessage.name = "topic_click";

    ClientContent.TagPackage eventClientTagMessage = new ClientContent.TagPackage();
    // The tag package type is fixed at 3 whatever the source passed in.
    eventClientTagMessage.type = 3;
    eventClientTagMessage.id = id;
    eventClientTagMessage.index = pos;
    eventClientTagMessage.keyword = searchKeyword;
    eventClientTagMessage.name = searchedTopic;
    eventClientTagMessage.source = from;

    ClientContent.ContentPackage actionMessage = new ClientContent.ContentPackage();
    actionMessage.tagPackage = eventClientTagMessage;

    ClientEvent.ClickEvent clickEvent = new ClientEvent.ClickEvent();
    clickEvent.page = clientPageMessage;
    clickEvent.element = eventTagMessage;
    clickEvent.contentPackage = actionMessage;
    LogManager.getInstance().logClickEvent(clickEvent);
  }
}
