package com.dalrario.kwik.image;

import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;

/**
 * The app's side of image loading: which urls and placeholder colour a feed or user has.
 */
public interface ImageConfigCallback {
    int getCoverColor(Feed feed);

    CDNUrl[] getThumbnailCdnUrls(Feed feed);

    String getThumbnailUrl(Feed feed);

    String getAvatarUrl(User user);
}
