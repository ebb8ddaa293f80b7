package com.dalrario.kwik.message.detail.image;

import android.net.Uri;
import android.util.Log;

import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.message.R;
import com.kwai.imsdk.internal.download.DownloadManager;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.msg.ImageMsg;

import java.io.File;
import java.util.Objects;

public final class MessageImageLoader {
    public static void loadImage(KwaiImageView kwaiImageView, ImageMsg imageMsg) {
        Uri uri = UriCache.getInstance().getUri(imageMsg);
        if (uri != null) {
            kwaiImageView.setImageUri(uri);
        } else {
            loadImageOrDownload(kwaiImageView, imageMsg);
        }
    }

    private static void loadImageOrDownload(KwaiImageView kwaiImageView, ImageMsg imageMsg) {
        // ks:// sources are downloaded first; the placeholder is shown meanwhile
        if (imageMsg.getSourceUrl().startsWith("ks://")) {
            kwaiImageView.setImageResource(R.drawable.background_album_noimage);
            DownloadManager.getInstance().download(imageMsg, imageMsg.getSourceUrl(), true, true, new DownloadManager.DownloadCallback() {
                @Override
                public void onComplete(int taskId, String path) {
                    // The view may have been rebound to another message while the download ran.
                    // The file is loaded only if the view's tag still equals this message, so
                    // callers must tag the view with its message for the result to appear.
                    if (Objects.equals(kwaiImageView.getTag(), imageMsg)) {
                        kwaiImageView.loadFile(new File(path), 0, 0);
                    }
                }

                @Override
                public void onProgress(int taskId, int progress, int total) {
                    Log.d("MessageActivity", "task:" + taskId + " on progress:" + progress);
                }
            });
            return;
        }
        kwaiImageView.setImageUrl(imageMsg.getSourceUrl());
    }
}
