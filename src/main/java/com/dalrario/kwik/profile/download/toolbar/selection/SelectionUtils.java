/*
 * Static helpers for the selection flags on download list items, which look only at type-2 rows.
 * Items counted as selected must have pinned set. The setters write checked, and can also set
 * pinned, on every type-2 item. A null list gives an empty result or no change.
 */
package com.dalrario.kwik.profile.download.toolbar.selection;

import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.download.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public final class SelectionUtils {
    public static int countSelected(List<DownloadItem> items) {
        // Builds the whole filtered list only to take its size.
        return selectedItems(items).size();
    }

    public static List<DownloadItem> selectedItems(List<DownloadItem> items) {
        // A new list on every call; null input gives an empty list, not null.
        List<DownloadItem> list = new ArrayList<>();
        if (items == null) {
            return list;
        }

        for (DownloadItem i : items) {
            if (i.type == 2 && i.pinned) {
                list.add(i);
            }
        }
        return list;
    }

    public static List<Video> selectedVideos(List<DownloadItem> items) {
        // Same filter as selectedItems, but collects each item's video.
        List<Video> videos = new ArrayList<>();
        if (items == null) {
            return videos;
        }

        for (DownloadItem i : items) {
            if (i.type == 2 && i.pinned) {
                videos.add(i.video);
            }
        }
        return videos;
    }

    /**
     * Leaves pinned unchanged, so items pinned earlier stay selected.
     */
    public static void setAllChecked(List<DownloadItem> items, boolean checked) {
        if (items == null) {
            return;
        }

        for (DownloadItem i : items) {
            if (i.type == 2) {
                i.checked = checked;
            }
        }
    }

    /**
     * Sets checked and pinned together on every type-2 item; for example, false and false clears
     * both flags from every grid item.
     */
    public static void setAllCheckedAndSelected(List<DownloadItem> items,
                                                boolean checked, boolean selected) {
        if (items == null) {
            return;
        }

        for (DownloadItem i : items) {
            if (i.type == 2) {
                i.checked = checked;
                i.pinned = selected;
            }
        }
    }
}
