/*
 * Builds the list of status entries for the header. Without storage permission it returns an empty
 * list; otherwise a logged-in user with auto backup enabled gets uploaded status from the cache,
 * anyone else gets the status files found on the device, and the result is sorted newest first.
 */
package com.dalrario.kwik.homepage.feed.status.data;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.status.manager.StatusFiles;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class StatusHeaderLoader {
    public static List<StatusHeaderItem> loadStatusItems() {
        List<StatusHeaderItem> items = new ArrayList<>();

        // A fresh mutable list comes back even when nothing can be loaded, so callers never get
        // null.
        if (!PermissionChecker.hasStoragePermissions())
            return items;

        if (Me.get().isLoggedIn() && CachedLoginInfo.isEnableAutoBackupStatus())
            items.addAll(loadRecentItems());
        else
            items.addAll(loadLocalItems());

        // sort Status by time desc
        Collections.sort(items, (first, second) -> StatusHeaderLoader.compareByTime(first,second));

        return items;
    }


    private static int compareByTime(StatusHeaderItem first, StatusHeaderItem second){
        // Arguments are swapped to sort descending: timestamps 100 and 200 compare as 200 against
        // 100, so the 200 item comes first.
        return Long.compare(second.timestamp, first.timestamp);
    }

    private static List<StatusHeaderItem> loadRecentItems() {
        List<StatusHeaderItem> items = new ArrayList<>();
        List<StatusHeaderItem> recents = CachedLoginInfo.getUploadedStatus();
        long maxInterval = TimeUnit.DAYS.toMillis(1);
        if (!CollectionUtils.isEmpty(recents)) {
            for (StatusHeaderItem recent : recents) {
                // Keeps entries younger than one day: one 25 hours old is dropped, while a future
                // timestamp gives a negative age and is kept.
                if ((System.currentTimeMillis() - recent.timestamp) < maxInterval)
                    items.add(recent);
            }
        }

        return items;
    }

    private static List<StatusHeaderItem> loadLocalItems() {
        List<StatusHeaderItem> items = new ArrayList<>();

        for (File statusFile : StatusFiles.listStatusFiles()) {
            StatusHeaderItem item = new StatusHeaderItem();
            item.localPath = statusFile.getAbsolutePath();
            // lastModified becomes the status time used for sorting and for the unseen check in
            // the preview.
            item.timestamp = statusFile.lastModified();
            items.add(item);
        }

        return items;
    }
}
