/*
 * Holds one chat message's fields and exposes them through ConversationSource getters whose names
 * differ from the fields they return, such as getUpdatedTime for seq and getPriority for
 * outboundStatus. copyFrom reads those same getters back into the matching fields, so copying one
 * BaseMessage into another restores the paired fields. Subclasses override parseContent, getText,
 * fillReference and getMsgTypeName to decode and show their own content bytes. getSendStatus
 * combines outboundStatus with the client registry, the sending tracker and the upload manager,
 * and equals and hashCode both key a message on target, targetType, sender and clientSeq.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.imsdk.internal.client.ClientRegistry;
import com.kwai.imsdk.internal.data.DataExtra;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.dataobj.KwaiReminder;
import com.kwai.imsdk.internal.entity.KwaiTransferProgress;
import com.kwai.imsdk.internal.conversation.SendingTracker;

/**
 * 消息基类
 */

public class BaseMessage implements ConversationSource, Cloneable {

    /**
     * Delegates to cloneMessage, so the copy is shallow: the byte arrays, placeHolder and
     * reminders stay shared with the original, and transient fields are copied too.
     */
    @Override
    public Object clone() {
        return cloneMessage();
    }

    /**
     * View flags that only their setters change; copyFrom does not carry them over.
     */
    protected boolean mShowTime = false;//是否显示时间
    protected boolean mShowNemMessage = false;//展示新消息
    protected boolean mShowReadMark = false;
    /**
     * Set through setReceiptStatus and read through getReceiptStatus; neither constructor nor
     * copyFrom fills it.
     */
    protected KwaiTransferProgress mReceiptStatus;

    /**
     * Starts at 0. copyFrom sets it to -1 when given null and otherwise takes getId, which may be
     * null because the type is boxed.
     */
    private Long id = 0L;

    /**
     * seq
     */
    private long seq = -2147389650;

    /**
     * 客户端 seq
     */
    private long clientSeq = -2147389650;

    /**
     * Returned by getCategoryId, so code that reads a message as a ConversationSource sees this
     * value as the category id.
     */
    private int impactUnread = 0;

    /**
     * 消息接收方
     */
    private String target;

    /**
     * 消息接收方类型
     */
    private int targetType;

    /**
     * 消息发送方
     */
    private String sender;

    /**
     * 1 means a receipt is required. isReceiptRequired and isMuted both test for exactly 1, so
     * copyFrom turns any other value into 0.
     */
    private int receiptRequired = 0;

    private long sentTime;

    /**
     * 消息类型
     */
    private int msgType;

    /**
     * 已读状态
     */
    private int readStatus;

    /**
     * 发送状态
     */
    private int outboundStatus;

    private String text;

    /**
     * 会话列表未知类型展示提示语
     */
    private String unknownTips;

    /**
     * Returned by both getContent and getPlaceHolder; getRangeMin and getRangeMax read its min and
     * max.
     */
    private DataExtra placeHolder;

    private byte[] contentBytes;

    private int priority;

    private int categoryId;

    private int accountType;

    /**
     * 本地消息排序序列
     */
    private long localSortSeq;

    /**
     * 提醒人
     */
    private KwaiReminder reminders;

    private byte[] extra;

    /**
     * Holds 0 or 1 when set through setNotCreateSessionFlag; copyFrom does not carry it, so copies
     * start at 0.
     */
    private int notCreateSession = 0;
    /**
     * Doubles as the isPinned value, which is how copyFrom carries it from one message to another.
     */
    private boolean forward = false;
    /**
     * Only setLocalCreateTime fills it; no constructor or copyFrom does.
     */
    private long localCreateTime;

    /** The sub-biz the message was sent or loaded through; not stored. */
    private transient String clientId;

    /** 1 marks a message whose content is locked for this user; copied when forwarding. */
    private int hiddenType;

    /** A copy made on this device (a forward) that the server has not seen yet; not stored. */
    private transient boolean local;

    /** Why the last send failed, as the server reported it; kept with the message, not stored. */
    private transient int failType;
    /**
     * Like failType, it is not covered by copyFrom, equals or hashCode.
     */
    private transient int errorCode;


    /**
     * Sets only the chat target; every other field keeps its initial value, including the seq and
     * clientSeq defaults.
     */
    public BaseMessage(int targetType, String target) {
        this.targetType = targetType;
        this.target = target;
    }

    public BaseMessage() {
    }

    public BaseMessage(long id) {
        this.id = id;
    }

    /**
     * Fills the fields through copyFrom; a null source leaves id at -1.
     */
    public BaseMessage(ConversationSource data) {
        copyFrom(data);
    }

