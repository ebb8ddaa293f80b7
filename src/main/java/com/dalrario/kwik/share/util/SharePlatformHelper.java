/*
 * Builds the share-platform picker dialog from a list of platform ids. SharePlatformOrder turns
 * the ids into items, then platforms whose apps are not installed are dropped from that list in
 * place. The dialog is created only if a real platform survives; otherwise null is returned, so
 * callers must handle a missing dialog.
 */
package com.dalrario.kwik.share.util;

import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.model.SharePlatformItem;
import com.dalrario.util.PackageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SharePlatformHelper {
    public static SharePlatformDialogFragment createFragment(List<Integer> ids) {
        List<SharePlatformItem> items = SharePlatformOrder.buildPlatformItems(ids);
        // Example: ids for WhatsApp and "more" with WhatsApp not installed leave only "more", so
        // the check fails and null is returned.
        if (removeUnavailablePlatforms(items)) {
            return buildFragment(items);
        }
        return null;
    }

    private static SharePlatformDialogFragment buildFragment(List<SharePlatformItem> items) {
        return SharePlatformDialogFragment.newInstance(items);
    }

    // Drops platforms whose apps are not installed; returns whether any platform other than "more" remains.
    private static boolean removeUnavailablePlatforms(List<SharePlatformItem> platforms) {
        // Iterating a copy lets entries be removed from the caller's list without breaking the
        // loop; the copy also drops "more", so its size counts real platforms while "more" stays
        // in the list that reaches the dialog.
        List<SharePlatformItem> itemCopy = new ArrayList<>(platforms);
        Iterator<SharePlatformItem> it = itemCopy.iterator();
        while (it.hasNext()) {
            SharePlatformItem item = it.next();
            if (item.platformId == R.id.platform_id_more) {
                it.remove();
            } else if (item.platformId == R.id.platform_id_whatsapp &&
                    !PackageUtils.isPackageInstalled("com.whatsapp")) {
                it.remove();
                // Removal from the real list uses a probe item carrying only the platform id, so
                // it depends on SharePlatformItem equality matching on that id.
                platforms.remove(new SharePlatformItem(0, 0, null, R.id.platform_id_whatsapp));
            } else if (item.platformId == R.id.platform_id_facebook &&
                    !PackageUtils.isPackageInstalled("com.facebook.katana")) {
                it.remove();
                platforms.remove(new SharePlatformItem(0, 0, null, R.id.platform_id_facebook));
            } else if (item.platformId == R.id.platform_id_messenger &&
                    !PackageUtils.isPackageInstalled("com.facebook.orca")) {
                it.remove();
                platforms.remove(new SharePlatformItem(0, 0, null, R.id.platform_id_messenger));
            } else if (item.platformId == R.id.platform_id_shareit &&
                    (!PackageUtils.isPackageInstalled("com.lenovo.anyshare.gps")) && !PackageUtils.isPackageInstalled("com.lenovo.anyshare")) {
                it.remove();
                platforms.remove(new SharePlatformItem(0, 0, null, R.id.platform_id_shareit));
            } else if (item.platformId == R.id.platform_id_instagram &&
                    !PackageUtils.isPackageInstalled("com.instagram.android")) {
                it.remove();
                platforms.remove(new SharePlatformItem(0, 0, null, R.id.platform_id_instagram));
            }
        }
        return itemCopy.size() > 0;
    }
}
