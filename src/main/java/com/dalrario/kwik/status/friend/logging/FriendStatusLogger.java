/*
 * Sends friend-status user actions to two logging paths: a LogReporter event tagged with page 296
 * and, for every method except logAllPermissionsDenied, Kanas events as well. The download, post,
 * delete and WhatsApp share methods summarize the chosen feeds in a ShareDetail from
 * buildShareDetail and attach it to an ActionEvent. The permission methods report storage
 * permission, auto backup and login state as three task events that share one status code passed
 * in by the caller. All methods are static and keep no state, so they can be called in any order.
 */
package com.dalrario.kwik.status.friend.logging;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.protocol.client.log.event.nano.ClientLogProto.ActionEvent;
import com.dalrario.protocol.client.log.event.nano.ClientLogProto.ShareDetail;
import com.dalrario.util.CollectionUtils;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import java.util.List;

public final class FriendStatusLogger {

    private static ShareDetail buildShareDetail(boolean isLocal, List<Feed> feeds) {
        ShareDetail detail = new ShareDetail();
        // Source is 1 for local feeds and 2 otherwise, the same split the click events use for
        // their 1.0 and 2.0 values.
        detail.source = isLocal ? 1 : 2;
        // An empty list returns with only the source set, leaving the counts at their defaults and
        // photoIds unset.
        if (CollectionUtils.isEmpty(feeds)) {
            return detail;
        }
        int total = feeds.size();
        int images = 0;
        int videos = 0;
        // Photo ids are only reported for feeds that are not local.
        String[] ids = isLocal ? null : new String[total];
        for (int i = 0; i < total; i++) {
            Feed feed = feeds.get(i);
            // A feed counts as an image only when its video duration is exactly 0; any other value
            // counts as a video. For example, durations 0, 15000 and 0 give 2 images, 1 video and
            // a total of 3.
            if (FeedUtils.getVideoDuration(feed) == 0L) {
                images++;
            } else {
                videos++;
            }
            if (!isLocal) {
                // Ids are stored by position, so the array has one slot per feed and follows the
                // list's order.
                ids[i] = FeedUtils.getPhotoId(feed);
            }
        }
        detail.imageCount = images;
        detail.videoCount = videos;
        detail.totalCount = total;
        // For local feeds this stays null because no array was made.
        detail.photoIds = ids;
        return detail;
    }

    /**
     * Download, post and delete differ only in the event name they pass to logAction.
     */
    public static void logDownload(boolean isLocal, List<Feed> feeds) {
        logAction(isLocal, feeds, "CLICK_FRIENDSSTATUS_DOWNLOAD");
    }

    public static void logPost(boolean isLocal, List<Feed> feeds) {
        logAction(isLocal, feeds, "CLICK_FRIENDSSTATUS_POST");
    }

    /**
     * Sends the same click event as logAction. On the Kanas side it sends a generic CLICK_SHARE
     * with is_local and the platform WHATSAPP instead of the share detail.
     */
    public static void logWhatsappShare(boolean isLocal, List<Feed> feeds) {
        ActionEvent event = new ActionEvent();
        event.shareDetail = buildShareDetail(isLocal, feeds);

        LogReporter.clickEvent()
                .page(296)
                .name("CLICK_FRIENDSSTATUS_WHATSAPPSHARE")
                .value(isLocal ? 1.0d : 2.0d)
                .content(event)
                .log();

        LogParams.Builder params = LogParams.newBuilder()
                .put("is_local", isLocal)
                .put("platform", "whatsapp".toUpperCase());
        String jsonParam = params.build().toString();
        KanasEvent built = KanasEvent.builder()
                .name("CLICK_SHARE")
                .params(jsonParam)
                .build();
        Kanas.get().addEvent(built);
    }

    public static void logDelete(boolean isLocal, List<Feed> feeds) {
        logAction(isLocal, feeds, "CLICK_FRIENDSSTATUS_DELETE");
    }

    private static void logAction(boolean isFromLocal, List<Feed> feeds, String event) {
        ActionEvent action = new ActionEvent();
        action.shareDetail = buildShareDetail(isFromLocal, feeds);

        LogReporter.clickEvent()
                .page(296)
                .name(event)
                .value(isFromLocal ? 1.0d : 2.0d)
                .content(action)
                .log();

        // The Kanas params nest a second JSON object, as a string, under friend_status_package. It
        // carries source, imageCount, totalCount and the photo ids serialized through
        // GsonHolder.JsonDataParser.
        LogParams.Builder p = LogParams.newBuilder()
                .put("is_local", isFromLocal)
                .put("friend_status_package",
                        LogParams.newBuilder()
                                .put("source", action.shareDetail.source)
                                .put("imageCount", action.shareDetail.imageCount)
                                .put("totalCount", action.shareDetail.totalCount)
                                .put("photoIds", GsonHolder.JsonDataParser.toJson(action.shareDetail.photoIds))
                                .build().toString());
        String stiParam = p.build().toString();
        // The Kanas event reuses the click event's name.
        KanasEvent evt = KanasEvent.builder().name(event).params(stiParam).build();
        Kanas.get().addEvent(evt);
    }

