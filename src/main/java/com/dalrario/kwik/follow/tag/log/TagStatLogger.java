/*
 * Reports click analytics for the followed-tags list. Each call fills a ClientStat2 with the tag's
 * details and sends it through a click log builder. All three events share page type 1 and differ
 * in event name and element id; only the tag-click event carries the row position.
 */
package com.dalrario.kwik.follow.tag.log;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Tag;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.TagInfo;

public final class TagStatLogger {

    public static void logTagClick(int index, Tag tag) {
        ClientStat2 clientStat = new ClientStat2();
        // TagInfo is built inline with id and name only, so unlike the two collect events, the
        // tag-click event carries no tag type.
        clientStat.tagInfo = new TagInfo();
        clientStat.tagInfo.id = tag.mId;
        clientStat.tagInfo.name = tag.mName;
        LogReporter.newClickLogBuilder().setPageType(1).setEventName("following_list_tag_click")
                .setElementId(841).setPosition(index)
                .setClientStat(clientStat).report();
    }

    public static void logCollectTag(Tag tag) {
        ClientStat2 clientStat = new ClientStat2();
        clientStat.tagInfo = buildTagInfo(tag);
        LogReporter.newClickLogBuilder().setPageType(1).setEventName("following_list_collect_tag")
                .setElementId(1379).setClientStat(clientStat).report();
    }

    public static void logCancelCollectTag(Tag tag) {
        ClientStat2 clientStat = new ClientStat2();
        clientStat.tagInfo = buildTagInfo(tag);
        LogReporter.newClickLogBuilder().setPageType(1).setEventName("following_list_cancel_collect_tag")
                .setElementId(1380).setClientStat(clientStat).report();
    }

    /**
     * Shared by the collect and cancel-collect events; it adds the tag type to the id and name.
     */
    private static TagInfo buildTagInfo(Tag tag) {
        TagInfo tagInfo = new TagInfo();
        tagInfo.id = tag.mId;
        tagInfo.name = tag.mName;
        tagInfo.type = tag.mType;
        return tagInfo;
    }

}
