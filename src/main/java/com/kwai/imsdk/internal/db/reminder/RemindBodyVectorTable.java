/*
 * Root table of the remind-body buffer. It has one slot, which points to a vector of offsets to
 * RemindBodyTable entries. Writers first build the vector with createBodyVector and then the root
 * with createVector. Readers find the root with getRootAsVector and fetch bodies by index with
 * getBody, from 0 to getBodyCount minus one.
 */
package com.kwai.imsdk.internal.db.reminder;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// FlatBuffers root table wrapping a vector of remind bodies
public final class RemindBodyVectorTable extends Table {
  public static RemindBodyVectorTable getRootAsVector(ByteBuffer _bb) { return getRootAsVector(_bb, new RemindBodyVectorTable()); }
  /**
   * Switches the caller's buffer to little-endian order, which FlatBuffers data uses. The int at
   * the buffer's position is the root table's offset from that position.
   */
  public static RemindBodyVectorTable getRootAsVector(ByteBuffer _bb, RemindBodyVectorTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.wrapInit(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }

  public static int createVector(FlatBufferBuilder builder, int bodies) { builder.startTable(1); addVectorOffset(builder, bodies); return endVector(builder); }
  public static void addVectorOffset(FlatBufferBuilder builder, int vectorOffset) { builder.addOffset(0, vectorOffset, 0); }
  /**
   * Each element is a 4-byte offset with 4-byte alignment. Elements are added from last to first
   * because the builder fills its buffer backward, which leaves data[0] as the first element.
   */
  public static int createBodyVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int endVector(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  public void init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public RemindBodyVectorTable wrapInit(int _i, ByteBuffer _bb) { init(_i, _bb); return this; }
  public RemindBodyTable getBody(int j) { return getBody(new RemindBodyTable(), j); }
  /**
   * Element j sits at the vector start plus j × 4, and __indirect follows that offset to the body
   * table. If the vector slot is absent, the result is null.
   */
  public RemindBodyTable getBody(RemindBodyTable obj, int j) { int o = __offset(4); return o != 0 ? obj.wrapInit(__indirect(__vector(o) + j * 4), bb) : null; }
  public int getBodyCount() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }

}
