package com.dalrario.kwik.share.log;

/**
 * Holds a posted share result, a photo id plus an optional error, and declares the enums whose
 * ordinals ShareLogBuilder writes into the share log event and ShareLogJson turns back into names.
 */
public class ShareEvent {
    /**
     * Also posted on the event bus once a feed share is reported: the photo id, and the error when
     * the report failed.
     */
    public final String photoId;
    public final Throwable throwable;

    public ShareEvent(String photoId) {
        this(photoId, null);
    }

    public ShareEvent(String photoId, Throwable throwable) {
        this.photoId = photoId;
        this.throwable = throwable;
    }

    /**
     * Ordinals are the values that get logged, and ShareLogJson maps them back by array index.
     * Reordering or inserting constants therefore changes both the logged numbers and the decoded
     * names, and each UNKNOWN constant is the value 0 that an unset int field decodes to.
     */
    enum Step {
        UNKNOWN4,
        SHORTEN_URL,
        DOWNLOAD,
        ADD_WATERMARK,
        THUMB_IMAGE,
        CACHE
    }

    enum Source {
        UNKNOWN1,
        PUBLISH,
        PHOTO_DETAIL,
        UPLOAD_FINISH_REMIND_SHARE,
        LIVE,
        LIVE_ENTRY,
        LOCAL_ALBUM,
        PERSON_PROFILE,
        DOWNLOAD_VIDEO_SHARE,
        MUSIC_TAG,
        SINGLE_FEED_SHARE,
        SINGLE_FEED_PHOTO_DETAIL_SHARE,
        LIVE_SCREEN_SHOT,
        BEFORE_UPLOAD_REMIND_SHARE,
        FULLSCREEN_PLAY,
        HOME,
        LIVE_PLAY,
        LIVE_PUSH,
        PERSONAL_DATA_INVENTORY,
        PHOTO_REDPACKET,
        PIC_SHARE,
        SPRFES_MAIN,
        SPRFES_MAIN_INVITATION,
        STATUS_LIST_SHARE,
        STATUS_DETAIL_SHARE,
        MUSIC_STATION,
        BATCH_USER_SHARE,
        BATCH_PHOTO_SHARE
    }

    /**
     * ShareLogBuilder.toEventType keys on these ordinals: START is 1, SUCCESS 2, CANCEL 3 and
     * FAILURE 4, so their order must stay as it is.
     */
    enum Status {
        UNKNOWN2,
        START,
        SUCCESS,
        CANCEL,
        FAILURE
    }

    enum ContentType {
        UNKNOWN3,
        LIVE_STREAM,
        VIDEO,
        IMAGE,
        LIVE_COVER,
        PROFILE,
        LIVE_QUIZ,
        EXCHANGE,
        INVITE_FRIENDS,
        TAG,
        LIVE_QUIZ_WINNER,
        LIVE_QUIZ_INVITE_CODE,
        POI,
        H5,
        LIVE_RED_PACK_RAIN_RULE,
        LIVE_RED_PACK_RAIN_RESULT
    }
}
