/*
 * Serializable record of one user's membership in one group: ids, nickname, inviter, role, status,
 * timestamps and a silence deadline, each with a getter and setter. The full constructor assigns
 * every field and takes role as its last argument.
 */
package com.kwai.imsdk.internal.entity;

import java.io.Serializable;

public class KwaiGroupMember implements Serializable {

    /**
     * Fixed so serialized members read back across compatible edits; changing it makes earlier
     * serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -3557349818440385995L;
    private String  id;
    private String  groupId;
    private int     appId;
    private String  userId;
    private String  nickName;
    private Long    joinTime;
    /**
     * No initializer, so it is 0 for objects from the no-argument constructor.
     */
    private int     status;
    // invited by user
    private String  invitedUserId;
    private boolean antiDisturbing      = false;
    /**
     * Starts at 1 for the no-argument constructor; the full constructor replaces it.
     */
    private int     role                = 1;
    /**
     * The time fields and silenceDeadline are boxed, so they may be null, and unboxing a null
     * getter result into long throws NullPointerException.
     */
    private Long    createTime;
    private Long    updateTime;
    private Long    silenceDeadline;

    public KwaiGroupMember() {
    }

    /**
     * Arguments are stored as given with no checks; role comes after silenceDeadline rather than
     * in field order, so positional callers must match this list.
     */
    public KwaiGroupMember(String id,
            String groupId,
            int appId,
            String userId,
            String nickName,
            Long joinTime,
            int status,
            String invitedUserId,
            boolean antiDisturbing,
            Long createTime,
            Long updateTime,
            Long silenceDeadline,
            int role) {
        this.id = id;
        this.groupId = groupId;
        this.appId = appId;
        this.userId = userId;
        this.nickName = nickName;
        this.joinTime = joinTime;
        this.status = status;
        this.invitedUserId = invitedUserId;
        this.antiDisturbing = antiDisturbing;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.silenceDeadline = silenceDeadline;
        this.role = role;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Long joinTime) {
        this.joinTime = joinTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInvitedUserId() {
        return invitedUserId;
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    public boolean isAntiDisturbing() {
        return antiDisturbing;
    }

    public void setAntiDisturbing(boolean antiDisturbing) {
        this.antiDisturbing = antiDisturbing;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getSilenceDeadline() {
        return silenceDeadline;
    }

    public void setSilenceDeadline(Long silenceDeadline) {
        this.silenceDeadline = silenceDeadline;
    }
}
