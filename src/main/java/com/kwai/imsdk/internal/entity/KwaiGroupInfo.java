/*
 * Serializable holder for one group's settings, limits, names with their pinyin forms, location
 * and several user-id lists, mostly with a getter and setter per field. The long constructor fills
 * every field except inviteNeedAgreement, printList, invitePrintList, announceList and
 * announcement, which only their setters write and which have no getters here. Values and lists
 * are stored as given, with no copying or validation.
 */
package com.kwai.imsdk.internal.entity;

import com.kwai.imsdk.internal.db.GroupLocation;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so a non-null GroupLocation and each
 * non-null list must be serializable or writing the object throws NotSerializableException.
 */
public class KwaiGroupInfo implements Serializable {
    /**
     * Fixed so serialized instances still read back after compatible edits; changing it makes
     * earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1238712925090132040L;

    private String groupId;
    private int    appId;
    private String groupName;
    private String masterId;
    /**
     * Starts at 1 only for objects from the no-argument constructor; the long constructor
     * overwrites it.
     */
    private int    groupStatus            = 1;
    private String description;
    private int    joinPermission;
    private int    invitePermission;
    /**
     * Boxed, so this, lastUpdateTime and joinTime are null until set, and unboxing a null getter
     * result into long throws NullPointerException.
     */
    private Long   createTime;
    private Long   lastUpdateTime;
    /**
     * Default 4, kept only by the no-argument constructor.
     */
    private int    groupType            = 4;
    /**
     * Default 1, kept only by the no-argument constructor; the separate list multiForbiddenState
     * is not derived from it.
     */
    private int    forbiddenState       = 1;
    private int    memberCount;
    private int    maxMemberCount;
    private int    maxManagerCount;
    private String nickName;
    /**
     * These three flags start false, the same as Java's default, and the long constructor takes
     * them in this order.
     */
    private boolean    antiDisturbing         = false;
    private boolean    onlyAdminRemindAll     = false;
    private boolean    onlyAdminUpdateSetting = false;
    private String  inviterUid;
    private int     role;
    private Long    joinTime;
    /**
     * Default 1; in the long constructor it is taken after location rather than in field order.
     */
    private int     memberStatus              = 1;
    /**
     * Read through isMuteAll() and written through setMuteAll, so bean introspection sees a
     * property named muteAll.
     */
    private boolean isMuteAll                 = false;
    private String  extra;
    private String  tag;
    private String  groupNo;
    private String  introduction;
    private String  groupHeadUrl;
    private String  groupBackName;
    // 拼音
    private String      groupNamePY;
    // 拼音缩写
    private String      groupNameAbbr;
    // 拼音
    private String      groupBackNamePY;
    // 拼音缩写
    private String      groupBackNameAbbr;
    /**
     * Kept by reference; it must be serializable when non-null for the whole object to serialize.
     */
    private GroupLocation location;

    // 群内成员可发言用户列表
    private List<String> canTalkUsers;
    // 群内成员禁言用户列表
    private List<String> keepSilenceUsers;
    // 群内成员置顶用户列表
    private List<String> topMembers;
    // 群成员禁言状态列表
    private List<Integer> multiForbiddenState;
    // 群管理人列表
    private List<String> managerId;
    /**
     * Not taken by the long constructor and without a getter in this class; false until
     * setInviteNeedAgreement runs.
     */
    private boolean inviteNeedAgreement;
    /**
     * Like inviteNeedAgreement, this and the next three fields are written only through setters
     * and stay null otherwise.
     */
    private List<String> printList;
    private List<String> invitePrintList;
    private List<String> announceList;
    private String announcement;

    /**
     * Leaves every field at its declared default: groupStatus, forbiddenState and memberStatus 1,
     * groupType 4, other numbers 0, booleans false, objects null.
     */
    public KwaiGroupInfo() {
    }

