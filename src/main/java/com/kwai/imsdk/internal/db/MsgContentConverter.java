/*
 * Converts a MsgContent to and from a FlatBuffers byte array so greenDAO can keep it in one blob
 * column. It reuses the ReminderTable schema, whose slots hold the message fields. Serializing
 * reads the object mostly through its ConversationSource getters, while parsing assigns the fields
 * directly. ReminderTableHelper handles the nested reminders in both directions.
 */
package com.kwai.imsdk.internal.db;

import com.google.flatbuffers.FlatBufferBuilder;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.db.reminder.ReminderTable;
import com.kwai.imsdk.internal.db.reminder.ReminderTableHelper;
import com.kwai.imsdk.internal.util.Optional;

import java.nio.ByteBuffer;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgContentConverter implements PropertyConverter<MsgContent, byte[]> {

    @Override
    public MsgContent convertToEntityProperty(byte[] databaseValue) {
        return parseMsgContent(databaseValue);
    }

    /**
     * Each field is read from a schema slot: msgId from seq, sender from id, seq from time,
     * clientSeq from expireTime, msgType from version, readStatus from flags, outboundStatus from
     * priority, text from title and unknownTip from subtitle. Likewise, sendTime comes from
     * revision, target from link, targetType from kind and receiptRequired from level. The input
     * must be non-null because ByteBuffer.wrap rejects null.
     */
    public MsgContent parseMsgContent(byte[] originalString) {
        ReminderTable reminderTable = ReminderTable.getRootAsReminder(ByteBuffer.wrap(originalString));
        MsgContent msgContent = new MsgContent();
        msgContent.msgId = reminderTable.getSeq();
        msgContent.sender = reminderTable.getId();
        msgContent.seq = reminderTable.getTime();
        msgContent.clientSeq = reminderTable.getExpireTime();
        msgContent.msgType = reminderTable.getVersion();
        msgContent.readStatus = reminderTable.getFlags();
        msgContent.outboundStatus = reminderTable.getPriority();
        msgContent.text = reminderTable.getTitle();
        msgContent.unknownTip = reminderTable.getSubtitle();
        // The byte vectors are copied into new arrays sized by their stored length, so the result
        // does not share the database buffer.
        byte[] contentBytes = new byte[reminderTable.getContentLength()];
        reminderTable.getContentBuffer().get(contentBytes);
        msgContent.content = contentBytes;
        msgContent.sendTime = reminderTable.getRevision();
        msgContent.reminders = ReminderTableHelper.toReminder(reminderTable.getBodies());
        byte[] extraBytes = new byte[reminderTable.getExtraLength()];
        reminderTable.getExtraBuffer().get(extraBytes);
        msgContent.extra = extraBytes;
        msgContent.target = reminderTable.getLink();
        msgContent.targetType = reminderTable.getKind();
        msgContent.receiptRequired = reminderTable.getLevel();
        return msgContent;
    }

    @Override
    public byte[] convertToDatabaseValue(MsgContent entityProperty) {
        return serializeMsgContent(entityProperty);
    }

    public byte[] serializeMsgContent(MsgContent msgContent) {
        // Starting at size 0 lets the builder grow as needed; sizedByteArray at the end returns
        // just the finished bytes.
        FlatBufferBuilder mergedSegments = new FlatBufferBuilder(0);
        // FlatBuffers requires strings, vectors and nested tables to be created before
        // startReminder opens the table, so every offset is built here first. Strings pass through
        // StringUtils.getStringNotNull, and byte arrays are wrapped in Optional with an
        // empty-array fallback.
        int senderOffset = mergedSegments.createString(StringUtils.getStringNotNull(msgContent.getTarget()));
        int textOffset = mergedSegments.createString(StringUtils.getStringNotNull(msgContent.getDraft()));
        int unknownTipOffset = mergedSegments.createString(StringUtils.getStringNotNull(msgContent.getDisplayName()));
        int targetOffset = mergedSegments.createString(StringUtils.getStringNotNull(msgContent.getTargetExt()));
        int contentOffset = ReminderTable.createContentVector(mergedSegments,
                Optional.fromNullable(msgContent.getLastContentBytes()).or(new byte[0]));
        int extraOffset = ReminderTable.createExtraVector(mergedSegments,
                Optional.fromNullable(msgContent.getExtraBytes()).or(new byte[0]));
        int reminderOffset = ReminderTableHelper.writeReminder(mergedSegments,msgContent.reminders);
        ReminderTable.startReminder(mergedSegments);
        // Scalars and offsets may be added in any order between start and end. getId boxes msgId,
        // and each other getter supplies the field paired with it in MsgContent.
        ReminderTable.addSeq(mergedSegments, msgContent.getId().longValue());
        ReminderTable.addId(mergedSegments, senderOffset);
        ReminderTable.addTime(mergedSegments, msgContent.getUpdatedTime());
        ReminderTable.addExpireTime(mergedSegments, msgContent.getTargetReadSeqId());
        ReminderTable.addVersion(mergedSegments, msgContent.getTargetType());
        ReminderTable.addFlags(mergedSegments, msgContent.getUnreadCount());
        ReminderTable.addPriority(mergedSegments, msgContent.getPriority());
        ReminderTable.addTitle(mergedSegments, textOffset);
        ReminderTable.addSubtitle(mergedSegments, unknownTipOffset);
        ReminderTable.addExtra(mergedSegments, extraOffset);
        ReminderTable.addRevision(mergedSegments, msgContent.getLastReadSeqId());
        ReminderTable.addBodies(mergedSegments, reminderOffset);
        ReminderTable.addContent(mergedSegments, contentOffset);
        ReminderTable.addLink(mergedSegments, targetOffset);
        ReminderTable.addKind(mergedSegments, msgContent.getAccountType());
        ReminderTable.addLevel(mergedSegments, msgContent.receiptRequired);
        int reminderTableTable = ReminderTable.endReminder(mergedSegments);
        // finish records the root table so that getRootAsReminder can locate it when parsing.
        mergedSegments.finish(reminderTableTable);

        return mergedSegments.sizedByteArray();
    }
}
