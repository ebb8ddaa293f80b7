package com.dalrario.kwik.share.log;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.share.model.ShareListInfo;

/**
 * One-off share log reports that don't belong to a running share task.
 */
public final class ShareLogUtils {

    /**
     * Reports the start of sending a feed to a friend from the share dialog.
     */
    public static void logShareToFriend(ShareListInfo friend, Feed feed) {
        new ShareLogBuilder<>()
                .setPlatform("kwai_im")
                .setContentType(2)
                .setAuthorId(feed.mUser.mId)
                .setPhotoId(feed.mPhoto.mId)
                .setShareToUser(friend.mId)
                .reportStart();
    }
}