    /**
     * Assigns each listed field directly; localCreateTime, hiddenType and the transient fields
     * keep their defaults.
     */
    public BaseMessage(Long id, String target, int targetType, String sender, long seq, long clientSeq, long sentTime, int msgType, int readStatus, int outboundStatus, String text, String unknownTips, DataExtra placeHolder, byte[] contentBytes, int impactUnread, int priority, int categoryId, int accountType, long localSortSeq, KwaiReminder reminders, byte[] extra, int receiptRequired, int notCreateSession, boolean forward) {
        this.id = id;
        this.target = target;
        this.targetType = targetType;
        this.sender = sender;
        this.seq = seq;
        this.clientSeq = clientSeq;
        this.sentTime = sentTime;
        this.msgType = msgType;
        this.readStatus = readStatus;
        this.outboundStatus = outboundStatus;
        this.text = text;
        this.unknownTips = unknownTips;
        this.placeHolder = placeHolder;
        this.contentBytes = contentBytes;
        this.impactUnread = impactUnread;
        this.priority = priority;
        this.categoryId = categoryId;
        this.accountType = accountType;
        this.localSortSeq = localSortSeq;
        this.reminders = reminders;
        this.extra = extra;
        this.receiptRequired = receiptRequired;
        this.notCreateSession = notCreateSession;
        this.forward = forward;
    }

    /**
     * Reads each ConversationSource getter into the field that this class's own override of that
     * getter returns, mirroring the crossed getter names below.
     */
    public void copyFrom(ConversationSource data) {
        if (data == null) {
            // A null source marks the message with id -1 and leaves every other field as it was.
            id = -1L;
            return;
        }

        this.id = data.getId();
        // A message's sender has its own getter; other sources carry it under getTarget.
        this.sender = data instanceof BaseMessage ? ((BaseMessage) data).getSender() : data.getTarget();
        this.seq = data.getUpdatedTime();
        this.clientSeq = data.getTargetReadSeqId();
        this.msgType = data.getTargetType();
        this.readStatus = data.getUnreadCount();
        this.outboundStatus = data.getPriority();
        this.text = data.getDraft();
        this.unknownTips = data.getDisplayName();
        this.contentBytes = data.getExtraBytes();
        this.extra = data.getLastContentBytes();
        this.targetType = data.getAccountType();
        this.target = data.getTargetExt();
        this.sentTime = data.getLastReadSeqId();
        this.impactUnread = data.getCategoryId();
        this.priority = data.getJumpCategoryId();
        this.categoryId = data.getMuteFlag();
        this.accountType = data.getStatus();
        this.placeHolder = data.getContent();
        this.localSortSeq = data.getSortTime();
        this.reminders = data.getReminder();
        // Only a receiptRequired of exactly 1 survives. A source holding 2 reports isMuted false
        // and is copied as 0.
        this.receiptRequired = data.isMuted() ? 1 : 0;
        this.forward = data.isPinned();
    }

