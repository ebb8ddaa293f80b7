/*
 * Builds click log events for the download page and hands them to LogReporter. Each method fills a
 * ClientEvent.ElementPackage with an event name, type 1 and a numeric action. Three of the four
 * methods also put photo and user ids into a second ElementPackage, wrap it in a
 * ClientStat.ClientStat2 content package, and then call log() on a fresh click builder. The
 * methods share no state, so they can be called in any order.
 */
package com.dalrario.kwik.profile.download.analytics;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

/**
 * 下载页点击日志上报
 */
public final class DownloadAnalytics {


    /**
     * Logs only the element package, with no content package or details string attached.
     */
    public static void reportPhotoClick() {
        ClientEvent.ElementPackage clientEvent = new ClientEvent.ElementPackage();
        clientEvent.name = "download_photo_click";
        clientEvent.type = 1;
        clientEvent.action = 805;
        LogReporter.newClickLogBuilder().setType(1).setElementPackage(clientEvent).log();
    }

    /**
     * The element argument is stored as the photoId. Both ids pass through
     * StringUtils3.toStringOrEmpty first, unlike reportOriginalPostClick, which stores its
     * arguments as given.
     */
    public static void reportDetailDelete(String element, String userId) {
        ClientEvent.ElementPackage clientEvent = new ClientEvent.ElementPackage();
        clientEvent.name = "download_detail_delete_click";
        clientEvent.type = 1;
        clientEvent.action = 837;
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.photoId = StringUtils3.toStringOrEmpty(element);
        elementPackage.userId = StringUtils3.toStringOrEmpty(userId);
        ClientStat.ClientStat2 clientStat = new ClientStat.ClientStat2();
        clientStat.elementPackage = elementPackage;
        LogReporter.newClickLogBuilder().setType(1).setElementPackage(clientEvent).setContentPackage(clientStat).log();
    }

    public static void reportDeleteClick(String type, String[] videoIds, String userId) {
        ClientEvent.ElementPackage clientEvent = new ClientEvent.ElementPackage();
        clientEvent.name = "download_management_delete_click";
        clientEvent.type = 1;
        clientEvent.action = 1226;
        // Sends one log per id instead of one batched log. For example, three ids produce three
        // click logs that share the same element package and details string. A null or empty array
        // logs nothing.
        if (videoIds != null && videoIds.length > 0) {
            for (String videoId : videoIds) {
                ClientEvent.ElementPackage element = new ClientEvent.ElementPackage();
                element.photoId = videoId;
                element.userId = userId;
                ClientStat.ClientStat2 clientStat = new ClientStat.ClientStat2();
                clientStat.elementPackage = element;
                LogReporter.newClickLogBuilder().setType(1).setDetails(type).setElementPackage(clientEvent)
                        .setContentPackage(clientStat).log();
            }
        }
    }

    /**
     * Uses the same action value as reportDetailDelete, so only the event name tells the two
     * apart. The p argument is stored as the userId.
     */
    public static void reportOriginalPostClick(String photoId, String p) {
        ClientEvent.ElementPackage clientEvent = new ClientEvent.ElementPackage();
        clientEvent.name = "download_detail_view_original_post_click";
        clientEvent.type = 1;
        clientEvent.action = 837;
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        elementPackage.photoId = photoId;
        elementPackage.userId = p;
        ClientStat.ClientStat2 clientStat = new ClientStat.ClientStat2();
        clientStat.elementPackage = elementPackage;
        LogReporter.newClickLogBuilder().setType(1).setElementPackage(clientEvent).setContentPackage(clientStat).log();
    }
}
