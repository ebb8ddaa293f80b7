/*
 * Reports clicks and shows on the photo detail page, mostly by routing each public method to one
 * of three private onClick overloads. The element overload and the event-name overload both send a
 * click log whose client info names the action and whose sdk info carries the feed's exp tag,
 * pass-back token, photo id and user id. The Video overload sends only the photo id through the
 * inherited reportClick. Share, re-edit, template, daily-select and chat reports build their own
 * payloads, and most of them send the same string both to LogReporter and to Kanas. The first two
 * onClick overloads and the music-tag methods tag each log "login" or "logout" from Me.
 */
package com.dalrario.kwik.detail.logging;

import com.google.gson.JsonObject;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.log.event.LogReporter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.model.response.AppConfigResponse.EmojiItem;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.cache.util.VideoCacheUtils;
import com.dalrario.kwik.util.BaseReporter;
import com.dalrario.util.StringUtils2;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.KanasEvent;

import java.util.Locale;

public final class FeedDownloadStats extends BaseReporter {
    /**
     * Sends one CLICK_SHARE payload to both LogReporter and Kanas, and the page message carries
     * the same ids again as a query string from buildVideoQuery.
     */
    public static void reportShareVideo(Video video) {
        ClientPageMessage message = new ClientPageMessage();
        message.pageId = 7;
        message.pageParams = buildVideoQuery(video);

        // Unlike buildVideoQuery, this step dereferences video and video.mAuthor directly, so both
        // must be non-null.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("photo_id", video.mId);
        jsonObject.addProperty("author_id", video.mAuthor.mId);
        jsonObject.addProperty("is_download_page", Boolean.TRUE);
        String jsonString = jsonObject.toString();

        LogReporter.newClickLogBuilder()
                .setContentInfo(message)
                .setClientCarrier("CLICK_SHARE")
                .setClientExtra(jsonString)
                .send();

        KanasEvent kanasEvent = KanasEvent.builder()
                .action("CLICK_SHARE")
                .params(jsonString)
                .build();
        Kanas.getInstance().logEvent(kanasEvent);
    }

    public static void reportHeadClick(DetailFeed feed) {
        // Type 1 with element type 512, which reportNameClick also uses; the two differ only in
        // element name.
        onClick(1, "detail_head_click", 512, feed);
    }

    public static void reportFollowClick(DetailFeed feed) {
        onClick(1, "detail_follow_click", 31, feed);
    }

    public static void reportCommentClick(DetailFeed feed) {
        onClick(1, "detail_comment_click", 300, feed);
    }

    public static void reportLikeDoubleTap(DetailFeed feed) {
        // Differs from reportLike only in passing type 2 instead of 1. Both use element name
        // detail_like_click and element type 306.
        onClick(2, "detail_like_click", 306, feed);
    }

    public static void reportLike(DetailFeed feed) {
        onClick(1, "detail_like_click", 306, feed);
    }

    public static void reportUnlikeClick(DetailFeed feed) {
        onClick(1, "detail_unlike_click", 307, feed);
    }

    public static void reportDownloadClick(DetailFeed feed) {
        // The three download reports share element type 2 and are told apart only by element name.
        onClick(1, "detail_download_click", 2, feed);
    }

    public static void reportDownloadGifClick(DetailFeed feed) {
        onClick(1, "detail_download_gif_click", 2, feed);
    }

    public static void reportDownloadVideoClick(DetailFeed feed) {
        onClick(1, "detail_download_video_click", 2, feed);
    }

    public static void reportNameClick(DetailFeed feed) {
        onClick(1, "detail_name_click", 512, feed);
    }

    /**
     * hasUgcSound selects the user-created music tag name. kind 2 marks a show here, and reportMusicTagClick
     * uses 4 for a click.
     */
    public static void reportMusicTagShow(boolean hasUgcSound) {
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.elementType = 841;
        elementPackage.elementName = hasUgcSound ? "ugc_music_tag" : "music_tag";
        elementPackage.kind = 2;
        LogReporter.newClickLogBuilder()
                .withType(1)
                .withTag(Me.getInstance().isLoggedIn() ? "login" : "logout")
                .setClientInfo(elementPackage)
                .send();
    }

