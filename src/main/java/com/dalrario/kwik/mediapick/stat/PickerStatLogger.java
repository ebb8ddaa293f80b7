/*
 * Static helpers that record media-picker clicks. Each method sends one event through
 * LogReporter's click-log builder and a second through the Kanas logger, and the two sinks carry
 * the same facts under different keys or names. A null media list is counted as zero items.
 */
package com.dalrario.kwik.mediapick.stat;

import android.text.TextUtils;

import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import java.util.List;

public final class PickerStatLogger
{
    public static void logNextClick(List<PickedMedia> selectedMedia, String source)
    {
        // The source goes into the page params of the click log and, through params.copy(), into
        // the Kanas params.
        LogParams params = LogParams.newBuilder().put("source", source).build();
        com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage clickLogEvent = new com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage();
        clickLogEvent.name = "album_next";
        clickLogEvent.type = 7;
        clickLogEvent.status = 1;
        clickLogEvent.action = 825;

        // Example: 3 items give photo_num 3 and a content package with count 3; a null or empty
        // list gives photo_num 0 and no content package.
        int count = selectedMedia == null ? 0 : selectedMedia.size();

        com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage content = null;
        if (!CollectionUtils.isEmpty(selectedMedia)) {
            content = new com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage();
            content.count = selectedMedia.size();
        }

        // A null list is reported as a video import
        String importType = selectedMedia == null ? "video" : "picture";

        // An empty but non-null list still reports import_type picture, with photo_num 0.
        String extraParams = LogParams.newBuilder()
                .put("import_type", importType)
                .put("photo_num", count)
                .build().toString();

        com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage page = new com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage();
        page.pageName = "PHOTO_PICKER";
        page.params = params.toString();

        LogReporter.newClickLogBuilder()
                .page(page)
                .type(1)
                .details(extraParams)
                .element(clickLogEvent)
                .content(content)
                .log();

        // Kanas gets source, photo_num and import_type in one string, while the click log puts
        // source in the page params and the other two in the details.
        KanasEvent event = KanasEvent.builder().action("CLICK_NEXT")
                .params(params.copy()
                        .put("photo_num", count)
                        .put("import_type", importType)
                        .build()
                        .toString())
                .build();
        Kanas.get().logEvent(event);
    }

    public static void logSwitchTab(String targetTab)
    {
        // The tab name itself is the element name, sent with element action 803 and category 17.
        LogReporter.newClickLogBuilder()
                .elementName(targetTab)
                .elementAction(803)
                .type(1)
                .category(17)
                .elementParams("tab_type=" + targetTab)
                .log();

        String extraLog = LogParams.newBuilder().put("tab_type", targetTab).build().toString();
        KanasEvent event = KanasEvent.builder().action("SWITCH_TAB").params(extraLog).build();
        Kanas.get().logEvent(event);
    }

    public static void logSelectedTab(String targetTab)
    {
        // TextUtils.equals handles null, so a null tab, or any tab other than TabModel.labelVideo,
        // is logged as photo_menu.
        LogReporter.newClickLogBuilder()
                .elementName(TextUtils.equals(TabModel.labelVideo, targetTab) ? "video_menu" : "photo_menu")
                .type(1)
                .category(17)
                .elementParams("tab_type=" + targetTab)
                .log();

        String extraLog = LogParams.newBuilder().put("tab_type", targetTab).build().toString();
        KanasEvent event = KanasEvent.builder().action("CLICK_SELECTED_TAB").params(extraLog).build();
        Kanas.get().logEvent(event);
    }

    public static void logAlbumClick(boolean isVideo, String albumName) {
        // The album name appears as document_name in the click-log details and as path in the
        // Kanas params.
        String documentParams = LogParams.newBuilder().put("document_name", StringUtils3.toStringOrEmpty(albumName)).build().toString();
        // Album clicks label images as photo, whereas logNextClick uses picture.
        String importType = isVideo ? "video" : "photo";
        LogReporter.newClickLogBuilder()
                .elementName(isVideo ? "video_documents" : "photo_documents")
                .type(1)
                .category(17)
                .elementParams("tab_type=" + importType)
                .details(documentParams)
                .log();

        String extraLog = LogParams.newBuilder()
                .put("tab_type", importType)
                .put("path", StringUtils3.toStringOrEmpty(albumName))
                .build().toString();
        KanasEvent event = KanasEvent.builder().action("CLICK_ALBUM").params(extraLog).build();
        Kanas.get().logEvent(event);
    }

    /**
     * The two sinks use different names: CLICK_CLOSE_TOAST for the click log and
     * CLICK_CANCEL_LOADING_DIALOG for Kanas.
     */
    public static void logCloseToast()
    {
        LogReporter.newClickLogBuilder()
                .actionName("CLICK_CLOSE_TOAST")
                .type(1)
                .log();

        Kanas.get().logAction("CLICK_CANCEL_LOADING_DIALOG");
    }
}
