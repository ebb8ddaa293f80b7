package com.kwai.imsdk.internal.db.reminder;

import static org.junit.Assert.assertEquals;

import com.google.flatbuffers.FlatBufferBuilder;
import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.dataobj.KwaiReminder;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReminderTableHelperTest {

  private static KwaiReminder roundTrip(KwaiReminder reminder) {
    FlatBufferBuilder builder = new FlatBufferBuilder(0);
    builder.finish(ReminderTableHelper.writeReminder(builder, reminder));
    ByteBuffer stored = ByteBuffer.wrap(builder.sizedByteArray());
    return ReminderTableHelper.toReminder(RemindBodyVectorTable.getRootAsVector(stored));
  }

  @Test
  public void remindBodiesReadBackInOrder() {
    KwaiRemindBody at = new KwaiRemindBody(1, 1001L, "42", 0, 3);
    KwaiRemindBody all = new KwaiRemindBody(2, 1002L, null, 5, 4);

    KwaiReminder read = roundTrip(new KwaiReminder(Arrays.asList(at, all)));

    assertEquals(2, read.remindBodies.size());
    assertEquals(at, read.remindBodies.get(0));
    assertEquals(2, read.remindBodies.get(1).type);
    assertEquals(1002L, read.remindBodies.get(1).msgId);
    assertEquals("", read.remindBodies.get(1).targetId);
    assertEquals(5, read.remindBodies.get(1).startIndex);
    assertEquals(4, read.remindBodies.get(1).length);
  }

  @Test
  public void nullReminderIsStoredAsNoBodies() {
    assertEquals(0, roundTrip(null).remindBodies.size());
  }
}
