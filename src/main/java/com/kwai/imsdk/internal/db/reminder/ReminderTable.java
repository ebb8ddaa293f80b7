/*
 * Writes and reads a reminder as a FlatBuffers table with sixteen slots. Longs hold seq, time,
 * expireTime and revision; ints hold version, flags, priority, kind and level. Strings hold id,
 * title, subtitle and link, byte vectors hold extra and content, and an offset points to a nested
 * RemindBodyVectorTable for bodies. Writers call startReminder, then the add methods, then
 * endReminder, and must create every string, byte vector and body table before startReminder,
 * because the builder allows only one open object at a time. Readers start from getRootAsReminder,
 * and the getters return 0, null or a length of 0 for slots that were never written.
 */
package com.kwai.imsdk.internal.db.reminder;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// FlatBuffers table holding a reminder (16 fields)
public final class ReminderTable extends Table {
  public static ReminderTable getRootAsReminder(ByteBuffer _bb) { return getRootAsReminder(_bb, new ReminderTable()); }
  /**
   * Sets little-endian order on the caller's buffer and then jumps from its position by the stored
   * root offset. For example, for a buffer at position 0 whose first int is 12, the table starts
   * at byte 12.
   */
  public static ReminderTable getRootAsReminder(ByteBuffer _bb, ReminderTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.wrapInit(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }

  /**
   * 16 is the number of slots and must be one more than the highest slot index used, which is 15
   * for level.
   */
  public static void startReminder(FlatBufferBuilder builder) { builder.startTable(16); }
  public static void addSeq(FlatBufferBuilder builder, long seq) { builder.addLong(0, seq, 0L); }
  /**
   * Offset slots such as id, title, subtitle, extra, bodies, content and link take an offset
   * returned by an earlier createString or create-vector call, not the raw value.
   */
  public static void addId(FlatBufferBuilder builder, int id) { builder.addOffset(1, id, 0); }
  public static void addTime(FlatBufferBuilder builder, long time) { builder.addLong(2, time, 0L); }
  public static void addExpireTime(FlatBufferBuilder builder, long expireTime) { builder.addLong(3, expireTime, 0L); }
  public static void addVersion(FlatBufferBuilder builder, int version) { builder.addInt(4, version, 0); }
  public static void addFlags(FlatBufferBuilder builder, int flags) { builder.addInt(5, flags, 0); }
  public static void addPriority(FlatBufferBuilder builder, int priority) { builder.addInt(6, priority, 0); }
  public static void addTitle(FlatBufferBuilder builder, int title) { builder.addOffset(7, title, 0); }
  public static void addSubtitle(FlatBufferBuilder builder, int subtitle) { builder.addOffset(8, subtitle, 0); }
  public static void addExtra(FlatBufferBuilder builder, int extra) { builder.addOffset(9, extra, 0); }
  /**
   * Bytes are added from last to first because the builder fills its buffer backward, which leaves
   * data[0] first. The arguments 1, length, 1 mean one-byte elements with one-byte alignment.
   */
  public static int createExtraVector(FlatBufferBuilder builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  public static void addRevision(FlatBufferBuilder builder, long revision) { builder.addLong(10, revision, 0L); }
  public static void addBodies(FlatBufferBuilder builder, int bodies) { builder.addOffset(11, bodies, 0); }
  public static void addContent(FlatBufferBuilder builder, int content) { builder.addOffset(12, content, 0); }
  public static int createContentVector(FlatBufferBuilder builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  public static void addLink(FlatBufferBuilder builder, int link) { builder.addOffset(13, link, 0); }
  public static void addKind(FlatBufferBuilder builder, int kind) { builder.addInt(14, kind, 0); }
  public static void addLevel(FlatBufferBuilder builder, int level) { builder.addInt(15, level, 0); }
  public static int endReminder(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }

  public void init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public ReminderTable wrapInit(int _i, ByteBuffer _bb) { init(_i, _bb); return this; }
  /**
   * The vtable entry for slot n is at 4 + 2n, so seq (slot 0) is at 4 and level (slot 15) is at
   * 34. An entry of zero means the slot was not written, including values equal to their default,
   * which the builder leaves out.
   */
  public long getSeq() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public String getId() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public long getTime() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public long getExpireTime() { int o = __offset(10); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public int getVersion() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int getFlags() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int getPriority() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public String getTitle() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public String getSubtitle() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
  public int getExtraLength() { int o = __offset(22); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Returns the extra bytes as a view over this same buffer. It uses vtable entry 22 (slot 9), the
   * same one getExtraLength reads.
   */
  public ByteBuffer getExtraBuffer() { return __vector_as_bytebuffer(22, 1); }
  public long getRevision() { int o = __offset(24); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public RemindBodyVectorTable getBodies() { return getBodies(new RemindBodyVectorTable()); }
  public RemindBodyVectorTable getBodies(RemindBodyVectorTable obj) {
               int o = __offset(26);
               // bodies is a separate table reached through a stored offset, which __indirect
               // follows. The returned RemindBodyVectorTable reads from this same buffer.
               return  o != 0 ? obj.wrapInit(__indirect(o + bb_pos), bb) : null; }
  public int getContentLength() { int o = __offset(28); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Content is slot 12, so both this method and getContentLength use vtable entry 28.
   */
  public ByteBuffer getContentBuffer() { return __vector_as_bytebuffer(28, 1); }
  public String getLink() { int o = __offset(30); return o != 0 ? __string(o + bb_pos) : null; }
  public int getKind() { int o = __offset(32); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int getLevel() { int o = __offset(34); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
}
