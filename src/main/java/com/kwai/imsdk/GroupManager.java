/*
 * Groups API for one business id. Each bizId gets its GroupManager from a BizDispatcher, and every
 * method forwards to the GroupDataManager of the same bizId. The caller's callback is passed
 * through unchanged.
 */
package com.kwai.imsdk;

import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.group.GroupDataManager;
import com.kwai.imsdk.group.KwaiGroupGeneralInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;

import java.util.List;

public class GroupManager {

    private final String bizId;


    private GroupManager(String bizId) {
        this.bizId = bizId;
    }

    /**
     * Factory the dispatcher calls to build a manager; the namespace it receives becomes the
     * manager's bizId.
     */
    private static final BizDispatcher<GroupManager> dispatcher = new BizDispatcher<GroupManager>() {
        @Override
        protected GroupManager create(String namespace) {
            return new GroupManager(namespace);
        }
    };

    public final static GroupManager getInstance() {
        return getInstance(null);
    }

    public final static GroupManager getInstance(String bizId) {
        return dispatcher.get(bizId);
    }

    public void fetchGroupMembers(String groupId, GroupCallback<List<KwaiGroupMember>> callback) {
        GroupDataManager.getInstance(bizId).fetchGroupMembers(groupId, callback);
    }

    public void syncGroups(CompletionCallback callback) {
        GroupDataManager.getInstance(bizId).syncGroupList(callback);
    }

    /**
     * groupIds and ignoreSyncTime go to GroupDataManager.getGroupGeneralInfos unchanged, and
     * results or errors reach the caller's callback from there.
     */
    public void fetchGroupInfos(List<String> groupIds, boolean ignoreSyncTime, GroupCallback<List<KwaiGroupGeneralInfo>> callback) {
        GroupDataManager.getInstance(bizId).getGroupGeneralInfos(groupIds, ignoreSyncTime, callback);
    }
}
