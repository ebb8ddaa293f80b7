/*
 * Holds the state of one conversation: its target and target type, unread count, pin priority,
 * category, last message content, draft, the peer's read sequence, reminders and mute flag. An
 * instance is filled either by the full constructor or piece by piece through updateFromValues.
 * updateFromValues applies only the keys present in a ContentValues row, so a partial row leaves
 * every other field as it was. toMessage turns the stored last content into a BaseMessage through
 * a DefaultMessageProvider. Because target and target type also satisfy TargetInfo2, a
 * conversation can be passed wherever a target lookup is expected.
 */
package com.kwai.imsdk;

import android.content.ContentValues;
import android.text.TextUtils;

import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.DefaultMessageProvider;
import com.kwai.imsdk.internal.MessageConverter;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.db.MsgContent;
import com.kwai.imsdk.internal.db.RemindBodyListConverter;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

public class Conversation implements TargetInfo2 {

    private final Object lock = new Object();
    /**
     * Boxed Long so it can be null, which it stays for conversations built with the no-argument or
     * target-only constructors until setConversationId is called.
     */
    private Long conversationId;
    private String target;
    private int targetType;
    private int unreadCount;
    private long updatedTime;
    private int priority;//置顶优先级
    private int categoryId;
    private MsgContent lastContent;
    private int accountType;//账号类型
    private int jumpCategoryId;
    private String draft;
    private long targetReadSeqId;//对方已读seqId
    private List<KwaiRemindBody> reminders;
    private int mute;

    /**
     * Each Conversation creates its own converter; toMessage uses it to build a message from
     * lastContent.
     */
    private MessageConverter messageFactory = new DefaultMessageProvider();

    public Conversation() {
    }

    /**
     * Identifies only the target; every other field keeps its Java default (zero or null) until a
     * setter or updateFromValues changes it.
     */
    public Conversation(int targetType, String target) {
        this.target = target;
        this.targetType = targetType;
    }

    public Conversation(Long conversationId, String target, int targetType, int unreadCount, long updatedTime,
                        int priority, int categoryId, MsgContent lastContent, int accountType, int jumpCategoryId,
                        String draft, long targetReadSeqId, List<KwaiRemindBody> reminders, int mute) {
        this.conversationId = conversationId;
        this.target = target;
        this.targetType = targetType;
        this.unreadCount = unreadCount;
        this.updatedTime = updatedTime;
        this.priority = priority;
        this.categoryId = categoryId;
        this.lastContent = lastContent;
        this.accountType = accountType;
        this.jumpCategoryId = jumpCategoryId;
        this.draft = draft;
        this.targetReadSeqId = targetReadSeqId;
        this.reminders = reminders;
        this.mute = mute;
    }

    /**
     * True only when the target type equals KwaiConstants.TARGET_TYPE_SPECIAL.
     */
    public boolean isSpecialType() {
        return getTargetType() == KwaiConstants.TARGET_TYPE_SPECIAL;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public MsgContent getLastContent() {
        return lastContent;
    }

    public void setLastContent(MsgContent lastContent) {
        this.lastContent = lastContent;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getTargetReadSeqId() {
        return targetReadSeqId;
    }

    public void setTargetReadSeqId(long targetReadSeqId) {
        this.targetReadSeqId = targetReadSeqId;
    }

    public List<KwaiRemindBody> getReminders() {
        return reminders;
    }

    public void setReminders(List<KwaiRemindBody> reminders) {
        this.reminders = reminders;
    }

    public int getMute() {
        return this.mute;
    }

    /**
     * A null argument or an absent key leaves the fields untouched. The integer and long keys are
     * unboxed into primitives, so a key that is present but holds a null value makes unboxing
     * throw NullPointerException.
     */
    public void updateFromValues(ContentValues values) {
        if (values != null) {
            if (values.containsKey("targetType")) {
                targetType = values.getAsInteger("targetType");
            }
            if (values.containsKey("target")) {
                target = StringUtils.getStringNotNull(values.getAsString("target"));
            }
            if (values.containsKey("unreadCount")) {
                unreadCount = values.getAsInteger("unreadCount");
            }
            if (values.containsKey("updatedTime")) {
                updatedTime = values.getAsLong("updatedTime");
            }
            if (values.containsKey("priority")) {
                priority = values.getAsInteger("priority");
            }
            if (values.containsKey("categoryId")) {
                categoryId = values.getAsInteger("categoryId");
            }
            // lastContent is parsed after targetType and target, so when a row carries all three
            // the MsgContent is built with that same row's target values. An empty or null string
            // sets lastContent to null.
            if (values.containsKey("lastContent")) {
                String lastContentStr = values.getAsString("lastContent");
                lastContent = TextUtils.isEmpty(lastContentStr) ? null : new MsgContent(lastContentStr, targetType,
                        target);
            }
            if (values.containsKey("accountType")) {
                accountType = values.getAsInteger("accountType");
            }
            if (values.containsKey("jumpCategoryId")) {
                jumpCategoryId = values.getAsInteger("jumpCategoryId");
            }
            if (values.containsKey("draft")) {
                draft = values.getAsString("draft");
            }
            if (values.containsKey("targetReadSeqId")) {
                targetReadSeqId = values.getAsLong("targetReadSeqId");
            }
            if (values.containsKey("reminder")) {
                // The stored reminder string is parsed into a list by a RemindBodyListConverter,
                // and a new converter is created on each call.
                setReminders(new RemindBodyListConverter().parseList(values.getAsString("reminder")));
            }
            if (values.containsKey("mute")) {
                this.setMute(values.getAsInteger("mute"));
            }
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getJumpCategoryId() {
        return jumpCategoryId;
    }

    public void setJumpCategoryId(int jumpCategoryId) {
        this.jumpCategoryId = jumpCategoryId;
    }

    /**
     * lastContent is null when nothing was stored, and that null is passed to the converter as is.
     */
    public BaseMessage toMessage() {
        return messageFactory.convert(getLastContent());
    }

    public void setMute(int mute) {
        this.mute = mute;
    }
}
