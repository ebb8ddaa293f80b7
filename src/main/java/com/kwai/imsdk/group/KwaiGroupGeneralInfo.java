/*
 * Serializable holder that pairs one group's KwaiGroupInfo with its member list. GroupDataManager
 * builds it from stored rows and callers receive it from getGroupGeneralInfos. Both fields stay
 * null until set.
 */
package com.kwai.imsdk.group;

import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;

import java.io.Serializable;
import java.util.List;

/**
 * 群组的常见信息
 */
public class KwaiGroupGeneralInfo implements Serializable {

    private static final long serialVersionUID = -2285769538933325141L;

    /**
     *  群组信息
     */
    private KwaiGroupInfo mGroupInfo;

    /**
     * 群成员列表
     */
    private List<KwaiGroupMember> mGroupMembers;

    public KwaiGroupGeneralInfo() {
    }

    /**
     * Leaves the member list null; buildGeneralInfos calls setGroupMembers right after
     * construction.
     */
    public KwaiGroupGeneralInfo(KwaiGroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    public KwaiGroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public List<KwaiGroupMember> getGroupMembers() {
        return mGroupMembers;
    }

    public void setGroupInfo(KwaiGroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    public void setGroupMembers(List<KwaiGroupMember> groupMembers) {
        mGroupMembers = groupMembers;
    }
}