    public static void reportMusicTagClick(boolean hasUgcSound) {
        // Identical to reportMusicTagShow apart from kind 4.
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.elementType = 841;
        elementPackage.elementName = hasUgcSound ? "ugc_music_tag" : "music_tag";
        elementPackage.kind = 4;
        LogReporter.newClickLogBuilder()
                .withType(1)
                .withTag(Me.getInstance().isLoggedIn() ? "login" : "logout")
                .setClientInfo(elementPackage)
                .send();
    }

    public static void reportReeditClick() {
        // Carries no feed data: the LogReporter click gets only type 1 and the carrier, and Kanas
        // gets only the action name.
        LogReporter.newClickLogBuilder()
                .withType(1)
                .setClientCarrier("CLICK_REEDIT")
                .send();
        Kanas.getInstance().logAction("CLICK_REEDIT");
    }

    public static void reportMusicTagCustom(CharSequence charSequence) {
        // Unlike the other music-tag reports, no kind is set and the element name is the given
        // text itself, so charSequence must be non-null.
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.elementType = 841;
        elementPackage.elementName = charSequence.toString();
        LogReporter.newClickLogBuilder()
                .withType(1)
                .withTag(Me.getInstance().isLoggedIn() ? "login" : "logout")
                .setClientInfo(elementPackage)
                .send();
    }

    public static void reportCommentInputClick(DetailFeed feed) {
        onClick(1, "detail_comment_input_click", 300, feed);
    }

    public static void reportCommentPopupInputClick(DetailFeed feed) {
        onClick(1, "detail_comment_popup_input_click", 300, feed);
    }

    public static void reportCommentEmojiClick(DetailFeed feed, EmojiItem emojiItem) {
        // Uses the String overload of onClick, so the emoji id travels in eventParams and no
        // element type is set.
        String params = LogParams.newBuilder()
                .put("id", emojiItem.mId)
                .build()
                .toString();
        onClick(1, "CLICK_COMMENT_EMOJI", params, feed);
    }

    public static void reportCommentEmojiPopClick(DetailFeed feed, EmojiItem emojiItem) {
        // Same as reportCommentEmojiClick apart from the event name.
        String params = LogParams.newBuilder()
                .put("id", emojiItem.mId)
                .build()
                .toString();
        onClick(1, "CLICK_COMMENT_EMOJI_POP", params, feed);
    }

    public static void reportMoreClick(DetailFeed feed) {
        onClick(1, "detail_more_click", 837, feed);
    }

    public static void reportDislikeClick(DetailFeed feed, int type) {
        // Type 286 picks the single-feed name: 286 gives single_feed_detail_dislike_click, and any
        // other value gives detail_dislike_click. The element type stays 800 either way.
        onClick(1, type == 286 ? "single_feed_detail_dislike_click" : "detail_dislike_click", 800, feed);
    }

    public static void reportReportClick(DetailFeed feed, int type) {
        // Same name selection as reportDislikeClick, with element type 815.
        onClick(1, type == 286 ? "single_feed_detail_report_click" : "detail_report_click", 815, feed);
    }

    public static void reportDeleteClick(DetailFeed feed) {
        onClick(1, "detail_delete_click", 872, feed);
    }

    public static void reportProfilePull(DetailFeed feed) {
        // Sent with type 5 rather than 1, using element type 512.
        onClick(5, "detail_profile_pull", 512, feed);
    }

    public static void reportPauseClick(DetailFeed feed) {
        onClick(1, "detail_pause_click", 323, feed);
    }

    public static void reportResumeClick(DetailFeed feed) {
        onClick(1, "detail_resume_click", 324, feed);
    }


    public static void reportViewOriginalPostClick(Video video) {
        // Routes to the Video overload, which reports only the photo id.
        onClick(1, "detail_view_original_post_click", 837, video);
    }

