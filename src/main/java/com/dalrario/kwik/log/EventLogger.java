package com.dalrario.kwik.log;

import com.dalrario.kwik.model.Feed;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClickEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ShowEvent;

/**
 * One-call logs of the home, feed and tag screens. A page given by name or tag id and the element
 * that was acted on go into a ClickEvent; a feed event with a time cost goes into a ShowEvent, the
 * cost in ms as the element's duration. The element's action is the event's action code.
 */
public final class EventLogger {

    private EventLogger() {
    }

    /** A click on a named page's element; the same as logClick. */
    public static void log(String page, String element) {
        logClick(page, element);
    }

    public static void logClick(String page, String element) {
        ClientPageMessage pageMessage = new ClientPageMessage();
        pageMessage.pageName = page;
        click(pageMessage, element(element, 0));
    }

    public static void logEvent(String page, String element) {
        logClick(page, element);
    }

    public static void logClick(String element, int action) {
        click(LogManager.getInstance().getCurrentPageInfo(), element(element, action));
    }

    public static void logEvent(String element, int action) {
        logClick(element, action);
    }

    public static void logTabClick(String tab, int action) {
        logClick(tab, action);
    }

    public static void logRecordClick() {
        logClick("record", 0);
    }

    public static void logShareClick(int position, String photoId) {
        ElementPackage element = element("share", 0);
        element.index = position;
        element.photoId = photoId;
        click(LogManager.getInstance().getCurrentPageInfo(), element);
    }

    /** A feed at index in its list, acted on with the action code. */
    public static void logEvent(Feed feed, int index, int action) {
        click(LogManager.getInstance().getCurrentPageInfo(), feedElement(feed, index, action));
    }

    public static void logFeedAction(Feed feed, int index, int action) {
        logEvent(feed, index, action);
    }

    public static void logFeedEvent(Feed feed, int index, int action) {
        logEvent(feed, index, action);
    }

    /** A feed event that took costMs, such as drawing its cover. */
    public static void logEvent(Feed feed, int index, int action, long costMs) {
        ElementPackage element = feedElement(feed, index, action);
        element.duration = costMs;
        ShowEvent event = new ShowEvent();
        event.page = LogManager.getInstance().getCurrentPageInfo();
        event.element = element;
        event.action = action;
        event.index = index;
        LogManager.getInstance().logShowEvent(event);
    }

    public static void logCoverShow(Feed feed, int index, int action, long costMs) {
        logEvent(feed, index, action, costMs);
    }

    public static void logCoverDrawCost(Feed feed, int index, int action, long costMs) {
        logEvent(feed, index, action, costMs);
    }

    public static void logFeedActionDuration(Feed feed, int index, int action, long costMs) {
        logEvent(feed, index, action, costMs);
    }

    public static void logFeedEventCost(Feed feed, int index, int action, long costMs) {
        logEvent(feed, index, action, costMs);
    }

    /** A click on a feed of the tag page whose tag id is given. */
    public static void logTagClick(int tagId, Feed feed) {
        ClientPageMessage page = new ClientPageMessage();
        page.pageName = "TAG";
        page.params = "tag_id=" + tagId;
        ElementPackage element = feedElement(feed, 0, 0);
        element.name = "tag";
        click(page, element);
    }

    public static void logTagFeedClick(int tagId, Feed feed) {
        logTagClick(tagId, feed);
    }

    public static void logFeedClick(int tagId, Feed feed) {
        logTagClick(tagId, feed);
    }

    public static void logOperationClick(int tagId, Feed feed) {
        logTagClick(tagId, feed);
    }

    private static ElementPackage element(String name, int action) {
        ElementPackage element = new ElementPackage();
        element.name = name;
        element.action = action;
        return element;
    }

    private static ElementPackage feedElement(Feed feed, int index, int action) {
        ElementPackage element = element("feed", action);
        element.index = index;
        if (feed != null && feed.mPhoto != null) {
            element.photoId = feed.mPhoto.mId;
        }
        if (feed != null && feed.mUser != null) {
            element.userId = feed.mUser.mId;
        }
        return element;
    }

    private static void click(ClientPageMessage page, ElementPackage element) {
        ClickEvent event = new ClickEvent();
        event.page = page;
        event.element = element;
        event.action = element.action;
        LogManager.getInstance().logClickEvent(event);
    }
}