    /**
     * Parameter order differs from field order: memberStatus and isMuteAll follow location, and
     * the five lists come last. Arguments are assigned directly, so nulls stay null and the lists
     * are shared with the caller.
     */
    public KwaiGroupInfo(String groupId,
            int appId,
            String groupName,
            String masterId,
            int groupStatus,
            String description,
            int joinPermission,
            int invitePermission,
            Long createTime,
            Long lastUpdateTime,
            int groupType,
            int forbiddenState,
            int memberCount,
            int maxMemberCount,
            int maxManagerCount,
            String nickName,
            boolean antiDisturbing,
            boolean onlyAdminRemindAll,
            boolean onlyAdminUpdateSetting,
            String inviterUid,
            int role,
            Long joinTime,
            String extra,
            String tag,
            String groupNo,
            String introduction,
            String groupHeadUrl,
            String groupBackName,
            String groupNamePY,
            String groupNameAbbr,
            String groupBackNamePY,
            String groupBackNameAbbr,
            GroupLocation location,
            int memberStatus,
            boolean isMuteAll,
            List<String> canTalkUsers,
            List<String> keepSilenceUsers,
            List<String> topMembers,
            List<Integer> multiForbiddenState,
            List<String> managerId) {
        this.groupId = groupId;
        this.appId = appId;
        this.groupName = groupName;
        this.masterId = masterId;
        this.groupStatus = groupStatus;
        this.description = description;
        this.joinPermission = joinPermission;
        this.invitePermission = invitePermission;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.groupType = groupType;
        this.forbiddenState = forbiddenState;
        this.memberCount = memberCount;
        this.maxMemberCount = maxMemberCount;
        this.maxManagerCount = maxManagerCount;
        this.nickName = nickName;
        this.antiDisturbing = antiDisturbing;
        this.onlyAdminRemindAll = onlyAdminRemindAll;
        this.onlyAdminUpdateSetting = onlyAdminUpdateSetting;
        this.inviterUid = inviterUid;
        this.role = role;
        this.joinTime = joinTime;
        this.extra = extra;
        this.tag = tag;
        this.groupNo = groupNo;
        this.introduction = introduction;
        this.groupHeadUrl = groupHeadUrl;
        this.groupBackName = groupBackName;
        this.groupNamePY = groupNamePY;
        this.groupNameAbbr = groupNameAbbr;
        this.groupBackNamePY = groupBackNamePY;
        this.groupBackNameAbbr = groupBackNameAbbr;
        this.location = location;
        this.memberStatus = memberStatus;
        this.isMuteAll = isMuteAll;
        this.canTalkUsers = canTalkUsers;
        this.keepSilenceUsers = keepSilenceUsers;
        this.topMembers = topMembers;
        this.multiForbiddenState = multiForbiddenState;
        this.managerId = managerId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getJoinPermission() {
        return joinPermission;
    }

    public void setJoinPermission(int joinPermission) {
        this.joinPermission = joinPermission;
    }

    public int getInvitePermission() {
        return invitePermission;
    }

    public void setInvitePermission(int invitePermission) {
        this.invitePermission = invitePermission;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getForbiddenState() {
        return forbiddenState;
    }

    public void setForbiddenState(int forbiddenState) {
        this.forbiddenState = forbiddenState;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isAntiDisturbing() {
        return antiDisturbing;
    }

    public void setAntiDisturbing(boolean antiDisturbing) {
        this.antiDisturbing = antiDisturbing;
    }

    public String getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(String inviterUid) {
        this.inviterUid = inviterUid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public Long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Long joinTime) {
        this.joinTime = joinTime;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    /**
     * Returns the stored list itself, so the caller's changes alter this object.
     */
    public List<String> getTopMembers() {
        return topMembers;
    }

    /**
     * Stores the reference as given; later changes to the list show through getTopMembers.
     */
    public void setTopMembers(List<String> topMembers) {
        this.topMembers = topMembers;
    }

    public boolean isMuteAll() {
        return isMuteAll;
    }

    /**
     * Writes the isMuteAll field; named without the is prefix to pair with the isMuteAll() getter.
     */
    public void setMuteAll(boolean muteAll) {
        isMuteAll = muteAll;
    }

    public List<String> getCanTalkUsers() {
        return canTalkUsers;
    }

    public void setCanTalkUsers(List<String> canTalkUsers) {
        this.canTalkUsers = canTalkUsers;
    }

    public List<String> getKeepSilenceUsers() {
        return keepSilenceUsers;
    }

    public void setKeepSilenceUsers(List<String> keepSilenceUsers) {
        this.keepSilenceUsers = keepSilenceUsers;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public boolean isOnlyAdminRemindAll() {
        return onlyAdminRemindAll;
    }

    public void setOnlyAdminRemindAll(boolean onlyAdminRemindAll) {
        this.onlyAdminRemindAll = onlyAdminRemindAll;
    }

    public boolean isOnlyAdminUpdateSetting() {
        return onlyAdminUpdateSetting;
    }

    public void setOnlyAdminUpdateSetting(boolean onlyAdminUpdateSetting) {
        this.onlyAdminUpdateSetting = onlyAdminUpdateSetting;
    }

    public int getMaxManagerCount() {
        return maxManagerCount;
    }

    public void setMaxManagerCount(int maxManagerCount) {
        this.maxManagerCount = maxManagerCount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGroupHeadUrl() {
        return groupHeadUrl;
    }

    public void setGroupHeadUrl(String groupHeadUrl) {
        this.groupHeadUrl = groupHeadUrl;
    }

    public String getGroupNamePY() {
        return groupNamePY;
    }

    public void setGroupNamePY(String groupNamePY) {
        this.groupNamePY = groupNamePY;
    }

    public String getGroupNameAbbr() {
        return groupNameAbbr;
    }

    public void setGroupNameAbbr(String groupNameAbbr) {
        this.groupNameAbbr = groupNameAbbr;
    }

    public String getGroupBackNamePY() {
        return groupBackNamePY;
    }

    public void setGroupBackNamePY(String groupBackNamePY) {
        this.groupBackNamePY = groupBackNamePY;
    }

    /**
     * Its setter, setGroupBackNameAbbr, is declared further down rather than here.
     */
    public String getGroupBackNameAbbr() {
        return groupBackNameAbbr;
    }

    public GroupLocation getLocation() {
        return location;
    }

    public void setLocation(GroupLocation location) {
        this.location = location;
    }

    /**
     * Returns the list as stored, which may be null when never set.
     */
    public List<Integer> getMultiForbiddenState() {
        return multiForbiddenState;
    }

    public void setMultiForbiddenState(List<Integer> multiForbiddenState) {
        this.multiForbiddenState = multiForbiddenState;
    }

    public String getGroupBackName() {
        return groupBackName;
    }

    public void setGroupBackName(String groupBackName) {
        this.groupBackName = groupBackName;
    }

    public void setGroupBackNameAbbr(String groupBackNameAbbr) {
        this.groupBackNameAbbr = groupBackNameAbbr;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<String> getManagerId() {
        return managerId;
    }

    /**
     * Stores the list reference as given, with no copy.
     */
    public void setManagerId(List<String> managerId) {
        this.managerId = managerId;
    }

    /**
     * No matching getter exists in this class, so the value is only readable through serialization
     * or reflection.
     */
    public void setInviteNeedAgreement(boolean inviteNeedAgreement) {
        this.inviteNeedAgreement = inviteNeedAgreement;
    }

    public void setPrintList(List<String> printList) {
        this.printList = printList;
    }

    public void setInvitePrintList(List<String> invitePrintList) {
        this.invitePrintList = invitePrintList;
    }

    public void setAnnounceList(List<String> announceList) {
        this.announceList = announceList;
    }

    /**
     * Like the other four write-only fields above, the announcement string is kept but never read
     * here.
     */
    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
}
