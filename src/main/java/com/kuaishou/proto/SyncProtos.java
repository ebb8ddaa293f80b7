/*
 * Nano protocol buffer message classes for sync data that nest into a tree: RecordList and
 * RecordBundle hold RecordEnvelope entries, StatBundle holds StatRecord entries, each
 * RecordEnvelope can carry an ItemEnvelope and a StatRecord, and an ItemEnvelope can carry an
 * ItemDetail and a SyncRequest. Every class follows the same cycle. The constructor calls clear to
 * set defaults, and mergeFrom hands the stream to mergeFields, which reads tags until 0. writeTo
 * emits the non-default fields, and computeSerializedSize counts those same fields under the same
 * conditions. Besides the fields, state kept across calls is each message's cachedSize, which
 * clear resets to -1, and the lazily created empty arrays of StatRecord and RecordEnvelope.
 */
package com.kuaishou.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.model.ProtoMessages.Counter;
import com.kuaishou.proto.model.ProtoMessages.TimeValue;

import java.io.IOException;

public interface SyncProtos {
    /**
     * Message with 27 fields, numbered 1 to 27 on the wire. The Java order differs from the wire
     * order: flags is declared first but is field 27 and is written last. Six int values (status,
     * mode, level, scene, kind and each codes entry) are enum-like: mergeFields keeps only listed
     * values, while writeTo and computeSerializedSize emit whatever value the field holds.
     */
    final class ItemDetail extends MessageNano {
        /**
         * Field 27, read from tag 216 (27 << 3 with wire type 0) and written after every other
         * field.
         */
        public int flags;
        public String title;
        public String subtitle;
        public Counter cover;
        /**
         * Field 4; mergeFields accepts only 0, 1 or 2 and otherwise leaves the current value
         * unchanged.
         */
        public int status;
        public String source;
        public int mode;
        public long startTime;
        public long endTime;
        /**
         * Field 9; unlike status, mode, scene and kind, the accepted set is 0, 3 and 4, so a 1 or
         * 2 on the wire is dropped.
         */
        public int level;
        public int scene;
        public int kind;
        public int count;
        public String url;
        public String referer;
        public boolean autoPlay;
        public boolean muted;
        public boolean visible;
        /**
         * Field 18, one length-delimited entry per element; mergeFields appends to whatever the
         * array already holds rather than replacing it.
         */
        public Counter[] leftItems;
        public Counter[] rightItems;
        public String label;
        public Meta meta;
        public String traceId;
        public String pageName;
        public String extra;
        public int rank;
        /**
         * Field 26; read from both the one-value-per-tag form (tag 208) and the packed form (tag
         * 210), keeping only 0, 1 and 2, but always written one value per tag.
         */
        public int[] codes;

        /**
         * Runs clear so every string starts as an empty string and every array as a zero-length
         * array; writeTo and computeSerializedSize call equals on the string fields, which needs
         * them non-null, and clear provides that starting state.
         */
        public ItemDetail() {
            clear();
        }

