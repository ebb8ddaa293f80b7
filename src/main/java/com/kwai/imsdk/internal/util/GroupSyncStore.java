/*
 * Reads and writes group sync offsets in each user's KeyValueBiz2 store, returning -1 when none is
 * stored.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.imsdk.internal.biz.KeyValueBiz2;

public class GroupSyncStore {
    public static long getMemberListSyncOffset(String userId, String groupId) {
        return KeyValueBiz2.getInstance(userId).getLong(String.format(
                "key_group_member_list_sync_offset_%s", groupId), -1L);
    }

    /**
     * The user id is appended to the key with no separator, so user "42" uses
     * "key_group_info_list_sync_offset42". setGroupInfoSyncOffset must build exactly the same key.
     */
    public static long getGroupInfoSyncOffset(String userId) {
        return KeyValueBiz2.getInstance(userId).getLong(
                "key_group_info_list_sync_offset" + userId, -1L);
    }

    public static void setGroupInfoSyncOffset(String userId, long offset) {
        KeyValueBiz2.getInstance(userId).putLong("key_group_info_list_sync_offset"
                + userId, offset);
    }
}
