/*
 * Builds client log messages for search screens and hands them either to LogReporter builders or
 * to LogManager. Public report methods fill in fixed content kind, scene and event codes, then
 * delegate to private helpers. sendSearchLog and sendSearchLogWithPage attach a page message, an
 * action event and a content package, while sendPageLog sends only a page and an event. Page
 * messages from buildPageInfo prefix a non-empty tab type with "tab_type=", and buildLogItem maps
 * its arguments onto package fields by position, so public parameter names often differ from the
 * fields they fill. The class holds no state, and its calls need no particular order.
 */
package com.dalrario.kwik.search.log;

import android.text.TextUtils;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.event.LogReporter;
import com.dalrario.kwik.model.KeywordQuery;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.model.proto.ClientLog.ClientEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientMessage;
import com.kuaishou.client.log.event.model.proto.ClientLog.ClientPageEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;

import java.util.List;

public final class SearchLogReporter {
  /**
   * Sends one click log with index as the client count; the content model is "tab_type=" plus
   * tabType, or empty when tabType is null or empty.
   */
  public static void reportKeywordClick(String tabType, int index, String keyword) {
    (LogReporter.newClickLogBuilder()
        .setContentKind(210)
        .setContentModel(formatTabType(tabType))
        .setClientTitle(keyword)
        .setClientCount(index)
        .setClientScene(1707))
        .send();
  }

  public static void reportTrendingWords(String tabType, List<KeywordQuery> trendingWords) {
    // An empty list returns before any log is built.
    if (CollectionUtils.isEmpty(trendingWords)) {
      return;
    }

    // Joins the keywords with "&" and no trailing separator, so keywords a, b and c give "a&b&c"
    // and a single keyword gives just itself.
    String content = "";
    int size = trendingWords.size();
    for (int i = 0; i < size; ++i) {
      if (i != 0) {
        content = content.concat("&");
      }
      content = content.concat(trendingWords.get(i).mKeyword);
    }

    ContentPackage item = new ContentPackage();
    // The package keyword stays empty, and the joined words travel in the title instead.
    item.keyword = "";
    item.title = content;

    ClientStat2 info = new ClientStat2();
    info.contentPackage = item;
    LogReporter.newTimingLogBuilder()
        .setContentKind(210)
        .setContentModel(formatTabType(tabType))
        .setClientTitle("show_search_trending_words")
        .setSdkInfo(info)
        .send();
  }

  public static void reportSearchResult(String tabType, String keyword, int scene,
      ContentPackage[] items) {
    // The keyword is passed as the tag and the scene as the index, and the items are forwarded as
    // given.
    LogReporter.newPlayLogBuilder()
        .withTag(keyword)
        .withType(2)
        .withIndex(scene)
        .setContentKind(210)
        .setContentModel(TextUtils.isEmpty(tabType) ? "" : formatTabType(tabType))
        .setContentPackages(items)
        .send();
  }


  public static void reportAssociativeWords(String keyword, List<String> associativeWords) {
    if (CollectionUtils.isEmpty(associativeWords)) {
      return;
    }

    // Uses the same "&" join as the trending words, but keeps the typed keyword in the package and
    // sets no content model.
    String content = "";
    int size = associativeWords.size();
    for (int i = 0; i < size; ++i) {
      if (i != 0) {
        content = content.concat("&");
      }
      content = content.concat(associativeWords.get(i));
    }

    ContentPackage item = new ContentPackage();
    item.keyword = keyword;
    item.title = content;

    ClientStat2 info = new ClientStat2();
    info.contentPackage = item;
    LogReporter.newTimingLogBuilder()
        .setContentKind(210)
        .setClientTitle("show_associative")
        .setSdkInfo(info)
        .send();
  }

  public static void reportSearchShow(String title, int index) {
    LogReporter.newClickLogBuilder()
        .setContentKind(210)
        .setClientTitle(title)
        .setClientScene(1173)
        .setClientCount(index)
        .send();
  }

  public static void reportSearchBoxReplacement() {
    // An empty page gives an empty tab info, and the event uses code 0; no content package is
    // attached.
    sendPageLog("", "search_box_replacement", 0);
  }

  /**
   * Through sendSearchLog, keyword becomes the package id, resultCount its position, normalKeyword
   * its keyword, channel its title and the fixed 3 its scene, with event code 512 and package type
   * 1.
   */
  public static void reportInitiativeSearchDefault(String tabType, String keyword, int resultCount, String normalKeyword, String channel) {
    sendSearchLog(tabType, "search_initiative", 512, keyword, resultCount, 1, normalKeyword, channel, 3);
  }

  public static void reportInitiativeSearch(String tabType, String keyword, int resultCount, String normalKeyword, String channel, int searchType) {
    sendSearchLog(tabType, "search_initiative", 31, keyword, resultCount, 1, normalKeyword, channel, searchType);
  }

