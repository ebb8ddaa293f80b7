package com.dalrario.kwik.profile.download.analytics;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

/**
 * 下载页点击日志上报
 */
public final class DownloadAnalytics {


    /**
     * Only a click package is logged here; no content package is attached.
     */
    public static void reportPhotoClick() {
        ClientEvent.ClickPackage clientEvent = new ClientEvent.ClickPackage();
        clientEvent.name = "download_photo_click";
        clientEvent.type = 1;
        clientEvent.action = 805;
        LogReporter.newClickLogBuilder().setType(1).setClickPackage(clientEvent).log();
    }

    /**
     * element and userId go through toStringOrEmpty first, unlike reportOriginalPostClick, which
     * assigns its arguments raw.
     */
    public static void reportDetailDelete(String element, String userId) {
        ClientEvent.ClickPackage clientEvent = new ClientEvent.ClickPackage();
        clientEvent.name = "download_detail_delete_click";
        clientEvent.type = 1;
        clientEvent.action = 837;
        ClientContent.ElementPackage elementPackage = new ClientContent.ElementPackage();
        elementPackage.id = StringUtils3.toStringOrEmpty((CharSequence) element);
        elementPackage.userId = StringUtils3.toStringOrEmpty((CharSequence) userId);
        ClientContent.ContentPackage clientStat = new ClientContent.ContentPackage();
        clientStat.elementPackage = elementPackage;
        LogReporter.newClickLogBuilder().setType(1).setClickPackage(clientEvent).setContentPackage(clientStat).log();
    }

    /**
     * Logs one entry per video id, with type as the details string. A null or empty videoIds logs
     * nothing.
     */
    public static void reportDeleteClick(String type, String[] videoIds, String userId) {
        // This one ClickPackage instance is shared by every log entry built in the loop below.
        ClientEvent.ClickPackage clientEvent = new ClientEvent.ClickPackage();
        clientEvent.name = "download_management_delete_click";
        clientEvent.type = 1;
        clientEvent.action = 1226;
        if (videoIds != null && videoIds.length > 0) {
            for (String videoId : videoIds) {
                ClientContent.ElementPackage element = new ClientContent.ElementPackage();
                element.id = videoId;
                element.userId = userId;
                ClientContent.ContentPackage clientStat = new ClientContent.ContentPackage();
                clientStat.elementPackage = element;
                LogReporter.newClickLogBuilder().setType(1).setDetails(type).setClickPackage(clientEvent)
                        .setContentPackage(clientStat).log();
            }
        }
    }

    /**
     * Uses the same action 837 as reportDetailDelete, so only the name tells the two apart.
     */
    public static void reportOriginalPostClick(String photoId, String p) {
        ClientEvent.ClickPackage clientEvent = new ClientEvent.ClickPackage();
        clientEvent.name = "download_detail_view_original_post_click";
        clientEvent.type = 1;
        clientEvent.action = 837;
        ClientContent.ElementPackage elementPackage = new ClientContent.ElementPackage();
        elementPackage.id = photoId;
        elementPackage.userId = p;
        ClientContent.ContentPackage clientStat = new ClientContent.ContentPackage();
        clientStat.elementPackage = elementPackage;
        LogReporter.newClickLogBuilder().setType(1).setClickPackage(clientEvent).setContentPackage(clientStat).log();
    }
}
