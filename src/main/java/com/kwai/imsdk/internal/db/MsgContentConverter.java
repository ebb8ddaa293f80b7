package com.kwai.imsdk.internal.db;

import com.google.flatbuffers.FlatBufferBuilder;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.db.reminder.ReminderTable;
import com.kwai.imsdk.internal.db.reminder.ReminderTableHelper;
import com.kwai.imsdk.internal.util.Optional;

import java.nio.ByteBuffer;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a MsgContent in one byte[] column as a FlatBuffers table laid out by the ReminderTable
 * schema.
 */
public class MsgContentConverter implements PropertyConverter<MsgContent, byte[]> {

    @Override
    public MsgContent convertToEntityProperty(byte[] databaseValue) {
        return parseMsgContent(databaseValue);
    }

    /**
     * databaseValue must not be null, because ByteBuffer.wrap throws on null.
     */
    public MsgContent parseMsgContent(byte[] originalString) {
        ReminderTable reminderTable = ReminderTable.getRootAsReminder(ByteBuffer.wrap(originalString));
        MsgContent msgContent = new MsgContent();
        msgContent.msgId = reminderTable.getSeq();
        msgContent.sender = reminderTable.getId();
        msgContent.seq = reminderTable.getSeqNumber();
        msgContent.clientSeq = reminderTable.getClientSeq();
        msgContent.msgType = reminderTable.getMsgType();
        msgContent.readStatus = reminderTable.getReadStatus();
        msgContent.outboundStatus = reminderTable.getOutboundStatus();
        msgContent.text = reminderTable.getTitle();
        msgContent.unknownTip = reminderTable.getSubtitle();
        // The vector is copied into a new array sized to its length, so the entity never holds a
        // view into the column buffer.
        byte[] contentBytes = new byte[reminderTable.getContentLength()];
        reminderTable.getContentBytes().get(contentBytes);
        msgContent.content = contentBytes;
        msgContent.sendTime = reminderTable.getSendTime();
        msgContent.reminders = ReminderTableHelper.toReminder(reminderTable.getReminders());
        byte[] extraBytes = new byte[reminderTable.getExtraLength()];
        reminderTable.getExtraBuffer().get(extraBytes);
        msgContent.extra = extraBytes;
        msgContent.target = reminderTable.getTarget();
        msgContent.targetType = reminderTable.getTargetType();
        msgContent.receiptRequired = reminderTable.getReceiptRequired();
        return msgContent;
    }

    @Override
    public byte[] convertToDatabaseValue(MsgContent entityProperty) {
        return serializeMsgContent(entityProperty);
    }

    /**
     * Values are taken through the ConversationSource getters, not the fields. For example,
     * getTarget supplies sender and getLastReadSeqId supplies sendTime.
     */
    public byte[] serializeMsgContent(MsgContent msgContent) {
        // FlatBuffers requires strings, vectors and nested tables to be built before startReminder
        // opens the table. These offsets must therefore all come first.
        FlatBufferBuilder mergedSegments = new FlatBufferBuilder(0);
        int senderOffset = mergedSegments.createString(StringUtils.getStringNotNull(msgContent.getTarget()));
        int textOffset = mergedSegments.createString(StringUtils.getStringNotNull(msgContent.getDraft()));
        int unknownTipOffset = mergedSegments.createString(StringUtils.getStringNotNull(msgContent.getDisplayName()));
        int targetOffset = mergedSegments.createString(StringUtils.getStringNotNull(msgContent.getTargetExt()));
        // A null array becomes an empty vector, so parsing gives an empty array, never null.
        int contentOffset = ReminderTable.createContentVector(mergedSegments,
                (byte[]) Optional.fromNullable(msgContent.getLastContentBytes()).or(new byte[0]));
        int extraOffset = ReminderTable.createExtraVector(mergedSegments,
                (byte[]) Optional.fromNullable(msgContent.getExtraBytes()).or(new byte[0]));
        int reminderOffset = ReminderTableHelper.writeReminder(mergedSegments,msgContent.reminders);
        ReminderTable.startReminder(mergedSegments);
        // getId boxes the primitive msgId, so it is never null here.
        ReminderTable.addId(mergedSegments, msgContent.getId().longValue());
        ReminderTable.addSender(mergedSegments, senderOffset);
        ReminderTable.addSeq(mergedSegments, msgContent.getUpdatedTime());
        ReminderTable.addClientSeq(mergedSegments, msgContent.getTargetReadSeqId());
        ReminderTable.addMsgType(mergedSegments, msgContent.getTargetType());
        ReminderTable.addReadStatus(mergedSegments, msgContent.getUnreadCount());
        ReminderTable.addOutboundStatus(mergedSegments, msgContent.getPriority());
        ReminderTable.addText(mergedSegments, textOffset);
        ReminderTable.addUnknownTip(mergedSegments, unknownTipOffset);
        ReminderTable.addExtra(mergedSegments, extraOffset);
        ReminderTable.addSendTime(mergedSegments, msgContent.getLastReadSeqId());
        ReminderTable.addReminders(mergedSegments, reminderOffset);
        ReminderTable.addContent(mergedSegments, contentOffset);
        ReminderTable.addTarget(mergedSegments, targetOffset);
        ReminderTable.addTargetType(mergedSegments, msgContent.getAccountType());
        ReminderTable.addReceiptRequired(mergedSegments, msgContent.receiptRequired);
        // endReminder returns the offset of the finished table, which the next call receives.
        int reminderTableTable = ReminderTable.endReminder(mergedSegments);
        mergedSegments.finish(reminderTableTable);

        return mergedSegments.sizedByteArray();
    }
}
