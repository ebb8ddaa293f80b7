package com.dalrario.kwik.util;

import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.share.util.FeedVideoCache;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;

import io.reactivex.Observable;

/**
 * Opens another author's video in the editor, with the photo and author carried along so the
 * publish page can credit them.
 */
public final class ReeditHelper {

    private ReeditHelper() {
    }

    /**
     * Waits, behind a loading dialog, until the feed's video is on disk, then pauses the feed's
     * player and emits the editor intent for that file.
     */
    public static Observable<Intent> reeditIntent(HostActivity activity, Feed feed, FeedPlayer player) {
        return FeedVideoCache.getVideoForFeed(feed, new RxLoadingTransformer.LoadingOptions(activity))
                .map(feedUrl -> {
                    if (player != null) {
                        player.pause();
                    }
                    return buildIntent(feed, feedUrl.url);
                });
    }

    private static Intent buildIntent(Feed feed, String path) {
        ReeditInfo reeditInfo = new ReeditInfo();
        reeditInfo.mPhotoId = FeedUtils.getPhotoId(feed);
        if (feed.mUser != null) {
            reeditInfo.mAuthorId = feed.mUser.mId;
            reeditInfo.mAuthorName = feed.mUser.mName;
        }
        PassThroughParams passThrough = new PassThroughParams();
        passThrough.mMediaType = "video";

        VideoEditIntentParams params = new VideoEditIntentParams(path);
        params.passThrough = passThrough;
        params.reeditInfo = reeditInfo;
        return ModuleLoader.getModule(EditModuleBridge.class).buildVideoEditIntent(params);
    }
}
