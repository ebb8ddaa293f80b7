package com.dalrario.kwik.homepage.feed.util2;

import com.dalrario.kwik.homepage.feed.tabs.HomeTabItem;
import com.dalrario.kwik.homepage.feed.tabs.TabScrollHelper;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.dalrario.util.StringUtils3;

import java.util.List;
import java.util.Locale;

public final class FeedLogger {
  public static void logExposures(List<HomeTabItem> allTabs, TabScrollHelper.VisibleRange visibleRange) {
    // The range is inclusive at both ends: first 2 and last 4 logs tabs 2, 3 and 4. Each tab is
    // logged with position 0 and its lowercased name.
    for (int i = visibleRange.first; i < visibleRange.last + 1; ++i) {
      HomeTabItem tabItem = allTabs.get(i);
      logImpression(StringUtils3.toLowerCaseSafe(tabItem.name), 0, tabItem.order);
    }
  }

  /**
   * The position is sent as the event value and the tab order as its index.
   */
  public static void logImpression(String tabName, int position, int order) {
    LogReporter.showEvent()
        .index(order)
        .action(1612)
        .name(tabName)
        .value((double) position)
        .log();
  }

  public static void logSingleFeedClick(int feedId, int position, String pageUrl) {
    LogReporter.clickEvent()
        .type(5)
        .index(position)
        .setPageUrl(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", feedId))
        .name(pageUrl)
        .name("home_tab_drag")
        .log();
  }

  /**
   * The caller's act becomes the event type, and the feed id is sent both in the page URL and as
   * the value.
   */
  public static void logSingleFeedEvent(int feedId, int position, String pageUrl, int act) {
    LogReporter.clickEvent()
        .type(act)
        .index(position)
        .action(803)
        .setPageUrl(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", feedId))
        .name(pageUrl)
        .value((double) feedId)
        .log();
  }

  /**
   * The page URL and value both carry the feed id, while the name is fixed to "home_search".
   */
  public static void logSearchFeed(int feedId, int position, String pageUrl) {
    LogReporter.clickEvent()
        .index(position)
        .name("home_search")
        .action(892)
        .setPageUrl(String.format(Locale.ENGLISH, "ks://hot//single_feed/%d", feedId))
        .value((double) feedId)
        .log();
  }

  public static void logLanguageClick(int feedId, String pageType) {
    LogReporter.clickEvent()
        .setPage(buildLogParams(feedId, pageType))
        .name("home_select_language_click")
        .log();
  }

  /**
   * A null language logs "home_select_language_close"; "en" would log "home_select_language_en".
   * Both booleans are coded as 1 for true and 2 for false, langCount in the value and readCount in
   * the status.
   */
  public static void logLanguageSelect(int feedId, String pageType, String language, boolean langCount, boolean readCount) {
    LogReporter.clickEvent()
        .setPage(buildLogParams(feedId, pageType))
        .name(language == null ? "home_select_language_close" : "home_select_language_" + language)
        .value(langCount ? 1.0D : 2.0D)
        .action(1229)
        .status(readCount ? 1 : 2)
        .log();
  }

  /**
   * The page id and URL come from the arguments. The other page fields are copied from the current
   * page when LogManager has one, and otherwise keep the message's defaults.
   */
  private static ClientPageMessage buildLogParams(int feedId, String pageType) {
    ClientPageMessage currentPage = LogManager.getInstance().getCurrentPageInfo();
    ClientPageMessage message = new ClientPageMessage();
    message.pageId = feedId;
    message.url = pageType;
    if (currentPage != null) {
      message.page = currentPage.page;
      message.category = currentPage.category;
      message.pageName = currentPage.pageName;
      message.type = currentPage.type;
      message.pageType = currentPage.pageType;
      message.subPageType = currentPage.subPageType;
    }
    return message;
  }

  public static void logLanguageShow(int feedId, String pageType, boolean readCount) {
    LogReporter.showEvent()
        .setPage(buildLogParams(feedId, pageType))
        .name("home_select_language_show")
        .status(readCount ? 1 : 2)
        .log();
  }

  /**
   * The three hot-tab show events share index 173 and differ only in type: 1, 2 or 3.
   */
  public static void logHotTab1() {
    LogReporter.showEvent()
        .index(173)
        .type(1)
        .log();
  }

  public static void logHotTab2() {
    LogReporter.showEvent()
        .index(173)
        .type(2)
        .log();
  }

  public static void logHotTab3() {
    LogReporter.showEvent()
        .index(173)
        .type(3)
        .log();
  }

  /**
   * A tab chosen by click (source 1) or by swiping the pager (source 5).
   */
  public static void logTabSelect(int tagId, int order, String tabName, int source) {
    // The tag id travels as the event value, as a double.
    LogReporter.clickEvent()
        .index(order)
        .name(tabName)
        .type(source)
        .value((double) tagId)
        .log();
  }

  /**
   * The tab left selected once the tab strip stops scrolling.
   */
  public static void logTabShow(int tagId, int order, String tabName) {
    LogReporter.showEvent()
        .index(order)
        .name(tabName)
        .value((double) tagId)
        .log();
  }

  /**
   * The tab name goes into params, because the name is fixed to "home_search".
   */
  public static void logSearchClick(int tagId, int order, String tabName) {
    LogReporter.clickEvent()
        .index(order)
        .name("home_search")
        .params(tabName)
        .value((double) tagId)
        .log();
  }
}
