/*
 * Defines protocol-buffer message classes for the nano runtime, each mapping public fields to wire
 * bytes and back. Every class extends MessageNano, and its constructor calls clear(), which sets
 * field defaults and marks the cached size unknown. writeTo and computeSerializedSize walk the
 * same fields under the same conditions, and parsing runs a tag loop that mergeFrom leads into.
 * Container messages hold arrays of messages defined here, such as MetricList of Metric, Report of
 * PushMessage, and ForwardItem of Group, which holds RemindItem. Zero numbers, false booleans,
 * empty strings and arrays, and null messages are never written, so they read back as defaults.
 */
package com.kuaishou.proto.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Declares no members of its own and serves as the namespace for the static nested message
 * classes. Callers name them as MessageProto.MetricList, MessageProto.Report and so on, while the
 * classes refer to one another by simple name.
 */
public interface MessageProto
{
    /**
     * Wire layout is a repeated field 1 of Metric. Each element is written as tag 10, which is
     * field 1 shifted left three bits with wire type 2 (length-delimited), followed by a length
     * prefix and the element's bytes. The static parseFrom reads it straight from a byte array.
     */
    public static final class MetricList
        extends MessageNano
    {
        /**
         * Running clear() from the constructor means items holds the shared empty Metric array
         * from the start rather than null. writeTo, computeSerializedSize and readFrom can
         * therefore all run on a freshly built instance.
         */
        public MetricList()
        {
            clear();
        }

        /**
         * Builds a fresh MetricList and fills it from the whole array through the runtime's static
         * mergeFrom. Malformed or truncated bytes are reported by throwing an IOException.
         */
        public static MetricList parseFrom(byte[] data)
            throws IOException
        {
            return MessageNano.mergeFrom(new MetricList(), data);
        }

        /**
         * Public and directly assignable. writeTo and computeSerializedSize accept a null array or
         * null elements and skip them. readFrom appends parsed elements behind whatever the array
         * already holds.
         */
        public Metric items[];

        /**
         * The runtime's readMessage and static mergeFrom call this method, and it delegates to
         * readFrom. readFrom merges into the current fields instead of clearing them, so reusing
         * an instance without clear() keeps its earlier items.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        /**
         * Resets items to the shared empty array and returns this, so a caller can chain clear()
         * before reusing the instance for another parse.
         */
        public MetricList clear()
        {
            items = Metric.emptyArray();
            // The value -1 marks the cached serialized size as unknown. The next getSerializedSize
            // call then recomputes it from the fields instead of returning a value from before the
            // reset.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            // Writes elements in array order as separate field-1 records, and a null slot writes
            // nothing. Example: an array of length 3 with one null yields two records, and
            // readFrom would rebuild it with length 2.
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    Metric element = items[i];
                    if (element != null)
                    {
                        output.writeMessage(1, element);
                    }
                }
            }
            // The base writeTo runs after this class's fields. computeSerializedSize starts from
            // the base size, so the two methods stay in step.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            // The total must match exactly what writeTo emits, because a parent that embeds this
            // message writes this number as the length prefix. Each non-null element adds its tag,
            // its length varint and its own computed size.
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    Metric element = items[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public MetricList readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    // readTag returns 0 at the end of the buffer, or at the limit a parent pushed
                    // while reading this message as an embedded field. In either case the message
                    // is complete.
                    case 0:
                        return this;
                    case 10:
                    {
                        // getRepeatedFieldArrayLength counts this record plus every record with
                        // the same tag that directly follows it, then rewinds, so one allocation
                        // covers the whole run. A tag-10 record that turns up later, after some
                        // other field, starts a second run and a second append.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = items == null ? 0 : items.length;
                        // The new array holds the old elements first. Example: 2 existing items
                        // and a run of 3 records give length 5, with slots 0 and 1 copied and
                        // slots 2 to 4 parsed.
                        Metric newArray[] = new Metric[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        // The loop stops one slot short, and the last slot is filled after it.
                        // This way input.readTag() runs between elements but not after the final
                        // one. Example: with no existing items and arrayLength 3, slots 0 and 1 are
                        // read inside the loop and slot 2 below it.
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new Metric();
                            input.readMessage(newArray[i]);
                            // Reads and discards the next tag, which the count above already
                            // showed to be 10. This leaves the input at the next element's length
                            // prefix.
                            input.readTag();
                        }
                        newArray[i] = new Metric();
                        input.readMessage(newArray[i]);
                        // items is swapped only after the whole run has parsed. An IOException
                        // from readMessage midway therefore leaves the field holding its previous
                        // array.
                        items = newArray;
                        break;
                    }
                    default:
                    {
                        // Any tag not listed above is handed to parseUnknownField with the input. A
                        // false result ends the parse without an exception and returns the message
                        // as filled so far.
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same layout as MetricList, a repeated field 1 written as tag 10, but its elements are Point
     * messages. It has no static parseFrom, so raw bytes reach it through MessageNano.mergeFrom or
     * through another caller.
     */
    public static final class PointList
        extends MessageNano
    {
        public PointList()
        {
            clear();
        }

        /**
         * Starts as Point.emptyArray(), the shared zero-length array. A replacement array may hold
         * nulls, which serialization skips.
         */
        public Point items[];

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public PointList clear()
        {
            items = Point.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            // Element order on the wire follows array order, and readFrom rebuilds the same order.
            // Positions of non-null elements shift only where nulls were dropped.
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    Point element = items[i];
                    if (element != null)
                    {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            // Each non-null Point adds computeMessageSize: the one-byte tag 10, the length varint
            // and the Point's own size. A Point whose fields are all zero costs two bytes, the tag
            // and a zero length.
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    Point element = items[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public PointList readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    // End of input, or of the pushed limit; whatever was parsed so far is the
                    // result.
                    case 0:
                        return this;
                    case 10:
                    {
                        // Counts the run of consecutive tag-10 records so the array grows once per
                        // run instead of once per element.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = items == null ? 0 : items.length;
                        Point newArray[] = new Point[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new Point();
                            input.readMessage(newArray[i]);
                            // Consumes the tag between elements. Only the final element is not
                            // followed by a read here, so the outer loop's readTag sees the next
                            // field.
                            input.readTag();
                        }
                        newArray[i] = new Point();
                        input.readMessage(newArray[i]);
                        items = newArray;
                        break;
                    }
                    default:
                    {
                        // Unknown tags are skipped and their data is not stored. A PointList that
                        // is read and then written again therefore loses any fields it does not
                        // declare.
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Carries repeated field 1 of ForwardItem in the same tag-10 encoding that EntryBatch and
     * Batch use for their items, so items written by any of the three read back as items in the
     * others. It has no static parseFrom.
     */
    public static final class ForwardRequest
        extends MessageNano
    {
        public ForwardRequest()
        {
            clear();
        }

        /**
         * Starts as ForwardItem.emptyArray(), which is shared with the other ForwardItem
         * containers. It is never written into, since it has no slots.
         */
        public ForwardItem items[];

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public ForwardRequest clear()
        {
            items = ForwardItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            // Each ForwardItem can itself nest Counter and Group messages, so the record written
            // here carries that whole subtree inside one length-delimited field.
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    ForwardItem element = items[i];
                    if (element != null)
                    {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            // Asks each ForwardItem for its size through computeMessageSize, which sizes the
            // item's nested messages too, so the result covers the whole subtree.
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    ForwardItem element = items[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public ForwardRequest readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                    {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // The count of existing items becomes the start index. A null items array
                        // starts at 0 rather than failing.
                        int i = items == null ? 0 : items.length;
                        ForwardItem newArray[] = new ForwardItem[i + arrayLength];
                        if (i != 0)
                        {
                            // Copies the earlier items, so a second run of tag-10 records that is
                            // split off by an unknown field extends the list instead of replacing
                            // it.
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new ForwardItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ForwardItem();
                        input.readMessage(newArray[i]);
                        items = newArray;
                        break;
                    }
                    default:
                    {
                        // A field-1 record with a wire type other than 2 has a tag other than 10,
                        // for example 8. It is skipped here rather than read as an item.
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }


    /**
     * Same wire layout as ForwardRequest, repeated ForwardItem in field 1, but with a static
     * parseFrom. It is the variant that reads a ForwardItem list straight from a byte array.
     */
    public static final class EntryBatch
        extends MessageNano
    {
        public EntryBatch()
        {
            clear();
        }

        /**
         * Returns a new EntryBatch filled from every byte of data. A zero-length array yields an
         * instance with no items, because readTag returns 0 immediately.
         */
        public static EntryBatch parseFrom(byte[] data)
            throws IOException
        {
            return MessageNano.mergeFrom(new EntryBatch(), data);
        }

        public ForwardItem items[];

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public EntryBatch clear()
        {
            items = ForwardItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    ForwardItem element = items[i];
                    if (element != null)
                    {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    ForwardItem element = items[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public EntryBatch readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                    {
                        // Tag 10 is again field 1, length-delimited. Run counting and appending
                        // work as in the other list messages.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = items == null ? 0 : items.length;
                        ForwardItem newArray[] = new ForwardItem[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new ForwardItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ForwardItem();
                        input.readMessage(newArray[i]);
                        // Because the assignment comes after the loop, items never holds a partly
                        // filled array with null slots at the end.
                        items = newArray;
                        break;
                    }
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }


    /**
     * Six varint scalars: int64 fields 1 to 3 and int32 fields 4 to 6, none of them filtered on
     * read. Its static emptyArray supplies PointList's default, and parseFrom reads a single Point
     * from raw bytes.
     */
    public static final class Point
        extends MessageNano
    {
        /**
         * Shared zero-length Point array, created on first use and then reused. volatile makes the
         * published reference visible to threads that skip the lock.
         */
        private static volatile Point[] _emptyArray;

        /**
         * Double-checked creation. The outer test avoids the lock once the array exists, and the
         * inner test under the runtime's shared lock stops two racing threads from both assigning.
         * Sharing is harmless because a zero-length array has no elements to change.
         */
        public static Point[] emptyArray()
        {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (_emptyArray == null)
                    {
                        _emptyArray = new Point[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Point()
        {
            clear();
        }

        /**
         * Parses one Point from a complete byte array, skipping unknown fields. Zero-length data
         * returns a Point with every field 0.
         */
        public static Point parseFrom(byte[] data)
            throws IOException
        {
            return MessageNano.mergeFrom(new Point(), data);
        }

        public long start;
        public long end;
        public long step;
        public int kind;
        public int weight;
        public int flags;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Point clear()
        {
            start = 0L;
            end = 0L;
            step = 0L;
            kind = 0;
            weight = 0;
            flags = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            // Each field is written only when non-zero. A field holding 0 is absent on the wire
            // and reads back as 0 because clear() sets that default, so 0 and unset cannot be told
            // apart.
            if (start != 0L)
            {
                output.writeInt64(1, start);
            }
            if (end != 0L)
            {
                output.writeInt64(2, end);
            }
            if (step != 0L)
            {
                output.writeInt64(3, step);
            }
            if (kind != 0)
            {
                // writeInt32 sign-extends a negative int to 64 bits, so kind = -1 takes ten value
                // bytes. computeInt32Size below counts the same ten.
                output.writeInt32(4, kind);
            }
            if (weight != 0)
            {
                output.writeInt32(5, weight);
            }
            if (flags != 0)
            {
                output.writeInt32(6, flags);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (start != 0L)
            {
                // computeInt64Size counts the one-byte tag plus the varint length. Example: start
                // = 300 needs two 7-bit groups, giving 1 + 2 = 3 bytes, while start = 100 needs
                // one group, giving 2 bytes.
                size += CodedOutputByteBufferNano.computeInt64Size(1, start);
            }
            if (end != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, end);
            }
            if (step != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(3, step);
            }
            if (kind != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(4, kind);
            }
            if (weight != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(5, weight);
            }
            if (flags != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(6, flags);
            }
            return size;
        }

        public Point readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                // Case labels are whole tags, the field number times 8 plus wire type 0. So 8, 16,
                // 24, 32, 40 and 48 are fields 1 to 6.
                switch (tag)
                {
                    case 0:
                        return this;
                    case 8:
                        // If the same field appears twice, the later value overwrites the earlier
                        // one, and no error is raised for the duplicate.
                        start = input.readInt64();
                        break;
                    case 16:
                        end = input.readInt64();
                        break;
                    case 24:
                        step = input.readInt64();
                        break;
                    case 32:
                        kind = input.readInt32();
                        break;
                    case 40:
                        weight = input.readInt32();
                        break;
                    case 48:
                        flags = input.readInt32();
                        break;
                    default:
                    {
                        // A known field number sent with another wire type misses every case and
                        // is skipped here. For example, field 1 arriving as tag 9 is skipped.
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Field 1 is a repeated int64, accepted both as one value per record (tag 8) and as a packed
     * block (tag 10). Field 2 is an optional Tag2 message. There is no static parseFrom.
     */
    public static final class IdList
        extends MessageNano
    {
        public IdList()
        {
            clear();
        }

        /**
         * Grows only by appending during parsing, and writeTo emits the values in array order.
         */
        public long ids[];

        /**
         * Null until assigned or parsed, and writeTo writes field 2 only when it is non-null.
         * readFrom's local variable tag shadows this field's name.
         */
        public Tag2 tag;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public IdList clear()
        {
            // EMPTY_LONG_ARRAY is the runtime's shared zero-length long array; assigning it means
            // ids is not null after clear().
            ids = WireFormatNano.EMPTY_LONG_ARRAY;
            tag = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (ids != null && ids.length > 0)
            {
                for (int i = 0; i < ids.length; i++)
                {
                    // Emits the unpacked form, one tag 8 and one varint per id, even for long
                    // arrays. readFrom's case 8 is the path that reads it back.
                    output.writeInt64(1, ids[i]);
                }
            }
            if (tag != null)
            {
                output.writeMessage(2, tag);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (ids != null && ids.length > 0)
            {
                // Sums value varints and tag bytes separately. Tag 8 fits in one byte, which is
                // why the tag total is 1 times the count. Example: ids {1, 300} give 1 + 2 = 3
                // value bytes plus 2 tag bytes, 5 in all.
                int dataSize = 0;
                for (int i = 0; i < ids.length; i++)
                {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(ids[i]);
                }
                size += dataSize;
                size += 1 * ids.length;
            }
            if (tag != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(2, tag);
            }
            return size;
        }

        public IdList readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                // This local holds the wire tag and hides the Tag2 field of the same name, so case
                // 18 refers to the message field as this.tag.
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 8:
                    {
                        // Unpacked run: counts consecutive tag-8 records and appends them behind
                        // any ids already present, including values from an earlier packed block.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                        int i = ids == null ? 0 : ids.length;
                        long newArray[] = new long[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(ids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = input.readInt64();
                            // Skips the tag 8 that comes before the next value. The last value is
                            // read below without one.
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        ids = newArray;
                        break;
                    }
                    case 10:
                    {
                        // packed form: count the values first, then rewind and read them
                        int length = input.pushLimit(input.readRawVarint32());
                        int startPos = input.getPosition();
                        int tempLength = 0;
                        // The first pass decodes each varint only to count them. Example: a 4-byte
                        // block holding 1, 2 and 300 counts 3 values, since 300 takes two bytes.
                        while (input.getBytesUntilLimit() > 0)
                        {
                            input.readInt64();
                            tempLength++;
                        }
                        // Goes back to the block start so the second pass decodes the same values
                        // into the sized array.
                        input.rewindToPosition(startPos);
                        int i = ids == null ? 0 : ids.length;
                        long newArray[] = new long[i + tempLength];
                        if (i != 0)
                        {
                            System.arraycopy(ids, 0, newArray, 0, i);
                        }
                        // This loop fills every slot with no tag reads between values, because a
                        // packed block holds no tags.
                        for (; i < newArray.length; i++)
                        {
                            newArray[i] = input.readInt64();
                        }
                        ids = newArray;
                        // Restores the outer limit saved by pushLimit. Without it, later fields of
                        // this message would seem to lie past the end and parsing would stop
                        // early.
                        input.popLimit(length);
                        break;
                    }
                    case 18:
                    {
                        // Tag 18 is field 2, length-delimited. An existing Tag2 is reused, so a
                        // second record merges into the first: its non-default values overwrite
                        // and the other values stay.
                        if (this.tag == null)
                        {
                            this.tag = new Tag2();
                        }
                        input.readMessage(this.tag);
                        break;
                    }
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A string in field 1 and an int32 in field 2 whose reader keeps only a fixed set of values.
     * It is the optional field 2 of IdList.
     */
    public static final class Tag2
        extends MessageNano
    {
        public Tag2()
        {
            clear();
        }

        public String name;
        public int type;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Tag2 clear()
        {
            // Defaults to the empty string rather than null, which is the value the equals tests
            // in writeTo and computeSerializedSize compare against.
            name = "";
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            // An empty name is omitted, so "" and a name never set look the same on the wire.
            if (!name.equals(""))
            {
                output.writeString(1, name);
            }
            if (type != 0)
            {
                output.writeInt32(2, type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (!name.equals(""))
            {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes, so
                // non-ASCII text costs more than its char count. Example: "é" is 1 char but 2
                // bytes, giving 1 + 1 + 2 = 4.
                size += CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if (type != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, type);
            }
            return size;
        }

        public Tag2 readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                        // Tag 10 is field 1, length-delimited; a later name record replaces the
                        // earlier one.
                        name = input.readString();
                        break;
                    case 16:
                    {
                        // values outside the known set are ignored
                        int value = input.readInt32();
                        switch (value)
                        {
                            case 0:
                            case 0x2:
                            case 0x3:
                            case 0x4:
                            case 0x5:
                            case 0x6:
                                type = value;
                                break;
                            default:
                                // This continue targets the while loop, not the inner switch, so
                                // the outer break is skipped and the next tag is read with type
                                // unchanged. Example: a value of 1 or 7 leaves type as it was,
                                // while 0 resets it.
                                continue;
                        }
                        break;
                    }
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Two int32 fields (1 and 2) and two int64 fields (3 and 4), none filtered on read. It is the
     * element type of MetricList and supplies that list's default through emptyArray.
     */
    public static final class Metric
        extends MessageNano
    {
        private static volatile Metric[] _emptyArray;

        /**
         * Same double-checked creation as Point.emptyArray, producing the shared zero-length
         * Metric array that MetricList.clear() assigns.
         */
        public static Metric[] emptyArray()
        {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (_emptyArray == null)
                    {
                        _emptyArray = new Metric[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Metric()
        {
            clear();
        }

        public int kind;
        public int level;
        public long timestamp;
        public long duration;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Metric clear()
        {
            kind = 0;
            level = 0;
            timestamp = 0L;
            duration = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            // Fields go out in ascending number, but readFrom dispatches on each tag, so it
            // accepts them in any order.
            if (kind != 0)
            {
                output.writeInt32(1, kind);
            }
            if (level != 0)
            {
                output.writeInt32(2, level);
            }
            if (timestamp != 0L)
            {
                output.writeInt64(3, timestamp);
            }
            if (duration != 0L)
            {
                output.writeInt64(4, duration);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            // Each int64 costs its tag byte plus up to ten varint bytes. A negative timestamp or
            // duration always takes the full ten.
            int size = super.computeSerializedSize();
            if (kind != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
            }
            if (level != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, level);
            }
            if (timestamp != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(3, timestamp);
            }
            if (duration != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(4, duration);
            }
            return size;
        }

        public Metric readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    // Tags 8 and 16 are fields 1 and 2 as varints; 24 and 32 are fields 3 and 4.
                    case 8:
                        kind = input.readInt32();
                        break;
                    case 16:
                        level = input.readInt32();
                        break;
                    case 24:
                        // readInt64 keeps all 64 bits of the varint, while readInt32 above keeps
                        // only the low 32.
                        timestamp = input.readInt64();
                        break;
                    case 32:
                        duration = input.readInt64();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Combines an int64 in field 1, a filtered int32 in field 2, a repeated int64 in field 3 and a
     * string in field 4. Field 3 is accepted unpacked (tag 24) or packed (tag 26). There is no
     * static parseFrom.
     */
    public static final class Sample
        extends MessageNano
    {
        public Sample()
        {
            clear();
        }

        public long timestamp;
        public int code;
        public long ids[];
        public String message;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Sample clear()
        {
            timestamp = 0L;
            code = 0;
            // ids and message both start non-null, as the shared empty long array and the empty
            // string, and the write checks rely on that.
            ids = WireFormatNano.EMPTY_LONG_ARRAY;
            message = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (timestamp != 0L)
            {
                output.writeInt64(1, timestamp);
            }
            if (code != 0)
            {
                output.writeInt32(2, code);
            }
            // Emits only the unpacked form, one tag 24 per id; an empty ids array writes nothing.
            if (ids != null && ids.length > 0)
            {
                for (int i = 0; i < ids.length; i++)
                {
                    output.writeInt64(3, ids[i]);
                }
            }
            if (!message.equals(""))
            {
                output.writeString(4, message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (timestamp != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
            }
            if (code != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, code);
            }
            if (ids != null && ids.length > 0)
            {
                int dataSize = 0;
                for (int i = 0; i < ids.length; i++)
                {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(ids[i]);
                }
                size += dataSize;
                // Tag 24 is one byte, so each id adds one tag byte to its varint size. This must
                // match the per-id writeInt64 in writeTo.
                size += 1 * ids.length;
            }
            if (!message.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(4, message);
            }
            return size;
        }

        public Sample readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 8:
                        timestamp = input.readInt64();
                        break;
                    case 16:
                    {
                        // code keeps only 0 and 2 through 6. Any other value is consumed and
                        // dropped by the continue below, leaving code as it was.
                        int value = input.readInt32();
                        switch (value)
                        {
                            case 0:
                            case 0x2:
                            case 0x3:
                            case 0x4:
                            case 0x5:
                            case 0x6:
                                code = value;
                                break;
                            default:
                                continue;
                        }
                        break;
                    }
                    case 24:
                    {
                        // Unpacked run of tag-24 records. The appended values land after ids
                        // already read, whether those came from this form or from the packed one.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        int i = ids == null ? 0 : ids.length;
                        long newArray[] = new long[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(ids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = input.readInt64();
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        ids = newArray;
                        break;
                    }
                    case 26:
                    {
                        // packed form: count the values first, then rewind and read them
                        int length = input.pushLimit(input.readRawVarint32());
                        int startPos = input.getPosition();
                        int tempLength = 0;
                        while (input.getBytesUntilLimit() > 0)
                        {
                            input.readInt64();
                            tempLength++;
                        }
                        // Back to the block start; the same bytes are now decoded into the new
                        // slots.
                        input.rewindToPosition(startPos);
                        int i = ids == null ? 0 : ids.length;
                        long newArray[] = new long[i + tempLength];
                        if (i != 0)
                        {
                            System.arraycopy(ids, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; i++)
                        {
                            newArray[i] = input.readInt64();
                        }
                        ids = newArray;
                        // Restores the enclosing limit so the loop can read the fields that follow
                        // the block.
                        input.popLimit(length);
                        break;
                    }
                    case 34:
                        // Tag 34 is field 4, length-delimited, decoded as UTF-8 text; a later
                        // record replaces the earlier text.
                        message = input.readString();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * An optional ProtoMessages.TimeValue in field 1 and int32 fields 2 and 3. There is no static
     * parseFrom.
     */
    public static final class Summary
        extends MessageNano
    {
        public Summary()
        {
            clear();
        }

        public ProtoMessages.TimeValue detail;
        public int start;
        public int end;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Summary clear()
        {
            // detail starts null and is written only when set, so an absent detail costs no bytes.
            detail = null;
            start = 0;
            end = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (detail != null)
            {
                output.writeMessage(1, detail);
            }
            if (start != 0)
            {
                output.writeInt32(2, start);
            }
            if (end != 0)
            {
                output.writeInt32(3, end);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (detail != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(1, detail);
            }
            if (start != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, start);
            }
            if (end != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(3, end);
            }
            return size;
        }

        public Summary readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                    {
                        // A detail that already exists is reused, so two field-1 records merge
                        // into one TimeValue.
                        if (detail == null)
                        {
                            detail = new ProtoMessages.TimeValue();
                        }
                        input.readMessage(detail);
                        break;
                    }
                    case 16:
                        // readInt32 keeps only the low 32 bits of the varint it reads.
                        start = input.readInt32();
                        break;
                    case 24:
                        end = input.readInt32();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Holds an optional TimeValue header (field 1), a repeated PushMessage list (field 2),
     * booleans in fields 3 and 5, an int64 in field 4 and int32 values in fields 6 and 7.
     * parseFrom reads it from raw bytes.
     */
    public static final class Report
        extends MessageNano
    {
        public Report()
        {
            clear();
        }

        public static Report parseFrom(byte[] data)
            throws IOException
        {
            return MessageNano.mergeFrom(new Report(), data);
        }

        public ProtoMessages.TimeValue header;
        /**
         * Starts as PushMessage's shared empty array. Each element may carry nested ForwardItem
         * and RemindItem lists.
         */
        public PushMessage records[];
        public boolean enabled;
        public long total;
        public boolean done;
        public int rank;
        public int level;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Report clear()
        {
            header = null;
            records = PushMessage.emptyArray();
            enabled = false;
            total = 0L;
            done = false;
            rank = 0;
            level = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (header != null)
            {
                output.writeMessage(1, header);
            }
            if (records != null && records.length > 0)
            {
                for (int i = 0; i < records.length; i++)
                {
                    PushMessage element = records[i];
                    if (element != null)
                    {
                        output.writeMessage(2, element);
                    }
                }
            }
            // Booleans are written only when true; false is the default and does not appear on the
            // wire.
            if (enabled)
            {
                output.writeBool(3, enabled);
            }
            if (total != 0L)
            {
                output.writeInt64(4, total);
            }
            if (done)
            {
                output.writeBool(5, done);
            }
            if (rank != 0)
            {
                output.writeInt32(6, rank);
            }
            if (level != 0)
            {
                output.writeInt32(7, level);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (header != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(1, header);
            }
            if (records != null && records.length > 0)
            {
                for (int i = 0; i < records.length; i++)
                {
                    PushMessage element = records[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if (enabled)
            {
                // A true boolean here costs two bytes, a one-byte tag and a one-byte value, since
                // tags 24 and 40 both fit in one byte.
                size += CodedOutputByteBufferNano.computeBoolSize(3, enabled);
            }
            if (total != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(4, total);
            }
            if (done)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(5, done);
            }
            if (rank != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(6, rank);
            }
            if (level != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(7, level);
            }
            return size;
        }

        public Report readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                    {
                        if (header == null)
                        {
                            header = new ProtoMessages.TimeValue();
                        }
                        input.readMessage(header);
                        break;
                    }
                    case 18:
                    {
                        // Tag 18 is field 2, length-delimited. The run holds consecutive
                        // PushMessage records and is appended after the existing records.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = records == null ? 0 : records.length;
                        PushMessage newArray[] = new PushMessage[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(records, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new PushMessage();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new PushMessage();
                        input.readMessage(newArray[i]);
                        records = newArray;
                        break;
                    }
                    case 24:
                        // readBool treats any non-zero varint as true, so a sender writing 2 still
                        // sets enabled.
                        enabled = input.readBool();
                        break;
                    case 32:
                        total = input.readInt64();
                        break;
                    case 40:
                        done = input.readBool();
                        break;
                    case 48:
                        rank = input.readInt32();
                        break;
                    case 56:
                        level = input.readInt32();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The element type of Report.records, with twenty fields numbered 1 to 5 and 8 to 22. Among
     * them are a nested Counter (field 1), repeated ForwardItem events (field 5) and repeated
     * RemindItem metrics (field 20).
     */
    public static final class PushMessage
        extends MessageNano
    {
        private static volatile PushMessage[] _emptyArray;

        /**
         * Supplies the shared zero-length PushMessage array that Report.clear() assigns to
         * records.
         */
        public static PushMessage[] emptyArray()
        {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (_emptyArray == null)
                    {
                        _emptyArray = new PushMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PushMessage()
        {
            clear();
        }

        public ProtoMessages.Counter user;
        public long createTime;
        public long updateTime;
        public int type;
        public ForwardItem events[];
        public int status;
        public long duration;
        public long offset;
        public int width;
        public int height;
        public String title;
        public int level;
        public boolean visible;
        public int count;
        public long minValue;
        public long maxValue;
        public String caption;
        public RemindItem metrics[];
        /**
         * A data field written as int64 field 21. computeSerializedSize has a local of the same
         * name and reaches this field as this.size.
         */
        public long size;
        public boolean enabled;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public PushMessage clear()
        {
            user = null;
            createTime = 0L;
            updateTime = 0L;
            type = 0;
            // Both list fields start as shared empty arrays: events from ForwardItem and metrics
            // from RemindItem.
            events = ForwardItem.emptyArray();
            status = 0;
            duration = 0L;
            offset = 0L;
            width = 0;
            height = 0;
            title = "";
            level = 0;
            visible = false;
            count = 0;
            minValue = 0L;
            maxValue = 0L;
            caption = "";
            metrics = RemindItem.emptyArray();
            size = 0L;
            enabled = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (user != null)
            {
                output.writeMessage(1, user);
            }
            if (createTime != 0L)
            {
                output.writeInt64(2, createTime);
            }
            if (updateTime != 0L)
            {
                output.writeInt64(3, updateTime);
            }
            if (type != 0)
            {
                output.writeInt32(4, type);
            }
            if (events != null && events.length > 0)
            {
                for (int i = 0; i < events.length; i++)
                {
                    ForwardItem element = events[i];
                    if (element != null)
                    {
                        output.writeMessage(5, element);
                    }
                }
            }
            // Field numbers jump from 5 to 8. Records numbered 6 or 7 have no case in readFrom and
            // are skipped.
            if (status != 0)
            {
                output.writeInt32(8, status);
            }
            if (duration != 0L)
            {
                output.writeInt64(9, duration);
            }
            if (offset != 0L)
            {
                output.writeInt64(10, offset);
            }
            if (width != 0)
            {
                output.writeInt32(11, width);
            }
            if (height != 0)
            {
                output.writeInt32(12, height);
            }
            if (!title.equals(""))
            {
                output.writeString(13, title);
            }
            if (level != 0)
            {
                output.writeInt32(14, level);
            }
            if (visible)
            {
                output.writeBool(15, visible);
            }
            if (count != 0)
            {
                output.writeInt32(16, count);
            }
            if (minValue != 0L)
            {
                output.writeInt64(17, minValue);
            }
            if (maxValue != 0L)
            {
                output.writeInt64(18, maxValue);
            }
            if (!caption.equals(""))
            {
                output.writeString(19, caption);
            }
            if (metrics != null && metrics.length > 0)
            {
                for (int i = 0; i < metrics.length; i++)
                {
                    RemindItem element = metrics[i];
                    if (element != null)
                    {
                        output.writeMessage(20, element);
                    }
                }
            }
            if (size != 0L)
            {
                // writeTo declares no local named size, so this is the int64 field.
                output.writeInt64(21, size);
            }
            if (enabled)
            {
                output.writeBool(22, enabled);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            // This local accumulates the byte count and hides the field size, which is why field
            // 21 below is read as this.size.
            int size = super.computeSerializedSize();
            if (user != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (createTime != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, createTime);
            }
            if (updateTime != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(3, updateTime);
            }
            if (type != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(4, type);
            }
            if (events != null && events.length > 0)
            {
                for (int i = 0; i < events.length; i++)
                {
                    ForwardItem element = events[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            if (status != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(8, status);
            }
            if (duration != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(9, duration);
            }
            if (offset != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(10, offset);
            }
            if (width != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(11, width);
            }
            if (height != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(12, height);
            }
            if (!title.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(13, title);
            }
            if (level != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(14, level);
            }
            if (visible)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(15, visible);
            }
            if (count != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(16, count);
            }
            if (minValue != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(17, minValue);
            }
            if (maxValue != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(18, maxValue);
            }
            if (!caption.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(19, caption);
            }
            if (metrics != null && metrics.length > 0)
            {
                for (int i = 0; i < metrics.length; i++)
                {
                    RemindItem element = metrics[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(20, element);
                    }
                }
            }
            // this.size is the data field; a bare size here would test the running byte total
            // instead.
            if (this.size != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(21, this.size);
            }
            if (enabled)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(22, enabled);
            }
            return size;
        }

        public PushMessage readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                    {
                        if (user == null)
                        {
                            user = new ProtoMessages.Counter();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16:
                        createTime = input.readInt64();
                        break;
                    case 24:
                        updateTime = input.readInt64();
                        break;
                    case 32:
                        type = input.readInt32();
                        break;
                    case 42:
                    {
                        // Tag 42 is field 5, length-delimited. Consecutive ForwardItem records
                        // form one run, which is appended to events.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = events == null ? 0 : events.length;
                        ForwardItem newArray[] = new ForwardItem[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(events, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new ForwardItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ForwardItem();
                        input.readMessage(newArray[i]);
                        events = newArray;
                        break;
                    }
                    case 64:
                    {
                        // status keeps only 0 and 2 through 6. Other values are consumed and
                        // skipped by continuing the outer loop.
                        int value = input.readInt32();
                        switch (value)
                        {
                            case 0:
                            case 0x2:
                            case 0x3:
                            case 0x4:
                            case 0x5:
                            case 0x6:
                                status = value;
                                break;
                            default:
                                continue;
                        }
                        break;
                    }
                    case 72:
                        duration = input.readInt64();
                        break;
                    case 80:
                        offset = input.readInt64();
                        break;
                    case 88:
                        width = input.readInt32();
                        break;
                    case 96:
                        height = input.readInt32();
                        break;
                    case 106:
                        title = input.readString();
                        break;
                    case 112:
                        level = input.readInt32();
                        break;
                    case 120:
                        visible = input.readBool();
                        break;
                    // From field 16 on, tags exceed 127 and take two varint bytes on the wire: 128
                    // is field 16 with wire type 0.
                    case 128:
                        count = input.readInt32();
                        break;
                    case 136:
                        minValue = input.readInt64();
                        break;
                    case 144:
                        maxValue = input.readInt64();
                        break;
                    case 154:
                        caption = input.readString();
                        break;
                    case 162:
                    {
                        // Tag 162 is field 20, length-delimited. Run counting compares whole tag
                        // values, so two-byte tags work the same as one-byte ones.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 162);
                        int i = metrics == null ? 0 : metrics.length;
                        RemindItem newArray[] = new RemindItem[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(metrics, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new RemindItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new RemindItem();
                        input.readMessage(newArray[i]);
                        metrics = newArray;
                        break;
                    }
                    case 168:
                        // Tag 168 is field 21. This assignment targets the field because readFrom
                        // declares no local named size.
                        size = input.readInt64();
                        break;
                    case 176:
                        enabled = input.readBool();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A nested Counter in field 1, int64 fields 2 and 4, an int32 mode in field 3 and a string
     * name in field 5. There is no static parseFrom.
     */
    public static final class Info
        extends MessageNano
    {
        public Info()
        {
            clear();
        }

        public ProtoMessages.Counter owner;
        public long start;
        public int mode;
        public long stop;
        public String name;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Info clear()
        {
            owner = null;
            start = 0L;
            mode = 0;
            stop = 0L;
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (owner != null)
            {
                // owner is written as a length-delimited record whose body is the Counter's own
                // serialization.
                output.writeMessage(1, owner);
            }
            if (start != 0L)
            {
                output.writeInt64(2, start);
            }
            if (mode != 0)
            {
                output.writeInt32(3, mode);
            }
            if (stop != 0L)
            {
                output.writeInt64(4, stop);
            }
            if (!name.equals(""))
            {
                output.writeString(5, name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (owner != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(1, owner);
            }
            if (start != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, start);
            }
            if (mode != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(3, mode);
            }
            if (stop != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(4, stop);
            }
            if (!name.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(5, name);
            }
            return size;
        }

        public Info readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                    {
                        if (owner == null)
                        {
                            owner = new ProtoMessages.Counter();
                        }
                        input.readMessage(owner);
                        break;
                    }
                    case 16:
                        start = input.readInt64();
                        break;
                    case 24:
                        // mode is stored as read, with no value filter, unlike the filtered int32
                        // fields in Tag2 and ReadRequest.
                        mode = input.readInt32();
                        break;
                    case 32:
                        stop = input.readInt64();
                        break;
                    case 42:
                        // Tag 42 is field 5 with wire type 2; a later record replaces the earlier
                        // name.
                        name = input.readString();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A nested Counter in field 1, int64 fields 2 and 3, a string in field 4 and a filtered int32
     * type in field 5. There is no static parseFrom.
     */
    public static final class ReadRequest
        extends MessageNano
    {
        public ReadRequest()
        {
            clear();
        }

        public ProtoMessages.Counter photo;
        public long startTime;
        public long endTime;
        public String label;
        public int type;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public ReadRequest clear()
        {
            photo = null;
            startTime = 0L;
            endTime = 0L;
            label = "";
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (photo != null)
            {
                output.writeMessage(1, photo);
            }
            if (startTime != 0L)
            {
                output.writeInt64(2, startTime);
            }
            if (endTime != 0L)
            {
                output.writeInt64(3, endTime);
            }
            if (!label.equals(""))
            {
                output.writeString(4, label);
            }
            if (type != 0)
            {
                output.writeInt32(5, type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (photo != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(1, photo);
            }
            if (startTime != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, startTime);
            }
            if (endTime != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(3, endTime);
            }
            if (!label.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(4, label);
            }
            if (type != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(5, type);
            }
            return size;
        }

        public ReadRequest readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                    {
                        if (photo == null)
                        {
                            // Allocated only when field 1 is first seen; further field-1 records
                            // merge into the same Counter.
                            photo = new ProtoMessages.Counter();
                        }
                        input.readMessage(photo);
                        break;
                    }
                    case 16:
                        startTime = input.readInt64();
                        break;
                    case 24:
                        endTime = input.readInt64();
                        break;
                    case 34:
                        label = input.readString();
                        break;
                    case 40:
                    {
                        // type keeps only 0 and 2 through 6. Any other value is read and dropped,
                        // leaving type unchanged.
                        int value = input.readInt32();
                        switch (value)
                        {
                            case 0:
                            case 0x2:
                            case 0x3:
                            case 0x4:
                            case 0x5:
                            case 0x6:
                                type = value;
                                break;
                            default:
                                continue;
                        }
                        break;
                    }
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A ForwardItem list in field 1 plus an int64 total in field 2, and parseFrom reads it from
     * raw bytes. Its item records use the same encoding as ForwardRequest and EntryBatch.
     */
    public static final class Batch
        extends MessageNano
    {
        public Batch()
        {
            clear();
        }

        public static Batch parseFrom(byte[] data)
            throws IOException
        {
            return MessageNano.mergeFrom(new Batch(), data);
        }

        public ForwardItem items[];
        /**
         * total does not depend on items.length; it is set and read on its own, and 0 is omitted
         * on write.
         */
        public long total;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Batch clear()
        {
            items = ForwardItem.emptyArray();
            total = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    ForwardItem element = items[i];
                    if (element != null)
                    {
                        output.writeMessage(1, element);
                    }
                }
            }
            // total goes out after every item record, but readFrom accepts it anywhere among them.
            if (total != 0L)
            {
                output.writeInt64(2, total);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    ForwardItem element = items[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (total != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, total);
            }
            return size;
        }

        public Batch readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                    {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = items == null ? 0 : items.length;
                        ForwardItem newArray[] = new ForwardItem[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        // If a total record sits between item records, the run count stops there.
                        // The items after it come in through a second visit to this case and are
                        // appended.
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new ForwardItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ForwardItem();
                        input.readMessage(newArray[i]);
                        items = newArray;
                        break;
                    }
                    case 16:
                        total = input.readInt64();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A string name in field 1 and a repeated RemindItem in field 2. ForwardItem embeds it as
     * field 21.
     */
    public static final class Group
        extends MessageNano
    {
        public Group()
        {
            clear();
        }

        public String name;
        public RemindItem items[];

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public Group clear()
        {
            name = "";
            items = RemindItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (!name.equals(""))
            {
                output.writeString(1, name);
            }
            // name is written before the items, and readFrom accepts the two fields in either
            // order.
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    RemindItem element = items[i];
                    if (element != null)
                    {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (!name.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < items.length; i++)
                {
                    RemindItem element = items[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        public Group readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                        name = input.readString();
                        break;
                    case 18:
                    {
                        // Tag 18 is field 2, length-delimited. Each counted RemindItem is parsed
                        // into a fresh instance before the array replaces items.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = items == null ? 0 : items.length;
                        RemindItem newArray[] = new RemindItem[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new RemindItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new RemindItem();
                        input.readMessage(newArray[i]);
                        items = newArray;
                        break;
                    }
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A nested Counter in field 1, int64 fields 2, 3 and 5, an int32 count in field 4 and a string
     * tag in field 6. There is no static parseFrom.
     */
    public static final class PullOldRequest
        extends MessageNano
    {
        public PullOldRequest()
        {
            clear();
        }

        public ProtoMessages.Counter user;
        public long first;
        public long second;
        public int count;
        public long time;
        /**
         * A string field that readFrom's local variable tag hides, so the parse assigns it through
         * this.tag.
         */
        public String tag;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public PullOldRequest clear()
        {
            user = null;
            first = 0L;
            second = 0L;
            count = 0;
            time = 0L;
            tag = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (user != null)
            {
                output.writeMessage(1, user);
            }
            if (first != 0L)
            {
                output.writeInt64(2, first);
            }
            if (second != 0L)
            {
                output.writeInt64(3, second);
            }
            if (count != 0)
            {
                output.writeInt32(4, count);
            }
            if (time != 0L)
            {
                output.writeInt64(5, time);
            }
            // Outside readFrom no local hides the field, so tag here is the string.
            if (!tag.equals(""))
            {
                output.writeString(6, tag);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (user != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (first != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, first);
            }
            if (second != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(3, second);
            }
            if (count != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(4, count);
            }
            if (time != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(5, time);
            }
            if (!tag.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(6, tag);
            }
            return size;
        }

        public PullOldRequest readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                    {
                        if (user == null)
                        {
                            user = new ProtoMessages.Counter();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16:
                        first = input.readInt64();
                        break;
                    case 24:
                        second = input.readInt64();
                        break;
                    case 32:
                        count = input.readInt32();
                        break;
                    case 40:
                        time = input.readInt64();
                        break;
                    case 50:
                        // Tag 50 is field 6, length-delimited. this.tag is the string field, while
                        // the bare tag in the switch is the wire tag.
                        this.tag = input.readString();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Twenty-three fields numbered 1 to 23: int64, int32, bool, string and bytes scalars, Counter
     * messages in fields 4 and 6, repeated Counter lists in fields 11 and 19, and a Group in field
     * 21. It is the element type of ForwardRequest, EntryBatch, Batch and PushMessage.events.
     */
    public static final class ForwardItem
        extends MessageNano
    {
        /**
         * Shared zero-length ForwardItem array that each ForwardItem container assigns in its
         * clear().
         */
        private static volatile ForwardItem[] _emptyArray;

        public static ForwardItem[] emptyArray()
        {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (_emptyArray == null)
                    {
                        _emptyArray = new ForwardItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ForwardItem()
        {
            clear();
        }

        /**
         * Reads a single ForwardItem from a complete byte array, without a list wrapper.
         */
        public static ForwardItem parseFrom(byte[] data)
            throws IOException
        {
            return MessageNano.mergeFrom(new ForwardItem(), data);
        }

        public long rowId;
        public long parentId;
        public long groupId;
        public ProtoMessages.Counter owner;
        public long createdAt;
        public ProtoMessages.Counter creator;
        public String name;
        public int sortOrder;
        /**
         * Defaults to the runtime's EMPTY_BYTES; an empty payload is left out on write by the
         * content check below.
         */
        public byte[] payload;
        public String description;
        public ProtoMessages.Counter labels[];
        public boolean hidden;
        public int rangeMin;
        public int rangeMax;
        public int priority;
        public boolean locked;
        public int level;
        public String alias;
        public ProtoMessages.Counter links[];
        public boolean archived;
        public Group extra;
        public byte[] digest;
        public boolean pinned;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public ForwardItem clear()
        {
            rowId = 0L;
            parentId = 0L;
            groupId = 0L;
            owner = null;
            createdAt = 0L;
            creator = null;
            name = "";
            sortOrder = 0;
            payload = WireFormatNano.EMPTY_BYTES;
            description = "";
            labels = ProtoMessages.Counter.emptyArray();
            hidden = false;
            rangeMin = 0;
            rangeMax = 0;
            priority = 0;
            locked = false;
            level = 0;
            alias = "";
            links = ProtoMessages.Counter.emptyArray();
            archived = false;
            extra = null;
            digest = WireFormatNano.EMPTY_BYTES;
            pinned = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (rowId != 0L)
            {
                output.writeInt64(1, rowId);
            }
            if (parentId != 0L)
            {
                output.writeInt64(2, parentId);
            }
            if (groupId != 0L)
            {
                output.writeInt64(3, groupId);
            }
            // Nested messages are written whole, behind their tag and a length prefix taken from
            // the child's own computed size.
            if (owner != null)
            {
                output.writeMessage(4, owner);
            }
            if (createdAt != 0L)
            {
                output.writeInt64(5, createdAt);
            }
            if (creator != null)
            {
                output.writeMessage(6, creator);
            }
            if (!name.equals(""))
            {
                output.writeString(7, name);
            }
            if (sortOrder != 0)
            {
                output.writeInt32(8, sortOrder);
            }
            // payload starts as EMPTY_BYTES, and Arrays.equals compares contents, not
            // identity. A different array with the same contents is therefore skipped here too,
            // and computeSerializedSize applies the same test.
            if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES))
            {
                output.writeBytes(9, payload);
            }
            if (!description.equals(""))
            {
                output.writeString(10, description);
            }
            // labels and links are separate repeated Counter fields, 11 and 19, and null entries
            // in either are skipped.
            if (labels != null && labels.length > 0)
            {
                for (int i = 0; i < labels.length; i++)
                {
                    ProtoMessages.Counter element = labels[i];
                    if (element != null)
                    {
                        output.writeMessage(11, element);
                    }
                }
            }
            if (hidden)
            {
                output.writeBool(12, hidden);
            }
            if (rangeMin != 0)
            {
                output.writeInt32(13, rangeMin);
            }
            if (rangeMax != 0)
            {
                output.writeInt32(14, rangeMax);
            }
            if (priority != 0)
            {
                output.writeInt32(15, priority);
            }
            if (locked)
            {
                output.writeBool(16, locked);
            }
            if (level != 0)
            {
                output.writeInt32(17, level);
            }
            if (!alias.equals(""))
            {
                output.writeString(18, alias);
            }
            if (links != null && links.length > 0)
            {
                for (int i = 0; i < links.length; i++)
                {
                    ProtoMessages.Counter element = links[i];
                    if (element != null)
                    {
                        output.writeMessage(19, element);
                    }
                }
            }
            if (archived)
            {
                output.writeBool(20, archived);
            }
            // extra is a Group, which can carry its own RemindItem list, so this record nests two
            // levels deep.
            if (extra != null)
            {
                output.writeMessage(21, extra);
            }
            // digest goes through the same content comparison as payload, so any zero-length
            // digest is omitted.
            if (!Arrays.equals(digest, WireFormatNano.EMPTY_BYTES))
            {
                output.writeBytes(22, digest);
            }
            if (pinned)
            {
                output.writeBool(23, pinned);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            // Mirrors writeTo field by field. Adding a field to one method and not the other
            // breaks the length prefix that a parent writes for this item.
            int size = super.computeSerializedSize();
            if (rowId != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(1, rowId);
            }
            if (parentId != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, parentId);
            }
            if (groupId != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(3, groupId);
            }
            if (owner != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(4, owner);
            }
            if (createdAt != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(5, createdAt);
            }
            if (creator != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(6, creator);
            }
            if (!name.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(7, name);
            }
            if (sortOrder != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(8, sortOrder);
            }
            if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES))
            {
                size += CodedOutputByteBufferNano.computeBytesSize(9, payload);
            }
            if (!description.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(10, description);
            }
            if (labels != null && labels.length > 0)
            {
                for (int i = 0; i < labels.length; i++)
                {
                    ProtoMessages.Counter element = labels[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(11, element);
                    }
                }
            }
            if (hidden)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(12, hidden);
            }
            if (rangeMin != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(13, rangeMin);
            }
            if (rangeMax != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(14, rangeMax);
            }
            if (priority != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(15, priority);
            }
            if (locked)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(16, locked);
            }
            if (level != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(17, level);
            }
            if (!alias.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(18, alias);
            }
            if (links != null && links.length > 0)
            {
                for (int i = 0; i < links.length; i++)
                {
                    ProtoMessages.Counter element = links[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(19, element);
                    }
                }
            }
            if (archived)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(20, archived);
            }
            if (extra != null)
            {
                size += CodedOutputByteBufferNano.computeMessageSize(21, extra);
            }
            if (!Arrays.equals(digest, WireFormatNano.EMPTY_BYTES))
            {
                size += CodedOutputByteBufferNano.computeBytesSize(22, digest);
            }
            if (pinned)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(23, pinned);
            }
            return size;
        }

        public ForwardItem readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                // Tags run from 8 (field 1, varint) to 184 (field 23, varint), and those from 128
                // upward take two bytes on the wire.
                switch (tag)
                {
                    case 0:
                        return this;
                    case 8:
                        rowId = input.readInt64();
                        break;
                    case 16:
                        parentId = input.readInt64();
                        break;
                    case 24:
                        groupId = input.readInt64();
                        break;
                    case 34:
                    {
                        // owner and creator, fields 4 and 6, are each allocated when first seen
                        // and merged into by later records.
                        if (owner == null)
                        {
                            owner = new ProtoMessages.Counter();
                        }
                        input.readMessage(owner);
                        break;
                    }
                    case 40:
                        createdAt = input.readInt64();
                        break;
                    case 50:
                    {
                        if (creator == null)
                        {
                            creator = new ProtoMessages.Counter();
                        }
                        input.readMessage(creator);
                        break;
                    }
                    case 58:
                        name = input.readString();
                        break;
                    case 64:
                        sortOrder = input.readInt32();
                        break;
                    case 74:
                        // Tag 74 is field 9, length-delimited; a later record replaces the whole
                        // payload.
                        payload = input.readBytes();
                        break;
                    case 82:
                        description = input.readString();
                        break;
                    case 90:
                    {
                        // Tag 90 is field 11. Only consecutive labels records form one run, and
                        // each run is appended.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                        int i = labels == null ? 0 : labels.length;
                        ProtoMessages.Counter newArray[] = new ProtoMessages.Counter[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(labels, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new ProtoMessages.Counter();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ProtoMessages.Counter();
                        input.readMessage(newArray[i]);
                        labels = newArray;
                        break;
                    }
                    case 96:
                        hidden = input.readBool();
                        break;
                    case 104:
                        rangeMin = input.readInt32();
                        break;
                    case 112:
                        rangeMax = input.readInt32();
                        break;
                    case 120:
                        priority = input.readInt32();
                        break;
                    case 128:
                        locked = input.readBool();
                        break;
                    case 136:
                        level = input.readInt32();
                        break;
                    case 146:
                        alias = input.readString();
                        break;
                    case 154:
                    {
                        // Tag 154 is field 19. links grows by the same counted-run method as
                        // labels, into its own array.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
                        int i = links == null ? 0 : links.length;
                        ProtoMessages.Counter newArray[] = new ProtoMessages.Counter[i + arrayLength];
                        if (i != 0)
                        {
                            System.arraycopy(links, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++)
                        {
                            newArray[i] = new ProtoMessages.Counter();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ProtoMessages.Counter();
                        input.readMessage(newArray[i]);
                        links = newArray;
                        break;
                    }
                    case 160:
                        archived = input.readBool();
                        break;
                    case 170:
                    {
                        // A second field-21 record merges into the existing Group. Because Group
                        // appends its items, their RemindItem lists are concatenated.
                        if (extra == null)
                        {
                            extra = new Group();
                        }
                        input.readMessage(extra);
                        break;
                    }
                    case 178:
                        // Tag 178 is field 22, length-delimited.
                        digest = input.readBytes();
                        break;
                    case 184:
                        pinned = input.readBool();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A filtered int32 state in field 1, int64 fields 2 and 3, a string in field 4 and int32
     * fields 5 and 6. It is the element type of PushMessage.metrics and Group.items.
     */
    public static final class RemindItem
        extends MessageNano
    {
        private static volatile RemindItem[] _emptyArray;

        /**
         * Supplies the shared zero-length array that PushMessage.clear() and Group.clear() assign.
         */
        public static RemindItem[] emptyArray()
        {
            if (_emptyArray == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (_emptyArray == null)
                    {
                        _emptyArray = new RemindItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RemindItem()
        {
            clear();
        }

        public int state;
        public long first;
        public long last;
        public String reason;
        public int retries;
        public int priority;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public RemindItem clear()
        {
            state = 0;
            first = 0L;
            last = 0L;
            reason = "";
            retries = 0;
            priority = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (state != 0)
            {
                output.writeInt32(1, state);
            }
            if (first != 0L)
            {
                output.writeInt64(2, first);
            }
            if (last != 0L)
            {
                output.writeInt64(3, last);
            }
            if (!reason.equals(""))
            {
                output.writeString(4, reason);
            }
            if (retries != 0)
            {
                output.writeInt32(5, retries);
            }
            if (priority != 0)
            {
                output.writeInt32(6, priority);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (state != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(1, state);
            }
            if (first != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, first);
            }
            if (last != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(3, last);
            }
            if (!reason.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(4, reason);
            }
            if (retries != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(5, retries);
            }
            if (priority != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(6, priority);
            }
            return size;
        }

        public RemindItem readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 8:
                    {
                        int value = input.readInt32();
                        // state keeps 0 through 5, a different set from the 0 and 2 through 6 used
                        // by the other filtered fields in this file. A value of 6 is dropped here
                        // and state stays as it was.
                        switch (value)
                        {
                            case 0:
                            case 0x1:
                            case 0x2:
                            case 0x3:
                            case 0x4:
                            case 0x5:
                                state = value;
                                break;
                            default:
                                continue;
                        }
                        break;
                    }
                    case 16:
                        first = input.readInt64();
                        break;
                    case 24:
                        last = input.readInt64();
                        break;
                    case 34:
                        // Tag 34 is field 4, length-delimited.
                        reason = input.readString();
                        break;
                    case 40:
                        retries = input.readInt32();
                        break;
                    case 48:
                        priority = input.readInt32();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The answer to a sent message: the client id it was sent with (messageId), the seq and time
     * the server gave it, its priority and category, and whether it counts as unread.
     */
    public static final class SendResponse
        extends MessageNano
    {
        public SendResponse()
        {
            clear();
        }

        /**
         * Parses one SendResponse from a complete byte array; empty data gives every field 0.
         */
        public static SendResponse parseFrom(byte[] data)
            throws IOException
        {
            return MessageNano.mergeFrom(new SendResponse(), data);
        }

        /**
         * All six fields are varints stored as read; unlike Tag2 or PushMessage, no int32 here is
         * filtered on read.
         */
        public long messageId;
        public long seq;
        public long timestamp;
        public int priority;
        public int categoryId;
        public int impactUnread;

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public SendResponse clear()
        {
            messageId = 0L;
            seq = 0L;
            timestamp = 0L;
            priority = 0;
            categoryId = 0;
            impactUnread = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            // Fields with value 0 are omitted, so a response whose messageId is 0 carries no field
            // 1 at all.
            if (messageId != 0L)
            {
                output.writeInt64(1, messageId);
            }
            if (seq != 0L)
            {
                output.writeInt64(2, seq);
            }
            if (timestamp != 0L)
            {
                output.writeInt64(3, timestamp);
            }
            if (priority != 0)
            {
                output.writeInt32(4, priority);
            }
            if (categoryId != 0)
            {
                output.writeInt32(5, categoryId);
            }
            if (impactUnread != 0)
            {
                output.writeInt32(6, impactUnread);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (messageId != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(1, messageId);
            }
            if (seq != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(2, seq);
            }
            if (timestamp != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(3, timestamp);
            }
            if (priority != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(4, priority);
            }
            if (categoryId != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(5, categoryId);
            }
            if (impactUnread != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(6, impactUnread);
            }
            return size;
        }

        public SendResponse readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    // Tags 8 to 48 step by 8: they are fields 1 to 6, all wire type 0.
                    case 8:
                        messageId = input.readInt64();
                        break;
                    case 16:
                        seq = input.readInt64();
                        break;
                    case 24:
                        timestamp = input.readInt64();
                        break;
                    case 32:
                        priority = input.readInt32();
                        break;
                    case 40:
                        categoryId = input.readInt32();
                        break;
                    case 48:
                        impactUnread = input.readInt32();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The answer to a batch of forwarded messages; the client only checks that it parses.
     */
    public static final class ForwardResponse
        extends MessageNano
    {
        /**
         * There is no writeTo or computeSerializedSize override, so serialization uses the base
         * class versions, which add no fields of this class.
         */
        public ForwardResponse()
        {
            clear();
        }

        /**
         * With no declared fields, every tag other than 0 goes to parseUnknownField and is
         * skipped. The loop ends at the end of input or on a false return.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true)
            {
                int tag = input.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag))
                {
                    return this;
                }
            }
        }

        /**
         * Only resets the cached size, because there are no fields to default.
         */
        public ForwardResponse clear()
        {
            cachedSize = -1;
            return this;
        }
    }

    /**
     * Asks the server to delete messages of a conversation: the target, its type, and the seqs
     * (field 3, one tag 24 per seq).
     */
    public static final class DeleteRequest
        extends MessageNano
    {
        public DeleteRequest()
        {
            clear();
        }

        /**
         * target starts as the empty string, which is omitted on write.
         */
        public String target;
        public int targetType;
        /**
         * Starts as EMPTY_LONG_ARRAY, and readFrom grows it by one slot per record.
         */
        public long seqs[];

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        public DeleteRequest clear()
        {
            target = "";
            targetType = 0;
            seqs = WireFormatNano.EMPTY_LONG_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            if (!target.equals(""))
            {
                output.writeString(1, target);
            }
            if (targetType != 0)
            {
                output.writeInt32(2, targetType);
            }
            // Each seq becomes its own tag-24 record, so this message does not write a packed
            // block, and an empty array writes nothing.
            if (seqs != null)
            {
                for (long seq : seqs)
                {
                    output.writeInt64(3, seq);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (!target.equals(""))
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, target);
            }
            if (targetType != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, targetType);
            }
            if (seqs != null)
            {
                // Sizes each seq together with its tag, matching writeTo record for record.
                // Example: seqs {5, 200} give (1 + 1) + (1 + 2) = 5 bytes.
                for (long seq : seqs)
                {
                    size += CodedOutputByteBufferNano.computeInt64Size(3, seq);
                }
            }
            return size;
        }

        public DeleteRequest readFrom(CodedInputByteBufferNano input)
            throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 10:
                        target = input.readString();
                        break;
                    case 16:
                        // targetType is stored as read, with no filter.
                        targetType = input.readInt32();
                        break;
                    case 24:
                    {
                        // Arrays.copyOf keeps the existing values and adds one zeroed slot, which
                        // the next line fills. Example: seqs {7} and a record holding 9 give {7,
                        // 9}, and n records mean n copies.
                        long newArray[] = Arrays.copyOf(seqs, seqs.length + 1);
                        newArray[seqs.length] = input.readInt64();
                        seqs = newArray;
                        break;
                    }
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Where a message sync stands: the seq synced up to (field 1, tag 8).
     */
    public static final class SyncCursor
        extends MessageNano
    {
        public SyncCursor()
        {
            clear();
        }

        public long seq;

        /**
         * Parses inline here rather than through a separate readFrom. Each tag-8 record overwrites
         * seq, so the last one wins.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    case 8:
                        seq = input.readInt64();
                        break;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public SyncCursor clear()
        {
            seq = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
            throws IOException
        {
            // A seq of 0 writes nothing, so it reads back the same as a cursor that never had one.
            if (seq != 0L)
            {
                output.writeInt64(1, seq);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (seq != 0L)
            {
                size += CodedOutputByteBufferNano.computeInt64Size(1, seq);
            }
            return size;
        }
    }
}