        /**
         * Library entry point; it delegates to mergeFields, which returns the concrete ItemDetail
         * type so callers can chain without a cast.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        /**
         * Reads tags until readTag returns 0, at the end of the input or of the current limit when
         * this message is nested. Each tag is the field number shifted left by 3 plus the wire
         * type: 10 is field 1 with type 2 (length-delimited), and 32 is field 4 with type 0
         * (varint). Scalar fields take the last value seen, nested messages merge into an existing
         * instance, and repeated fields append.
         */
        public ItemDetail mergeFields(CodedInputByteBufferNano input) throws IOException {
            // Holds the byte length of a packed codes block; it is set only in case 210.
            int remaining;
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                switch (tag) {
                    case 10:
                        title = input.readString();
                        break;
                    case 18:
                        subtitle = input.readString();
                        break;
                    case 26:
                        // Created only on the first occurrence; a later tag 26 merges into the
                        // same Counter instead of replacing it.
                        if (cover == null) {
                            cover = new Counter();
                        }
                        input.readMessage(cover);
                        break;
                    case 32: {
                        int value = input.readInt32();
                        // A value outside 0 to 2, e.g. 5, is consumed from the stream but not
                        // stored, so status keeps its previous value (0 after clear).
                        if (value == 0 || value == 1 || value == 2) status = value;
                        break;
                    }
                    case 42:
                        source = input.readString();
                        break;
                    case 48: {
                        int value = input.readInt32();
                        if (value == 0 || value == 1 || value == 2) mode = value;
                        break;
                    }
                    case 56:
                        startTime = input.readInt64();
                        break;
                    case 64:
                        endTime = input.readInt64();
                        break;
                    case 72: {
                        int value = input.readInt32();
                        if (value == 0 || value == 3 || value == 4) level = value;
                        break;
                    }
                    case 80: {
                        int value = input.readInt32();
                        if (value == 0 || value == 1 || value == 2) scene = value;
                        break;
                    }
                    case 88: {
                        int value = input.readInt32();
                        if (value == 0 || value == 1 || value == 2) kind = value;
                        break;
                    }
                    case 96:
                        count = input.readInt32();
                        break;
                    case 106:
                        url = input.readString();
                        break;
                    case 114:
                        referer = input.readString();
                        break;
                    case 120:
                        autoPlay = input.readBool();
                        break;
                    // From field 16 on, the tag varint takes two bytes: 128 is 16 << 3, which no
                    // longer fits in seven bits.
                    case 128:
                        muted = input.readBool();
                        break;
                    case 136:
                        visible = input.readBool();
                        break;
                    case 146: {
                        // Counts the run of consecutive tag-146 entries starting at the one just
                        // read, leaving the stream at that entry's data. Example: with two
                        // elements already in leftItems and three consecutive entries on the wire,
                        // updated has length 5, the loop fills indices 2 and 3, and the read after
                        // it fills index 4.
                        int repeat = WireFormatNano.getRepeatedFieldArrayLength(input, 146);
                        int current = leftItems == null ? 0 : leftItems.length;
                        // A new array is built each time, so a reference to the old leftItems
                        // taken before the merge keeps its earlier contents.
                        Counter[] updated = new Counter[current + repeat];
                        if (current != 0) System.arraycopy(leftItems, 0, updated, 0, current);
                        // Every element but the last is read inside the loop with an
                        // input.readTag() call after it. The last one is read below without that
                        // call, so the call happens only between elements.
                        while (current < updated.length - 1) {
                            updated[current] = new Counter();
                            input.readMessage(updated[current]);
                            input.readTag();
                            current++;
                        }
                        updated[current] = new Counter();
                        input.readMessage(updated[current]);
                        // leftItems is replaced only after every element of the run has been read;
                        // if a read throws, the field keeps its old array.
                        leftItems = updated;
                        break;
                    }
                    case 154: {
                        // Same append scheme as leftItems, for field 19 (tag 154); the two arrays
                        // fill independently even when their entries interleave on the wire, each
                        // run being appended when it is met.
                        int repeat = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
                        int current = rightItems == null ? 0 : rightItems.length;
                        Counter[] updated = new Counter[current + repeat];
                        if (current != 0) System.arraycopy(rightItems, 0, updated, 0, current);
                        while (current < updated.length - 1) {
                            updated[current] = new Counter();
                            input.readMessage(updated[current]);
                            input.readTag();
                            current++;
                        }
                        updated[current] = new Counter();
                        input.readMessage(updated[current]);
                        rightItems = updated;
                        break;
                    }
                    case 162:
                        label = input.readString();
                        break;
                    case 170:
                        if (meta == null) {
                            meta = new Meta();
                        }
                        input.readMessage(meta);
                        break;
                    case 178:
                        traceId = input.readString();
                        break;
                    case 186:
                        pageName = input.readString();
                        break;
                    case 194:
                        extra = input.readString();
                        break;
                    case 200:
                        rank = input.readInt32();
                        break;
                    case 208: {
                        // repeat bounds the number of entries read here; values is sized for all
                        // of them, and written counts the ones that pass the 0 to 2 check.
                        int repeat = WireFormatNano.getRepeatedFieldArrayLength(input, 208);
                        int[] values = new int[repeat];
                        int written = 0;
                        for (int i = 0; i < repeat; i++) {
                            // Every value but the first is preceded by an input.readTag() call,
                            // matching the order used for the repeated messages.
                            if (i != 0) {
                                input.readTag();
                            }
                            int value = input.readInt32();
                            // Accepted values are stored and then fall through to the empty
                            // default. Example: entries 1, 7, 2 give values [1, 2, 0] and written
                            // 2.
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                    values[written++] = value;
                                default:
                                    break;
                            }
                        }
                        // If every entry was rejected, codes is left untouched.
                        if (written != 0) {
                            int currentCount = codes == null ? 0 : codes.length;
                            // The scratch array is adopted directly only when codes was empty and
                            // nothing was dropped; otherwise exactly written values are copied
                            // after the existing ones. Continuing the example with codes empty,
                            // written 2 differs from length 3, so codes becomes a new [1, 2].
                            if (currentCount == 0 && written == values.length) {
                                codes = values;
                            } else {
                                int[] merged = new int[currentCount + written];
                                if (currentCount != 0) System.arraycopy(codes, 0, merged, 0, currentCount);
                                System.arraycopy(values, 0, merged, currentCount, written);
                                codes = merged;
                            }
                        }
                        break;
                    }
                    case 210: {
                        // packed form of field 26: count the valid values first, then rewind and copy them
                        remaining = input.readRawVarint32();
                        // The varint before a packed block is its byte length; pushLimit makes
                        // getBytesUntilLimit reach 0 at the block's end and returns the outer
                        // limit, which popLimit restores afterwards.
                        int limit = input.pushLimit(remaining);
                        // Position of the first value, kept so the second pass can reread the same
                        // bytes.
                        int start = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                    count++;
                                default:
                                    break;
                            }
                        }
                        // With no accepted values the first pass has already consumed the block,
                        // so popLimit can resume right after it without a second pass.
                        if (count != 0) {
                            input.rewindToPosition(start);
                            int currentCount = codes == null ? 0 : codes.length;
                            // Sized exactly for the existing codes plus the counted values, so no
                            // trim is needed. Example: codes [2] and a block holding 1, 9, 0 give
                            // count 2 and merged [2, 1, 0].
                            int[] merged = new int[currentCount + count];
                            if (currentCount != 0) System.arraycopy(codes, 0, merged, 0, currentCount);
                            while (input.getBytesUntilLimit() > 0) {
                                int value = input.readInt32();
                                switch (value) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        // currentCount doubles as the write index, starting right
                                        // after the copied old values.
                                        merged[currentCount++] = value;
                                    default:
                                        break;
                                }
                            }
                            // Assigned after the second pass completes; popLimit then restores the
                            // outer limit before the next tag is read.
                            codes = merged;
                        }
                        input.popLimit(limit);
                        break;
                    }
                    case 216:
                        flags = input.readInt32();
                        break;
                    default:
                        // When parseUnknownField returns false for an unrecognised tag, the merge
                        // stops and keeps what has been read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        /**
         * Writes fields in field-number order and skips each one holding its default (empty
         * string, 0, false or null), so a default never reaches the wire and a reader falls back
         * to the value clear gives. Each condition must match the one in computeSerializedSize,
         * because an enclosing message writes a length prefix before these bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Example: title "ab" goes out as tag byte 10, length byte 2 and the two characters, 4
            // bytes in all, matching computeStringSize(1, title).
            if (!title.equals("")) output.writeString(1, title);
            if (!subtitle.equals("")) output.writeString(2, subtitle);
            if (cover != null) output.writeMessage(3, cover);
            if (status != 0) output.writeInt32(4, status);
            if (!source.equals("")) output.writeString(5, source);
            if (mode != 0) output.writeInt32(6, mode);
            if (startTime != 0) output.writeInt64(7, startTime);
            if (endTime != 0) output.writeInt64(8, endTime);
            if (level != 0) output.writeInt32(9, level);
            if (scene != 0) output.writeInt32(10, scene);
            if (kind != 0) output.writeInt32(11, kind);
            if (count != 0) output.writeInt32(12, count);
            if (!url.equals("")) output.writeString(13, url);
            if (!referer.equals("")) output.writeString(14, referer);
            if (autoPlay) output.writeBool(15, autoPlay);
            if (muted) output.writeBool(16, muted);
            if (visible) output.writeBool(17, visible);
            // Null slots are skipped; each non-null element goes out as its own length-delimited
            // field 18 with a two-byte tag, which is how mergeFields reads it back.
            if (leftItems != null && leftItems.length > 0) {
                for (int i = 0; i < leftItems.length; i++) {
                    Counter item = leftItems[i];
                    if (item != null) output.writeMessage(18, item);
                }
            }
            if (rightItems != null && rightItems.length > 0) {
                for (int i = 0; i < rightItems.length; i++) {
                    Counter item = rightItems[i];
                    if (item != null) output.writeMessage(19, item);
                }
            }
            if (!label.equals("")) output.writeString(20, label);
            if (meta != null) output.writeMessage(21, meta);
            if (!traceId.equals("")) output.writeString(22, traceId);
            if (!pageName.equals("")) output.writeString(23, pageName);
            if (!extra.equals("")) output.writeString(24, extra);
            if (rank != 0) output.writeInt32(25, rank);
            // Values are written one per tag rather than packed; mergeFields reads that form
            // through case 208.
            if (codes != null && codes.length > 0) {
                for (int i = 0; i < codes.length; i++) {
                    output.writeInt32(26, codes[i]);
                }
            }
            if (flags != 0) output.writeInt32(27, flags);
            super.writeTo(output);
        }

        /**
         * Returns this so a caller can clear and reuse a message in one expression. Arrays are
         * reset to zero-length arrays, which the append code in mergeFields treats as holding
         * nothing, so a merge after clear starts fresh.
         */
        public ItemDetail clear() {
            title = "";
            subtitle = "";
            cover = null;
            status = 0;
            source = "";
            mode = 0;
            startTime = 0L;
            endTime = 0L;
            level = 0;
            scene = 0;
            kind = 0;
            count = 0;
            url = "";
            referer = "";
            autoPlay = false;
            muted = false;
            visible = false;
            leftItems = Counter.emptyArray();
            rightItems = Counter.emptyArray();
            label = "";
            meta = null;
            traceId = "";
            pageName = "";
            extra = "";
            rank = 0;
            codes = WireFormatNano.EMPTY_INT_ARRAY;
            flags = 0;
            // Marks the cached size as not yet computed.
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!title.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, title);
            if (!subtitle.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, subtitle);
            // computeMessageSize covers the tag, the length varint and the nested message's own
            // size.
            if (cover != null) size += CodedOutputByteBufferNano.computeMessageSize(3, cover);
            if (status != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, status);
            if (!source.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, source);
            if (mode != 0) size += CodedOutputByteBufferNano.computeInt32Size(6, mode);
            if (startTime != 0) size += CodedOutputByteBufferNano.computeInt64Size(7, startTime);
            if (endTime != 0) size += CodedOutputByteBufferNano.computeInt64Size(8, endTime);
            if (level != 0) size += CodedOutputByteBufferNano.computeInt32Size(9, level);
            if (scene != 0) size += CodedOutputByteBufferNano.computeInt32Size(10, scene);
            if (kind != 0) size += CodedOutputByteBufferNano.computeInt32Size(11, kind);
            if (count != 0) size += CodedOutputByteBufferNano.computeInt32Size(12, count);
            if (!url.equals("")) size += CodedOutputByteBufferNano.computeStringSize(13, url);
            if (!referer.equals("")) size += CodedOutputByteBufferNano.computeStringSize(14, referer);
            if (autoPlay) size += CodedOutputByteBufferNano.computeBoolSize(15, autoPlay);
            if (muted) size += CodedOutputByteBufferNano.computeBoolSize(16, muted);
            if (visible) size += CodedOutputByteBufferNano.computeBoolSize(17, visible);
            // Null elements are skipped here exactly as in writeTo, so the size matches the bytes
            // written.
            if (leftItems != null && leftItems.length > 0) {
                for (int i = 0; i < leftItems.length; i++) {
                    Counter item = leftItems[i];
                    if (item != null) size += CodedOutputByteBufferNano.computeMessageSize(18, item);
                }
            }
            if (rightItems != null && rightItems.length > 0) {
                for (int i = 0; i < rightItems.length; i++) {
                    Counter item = rightItems[i];
                    if (item != null) size += CodedOutputByteBufferNano.computeMessageSize(19, item);
                }
            }
            if (!label.equals("")) size += CodedOutputByteBufferNano.computeStringSize(20, label);
            if (meta != null) size += CodedOutputByteBufferNano.computeMessageSize(21, meta);
            if (!traceId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(22, traceId);
            if (!pageName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(23, pageName);
            if (!extra.equals("")) size += CodedOutputByteBufferNano.computeStringSize(24, extra);
            if (rank != 0) size += CodedOutputByteBufferNano.computeInt32Size(25, rank);
            if (codes != null && codes.length > 0) {
                // Example: codes [1, 2] take one varint byte each, so data is 2 and the total
                // added is 2 + 2 * 2 = 6.
                int data = 0;
                for (int i = 0; i < codes.length; i++) {
                    data += CodedOutputByteBufferNano.computeInt32SizeNoTag(codes[i]);
                }
                // each element carries its own two-byte tag
                size += data + codes.length * 2;
            }
            if (flags != 0) size += CodedOutputByteBufferNano.computeInt32Size(27, flags);
            return size;
        }
    }

    /**
     * Four-field message nested in ItemDetail as field 21: version on field 1 (tag 8, varint) and
     * three strings on fields 2 to 4 (tags 18, 26, 34).
     */
    final class Meta extends MessageNano {
        public long version;
        public String ip;
        public String host;
        public String region;

        public Meta() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        /**
         * Matches tags with an if chain instead of a switch; the behaviour is the same. The last
         * occurrence of each field wins, and unrecognised tags go to parseUnknownField.
         */
        public Meta mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 8) {
                    version = input.readInt64();
                } else if (tag == 18) {
                    ip = input.readString();
                } else if (tag == 26) {
                    host = input.readString();
                } else if (tag == 34) {
                    region = input.readString();
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A version of 0 is not written and reads back as the 0 set by clear; empty strings
            // behave the same way.
            if (version != 0) output.writeInt64(1, version);
            if (!ip.equals("")) output.writeString(2, ip);
            if (!host.equals("")) output.writeString(3, host);
            if (!region.equals("")) output.writeString(4, region);
            super.writeTo(output);
        }

        public Meta clear() {
            version = 0L;
            ip = "";
            host = "";
            region = "";
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (version != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, version);
            if (!ip.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, ip);
            if (!host.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, host);
            if (!region.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, region);
            return size;
        }
    }

    /**
     * Pairs a name on field 1 with a TimeValue message on field 2; extra stays null until a tag 18
     * arrives, and writeTo omits it while null.
     */
    final class NamedExtra extends MessageNano {
        public String name;
        public TimeValue extra;

        public NamedExtra() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public NamedExtra mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    name = input.readString();
                } else if (tag == 18) {
                    // Created lazily and reused, so two tag-18 entries merge into one TimeValue
                    // rather than the second replacing the first.
                    if (extra == null) {
                        extra = new TimeValue();
                    }
                    input.readMessage(extra);
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!name.equals("")) output.writeString(1, name);
            if (extra != null) output.writeMessage(2, extra);
            super.writeTo(output);
        }

        public NamedExtra clear() {
            name = "";
            extra = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!name.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, name);
            if (extra != null) size += CodedOutputByteBufferNano.computeMessageSize(2, extra);
            return size;
        }
    }

    /**
     * Repeated StatRecord entries on field 1 plus an optional TimeValue on field 2, using the same
     * append and lazy-create patterns as ItemDetail.
     */
    final class StatBundle extends MessageNano {
        public StatRecord[] stats;
        public TimeValue extra;

        public StatBundle() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public StatBundle mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    // Here the repeated tag is 10, a one-byte tag. Example: with stats empty and
                    // four consecutive entries, the array has length 4, filled by three loop
                    // passes plus the final read.
                    int repeat = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int current = stats == null ? 0 : stats.length;
                    StatRecord[] updated = new StatRecord[current + repeat];
                    if (current != 0) System.arraycopy(stats, 0, updated, 0, current);
                    while (current < updated.length - 1) {
                        updated[current] = new StatRecord();
                        input.readMessage(updated[current]);
                        input.readTag();
                        current++;
                    }
                    updated[current] = new StatRecord();
                    input.readMessage(updated[current]);
                    stats = updated;
                } else if (tag == 18) {
                    if (extra == null) {
                        extra = new TimeValue();
                    }
                    input.readMessage(extra);
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (stats != null && stats.length > 0) {
                for (int i = 0; i < stats.length; i++) {
                    StatRecord record = stats[i];
                    // Null slots are skipped, so fewer entries than stats.length can be written.
                    if (record != null) output.writeMessage(1, record);
                }
            }
            if (extra != null) output.writeMessage(2, extra);
            super.writeTo(output);
        }

        public StatBundle clear() {
            stats = StatRecord.emptyArray();
            extra = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Counts only non-null records, matching writeTo.
            if (stats != null && stats.length > 0) {
                for (int i = 0; i < stats.length; i++) {
                    StatRecord record = stats[i];
                    if (record != null) size += CodedOutputByteBufferNano.computeMessageSize(1, record);
                }
            }
            if (extra != null) size += CodedOutputByteBufferNano.computeMessageSize(2, extra);
            return size;
        }
    }

    /**
     * Only field 2 is used. A tag of 10 here is treated as unrecognised and goes to
     * parseUnknownField.
     */
    final class ExtraHolder extends MessageNano {
        /**
         * Field 2, tag 18; null until read or set, and omitted from output while null.
         */
        public TimeValue extra;

        public ExtraHolder() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public ExtraHolder mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 18) {
                    if (extra == null) {
                        extra = new TimeValue();
                    }
                    input.readMessage(extra);
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (extra != null) output.writeMessage(2, extra);
            super.writeTo(output);
        }

        public ExtraHolder clear() {
            extra = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (extra != null) size += CodedOutputByteBufferNano.computeMessageSize(2, extra);
            return size;
        }
    }

    /**
     * Same shape as StatBundle, but the repeated field 1 holds RecordEnvelope entries.
     */
    final class RecordBundle extends MessageNano {
        public RecordEnvelope[] records;
        public TimeValue extra;

        public RecordBundle() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public RecordBundle mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    // Appends to any records already present, as in StatBundle.
                    int repeat = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int current = records == null ? 0 : records.length;
                    RecordEnvelope[] updated = new RecordEnvelope[current + repeat];
                    if (current != 0) System.arraycopy(records, 0, updated, 0, current);
                    while (current < updated.length - 1) {
                        updated[current] = new RecordEnvelope();
                        input.readMessage(updated[current]);
                        input.readTag();
                        current++;
                    }
                    updated[current] = new RecordEnvelope();
                    input.readMessage(updated[current]);
                    records = updated;
                } else if (tag == 18) {
                    if (extra == null) {
                        extra = new TimeValue();
                    }
                    input.readMessage(extra);
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (records != null && records.length > 0) {
                for (int i = 0; i < records.length; i++) {
                    RecordEnvelope record = records[i];
                    if (record != null) output.writeMessage(1, record);
                }
            }
            if (extra != null) output.writeMessage(2, extra);
            super.writeTo(output);
        }

        public RecordBundle clear() {
            records = RecordEnvelope.emptyArray();
            extra = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (records != null && records.length > 0) {
                for (int i = 0; i < records.length; i++) {
                    RecordEnvelope record = records[i];
                    if (record != null) size += CodedOutputByteBufferNano.computeMessageSize(1, record);
                }
            }
            if (extra != null) size += CodedOutputByteBufferNano.computeMessageSize(2, extra);
            return size;
        }
    }

    /**
     * Holds only a repeated string field 1 (tag 10).
     */
    final class NameList extends MessageNano {
        public String[] names;

        public NameList() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public NameList mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    int repeat = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int current = names == null ? 0 : names.length;
                    String[] updated = new String[current + repeat];
                    if (current != 0) System.arraycopy(names, 0, updated, 0, current);
                    // Same append pattern as the message arrays, except each element is the String
                    // returned by input.readString() rather than a nested message.
                    while (current < updated.length - 1) {
                        updated[current] = input.readString();
                        input.readTag();
                        current++;
                    }
                    updated[current] = input.readString();
                    names = updated;
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (names != null && names.length > 0) {
                for (int i = 0; i < names.length; i++) {
                    String name = names[i];
                    // Null entries are skipped, so writing and reading back can shorten the array.
                    if (name != null) output.writeString(1, name);
                }
            }
            super.writeTo(output);
        }

        public NameList clear() {
            names = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (names != null && names.length > 0) {
                // count tracks only non-null names, so the tag bytes counted match what writeTo
                // emits.
                int count = 0;
                int total = 0;
                for (int i = 0; i < names.length; i++) {
                    String name = names[i];
                    if (name != null) {
                        count++;
                        total += CodedOutputByteBufferNano.computeStringSizeNoTag(name);
                    }
                }
                // Tag 10 fits in one byte, hence one byte per entry. Example: names ["a", null,
                // "bc"] give count 2 and total (1 + 1) + (1 + 2) = 5, so 7 bytes are added.
                size += total + count * 1;
            }
            return size;
        }
    }

    /**
     * RecordBundle without the extra field: only repeated RecordEnvelope entries on field 1.
     */
    final class RecordList extends MessageNano {
        public RecordEnvelope[] records;

        public RecordList() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public RecordList mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    int repeat = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int current = records == null ? 0 : records.length;
                    RecordEnvelope[] updated = new RecordEnvelope[current + repeat];
                    if (current != 0) System.arraycopy(records, 0, updated, 0, current);
                    while (current < updated.length - 1) {
                        updated[current] = new RecordEnvelope();
                        input.readMessage(updated[current]);
                        input.readTag();
                        current++;
                    }
                    updated[current] = new RecordEnvelope();
                    input.readMessage(updated[current]);
                    records = updated;
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (records != null && records.length > 0) {
                for (int i = 0; i < records.length; i++) {
                    RecordEnvelope record = records[i];
                    if (record != null) output.writeMessage(1, record);
                }
            }
            super.writeTo(output);
        }

        public RecordList clear() {
            records = RecordEnvelope.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (records != null && records.length > 0) {
                for (int i = 0; i < records.length; i++) {
                    RecordEnvelope record = records[i];
                    if (record != null) size += CodedOutputByteBufferNano.computeMessageSize(1, record);
                }
            }
            return size;
        }
    }

    /**
     * Nested in ItemEnvelope as field 2: a type on field 1 (tag 8), repeated Counter items on
     * field 2 (tag 18) and updateTime on field 3 (tag 24).
     */
    final class SyncRequest extends MessageNano {
        public int type;
        public Counter[] items;
        public long updateTime;

        public SyncRequest() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public SyncRequest mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 8) {
                    // type is stored as read, with no range check, unlike the enum-like fields of
                    // ItemDetail and StatRecord.
                    type = input.readInt32();
                } else if (tag == 18) {
                    // Items use the same count, copy and append sequence as ItemDetail.leftItems.
                    int repeat = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int current = items == null ? 0 : items.length;
                    Counter[] updated = new Counter[current + repeat];
                    if (current != 0) System.arraycopy(items, 0, updated, 0, current);
                    while (current < updated.length - 1) {
                        updated[current] = new Counter();
                        input.readMessage(updated[current]);
                        input.readTag();
                        current++;
                    }
                    updated[current] = new Counter();
                    input.readMessage(updated[current]);
                    items = updated;
                } else if (tag == 24) {
                    updateTime = input.readInt64();
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (type != 0) output.writeInt32(1, type);
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    Counter item = items[i];
                    if (item != null) output.writeMessage(2, item);
                }
            }
            if (updateTime != 0) output.writeInt64(3, updateTime);
            super.writeTo(output);
        }

        public SyncRequest clear() {
            type = 0;
            items = Counter.emptyArray();
            updateTime = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    Counter item = items[i];
                    if (item != null) size += CodedOutputByteBufferNano.computeMessageSize(2, item);
                }
            }
            if (updateTime != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, updateTime);
            return size;
        }
    }

    /**
     * Message with eleven fields, where target is a nested Counter on field 1 and channel and
     * state are filtered to fixed ranges on read. It serves both as an element of StatBundle.stats
     * and as RecordEnvelope.stat.
     */
    final class StatRecord extends MessageNano {
        /**
         * Zero-length array returned by emptyArray; volatile, so a thread that sees it non-null
         * also sees the finished array.
         */
        private static volatile StatRecord[] cachedEmpty;
        public Counter target;
        public String tag;
        public boolean enabled;
        public int channel;
        public long duration;
        public long bytes;
        public long startMs;
        public long endMs;
        public int state;
        public int retries;
        public long sequence;

        /**
         * Double-checked lazy creation: the unsynchronized check skips the lock once the array
         * exists, and the second check under InternalNano.LAZY_INIT_LOCK stops two threads from
         * each creating one. StatBundle.clear uses it to reset stats.
         */
        public static StatRecord[] emptyArray() {
            if (cachedEmpty == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedEmpty == null) {
                        cachedEmpty = new StatRecord[0];
                    }
                }
            }
            return cachedEmpty;
        }

        public StatRecord() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public StatRecord mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                switch (tag) {
                    // Case order does not matter to the switch; field 4 (tag 32) is checked first
                    // here but written fourth. channel accepts 0 to 4 and ignores anything else.
                    case 32: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                channel = value;
                            default:
                                break;
                        }
                        break;
                    }
                    case 10:
                        if (target == null) {
                            target = new Counter();
                        }
                        input.readMessage(target);
                        break;
                    case 18:
                        // this.tag names the String field, because the local tag holds the wire
                        // tag.
                        this.tag = input.readString();
                        break;
                    case 24:
                        enabled = input.readBool();
                        break;
                    case 40:
                        duration = input.readInt64();
                        break;
                    case 48:
                        bytes = input.readInt64();
                        break;
                    case 56:
                        startMs = input.readInt64();
                        break;
                    case 64:
                        endMs = input.readInt64();
                        break;
                    case 72: {
                        int value = input.readInt32();
                        // state accepts 0 to 3; a 4, for instance, is read and dropped.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                state = value;
                            default:
                                break;
                        }
                        break;
                    }
                    case 80:
                        retries = input.readInt32();
                        break;
                    case 88:
                        sequence = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                        break;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Writes fields 1 to 11 in order, omitting defaults; the conditions match those in
            // computeSerializedSize one for one.
            if (target != null) output.writeMessage(1, target);
            if (!tag.equals("")) output.writeString(2, tag);
            if (enabled) output.writeBool(3, enabled);
            if (channel != 0) output.writeInt32(4, channel);
            if (duration != 0) output.writeInt64(5, duration);
            if (bytes != 0) output.writeInt64(6, bytes);
            if (startMs != 0) output.writeInt64(7, startMs);
            if (endMs != 0) output.writeInt64(8, endMs);
            if (state != 0) output.writeInt32(9, state);
            if (retries != 0) output.writeInt32(10, retries);
            if (sequence != 0) output.writeInt64(11, sequence);
            super.writeTo(output);
        }

        public StatRecord clear() {
            target = null;
            tag = "";
            enabled = false;
            channel = 0;
            duration = 0L;
            bytes = 0L;
            startMs = 0L;
            endMs = 0L;
            state = 0;
            retries = 0;
            sequence = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (target != null) size += CodedOutputByteBufferNano.computeMessageSize(1, target);
            if (!tag.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, tag);
            if (enabled) size += CodedOutputByteBufferNano.computeBoolSize(3, enabled);
            if (channel != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, channel);
            if (duration != 0) size += CodedOutputByteBufferNano.computeInt64Size(5, duration);
            if (bytes != 0) size += CodedOutputByteBufferNano.computeInt64Size(6, bytes);
            if (startMs != 0) size += CodedOutputByteBufferNano.computeInt64Size(7, startMs);
            if (endMs != 0) size += CodedOutputByteBufferNano.computeInt64Size(8, endMs);
            if (state != 0) size += CodedOutputByteBufferNano.computeInt32Size(9, state);
            if (retries != 0) size += CodedOutputByteBufferNano.computeInt32Size(10, retries);
            if (sequence != 0) size += CodedOutputByteBufferNano.computeInt64Size(11, sequence);
            return size;
        }
    }

    /**
     * Carries an ItemEnvelope on field 1 and a StatRecord on field 2; the two are independent, so
     * a message may hold both, one or neither.
     */
    final class RecordEnvelope extends MessageNano {
        /**
         * Cached zero-length array, created on first use by emptyArray with the same
         * double-checked scheme as in StatRecord; RecordBundle and RecordList reset their records
         * to it in clear.
         */
        private static volatile RecordEnvelope[] emptyCache;
        public ItemEnvelope item;
        public StatRecord stat;

        public static RecordEnvelope[] emptyArray() {
            if (emptyCache == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (emptyCache == null) {
                        emptyCache = new RecordEnvelope[0];
                    }
                }
            }
            return emptyCache;
        }

        public RecordEnvelope() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public RecordEnvelope mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    // Nested messages are created on first sight and merged into afterwards.
                    if (item == null) {
                        item = new ItemEnvelope();
                    }
                    input.readMessage(item);
                } else if (tag == 18) {
                    if (stat == null) {
                        stat = new StatRecord();
                    }
                    input.readMessage(stat);
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (item != null) output.writeMessage(1, item);
            if (stat != null) output.writeMessage(2, stat);
            super.writeTo(output);
        }

        public RecordEnvelope clear() {
            item = null;
            stat = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (item != null) size += CodedOutputByteBufferNano.computeMessageSize(1, item);
            if (stat != null) size += CodedOutputByteBufferNano.computeMessageSize(2, stat);
            return size;
        }
    }

    /**
     * Carries an ItemDetail on field 1 and a SyncRequest on field 2, each optional and created
     * only when its tag appears.
     */
    final class ItemEnvelope extends MessageNano {
        public ItemDetail item;
        public SyncRequest payload;

        public ItemEnvelope() {
            clear();
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public ItemEnvelope mergeFields(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) return this;
                if (tag == 10) {
                    if (item == null) {
                        item = new ItemDetail();
                    }
                    input.readMessage(item);
                } else if (tag == 18) {
                    if (payload == null) {
                        payload = new SyncRequest();
                    }
                    input.readMessage(payload);
                } else {
                    if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Null members are simply omitted, so an envelope with neither member set contributes
            // no bytes of its own.
            if (item != null) output.writeMessage(1, item);
            if (payload != null) output.writeMessage(2, payload);
            super.writeTo(output);
        }

        public ItemEnvelope clear() {
            item = null;
            payload = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (item != null) size += CodedOutputByteBufferNano.computeMessageSize(1, item);
            if (payload != null) size += CodedOutputByteBufferNano.computeMessageSize(2, payload);
            return size;
        }
    }
}