  public static void reportRecommendClick(String keyword, int resultCount, String normalKeyword) {
    // Resolves to event code 841 with page "tab_type=search_recommend". The keyword lands in the
    // package id, resultCount in the position, the empty string in the package keyword and
    // normalKeyword in the title, with scene 1.
    sendSearchLogWithPage("search_recommend", "search_recommend", keyword, resultCount, 2, "", normalKeyword, 1);
  }

  public static void reportRecommendShow(String keyword, int resultCount, String normalKeyword) {
    // Same as the click report except that the package type is 3 instead of 2.
    sendSearchLogWithPage("search_recommend", "search_recommend", keyword, resultCount, 3, "", normalKeyword, 1);
  }

  /**
   * Tag and user reports share code 841 and differ only in package type: 3 for tags, 2 for users.
   */
  public static void reportInitiativeTag(String tabType, String keyword, int resultCount, String normalKeyword, String channel, int searchType) {
    sendSearchLogWithPage(tabType, "search_initiative", keyword, resultCount, 3, normalKeyword, channel, searchType);
  }

  public static void reportInitiativeUser(String tabType, String keyword, int resultCount, String normalKeyword, String channel, int searchType) {
    sendSearchLogWithPage(tabType, "search_initiative", keyword, resultCount, 2, normalKeyword, channel, searchType);
  }

  /**
   * Matches the default initiative report, except that the caller's searchType replaces the fixed
   * scene 3.
   */
  public static void reportInitiativeVideo(String tabType, String keyword, int resultCount, String normalKeyword, String channel, int searchType) {
    sendSearchLog(tabType, "search_initiative", 512, keyword, resultCount, 1, normalKeyword, channel, searchType);
  }

  public static void reportVideoClick(String photoId, String userId, int resultCount, String normalKeyword, String channel, int searchType) {
    // sendSearchLog cannot attach an element package, so the message is assembled here; the event
    // has code 805 and an empty name.
    ClientPageMessage pageInfo = buildPageInfo("search_video");
    ClientEvent request = buildActionRequest("", 805);
    ElementPackage user = new ElementPackage();
    // The element ids are stored as given, while the content id below passes through
    // toStringOrEmpty.
    user.photoId = photoId;
    user.userId = userId;
    ClientMessage clickLog = new ClientMessage();
    clickLog.pageMessage = pageInfo;
    clickLog.event = request;
    clickLog.stat = new ClientStat2();
    // Here photoId is the package id, resultCount its position, normalKeyword its keyword, channel
    // its title and searchType its scene, with type 7.
    clickLog.stat.contentPackage = buildLogItem(photoId, resultCount, 7, normalKeyword, channel, searchType);
    clickLog.stat.elementPackage = user;
    LogManager.getInstance().addLog(clickLog);
  }

  public static void reportTabByPosition(int position) {
    // The resolved name serves as both the page and the event name, with code 803. Position 0
    // gives tab info "tab_type=search_all"; a position past the tag list gives empty strings for
    // both.
    String name = getTabName(position);
    sendPageLog(name, name, 803);
  }

  public static void reportUserAndPhotoClick(String tabType, String photoId, String userId) {
    ClientPageMessage pageInfo = buildPageInfo(tabType);
    ClientEvent request = buildActionRequest("", 805);
    ElementPackage user = new ElementPackage();
    // Both ids pass through toStringOrEmpty; unlike reportVideoClick, no content package is
    // attached.
    user.photoId = StringUtils3.toStringOrEmpty(photoId);
    user.userId = StringUtils3.toStringOrEmpty(userId);
    ClientMessage clickLog = new ClientMessage();
    clickLog.pageMessage = pageInfo;
    clickLog.event = request;
    clickLog.stat = new ClientStat2();
    clickLog.stat.elementPackage = user;
    LogManager.getInstance().addLog(clickLog);
  }

  public static void reportPageView(String serviceName, String actionUrl, int mType) {
    // Page views are wrapped in a ClientPageEvent and sent through addPageLog, whereas
    // reportActionLog sends a ClientMessage through addLog.
    ClientPageMessage pageInfo = buildPageInfo("");
    ClientEvent request = new ClientEvent();
    request.code = 851;
    request.name = serviceName;
    // The URL is stored under the key "actionUrl" in a LogParams object, and the event keeps that
    // object's string form.
    request.actionUrl = LogParams
        .newBuilder()
        .put("actionUrl", actionUrl)
        .build()
        .toString();
    request.subType = mType;
    request.type = 16;
    ClientPageEvent clientPageEvent = new ClientPageEvent();
    clientPageEvent.pageMessage = pageInfo;
    clientPageEvent.event = request;
    // Setting the ratio after the event is attached still takes effect, because clientPageEvent
    // refers to this same request object.
    request.ratio = 2.0;
    LogManager.getInstance().addPageLog(clientPageEvent);
  }

