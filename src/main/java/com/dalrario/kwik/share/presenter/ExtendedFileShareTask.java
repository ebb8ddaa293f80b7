/*
 * Reuses the single-file share flow unchanged and differs only in reporting 11 as its default
 * platform id.
 */
package com.dalrario.kwik.share.presenter;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.model.Feed;

public class ExtendedFileShareTask extends SingleFileShareTask {
    ExtendedFileShareTask(HostActivity activity, Feed mFeed) {
        super(activity, mFeed);
    }

    @Override
    protected int defaultPlatformId() {
        return 11;
    }
}