    public static void reportShareTo(DetailFeed feed, PagePlayer pagePlayer, int type) {
        // VideoCacheUtils first writes the playback stats for the feed and player into the JSON. A
        // platform property, WHATSAPP, is added only when type is 2.
        JsonObject jsonObject = new JsonObject();
        VideoCacheUtils.fillPlaybackStats(jsonObject, feed.getFeed(), pagePlayer);
        if (type == 2) {
            jsonObject.addProperty("platform", "whatsapp".toUpperCase());
        }
        String jsonString = jsonObject.toString();

        // The same JSON string goes to the click log and to the Kanas event, both under
        // CLICK_SHARE, as in reportShareVideo but without a page message.
        LogReporter.newClickLogBuilder()
                .setClientCarrier("CLICK_SHARE")
                .setClientExtra(jsonString)
                .send();

        KanasEvent kanasEvent = KanasEvent.builder()
                .action("CLICK_SHARE")
                .params(jsonString)
                .build();
        Kanas.getInstance().logEvent(kanasEvent);
    }

    public static void reportDownloadDeleteClick(Video video) {
        onClick(1, "detail_download_delete_click", 837, video);
    }

    public static void reportMakeSimilarVideo(Feed feed) {
        // Locale.ENGLISH fixes the format locale. For author u1, photo p1 and template t1 this
        // yields USER_ID=u1&PHOTO_ID=p1&TEMPLATE_ID=t1&SOURCE=mv.
        String contentModel = String.format(
                Locale.ENGLISH,
                "USER_ID=%s&PHOTO_ID=%s&TEMPLATE_ID=%s&SOURCE=mv",
                FeedUtils.getAuthorId(feed),
                FeedUtils.getPhotoId(feed),
                feed.mPhoto.mMvTemplateId);

        LogReporter.newClickLogBuilder()
                .setContentKind(7)
                .setContentPlatform(4)
                .setContentModel(contentModel)
                .setClientScene(30868)
                .setClientTitle("detail_mv_template_click")
                .send();

        // The Kanas action MAKE_SIMILAR_VIDEO is shared with reportPosterTemplateClick, so only
        // the content model tells the two apart there.
        Kanas.getInstance().logEvent(KanasEvent.builder().action("MAKE_SIMILAR_VIDEO").params(contentModel).build());
    }

    public static void reportPosterTemplateClick(Feed feed) {
        // Mirrors reportMakeSimilarVideo but takes the poster template id and SOURCE=poster.
        // Client scene 30868 is the same, and only the client title differs.
        String contentModel = String.format(
                Locale.ENGLISH,
                "USER_ID=%s&PHOTO_ID=%s&TEMPLATE_ID=%s&SOURCE=poster",
                FeedUtils.getAuthorId(feed),
                FeedUtils.getPhotoId(feed),
                feed.mPhoto.mPosterTemplateId);

        LogReporter.newClickLogBuilder()
                .setContentKind(7)
                .setContentPlatform(4)
                .setContentModel(contentModel)
                .setClientScene(30868)
                .setClientTitle("detail_poster_template_click")
                .send();

        Kanas.getInstance().logEvent(KanasEvent.builder().action("MAKE_SIMILAR_VIDEO").params(contentModel).build());
    }

    public static void reportDailySelectIconClick(DetailFeed feed) {
        // Reads feed.feed.mPhotoExt.mDailySelection without checks, so the feed must carry a daily
        // selection. Its name and order are added to a copy of the feed's base log params.
        LogParams params = FeedUtils.buildLogParams(feed.feed).copy()
                .put("daily_select_name", feed.feed.mPhotoExt.mDailySelection.mCategoryName)
                .put("daily_select_order", feed.feed.mPhotoExt.mDailySelection.mCategoryOrder)
                .build();
        LogReporter.newClickLogBuilder()
                .setClientExtra(params.toString())
                .setClientCarrier("CLICK_DAILY_SELECT_ICON")
                .send();
        Kanas.getInstance().logEvent(KanasEvent.builder().action("CLICK_DAILY_SELECT_ICON").params(params.toString()).build());
    }