    public static void logStartNow() {
        // Start-now is a bare click with no value or content, sent under the same name on both
        // paths.
        LogReporter.clickEvent()
                .page(296)
                .name("CLICK_FRIENDSSTATUS_STARTNOW")
                .log();
        Kanas.get().addClickEvent("CLICK_FRIENDSSTATUS_STARTNOW");
    }

    public static void logPermissionRequest(int eventType) {
        // The raw eventType goes out as the task status under task type 947, the same type
        // logStoragePermission uses.
        LogReporter.taskEvent()
                .type(947)
                .status(eventType)
                .page(296)
                .log();
        // The reported status depends on the event type.
        String status;
        // Codes 1, 7, 8 and 9 map to START, SUCCESS, FAIL and CANCEL. Any other code, such as 2,
        // sends an empty status string.
        switch (eventType) {
            case 9: status = "CANCEL"; break;
            case 7: status = "SUCCESS"; break;
            case 8: status = "FAIL"; break;
            case 1: status = "START"; break;
            default: status = "";
        }
        LogParams params = LogParams.newBuilder()
                .put("status", status)
                .build();

        KanasEvent event = KanasEvent.builder()
                .name("CLICK_TO_REQUEST_STORAGE_PERMISSION")
                .params(params.toString())
                .build();
        Kanas.get().addEvent(event);
    }

    public static void logAllPermissionsGranted() {
        // Show type 1 is sent first. Each of the three conditions is then logged with status 1,
        // reporting its current state rather than assuming it is granted.
        LogReporter.showEvent()
                .type(1)
                .page(296)
                .log();
        logStoragePermission(1);
        logAutoBackup(1);
        logLogin(1);
    }

    public static void logAllPermissionsDenied() {
        // Only the show event of type 3 is sent, with no per-condition or Kanas events.
        LogReporter.showEvent()
                .type(3)
                .page(296)
                .log();
    }

    public static void logAllPermissionsDeniedWithRetry() {
        // Show type 2 is sent first, then the same three condition events with status 10.
        LogReporter.showEvent()
                .type(2)
                .page(296)
                .log();
        logStoragePermission(10);
        logAutoBackup(10);
        logLogin(10);
    }

    public static void logStoragePermission(int taskType) {
        // Storage uses task type 947 and the live storage permission check.
        logPermissionEvent("STORAGE_PERMISSION", PermissionChecker.hasStoragePermissions(), 947, taskType);
    }

    public static void logAutoBackup(int taskType) {
        // Auto backup uses task type 30477 and the cached backup flag.
        logPermissionEvent("AUTO_BACKUP", CachedLoginInfo.isEnableAutoBackupStatus(), 30477, taskType);
    }

    public static void logLogin(int taskType) {
        // Login uses task type 831 and the current login state.
        logPermissionEvent("LOGIN", Me.getInstance().isLoggedIn(), 831, taskType);
    }

    private static void logPermissionEvent(String actionName,
                                           boolean hasPermission,
                                           int groupId,
                                           int requestId) {
        // The condition becomes value 1.0 when true and 2.0 when false. The caller's code becomes
        // the status on both paths.
        LogReporter.taskEvent()
                .type(groupId)
                .status(requestId)
                .name(actionName)
                .value(hasPermission ? 1.0d : 2.0d)
                .page(296)
                .log();

        // The Kanas param is named is_login for all three conditions, so for storage or auto
        // backup it holds that condition's state instead.
        LogParams.Builder params = LogParams.newBuilder().put("is_login", hasPermission);
        KanasEvent event = KanasEvent.builder()
                .status(requestId)
                .name(actionName)
                .params(params.build().toString())
                .build();
        Kanas.get().addEvent(event);
    }

    public static void logWhatsappConnect() {
        // WhatsApp connect is a bare click sent under the same name on both paths.
        LogReporter.clickEvent()
                .page(296)
                .name("CLICK_WHATSAPP_CONNECT")
                .log();
        Kanas.get().addClickEvent("CLICK_WHATSAPP_CONNECT");
    }
}
