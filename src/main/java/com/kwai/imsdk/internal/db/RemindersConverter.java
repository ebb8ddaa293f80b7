/*
 * Lets greenDAO keep a list of KwaiRemindBody in a byte-array column as a FlatBuffers buffer whose
 * root is a RemindBodyVectorTable. serializeList writes the bodies through
 * ReminderTableHelper.writeBodies, wraps the resulting vector in the root table and finishes the
 * buffer. parseList reads that root back through ReminderTableHelper.toReminder and sorts the
 * bodies with COMPARATOR. COMPARATOR gives the same order as the JSON-based list converter:
 * session type first, then larger msgId first.
 */
package com.kwai.imsdk.internal.db;

import com.google.flatbuffers.FlatBufferBuilder;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.dataobj.KwaiReminder;
import com.kwai.imsdk.internal.db.reminder.RemindBodyVectorTable;
import com.kwai.imsdk.internal.db.reminder.ReminderTableHelper;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.MessageCacheHelper;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class RemindersConverter implements PropertyConverter<List<KwaiRemindBody>, byte[]> {
    @Override
    public List<KwaiRemindBody> convertToEntityProperty(byte[] databaseValue) {
        return parseList(databaseValue);
    }

    @Override
    public byte[] convertToDatabaseValue(List<KwaiRemindBody> entityProperty) {
        return serializeList(entityProperty);
    }

    public static final Comparator<KwaiRemindBody> COMPARATOR = (x, y) -> compareBodies(x, y);

    private static int compareBodies(KwaiRemindBody body1, KwaiRemindBody body2) {
        int r = MessageCacheHelper.compareSessionType(body1.type, body2.type);
        if (r != 0) {
            return r;
        }
        if (body1.msgId != body2.msgId) {
            // larger msgId first
            return (body1.msgId < body2.msgId) ? 1 : -1;
        }
        return 0;
    }

    public List<KwaiRemindBody> parseList(byte[] databaseValue) {
        // Null or empty bytes skip decoding and return an immutable empty list.
        if (!CollectionUtils.isEmpty(databaseValue)) {
            try {
                // ByteBuffer.wrap does not copy, so the root table reads straight from the stored
                // array.
                RemindBodyVectorTable reminderTable = RemindBodyVectorTable.getRootAsVector(ByteBuffer.wrap(databaseValue));
                if (reminderTable == null) {
                    return Collections.emptyList();
                }
                KwaiReminder reminder = ReminderTableHelper.toReminder(reminderTable);
                Collections.sort(reminder.remindBodies, COMPARATOR);
                return reminder.remindBodies;
            } catch (Exception e) {
                MyLog.e(e);
                return Collections.emptyList();
            }
        }

        return Collections.emptyList();
    }

    public byte[] serializeList(List<KwaiRemindBody> entityProperty) {
        // 200 bytes is only the starting capacity; the builder grows its buffer as the bodies need
        // more room. A null or empty list still produces a buffer holding an empty vector, not a
        // null array.
        FlatBufferBuilder builder = new FlatBufferBuilder(200);
        int vectorOffset = ReminderTableHelper.writeBodies(builder, entityProperty);
        vectorOffset = RemindBodyVectorTable.createVector(builder, vectorOffset);
        // finish writes the root table's offset at the front of the buffer, which is where
        // getRootAsVector looks for it when reading. sizedByteArray then copies out only the bytes
        // in use.
        builder.finish(vectorOffset);
        return builder.sizedByteArray();
    }
}
