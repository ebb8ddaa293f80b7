/*
 * Converts between KwaiRemindBody lists and the FlatBuffers remind-body layout. writeBodies builds
 * one RemindBodyTable per body, then the vector pointing to them. writeReminder, or
 * RemindersConverter.serializeList, wraps that vector in a RemindBodyVectorTable. toReminder walks
 * such a root table and rebuilds the bodies into a new KwaiReminder. Whoever writes must still
 * finish the builder.
 */
package com.kwai.imsdk.internal.db.reminder;

import com.google.flatbuffers.FlatBufferBuilder;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.dataobj.KwaiReminder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReminderTableHelper {

    public static KwaiReminder toReminder(RemindBodyVectorTable table) {
        // A null table counts as zero bodies, so the reminder gets an empty list rather than an
        // error.
        int bodyCount = table != null ? table.getBodyCount() : 0;
        // The list capacity is 1.5 times the count, truncated to an int; for example, 4 bodies
        // give room for 6.
        List<KwaiRemindBody> remindBodies = new ArrayList<>((int) (bodyCount * 1.5f));
        for (int i = 0; i < bodyCount; i++) {
            RemindBodyTable remindBodyTable = table.getBody(i);
            remindBodies.add(
                    new KwaiRemindBody(
                            remindBodyTable.getType(),
                            remindBodyTable.getTimestamp(),
                            remindBodyTable.getContent(),
                            remindBodyTable.getStatus(),
                            remindBodyTable.getCount()
                    )
            );
        }


        return new KwaiReminder(remindBodies);
    }

    public static int writeReminder(FlatBufferBuilder builder, KwaiReminder reminder) {
        // A null reminder is written as an empty vector. The returned offset points to an
        // unfinished root table, which the caller must pass to builder.finish.
        List<KwaiRemindBody> bodies = reminder != null ? reminder.remindBodies : Collections.emptyList();
        int vectorOffset = ReminderTableHelper.writeBodies(builder, bodies);
        vectorOffset = RemindBodyVectorTable.createVector(builder, vectorOffset);
        return vectorOffset;
    }

    public static int writeBodies(FlatBufferBuilder builder, List<KwaiRemindBody> bodies) {
        int count = bodies != null ? bodies.size() : 0;
        int[] offsets = new int[count];
        for (int i = 0; i < offsets.length; i++) {
            KwaiRemindBody reminderBody = bodies.get(i);
            // The string is created before createBody opens the body table, since the builder
            // cannot build a string while a table is open.
            int targetIdOffset = builder.createString(StringUtils.getStringNotNull(reminderBody.targetId));
            offsets[i] = RemindBodyTable.createBody(
                    builder,
                    reminderBody.msgId,
                    reminderBody.type,
                    targetIdOffset,
                    reminderBody.startIndex,
                    reminderBody.length
            );
        }
        // Offsets are collected first and the vector is built afterwards for the same reason: a
        // vector can only be started once every body table is closed. A null or empty list gives a
        // vector of length 0.
        return RemindBodyVectorTable.createBodyVector(builder, offsets);
    }
}
