/*
 * Maps an integer type code to the share presenter for it, casting the data to the payload that
 * presenter expects. A null activity or data, an unknown code, or any exception while casting or
 * constructing yields ShareEvents.EMPTY instead of a presenter.
 */
package com.dalrario.kwik.share.presenter;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.module.impl.share.payload.PlatformShareParams;
import com.dalrario.kwik.module.impl.share.payload.ShareFeedBundle;
import com.dalrario.kwik.module.impl.share.payload.ShareMusicInfo;
import com.dalrario.kwik.module.impl.share.payload.ShareRequest;
import com.dalrario.kwik.module.impl.share.payload.ShareTextPair;
import com.dalrario.kwik.module.impl.share.payload.ShareTextTriple;
import com.dalrario.kwik.share.api2.ShareEvents;

public final class ShareTaskFactory {

    public static ShareEvents createShareTask(HostActivity activity, Object data, int type) {
        if (activity == null || data == null) {
            return ShareEvents.EMPTY;
        }
        // A payload of the wrong class throws ClassCastException and ends in EMPTY, for example
        // type 9 with a Feed. Constructor failures are caught the same way, such as type 10 with a
        // bundle whose feeds has no first element.
        try {
            switch (type) {
                case 1:
                    return new FeedSharePresenter(activity, (Feed) data);
                case 2:
                    return new UserSharePresenter(activity, (QUser) data);
                case 3:
                    return new VideoShareHandler(activity, (Video) data);
                case 4:
                    return new MusicShareHandler(activity, (ShareMusicInfo) data);
                case 5:
                    return new TagSharer(activity, (ShareTextTriple) data);
                // Code 6 builds the same presenter as code 1.
                case 6:
                    return new FeedSharePresenter(activity, (Feed) data);
                case 7:
                    return new SingleFileShareTask(activity, (Feed) data);
                case 8:
                    return new ExtendedFileShareTask(activity, (Feed) data);
                case 9:
                    return new MultiShareTask(activity, (ShareFeedBundle) data);
                case 10:
                    return new FeedWatermarkShareTask(activity, (ShareFeedBundle) data);
                case 11:
                    return new LinkSharer(activity, (ShareTextPair) data);
                case 12:
                    return new ImageShareHandler(activity, (ShareRequest) data);
                case 13:
                    return new LinkShareHandler(activity, (PlatformShareParams) data);
                case 14:
                    return new FileShareHandler(activity, (PlatformShareParams) data);
                default:
                    break;
            }
        } catch (Exception e) {
            // The exception is only printed; the caller gets EMPTY below and no error.
            e.printStackTrace();
        }
        return ShareEvents.EMPTY;
    }
}