    public static void reportChatClick(DetailFeed feed) {
        // Uses the feed's base log params unchanged for both the click log and the Kanas event.
        LogParams params = FeedUtils.buildLogParams(feed.feed);
        LogReporter.newClickLogBuilder()
                .setClientExtra(params.toString())
                .setClientCarrier("CLICK_CHAT")
                .send();
        Kanas.getInstance().logEvent(KanasEvent.builder().action("CLICK_CHAT").params(params.toString()).build());
    }

    /**
     * Builds two packages. elementPackage names the action and goes in as client info, while
     * clientPackage carries the feed's identity with type 1 and goes in as sdk info inside a
     * ClientStat2. feed must be non-null, and each id passes through StringUtils3.toStringOrEmpty.
     */
    private static void onClick(int type, String elementName, int elementType, DetailFeed feed) {
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.elementName = elementName;
        elementPackage.elementType = elementType;

        ElementPackage clientPackage = new ElementPackage();
        clientPackage.type = 1;
        clientPackage.expTag = StringUtils3.toStringOrEmpty(feed.getExpTag());
        clientPackage.passBackToken = StringUtils3.toStringOrEmpty(feed.getPassBackToken());
        clientPackage.photoId = StringUtils3.toStringOrEmpty(feed.getPhotoId());
        clientPackage.userId = StringUtils3.toStringOrEmpty(feed.getUserId());
        clientPackage.expTag = StringUtils3.toStringOrEmpty(feed.getExpTag());

        ClientStat2 clientStat = new ClientStat2();
        clientStat.elementPackage = clientPackage;

        LogReporter.newClickLogBuilder()
                .withType(type)
                .withTag(Me.getInstance().isLoggedIn() ? "login" : "logout")
                .setClientInfo(elementPackage)
                .setSdkInfo(clientStat)
                .send();
    }

    /**
     * Has the same shape as the element overload, but the action is described by eventName and
     * eventParams, and no element name or type is set.
     */
    private static void onClick(int type, String eventName, String eventParams, DetailFeed feed) {
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.eventName = eventName;
        elementPackage.eventParams = eventParams;

        ElementPackage clientPackage = new ElementPackage();
        clientPackage.type = 1;
        clientPackage.expTag = StringUtils3.toStringOrEmpty(feed.getExpTag());
        clientPackage.passBackToken = StringUtils3.toStringOrEmpty(feed.getPassBackToken());
        clientPackage.photoId = StringUtils3.toStringOrEmpty(feed.getPhotoId());
        clientPackage.userId = StringUtils3.toStringOrEmpty(feed.getUserId());
        clientPackage.expTag = StringUtils3.toStringOrEmpty(feed.getExpTag());

        ClientStat2 clientStat = new ClientStat2();
        clientStat.elementPackage = clientPackage;

        LogReporter.newClickLogBuilder()
                .withType(type)
                .withTag(Me.getInstance().isLoggedIn() ? "login" : "logout")
                .setClientInfo(elementPackage)
                .setSdkInfo(clientStat)
                .send();
    }

    /**
     * Sends only the video's photo id, through the inherited reportClick with 0 as its fourth
     * argument, so video must be non-null.
     */
    private static void onClick(int type, String elementName, int elementType, Video video) {
        ElementPackage element = new ElementPackage();
        element.photoId = StringUtils3.toStringOrEmpty(video.mId);

        ClientStat2 clientStat = new ClientStat2();
        clientStat.elementPackage = element;

        reportClick(type, elementName, elementType, 0, clientStat);
    }

    /**
     * Returns an empty string for a null video. Otherwise, for id p1 and author u1, it gives
     * photo_id=p1&author_id=u1&is_download_page=true.
     */
    private static String buildVideoQuery(Video video) {
        if (video != null) {
            return StringUtils2.format(
                    "photo_id=%s&author_id=%s&is_download_page=%s",
                    video.mId, video.mAuthor.mId, "true");
        }
        return "";
    }
}
