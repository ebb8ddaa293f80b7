/*
 * Keeps the most recently used share platform ids and uses them to order a caller's list of
 * platform ids, then turns ids into SharePlatformItem rows. moveToFront updates the stored order
 * after a platform is used. sortByPreference reorders a list in place from that stored order and
 * the last login platform. buildPlatformItems looks up icons and a name for each id.
 */
package com.dalrario.kwik.share.util;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.module.impl.share.PlatformMapper;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.model.SharePlatformItem;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class SharePlatformOrder {
    public static void moveToFront(Integer platformId) {
        List<Integer> preferences = CachedLoginInfo.getLatestUsedSharePlatformIds();
        if (preferences == null) {
            preferences = new ArrayList<>();
        }

        // platformId is an Integer, so this removes the value rather than an index. Example:
        // stored [3, 5, 7] with moveToFront(5) becomes [5, 3, 7].
        preferences.remove(platformId);
        preferences.add(0, platformId);
        CachedLoginInfo.setLatestUsedSharePlatformIds(preferences);
    }


    /**
     * The name is passed as a String, so SharePlatformItem uses it as the title directly; the
     * black-and-white icon becomes the icon and the colored one the color resource.
     */
    public static List<SharePlatformItem> buildPlatformItems(List<Integer> platformIds) {
        List<SharePlatformItem> items = new ArrayList<>();
        for (int platformId : platformIds) {
            int iconId = PlatformMapper.getPlatformBwIconRes(platformId);
            int colorIconId = PlatformMapper.getPlatformIconRes(platformId);
            String platformName = PlatformMapper.getPlatformName(platformId);
            SharePlatformItem item = new SharePlatformItem(iconId, colorIconId, platformName, platformId);
            items.add(item);
        }
        return items;
    }

    public static void sortByPreference(List<Integer> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        List<Integer> preferences = CachedLoginInfo.getLatestUsedSharePlatformIds();
        if (!CollectionUtils.isEmpty(preferences)) {
            // Walking the preferences from last to first and moving each to index 0 leaves them at
            // the front in preference order. Example: items [1, 2, 3, 4] with preferences [3, 1]
            // become [3, 1, 2, 4].
            for (int i = preferences.size() - 1; i >= 0; i--) {
                moveToIndex(items, preferences.get(i), 0);
            }
        }

        // a Facebook login puts Facebook into the second slot
        int loginPlatform = PlatformMapper.getPlatformIdByName(CachedLoginInfo.getLatestLoginPlatform());
        if (loginPlatform == R.id.platform_id_facebook) {
            // Facebook moves only if it sits after index 1, so the entry at index 0 stays first.
            moveToIndex(items, loginPlatform, 1);
        }
    }


    /**
     * Ids not in the list (index -1) and ids already at or before targetIndex are left where they
     * are.
     */
    private static void moveToIndex(List<Integer> items, Integer item, int targetIndex) {
        int index = items.indexOf(item);
        if (index > targetIndex) {
            items.remove(index);
            items.add(targetIndex, item);
        }
    }

}
