/*
 * Writes and reads one remind body as a FlatBuffers table with five slots. Slot 0 holds a long,
 * slots 1, 3 and 4 hold ints, and slot 2 holds a string offset. createBody builds a table from raw
 * values and returns its offset so the enclosing vector can point to it. The getters read a table
 * placed by wrapInit and return 0 or null for any slot that was not written.
 */
package com.kwai.imsdk.internal.db.reminder;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

// FlatBuffers table holding a single remind body (5 fields)
public final class RemindBodyTable extends Table {

  /**
   * targetId must be an offset to a string the builder has already created, because no other
   * object can be built while this table is open. msgId goes to slot 0, startIndex to slot 3 and
   * length to slot 4. The order of the add calls only affects byte layout; the slot index decides
   * which getter reads each value.
   */
  public static int createBody(FlatBufferBuilder builder, long msgId, int type, int targetId, int startIndex, int length) {
    builder.startTable(5);
    addTimestamp(builder, msgId);
    addCount(builder, length);
                addStatus(builder, startIndex);
                addContent(builder, targetId);
    addType(builder, type);
    return endBody(builder);
  }

  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
  public static void addType(FlatBufferBuilder builder, int type) { builder.addInt(1, type, 0); }
  public static void addContent(FlatBufferBuilder builder, int content) { builder.addOffset(2, content, 0); }
  public static void addStatus(FlatBufferBuilder builder, int status) { builder.addInt(3, status, 0); }
  public static void addCount(FlatBufferBuilder builder, int count) { builder.addInt(4, count, 0); }
  public static int endBody(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public void init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public RemindBodyTable wrapInit(int _i, ByteBuffer _bb) { init(_i, _bb); return this; }
  /**
   * Each getter finds its vtable entry at 4 + 2 × slot, so slot 0 is at 4 and slot 4 at 12. An
   * entry of zero means the slot is absent, which includes any value written equal to its default
   * of 0, because the builder leaves those out.
   */
  public long getTimestamp() { int o = __offset(4);
               return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public int getType() { int o = __offset(6);
                return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String getContent() {
            int o = __offset(8);
            return o != 0 ? __string(o + bb_pos) : null; }
  public int getStatus() { int o = __offset(10);
                       return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int getCount() { int o = __offset(12);
                       return o != 0 ? bb.getInt(o + bb_pos) : 0; }
}
