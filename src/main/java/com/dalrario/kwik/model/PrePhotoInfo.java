package com.dalrario.kwik.model;

import java.io.Serializable;

/**
 * The photo a page was opened from: its id, its author and its exp tag, carried on to the
 * requests that the new page sends (follow, like).
 */
public class PrePhotoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String photoId;
    public final String userId;
    /**
     * The exp tag of the photo, sent as the extra parameter.
     */
    public final String extra;
    public String channel;
    public String separator;

    public PrePhotoInfo(String photoId, String userId, String extra) {
        this.photoId = photoId;
        this.userId = userId;
        this.extra = extra;
    }

    public String getPageId() {
        return photoId;
    }

    public String getExtraParam() {
        return extra;
    }

    public String getExtraParams() {
        return extra;
    }
}
