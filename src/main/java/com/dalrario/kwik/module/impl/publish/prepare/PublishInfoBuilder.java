/*
 * Builds a VideoContext for a local media file from its size and duration, the current user's id
 * with device and build details, and the page it was previewed from.
 */
package com.dalrario.kwik.module.impl.publish.prepare;

import android.os.Build;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.util.Dimension;
import com.dalrario.util.ImageSizes;

import java.io.IOException;

public final class PublishInfoBuilder {
    public static VideoContext buildPublishInfo(String localPath, String page) throws IOException {
        Dimension dimension = ImageSizes.getDimension(localPath);
        VideoContext contxt = new VideoContext();
        contxt.mOriginWidth = dimension.width;
        contxt.mOriginHeight = dimension.height;
        contxt.mOriginDuration = ImageSizes.getDuration(localPath);
        contxt.mMeta = buildDeviceMeta(Me.get().getId());
        // The page is appended without a separator, e.g. "Edit" becomes "previewEdit".
        contxt.mFromPage = "preview" + page;
        return contxt;
    }

    private static String buildDeviceMeta(String userId) {
        // Yields the app tag, a space, then bracketed groups: for user 42 the form is tag
        // [42][maker|model][release|sdk][device][build string].
        return AppConfig.getAppTag() + " " + "[" + userId + "]"
                + "[" + Build.MANUFACTURER + "|" + Build.MODEL + "]"
                + "[" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT + "]"
                + "[" + Build.DEVICE + "]"
                + "[" + "2.8.1.1000634" + "]";
    }
}
