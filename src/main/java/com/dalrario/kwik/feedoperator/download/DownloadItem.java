package com.dalrario.kwik.feedoperator.download;

import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.User;

/**
 * One rendition of a feed that can be downloaded. The rate codes are 1 image, 2 gif, 3 low,
 * 4 middle and 5 high; photoId and cacheKey name the file the download is stored under.
 */
public class DownloadItem {
    public final int rate;
    public final User user;
    public final RateUrlItem urlItem;
    public final String photoId;
    public final String cacheKey;

    public DownloadItem(int rate, User user, RateUrlItem urlItem, String photoId, String cacheKey) {
        this.rate = rate;
        this.user = user;
        this.urlItem = urlItem;
        this.photoId = photoId;
        this.cacheKey = cacheKey;
    }

    /**
     * The rendition name the photo cache files a download under, as Photo names its rates.
     */
    public static String rateName(int rate) {
        switch (rate) {
            case 1:
                return "image";
            case 2:
                return "gif";
            case 3:
                return "low";
            case 4:
                return "middle";
            default:
                return "high";
        }
    }
}
