package com.dalrario.kwik.image;

import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;

/**
 * Answers image urls through the callback that the application sets at start.
 */
public final class ImageUrlProvider {
    private static final ImageUrlProvider INSTANCE = new ImageUrlProvider();
    private ImageConfigCallback callback;

    private ImageUrlProvider() {
    }

    public static void setImageConfigCallback(ImageConfigCallback callback) {
        INSTANCE.callback = callback;
    }

    public static ImageUrlProvider getInstance() {
        return INSTANCE;
    }

    public int getPlaceholderColor(Feed feed) {
        return callback.getCoverColor(feed);
    }

    public CDNUrl[] getThumbnailUrls(Feed feed) {
        return callback.getThumbnailCdnUrls(feed);
    }

    public String getThumbnailUrl(Feed feed) {
        return callback.getThumbnailUrl(feed);
    }

    public String getAvatarUrl(User user) {
        return callback.getAvatarUrl(user);
    }
}