    /**
     * Empty here; subclasses return their own names, such as video_msg.
     */
    public String getMsgTypeName() {
        return "";
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getTargetExt() {
        return target;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public int getAccountType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public String getTarget() {
        return target;
    }

    /**
     * Returns the server seq; ReferenceMessage.fillReference compares this value with
     * referenceSeq.
     */
    @Override

    public long getUpdatedTime() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * Has the same effect as setSeq.
     */
    @Deprecated
    public void setSeqAlias(long seq) {
        setSeq(seq);
    }

    public void setClientSeq(long clientSeq) {
        this.clientSeq = clientSeq;
    }

    @Override
    public long getTargetReadSeqId() {
        return clientSeq;
    }

    @Override
    public long getLastReadSeqId() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public int getTargetType() {
        return msgType;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    @Override
    public int getUnreadCount() {
        return readStatus;
    }

    public void setOutboundStatus(int outboundStatus) {
        this.outboundStatus = outboundStatus;
    }

    @Override
    public int getPriority() {
        return outboundStatus;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getDraft() {
        return text;
    }

    public void setUnknownTips(String unknownTips) {
        this.unknownTips = unknownTips;
    }

    @Override
    public String getDisplayName() {
        return unknownTips;
    }

    @Override
    public DataExtra getContent() {
        return placeHolder;
    }

    public void setPlaceHolder(DataExtra placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setContentBytes(byte[] contentBytes) {
        this.contentBytes = contentBytes;
    }

    @Override
    public byte[] getExtraBytes() {
        // Returns contentBytes, whereas getLastContentBytes returns extra.
        return contentBytes;
    }

    public void setImpactUnread(int impactUnread) {
        this.impactUnread = impactUnread;
    }

    @Override
    public int getCategoryId() {
        return impactUnread;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getJumpCategoryId() {
        return priority;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public int getMuteFlag() {
        return categoryId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    @Override
    public int getStatus() {
        return accountType;
    }

    public void setLocalSortSeq(long localSortSeq) {
        this.localSortSeq = localSortSeq;
    }

    @Override
    public long getSortTime() {
        return localSortSeq;
    }

    public KwaiReminder getReminders() {
        return reminders;
    }

    public void setReminders(KwaiReminder reminders) {
        this.reminders = reminders;
    }

    public int getReceiptRequired() {
        return receiptRequired;
    }

    public void setReceiptRequired(int receiptRequired) {
        this.receiptRequired = receiptRequired;
    }

    public boolean isReceiptRequired() {
        return receiptRequired == 1;
    }

    public int getNotCreateSession() {
        return notCreateSession;
    }

    public void setNotCreateSession(int notCreateSession) {
        this.notCreateSession = notCreateSession;
    }

    /**
     * Stores true as 1 and false as 0.
     */
    public void setNotCreateSessionFlag(boolean isNotCreateSession) {
        this.notCreateSession = isNotCreateSession ? 1 : 0;
    }

    @Override
    public byte[] getLastContentBytes() {
        return this.extra;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setShowTime(boolean showTime) {
        this.mShowTime = showTime;
    }

    public void setShowReadMark(boolean showReadMark) {
        this.mShowReadMark = showReadMark;
    }

    public long getLocalCreateTime() {
        return localCreateTime;
    }

    public void setLocalCreateTime(long localCreateTime) {
        this.localCreateTime = localCreateTime;
    }

    public void setShowNemMessage(boolean showNemMessage) {
        this.mShowNemMessage = showNemMessage;
    }

    @Override
    public boolean isMuted() {
        return receiptRequired == 1;
    }

    @Override
    @Deprecated
    public KwaiReminder getReminder() {
        return getReminders();
    }

    @Deprecated
    public long getId2() {
        return getId();
    }

    public void setReceiptStatus(KwaiTransferProgress status) {
        this.mReceiptStatus = status;
    }

    /*
     * Plain getters, each returning the field of its name; the ConversationSource getters above
     * keep their own pairing.
     */

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * The seq range a placeholder message stands for (see getPlaceHolder); 0 when it has none.
     */
    public int getRangeMin() {
        return placeHolder != null ? (int) placeHolder.getMin() : 0;
    }

    public int getRangeMax() {
        return placeHolder != null ? (int) placeHolder.getMax() : 0;
    }

    public int getFailType() {
        return failType;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getHiddenType() {
        return hiddenType;
    }

    public void setHiddenType(int hiddenType) {
        this.hiddenType = hiddenType;
    }

    /**
     * True when one of the message's reminders names the current user.
     */
    public boolean isAtMe() {
        // Returns false when there are no reminders. Null bodies are skipped, and an empty current
        // user id never matches.
        if (reminders == null || reminders.remindBodies == null) {
            return false;
        }
        // Takes the user id from the default manager, not from a per-user instance.
        String me = KwaiIMManagerInternal.getDefault().getUserId();
        for (KwaiRemindBody body : reminders.remindBodies) {
            if (body != null && !TextUtils.isEmpty(me) && me.equals(body.targetId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A one-line description for the logs.
     */
    public String getSummary() {
        return "target=" + target + ", targetType=" + targetType + ", seq=" + seq + ", clientSeq="
                + clientSeq + ", msgType=" + msgType + ", outboundStatus=" + outboundStatus;
    }

    public String getSender() {
        return sender;
    }

    public long getSeq() {
        return seq;
    }

    public long getClientSeq() {
        return clientSeq;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public int getOutboundStatus() {
        return outboundStatus;
    }

    public String getUnknownTips() {
        return unknownTips;
    }

    public DataExtra getPlaceHolder() {
        return placeHolder;
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    public int getImpactUnread() {
        return impactUnread;
    }

    public long getLocalSortSeq() {
        return localSortSeq;
    }

    public byte[] getExtra() {
        return extra;
    }

    public boolean getForward() {
        return forward;
    }

    public KwaiTransferProgress getReceiptStatus() {
        return mReceiptStatus;
    }

    /**
     * 获取发送状态
     */
    public int getSendStatus() {
        // Messages from anyone but the current user always report 3 whatever their outbound state.
        // Throws if sender is null only when getUserId returns null; otherwise a null sender just
        // yields 3.
        if (!KwaiIMManagerInternal.getDefault().getUserId().equals(sender)) {
            return 3;
        }
        // A status of 0 or 1 maps to 1, and so does a clientSeq still pending in ClientRegistry.
        if (outboundStatus == 1 || outboundStatus == 0) {
            return 1;
        } else if (ClientRegistry.isPending(clientSeq)) {
            return 1;
        } else if (SendingTracker.getInstance().isSending(clientSeq) || UploadManager.getInstance().isUploading(this)) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * No-op here; ReferenceMessage overrides it to attach the quoted message.
     */
    public void fillReference(String myUserId) {

    }

    /**
     * No-op here; subclasses decode contentBytes into their own content.
     */
    public void parseContent(byte[] contentBytes) {
    }

    /**
     * Relies on Object.clone, so the copy is shallow. Because BaseMessage implements Cloneable,
     * the catch branch returning null is not reached.
     */
    public BaseMessage cloneMessage() {
        try {
            return (BaseMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            MyLog.e("clone failed." + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean isPinned() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        BaseMessage that = (BaseMessage) o;

        if (this.targetType != that.targetType) return false;

        if (this.clientSeq != that.clientSeq) return false;

        // A null target or sender equals only another null, as in hashCode.
        if (!TextUtils.equals(this.target, that.target)) return false;

        return TextUtils.equals(this.sender, that.sender);
    }

    @Override
    public int hashCode() {
        int result = target != null ? target.hashCode() : 0;
        result = 31 * result + targetType;
        result = 31 * result + (sender != null ? sender.hashCode() : 0);
        result = 31 * result + (int) (clientSeq ^ (clientSeq >>> 32));

        return result;
    }
}