  public static void reportActionLog(String action, String url, int type, int ratio) {
    ClientEvent request = new ClientEvent();
    request.code = 850;
    request.name = action;
    request.actionUrl = LogParams
        .newBuilder()
        .put("actionUrl", url)
        .build()
        .toString();
    request.subType = type;
    request.type = 16;
    request.ratio = ratio;
    ClientMessage message = new ClientMessage();
    message.pageMessage = buildPageInfo("");
    message.event = request;
    LogManager.getInstance().addLog(message);
  }

  private static void sendSearchLogWithPage(String page, String serviceName, String action,
      int mRatio, int mType, String ext, String urlStr, int mSubType) {
    // Fixes the event code at 841 and passes every other argument straight to sendSearchLog.
    sendSearchLog(page, serviceName, 841, action, mRatio, mType, ext, urlStr, mSubType);
  }

  private static void sendSearchLog(String page, String serviceName, int code, String action,
      int mRatio, int mType, String ext, String urlStr, int mSubType) {
    ClientMessage clickLog = new ClientMessage();
    clickLog.pageMessage = buildPageInfo(page);
    clickLog.event = buildActionRequest(serviceName, code);
    clickLog.stat = new ClientStat2();
    // action, mRatio, mType, ext, urlStr and mSubType become the package id, position, type,
    // keyword, title and scene, in that order.
    clickLog.stat.contentPackage = buildLogItem(action, mRatio, mType, ext, urlStr, mSubType);
    LogManager.getInstance().addLog(clickLog);
  }

  private static void sendPageLog(String page, String serviceName, int code) {
    ClientMessage clickLog = new ClientMessage();
    clickLog.pageMessage = buildPageInfo(page);
    clickLog.event = buildActionRequest(serviceName, code);
    // No stat is set, so a page log carries only the page message and the event.
    LogManager.getInstance().addLog(clickLog);
  }

  private static ClientEvent buildActionRequest(String serviceName, int code) {
    ClientEvent request = new ClientEvent();
    // Events built here have type 1; reportPageView and reportActionLog build their own events
    // with type 16.
    request.type = 1;
    request.code = code;
    request.name = serviceName;
    return request;
  }

  private static ContentPackage buildLogItem(String id, int pos, int type, String keyword,
      String source, int scene) {
    ContentPackage item = new ContentPackage();
    // id, keyword and title go through toStringOrEmpty, while position, type and scene are copied
    // unchanged; the source argument becomes the title.
    item.id = StringUtils3.toStringOrEmpty(id);
    item.position = pos;
    item.type = type;
    item.keyword = StringUtils3.toStringOrEmpty(keyword);
    item.title = StringUtils3.toStringOrEmpty(source);
    item.scene = scene;
    return item;
  }

  private static ClientPageMessage buildPageInfo(String page) {
    ClientPageMessage pageInfo = new ClientPageMessage();
    pageInfo.platform = 210;
    // A null or empty page gives an empty tab info, and "search_video" gives
    // "tab_type=search_video".
    pageInfo.tabInfo = TextUtils.isEmpty(page) ? "" : formatTabType(page);
    return pageInfo;
  }

  private static String formatTabType(String type) {
    // TextUtils.isEmpty treats null as empty, so null and "" both return "" rather than
    // "tab_type=null".
    return TextUtils.isEmpty(type) ? "" : "tab_type=" + type;
  }

  private static String getTabName(int position) {
    return resolveTabName(position);
  }

  private static String resolveTabName(int position) {
    // Position 0 is the combined tab, so the tag list index is the position minus one. With tags
    // [user, music], position 2 maps to music and then to "search_music", while position 3 exceeds
    // the size and returns "".
    String name = "";
    List<String> tabs = SearchTags.getSearchTags();

    // The test uses > rather than >= because of the one-slot offset: a position equal to the list
    // size still addresses the last tag.
    if (position > tabs.size()) {
      return name;
    }

    if (position == 0) {
      name = "search_all";
    } else {
      name = tabTypeToPage(tabs.get(position - 1));
    }

    return name;
  }

  private static String tabTypeToPage(String tabType) {
    // TextUtils.equals compares null-safely, so a null or unrecognised tab type yields an empty
    // page name.
    if (TextUtils.equals("user", tabType)) {
      return "search_user";
    } else if (TextUtils.equals("music", tabType)) {
      return "search_music";
    } else if (TextUtils.equals("tag", tabType)) {
      return "search_hashtag";
    } else if (TextUtils.equals("photo", tabType)) {
      return "search_video";
    }
    return "";
  }
}
