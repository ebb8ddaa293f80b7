/*
 * Sends user actions on the music screens, and music download results, to two analytics channels
 * at once. Each static method first emits a structured event: either a CDN load stat through
 * LogManager, or a click, show or search event through the LogReporter builders. Every method
 * except reportChannelPageShow then also submits a Kanas event under a fixed key, usually with a
 * key-value string built by LogParams. The methods share no state and can be called in any order.
 */
package com.dalrario.kwik.log;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.MusicMetaUtils;
import com.dalrario.util.CdnStatistics;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MusicPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.SearchResultPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.CdnResourceLoadStatEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;

import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import java.util.ArrayList;
import java.util.List;

public final class MusicEventReporter {
    /**
     * Reports a finished download with loadStatus 1, where reportDownloadFail uses 3 and adds the
     * error. startTime must come from SystemClock.elapsedRealtime, because the cost is the
     * difference from it: startTime 10000 and now 10350 give 350 ms, written to both networkCost
     * and totalCost.
     */
    public static void reportDownloadSuccess(String imageHost, long current, long total, String url, long startTime) {
        CdnResourceLoadStatEvent stat = new CdnResourceLoadStatEvent();
        stat.resourceType = 5;
        stat.loadSource = 1;
        stat.ratio = AppConfigStore.getImageStatisticRatio();
        stat.downloadedSize = current;
        stat.expectedSize = total;
        stat.url = StringUtils3.toStringOrEmpty(url);
        stat.host = StringUtils3.toStringOrEmpty(imageHost);
        // The per-host success and fail counts are read here and again for the Kanas string below,
        // so each event carries the counters as they were at its own read.
        stat.cdnSuccessCount = CdnStatistics.getSuccessCount(imageHost);
        stat.cdnFailCount = CdnStatistics.getFailCount(imageHost);
        stat.loadStatus = 1;
        long costTime = SystemClock.elapsedRealtime() - startTime;
        stat.networkCost = costTime;
        stat.totalCost = costTime;
        StatPackage statPackage = new StatPackage();
        statPackage.cdnResourceLoadStatEvent = stat;
        LogManager.getInstance().logEvent(statPackage);

        // The Kanas payload mirrors the stat fields except resourceType, loadSource and
        // loadStatus, so there only the event key tells success from failure.
        String params = LogParams.newBuilder()
                .put("ratio", AppConfigStore.getImageStatisticRatio())
                .put("downloadedSize", current)
                .put("expectedSize", total)
                .put("url", StringUtils3.toStringOrEmpty(url))
                .put("host", StringUtils3.toStringOrEmpty(imageHost))
                .put("cdnSuccessCount", CdnStatistics.getSuccessCount(imageHost))
                .put("cdnFailCount", CdnStatistics.getFailCount(imageHost))
                .put("networkCost", costTime)
                .put("totalCost", costTime)
                .build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("MUSIC_DOWNLOAD_SUCCESS")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    public static void reportDownloadFail(String error, String imageHost, long current, long total, String url, long startTime) {
        CdnResourceLoadStatEvent stat = new CdnResourceLoadStatEvent();
        stat.resourceType = 5;
        stat.loadSource = 1;
        stat.ratio = AppConfigStore.getImageStatisticRatio();
        stat.downloadedSize = current;
        stat.expectedSize = total;
        stat.url = StringUtils3.toStringOrEmpty(url);
        stat.host = StringUtils3.toStringOrEmpty(imageHost);
        stat.cdnSuccessCount = CdnStatistics.getSuccessCount(imageHost);
        stat.cdnFailCount = CdnStatistics.getFailCount(imageHost);
        stat.loadStatus = 3;
        long costTime = SystemClock.elapsedRealtime() - startTime;
        stat.networkCost = costTime;
        stat.totalCost = costTime;
        // The error is stored as given, without the toStringOrEmpty pass applied to url and host.
        stat.extraMessage = error;
        StatPackage statPackage = new StatPackage();
        statPackage.cdnResourceLoadStatEvent = stat;
        LogManager.getInstance().logEvent(statPackage);

        String params = LogParams.newBuilder()
                .put("ratio", AppConfigStore.getImageStatisticRatio())
                .put("downloadedSize", current)
                .put("expectedSize", total)
                .put("url", StringUtils3.toStringOrEmpty(url))
                .put("host", StringUtils3.toStringOrEmpty(imageHost))
                .put("cdnSuccessCount", CdnStatistics.getSuccessCount(imageHost))
                .put("cdnFailCount", CdnStatistics.getFailCount(imageHost))
                .put("networkCost", costTime)
                .put("totalCost", costTime)
                .put("extraMessage", error)
                .build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("MUSIC_DOWNLOAD_FAIL")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * The position argument becomes the page of the click event, while the element index is fixed
     * at 1; reportChannelClick builds the same kind of element with index 2 and action 841.
     */
    public static void reportTabSwitch(String tabName, int position) {
        ElementPackage impl = new ElementPackage();
        impl.name = tabName;
        impl.type = 7;
        impl.status = 1;
        impl.action = 803;
        impl.index = 1;
        LogReporter.clickEvent()
                .setPage(position)
                .setElement(impl)
                .log();
        final String params = LogParams.newBuilder()
                .put("name", tabName)
                .build()
                .toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("SWITCH_TAB")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * Kanas gets only a task event with a fixed name and no parameters.
     */
    public static void reportMusicSearchClick() {
        LogReporter.clickEvent()
                .setPage(1)
                .setName("cloud_music_search")
                .setType(1)
                .setStatus(1)
                .log();
        Kanas.get().addTaskEvent("CLICK_MUSIC_SEARCH");
    }

    /**
     * hotWords true sets source 2 and false sets 1; the page info is whatever LogManager reports
     * as current when the call runs.
     */
    public static void reportSearchKeyword(String word, boolean hotWords) {
        ClientPageMessage page = LogManager.getInstance().getCurrentPageInfo();
        LogReporter.searchEvent()
                .setSource(hotWords ? 2 : 1)
                .setKeyword(word)
                .setPage(2)
                .setPageInfo(page)
                .log();
        // Only the keyword reaches Kanas; the source flag and page info go in the search event
        // alone.
        String params = LogParams.newBuilder().put("keyword", word).build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("SEARCH_MUSIC")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * Emits only the show event; no Kanas event is sent for this page.
     */
    public static void reportChannelPageShow() {
        LogReporter.showEvent()
                .setType(1)
                .setPage(1223)
                .log();
    }

    /**
     * The result is labelled by joining id and name with a plus, so id "42" and name "Rain" give
     * "42+Rain"; Java string concatenation turns a null part into "null". The Kanas payload keeps
     * id and name as separate fields.
     */
    public static void reportSearchResultClick(String id, String name, int position) {
        ElementPackage impl = new ElementPackage();
        impl.type = 1;
        impl.status = 1;
        impl.action = 1224;

        SearchResultPackage link = new SearchResultPackage();
        link.position = position;
        link.name = id + "+" + name;


        // The search result package travels inside a content package, the wrapper that setContent
        // accepts.
        ContentPackage message = new ContentPackage();
        message.searchResultPackage = link;

        LogReporter.clickEvent()
                .setPage(1)
                .setElement(impl)
                .setContent(message)
                .log();

        final String params = LogParams.newBuilder()
                .put("position", position)
                .put("id", id)
                .put("name", name)
                .build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("CLICK_MUSIC_SEARCH_LIST")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * channel chooses the element name, music_channel_list_tag when true and cloud_music_tag when
     * false, and the same flag goes to Kanas as isSecondCategory. Id and name pass through
     * toStringOrEmpty on both channels, and type is the text form of music.mType.
     */
    public static void reportMusicTagClick(boolean channel, Music music, int index) {
        MusicPackage tag = new MusicPackage();
        tag.id = StringUtils3.toStringOrEmpty(music.mId);
        tag.name = StringUtils3.toStringOrEmpty(music.mName);
        tag.index = index;
        tag.type = String.valueOf(music.mType);
        ContentPackage message = new ContentPackage();
        message.musicPackage = tag;
        LogReporter.clickEvent()
                .setPage(1)
                .setName(channel ? "music_channel_list_tag" : "cloud_music_tag")
                .setType(15)
                .setStatus(1)
                .setAction(841)
                .setContent(message)
                .log();

        String params = LogParams.newBuilder()
                .put("id", StringUtils3.toStringOrEmpty(music.mId))
                .put("name", StringUtils3.toStringOrEmpty(music.mName))
                .put("index", index)
                .put("type", String.valueOf(music.mType))
                .put("isSecondCategory", channel)
                .build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("CLICK_MUSIC_TAG_ENTRANCE")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * Like reportMusicSearchClick, sends one click event and one fixed Kanas task event with no
     * parameters.
     */
    public static void reportMoreChannelClick() {
        LogReporter.clickEvent()
                .setPage(1)
                .setName("cloud_music_more_channel")
                .setType(15)
                .setStatus(1)
                .setAction(837)
                .log();
        Kanas.get().addTaskEvent("CLICK_MORE");
    }

    /**
     * Mirrors reportPlayMusic except for action 906 instead of 904 and the STOP_MUSIC key;
     * position reaches only the Kanas payload, not the click event.
     */
    public static void reportStopMusic(String id, String name, int position) {
        LogReporter.clickEvent()
                .setPage(1)
                .setName(id + "+" + name)
                .setType(1)
                .setStatus(1)
                .setAction(906)
                .log();

        String params = LogParams.newBuilder()
                .put("id", id)
                .put("name", name)
                .put("position", position)
                .build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("STOP_MUSIC")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * The click event carries only the joined id+name label; position goes to the Kanas payload
     * alone.
     */
    public static void reportPlayMusic(String id, String name, int position) {
        LogReporter.clickEvent()
                .setPage(1)
                .setName(id + "+" + name)
                .setType(1)
                .setStatus(1)
                .setAction(904)
                .log();

        String params = LogParams.newBuilder()
                .put("id", id)
                .put("name", name)
                .put("position", position)
                .build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("PLAY_MUSIC")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * Unlike reportTabSwitch, the page is fixed at 1 and the element index is 2.
     */
    public static void reportChannelClick(String tagName) {
        ElementPackage impl = new ElementPackage();
        impl.name = tagName;
        impl.type = 7;
        impl.status = 1;
        impl.action = 841;
        impl.index = 2;
        LogReporter.clickEvent()
                .setPage(1)
                .setElement(impl)
                .log();

        String params = LogParams.newBuilder().put("name", tagName).build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("CLICK_MUSIC_CHANNEL")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * fav picks the action, 1044 when true and 1166 when false, and the element name joins type
     * and music name with a plus. The Kanas payload puts mId, mName and mType in raw, whereas the
     * music package runs them through toStringOrEmpty and String.valueOf.
     */
    public static void reportFavMusicClick(String type, Music music, boolean fav, int position) {
        ElementPackage impl = new ElementPackage();
        impl.name = type + "+" + music.mName;
        impl.type = 1;
        impl.status = 1;
        impl.action = fav ? 1044 : 1166;

        MusicPackage tag = new MusicPackage();
        tag.id = StringUtils3.toStringOrEmpty(music.mId);
        tag.name = StringUtils3.toStringOrEmpty(music.mName);
        tag.index = position;
        tag.type = String.valueOf(music.mType);
        ContentPackage message = new ContentPackage();
        message.musicPackage = tag;

        LogReporter.clickEvent()
                .setPage(1)
                .setElement(impl)
                .setContent(message)
                .log();

        String params = LogParams.newBuilder()
                .put("id", music.mId)
                .put("name", music.mName)
                .put("type", music.mType)
                .put("index", position)
                .put("fav", fav)
                .build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("CLICK_MUSIC_FAV")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * clipped travels as a text params string such as is_clipped:true. This click event sets no
     * page, unlike the other clicks here.
     */
    public static void reportSelectMusic(boolean clipped, Music music, int position) {
        MusicPackage tag = new MusicPackage();
        tag.id = StringUtils3.toStringOrEmpty(music.mId);
        tag.name = StringUtils3.toStringOrEmpty(music.mName);
        tag.index = position;
        tag.type = String.valueOf(music.mType);
        ContentPackage message = new ContentPackage();
        message.musicPackage = tag;
        LogReporter.clickEvent()
                .setParams("is_clipped:" + String.valueOf(clipped))
                .setName("cloud_music_confirm")
                .setType(1)
                .setStatus(1)
                .setAction(1221)
                .setContent(message)
                .log();

        String params = LogParams.newBuilder()
                .put("id", music.mId)
                .put("name", music.mName)
                .put("type", music.mType)
                .put("index", position)
                .build().toString();
        KanasEvent event = KanasEvent.builder()
                .setKey("SELECT_MUSIC")
                .setValue(params)
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * Sends the whole result list as one search event and one Kanas event. A null or empty list
     * leaves results null for the search event, and an empty list serializes to [] for Kanas.
     * Positions are zero-based list indexes, so the third song gets position 2.
     */
    public static void reportSearchResultShow(String keyword, List<Music> musicList) {
        SearchResultPackage[] results = null;
        if (musicList != null && musicList.size() > 0) {
            // The array is sized to the list, so results[i] lines up with musicList.get(i).
            results = new SearchResultPackage[musicList.size()];
            for (int i = 0; i < results.length; i++) {
                SearchResultPackage result = new SearchResultPackage();
                Music music = musicList.get(i);
                result.id = music.mId;
                result.position = i;
                result.type = 6;
                // Every result repeats the same keyword, run through toStringOrEmpty for each
                // entry, while setKeyword below receives it raw.
                result.keyword = StringUtils3.toStringOrEmpty(keyword);
                result.source = 2;
                result.name = music.mName;
                // musicType is set only when MusicMetaUtils knows a name for the type; otherwise
                // the field keeps its default.
                if (MusicMetaUtils.hasTypeName(music.mType)) {
                    result.musicType = MusicMetaUtils.getTypeName(music.mType);
                }
                results[i] = result;
            }
        }

        // The source is fixed at 1 here, unlike reportSearchKeyword, where hotWords picks it.
        LogReporter.searchEvent()
                .setKeyword(keyword)
                .setPage(2)
                .setSource(1)
                .setResults(results)
                .setPageInfo(LogManager.getInstance().getCurrentPageInfo())
                .log();

        // The Kanas copy is built in a second pass with the same positions, keyword handling and
        // type-name rule, then serialized by Gson.
        List<SearchResultItem> data = new ArrayList<>();
        if (!CollectionUtils.isEmpty(musicList)) {
            for (int i = 0; i < musicList.size(); i++) {
                Music music = musicList.get(i);
                SearchResultItem resultItem = new SearchResultItem();
                resultItem.mId = music.mId;
                resultItem.mPosition = i;
                resultItem.mKeyword = StringUtils3.toStringOrEmpty(keyword);
                resultItem.mName = music.mName;
                if (MusicMetaUtils.hasTypeName(music.mType)) {
                    resultItem.mMusicType = MusicMetaUtils.getTypeName(music.mType);
                }
                data.add(resultItem);
            }
        }

        KanasEvent event = KanasEvent.builder()
                .setKey("SELECT_MUSIC")
                .setValue(GsonHolder.GSON.toJson(data))
                .build();
        Kanas.get().addCustomEvent(event);
    }

    /**
     * The Gson shape of one result in the Kanas payload; the SerializedName values fix the JSON
     * keys, so renaming the Java fields does not change the output.
     */
    private static class SearchResultItem {
        @SerializedName("id")
        public String mId;

        @SerializedName("position")
        public int mPosition;

        @SerializedName("keyword")
        public String mKeyword;

        @SerializedName("musicType")
        public String mMusicType;

        @SerializedName("name")
        public String mName;
    }
}
