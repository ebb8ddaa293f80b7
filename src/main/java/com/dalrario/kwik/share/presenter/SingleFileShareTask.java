/*
 * Shares one feed's file. For WhatsApp, Facebook, Messenger, SHAREit and Instagram it uses that
 * platform's video share when available. Otherwise it sends an ACTION_SEND intent with the file's
 * MIME type, the text and a share Uri for the file.
 */
package com.dalrario.kwik.share.presenter;

import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.PlatformShareFactory;
import com.dalrario.kwik.share.util.ShareFileUris;
import com.dalrario.util.MimeTypeUtil;

import java.io.File;

public class SingleFileShareTask extends FeedSharePresenter {

    SingleFileShareTask(HostActivity activity, Feed mFeed) {
        super(activity, mFeed);
    }

    @Override
    protected void doShare(PlatformShare.ShareParams param, PlatformShare.ShareResultListener l) {
        // A platform from this list that is not available falls through to the generic intent
        // below, like any other platform.
        if (platformId == R.id.platform_id_whatsapp
                || platformId == R.id.platform_id_facebook
                || platformId == R.id.platform_id_messenger
                || platformId == R.id.platform_id_shareit
                || platformId == R.id.platform_id_instagram) {
            PlatformShare share = PlatformShareFactory.create(platformId, activity);
            if (share.isAvailable()) {
                share.shareVideo(param, l);
                return;
            }
        }
        // param.file must be non-null here, since its absolute path is read for both the MIME type
        // and the Uri.
        File file = param.file;
        String mimetype = MimeTypeUtil.getMimeType(file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimetype);
        intent.putExtra(Intent.EXTRA_TEXT, param.text);
        intent.putExtra(Intent.EXTRA_STREAM, ShareFileUris.toShareUri(Activities.getTopActivity(), file.getAbsolutePath()));
        startShare(intent, l);
    }

    @Override
    protected int defaultPlatformId() {
        return 10;
    }

    @Override
    protected boolean isSkipProgress() {
        return true;
    }
}
