/*
 * Converts group protobuf messages from the server into the SDK's KwaiGroupInfo, KwaiGroupMember
 * and KwaiGroupGeneralInfo entities. toGroupGeneralInfos drives the main path. For each
 * GroupWithMember it builds the group entity with toGroupInfo, overlays the accompanying member's
 * fields onto it with applyMemberFields, and then converts that same member with toGroupMember.
 * Member entity ids come from buildMemberKey, which combines app id, group id and user id.
 */
package com.kwai.imsdk.internal.utils;

import com.kuaishou.proto.basic.UserProto.User;
import com.kuaishou.proto.im.model.GroupProto.GroupInfo;
import com.kuaishou.proto.im.model.GroupProto.GroupMember;
import com.kuaishou.proto.im.model.GroupProto.GroupWithMember;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.group.KwaiGroupGeneralInfo;
import com.kwai.imsdk.internal.db.GroupLocation;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import com.kwai.middleware.azeroth.utils.CharSequenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupConverter {

  /**
   * Converts the members in array order, one entity per element. An empty array gives an empty
   * list, and a null element gives a blank KwaiGroupMember because toGroupMember skips every field
   * when its member is null.
   */
  public static List<KwaiGroupMember> toGroupMembers(GroupMember[] members, String groupId) {
    List<KwaiGroupMember> groupMembers = new ArrayList<>();
    for (GroupMember member : members) {
      groupMembers.add(toGroupMember(groupId, member));
    }

    return groupMembers;
  }

  /**
   * Returns one KwaiGroupGeneralInfo per input element in input order. Null elements and elements
   * without groupInfo still get an entry, which stays empty.
   */
  public static List<KwaiGroupGeneralInfo> toGroupGeneralInfos(GroupWithMember[] groups) {
    List<KwaiGroupGeneralInfo> baseGroupInfos = new ArrayList<>();
    for (GroupWithMember group : groups) {
      KwaiGroupGeneralInfo kwaiGroupGeneralInfo = new KwaiGroupGeneralInfo();
      String groupId = null;
      if (group != null && group.groupInfo != null) {
        KwaiGroupInfo kwaiGroupInfo = toGroupInfo(group.groupInfo);
        // applyMemberFields reads the member's fields, so it runs only when group.member is
        // present.
        if (group.member != null) {
          applyMemberFields(kwaiGroupInfo, group.member);
        }
        groupId = kwaiGroupInfo.getGroupId();
        kwaiGroupGeneralInfo.setGroupInfo(kwaiGroupInfo);
      }
      // The member list is filled only when a non-empty group id was found. A null group, or one
      // without basicInfo, leaves groupId null, so this check short-circuits before group.member
      // is read. The list holds just the one accompanying member.
      if (!CharSequenceUtils.isEmpty(groupId) && group.member != null) {
        kwaiGroupGeneralInfo.setGroupMembers(
            toGroupMembers(new GroupMember[]{group.member}, group.groupInfo.basicInfo.groupId));
      }
      baseGroupInfos.add(kwaiGroupGeneralInfo);
    }

    return baseGroupInfos;
  }

  /**
   * Runs after toGroupInfo, so the member's updateTime replaces the basicInfo updateTime already
   * stored as lastUpdateTime. For example, a group updateTime of 100 and a member updateTime of
   * 250 leave lastUpdateTime at 250.
   */
  private static void applyMemberFields(KwaiGroupInfo info, GroupMember myself) {
    info.setInviterUid(String.valueOf(myself.inviterUid));
    info.setJoinTime(Long.valueOf(myself.joinTime));
    info.setLastUpdateTime(Long.valueOf(myself.updateTime));
    info.setAntiDisturbing(myself.antiDisturbing);
    info.setNickName(myself.nickName);
    info.setMemberStatus(myself.status);
    info.setRole(myself.role);
  }

  /**
   * A null info returns an empty KwaiGroupInfo rather than null. Basic fields and the announcement
   * are filled independently, so either can be present without the other.
   */
  public static KwaiGroupInfo toGroupInfo(GroupInfo info) {
    KwaiGroupInfo groupInfo = new KwaiGroupInfo();
    if (info != null) {
      if (info.basicInfo != null) {
        groupInfo.setGroupId(info.basicInfo.groupId);
        groupInfo.setGroupName(info.basicInfo.groupName);
        groupInfo.setGroupType(info.basicInfo.groupType);
        groupInfo.setJoinPermission(info.basicInfo.joinPermission);
        groupInfo.setGroupNo(info.basicInfo.groupNo);
        groupInfo.setMasterId(String.valueOf(info.basicInfo.master.uid));
        groupInfo.setAppId(info.basicInfo.master.appId);
        groupInfo.setGroupStatus(info.basicInfo.groupStatus);
        groupInfo.setCreateTime(Long.valueOf(info.basicInfo.createTime));
        groupInfo.setForbiddenState(info.basicInfo.forbiddenState);
        groupInfo.setDescription(info.basicInfo.description);
        groupInfo.setLastUpdateTime(Long.valueOf(info.basicInfo.updateTime));
        groupInfo.setGroupHeadUrl(info.basicInfo.groupHeadUrl);
        groupInfo.setMemberCount(info.basicInfo.memberCount);
        groupInfo.setTag(info.basicInfo.tag);
        groupInfo.setInvitePermission(info.basicInfo.invitePermission);
        groupInfo.setInviteNeedAgreement(info.basicInfo.inviteNeedAgreement);
        groupInfo.setOnlyAdminUpdateSetting(info.basicInfo.onlyAdminUpdateSetting);
        groupInfo.setOnlyAdminRemindAll(info.basicInfo.onlyAdminRemindAll);
        groupInfo.setMuteAll(info.basicInfo.muteAll);
        groupInfo.setIntroduction(info.basicInfo.introduction);
        groupInfo.setMaxMemberCount(info.basicInfo.maxMemberCount);
        groupInfo.setMaxManagerCount(info.basicInfo.maxManagerCount);

        if (info.basicInfo.location != null) {
          GroupLocation groupLocation = new GroupLocation();
          groupLocation.mPoi = info.basicInfo.location.poi;
          groupLocation.mPoiId = info.basicInfo.location.poiId;
          groupLocation.mLatitude = info.basicInfo.location.latitude;
          groupLocation.mLongitude = info.basicInfo.location.longitude;
          groupInfo.setLocation(groupLocation);
        }
        // The print and invite-print user lists are reduced to uid strings in their original
        // order, e.g. users with uid 5 and 8 become ["5", "8"].
        List<String> printList = new ArrayList<>();
        for (User r : info.basicInfo.printUsers) {
          printList.add(String.valueOf(r.uid));
        }
        groupInfo.setPrintList(printList);
        List<String> invitePrintList = new ArrayList<>();
        for (User s : info.basicInfo.invitePrintUsers) {
          invitePrintList.add(String.valueOf(s.uid));
        }
        groupInfo.setInvitePrintList(invitePrintList);
      }
      if (info.announcement != null) {
        List<String> announceList = new ArrayList<>();
        for (User af : info.announcement.users) {
          announceList.add(String.valueOf(af.uid));
        }
        groupInfo.setAnnounceList(announceList);
        groupInfo.setAnnouncement(info.announcement.content);
      }

    }
    return groupInfo;
  }

  /**
   * Fields are copied only for a non-null member. App id and user id also need member.user, so a
   * member without a user leaves those two unset while its key is still built.
   */
  public static KwaiGroupMember toGroupMember(String groupId, GroupMember member) {
    KwaiGroupMember groupMember = new KwaiGroupMember();
    if (member != null) {
      groupMember.setId(buildMemberKey(groupId, member));
      groupMember.setRole(member.role);
      groupMember.setSilenceDeadline(Long.valueOf(member.silenceDeadline));
      groupMember.setCreateTime(Long.valueOf(member.createTime));
      groupMember.setGroupId(groupId);
      groupMember.setInvitedUserId(String.valueOf(member.inviterUid));
      groupMember.setJoinTime(Long.valueOf(member.joinTime));
      groupMember.setNickName(member.nickName);
      groupMember.setStatus(member.status);
      groupMember.setAntiDisturbing(member.antiDisturbing);
      groupMember.setUpdateTime(Long.valueOf(member.updateTime));
      if (member.user != null) {
        groupMember.setAppId(member.user.appId);
        groupMember.setUserId(String.valueOf(member.user.uid));
      }
    }
    return groupMember;
  }

  //appId_groupId_uid
  public static String buildMemberKey(String groupId, GroupMember member) {
    // A missing user leaves the app id and uid parts empty but keeps both separators. For example,
    // appId 1, group "g1" and uid 42 give "1_g1_42", while no user gives "_g1_".
    return String.format(Locale.US, "%s_%s_%s",
        member.user != null ? StringUtils.getStringNotNull(String.valueOf(member.user.appId)) : "",
        StringUtils.getStringNotNull(groupId),
        member.user != null ? StringUtils.getStringNotNull(String.valueOf(member.user.uid)) : ""
        );
  }
}
