/*
 * Defines protobuf nano message classes for client statistics. Each class holds public fields and
 * converts them to and from the protobuf wire format in four steps: clear() sets the defaults,
 * computeSerializedSize() predicts the byte count, writeTo() emits fields in ascending field
 * number, and mergeFrom() reads tags until a 0 tag. StatPackage is the top container with eleven
 * optional event slots. RawStatPackage uses the same eleven field numbers but holds byte arrays,
 * so either can read what the other writes when each byte slot holds an encoded message of the
 * matching type. Repeated fields grow by appending on every merge. Each clear() sets cachedSize to
 * -1 so the library recomputes the size before the next write.
 */
package com.kuaishou.protobuf.log.stat.nano;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientBase;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Client statistics events.
 */
public interface ClientStat {
    /**
     * Container with eleven nested-message slots, each optional: null means absent, and a null
     * slot is neither sized nor written. Nothing here limits a package to a single event, so
     * several slots may be filled and sent together. Field numbers 1 to 11 follow the order of the
     * slots below, and RawStatPackage reuses exactly these numbers with the same wire type.
     */
    final class StatPackage extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs. After that it holds the one zero-length StatPackage
         * array that every caller receives.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.StatPackage[] _emptyArray;

        /**
         * Returns one zero-length array, created on first use and shared by every later caller.
         * The field is volatile, so the unlocked null check at the top sees an array published by
         * another thread. The second check inside the lock stops two threads that both saw null
         * from each creating one. Every message class in this file locks on the same object,
         * InternalNano.LAZY_INIT_LOCK. Sharing works because a zero-length array has no elements
         * that could be changed.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.StatPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.StatPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1. A non-null LaunchEvent is written even when every field inside it is at its
         * default. It then costs two bytes: the tag 10 and a zero length.
         */
        public LaunchEvent launchEvent;

        /**
         * Field 2, tag 18. Like every slot here, clear() sets it to null, and mergeFrom creates it
         * on the first field-2 entry it reads.
         */
        public AppUsageStatEvent appUsageStatEvent;

        /**
         * Field 3, tag 26. The ExceptionEvent's own strings and urlPackage are all encoded inside
         * this slot's length-delimited body.
         */
        public ExceptionEvent exceptionEvent;

        /**
         * Field 4, tag 34. ApplicationStatEvent carries a repeated list, so a second field-4 entry
         * merged into the same instance appends apps to those already held rather than replacing
         * them.
         */
        public ApplicationStatEvent applicationStatEvent;

        /**
         * Field 5, tag 42. DeviceStatEvent has two repeated fields, imeis and
         * permissionAuthorizationStatus, which grow the same way when a later field-5 entry merges
         * into the existing instance.
         */
        public DeviceStatEvent deviceStatEvent;

        /**
         * Field 6, tag 50. When a later field-6 entry merges in, the ApiCostDetailStatEvent's
         * scalar fields are overwritten, not added to.
         */
        public ApiCostDetailStatEvent apiCostDetailStatEvent;

        /**
         * Field 7, tag 58. Holds a WiFiStatEvent, itself a list of WiFiPackage entries that
         * appends on merge.
         */
        public WiFiStatEvent wifiStatEvent;

        /**
         * Field 8, tag 66. Holds a NetworkStatEvent whose type is filtered against its Type
         * constants when read.
         */
        public NetworkStatEvent networkStatEvent;

        /**
         * Field 9, tag 74. A CustomStatEvent with an empty key and value still costs two bytes
         * here, because only a null slot is left out.
         */
        public CustomStatEvent customStatEvent;

        /**
         * Field 10, tag 82. Holds a HeartBeatEvent with two unsigned counters.
         */
        public HeartBeatEvent heartBeatEvent;

        /**
         * Field 11, tag 90, the highest field number in this message. Every tag in this class is
         * below 128, so each fits in one varint byte.
         */
        public CustomProtoEvent customProtoEvent;

        /**
         * Runs clear(), so a new package starts with all eleven slots null and an unknown cached
         * size, and serializes to zero bytes.
         */
        public StatPackage() {
            clear();
        }

        /**
         * Returns this, so it can be chained, as in new StatPackage().clear(). Setting a slot to
         * null drops the reference and leaves the former nested message untouched, so any other
         * holder of that instance keeps its values.
         */
        public StatPackage clear() {
            launchEvent = null;
            appUsageStatEvent = null;
            exceptionEvent = null;
            applicationStatEvent = null;
            deviceStatEvent = null;
            apiCostDetailStatEvent = null;
            wifiStatEvent = null;
            networkStatEvent = null;
            customStatEvent = null;
            heartBeatEvent = null;
            customProtoEvent = null;
            // -1 marks the cached size as unknown. The library's getCachedSize recomputes it
            // through getSerializedSize when it sees a negative value, so an edit after clear() is
            // never sized from stale data.
            cachedSize = -1;
            return this;
        }

        /**
         * Emits non-null slots in ascending field number and calls super.writeTo last. Each
         * writeMessage writes the tag, then the nested message's cached size as a length, then its
         * body. A nested message must therefore not change between being sized and being written,
         * or the length prefix will not match the bytes that follow.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.launchEvent != null) {
                output.writeMessage(1, this.launchEvent);
            }
            if (this.appUsageStatEvent != null) {
                output.writeMessage(2, this.appUsageStatEvent);
            }
            if (this.exceptionEvent != null) {
                output.writeMessage(3, this.exceptionEvent);
            }
            if (this.applicationStatEvent != null) {
                output.writeMessage(4, this.applicationStatEvent);
            }
            if (this.deviceStatEvent != null) {
                output.writeMessage(5, this.deviceStatEvent);
            }
            if (this.apiCostDetailStatEvent != null) {
                output.writeMessage(6, this.apiCostDetailStatEvent);
            }
            if (this.wifiStatEvent != null) {
                output.writeMessage(7, this.wifiStatEvent);
            }
            if (this.networkStatEvent != null) {
                output.writeMessage(8, this.networkStatEvent);
            }
            if (this.customStatEvent != null) {
                output.writeMessage(9, this.customStatEvent);
            }
            if (this.heartBeatEvent != null) {
                output.writeMessage(10, this.heartBeatEvent);
            }
            if (this.customProtoEvent != null) {
                output.writeMessage(11, this.customProtoEvent);
            }
            // The base MessageNano writes nothing, so everything in the output comes from the
            // eleven checks above.
            super.writeTo(output);
        }

        /**
         * Must test exactly the same conditions as writeTo, slot by slot, sizing each with the
         * call paired to its write: computeMessageSize here for writeMessage there. If the two
         * drift apart, the size reported for this message stops matching the bytes writeTo
         * produces.
         */
        @Override
        protected int computeSerializedSize() {
            // Starts from the base size, 0 for MessageNano, and adds tag, length prefix and body
            // for each non-null slot. Example: a launchEvent whose only set field is cold=true has
            // a 2-byte body (tag 16 and value 1), so slot 1 adds 1 + 1 + 2 = 4 bytes.
            int size = super.computeSerializedSize();
            if (this.launchEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(1, this.launchEvent);
            }
            if (this.appUsageStatEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(2, this.appUsageStatEvent);
            }
            if (this.exceptionEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(3, this.exceptionEvent);
            }
            if (this.applicationStatEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(4, this.applicationStatEvent);
            }
            if (this.deviceStatEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(5, this.deviceStatEvent);
            }
            if (this.apiCostDetailStatEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(6, this.apiCostDetailStatEvent);
            }
            if (this.wifiStatEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(7, this.wifiStatEvent);
            }
            if (this.networkStatEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(8, this.networkStatEvent);
            }
            if (this.customStatEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(9, this.customStatEvent);
            }
            if (this.heartBeatEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(10, this.heartBeatEvent);
            }
            if (this.customProtoEvent != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(11, this.customProtoEvent);
            }
            // The library stores this value as cachedSize, and writeTo's parent uses it for the
            // length prefix of this package when it is nested.
            return size;
        }

        /**
         * Reads tags until a 0 tag or until parseUnknownField returns false, merging into this
         * instance rather than resetting it, so slots absent from the input keep their current
         * contents. Call clear() first, or use parseFrom, to start from an empty package.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.StatPackage mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // readTag returns 0 once the input, or the length limit set by an enclosing
                // readMessage, is used up. That is how case 0 ends both a top-level parse and a
                // nested one.
                int tag = input.readTag();
                // Tags that match no case fall to default. This includes a known field number
                // arriving with a different wire type. Example: field 1 sent as a varint has tag
                // 8, which matches no case here, so it is skipped and launchEvent keeps its
                // current value.
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // A false result from parseUnknownField stops parsing and returns this with
                        // the fields merged up to that point. A true result goes on to the next
                        // tag.
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // 10 = TagName<1>.launchEvent::Tag[LengthDelimited]
                        if (this.launchEvent == null) {
                            this.launchEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent();
                        }
                        // An existing launchEvent is reused. A new instance is made only when the
                        // slot is null, and input.readMessage is then given whichever instance the
                        // slot holds, so its current values are the starting point for the read.
                        // The other ten slots below behave the same way.
                        input.readMessage(this.launchEvent);
                        break;
                    }
                    case 18: {
                        // 18 = TagName<2>.appUsageStatEvent::Tag[LengthDelimited]
                        if (this.appUsageStatEvent == null) {
                            this.appUsageStatEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.AppUsageStatEvent();
                        }
                        input.readMessage(this.appUsageStatEvent);
                        break;
                    }
                    case 26: {
                        // 26 = TagName<3>.exceptionEvent::Tag[LengthDelimited]
                        if (this.exceptionEvent == null) {
                            this.exceptionEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent();
                        }
                        input.readMessage(this.exceptionEvent);
                        break;
                    }
                    case 34: {
                        // 34 = TagName<4>.applicationStatEvent::Tag[LengthDelimited]
                        if (this.applicationStatEvent == null) {
                            this.applicationStatEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.ApplicationStatEvent();
                        }
                        input.readMessage(this.applicationStatEvent);
                        break;
                    }
                    case 42: {
                        // 42 = TagName<5>.deviceStatEvent::Tag[LengthDelimited]
                        if (this.deviceStatEvent == null) {
                            this.deviceStatEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent();
                        }
                        input.readMessage(this.deviceStatEvent);
                        break;
                    }
                    case 50: {
                        // 50 = TagName<6>.apiCostDetailStatEvent::Tag[LengthDelimited]
                        if (this.apiCostDetailStatEvent == null) {
                            this.apiCostDetailStatEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.ApiCostDetailStatEvent();
                        }
                        input.readMessage(this.apiCostDetailStatEvent);
                        break;
                    }
                    case 58: {
                        // 58 = TagName<7>.wifiStatEvent::Tag[LengthDelimited]
                        if (this.wifiStatEvent == null) {
                            this.wifiStatEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiStatEvent();
                        }
                        input.readMessage(this.wifiStatEvent);
                        break;
                    }
                    case 66: {
                        // 66 = TagName<8>.networkStatEvent::Tag[LengthDelimited]
                        if (this.networkStatEvent == null) {
                            this.networkStatEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent();
                        }
                        input.readMessage(this.networkStatEvent);
                        break;
                    }
                    case 74: {
                        // 74 = TagName<9>.customStatEvent::Tag[LengthDelimited]
                        if (this.customStatEvent == null) {
                            this.customStatEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomStatEvent();
                        }
                        input.readMessage(this.customStatEvent);
                        break;
                    }
                    case 82: {
                        // 82 = TagName<10>.heartBeatEvent::Tag[LengthDelimited]
                        if (this.heartBeatEvent == null) {
                            this.heartBeatEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.HeartBeatEvent();
                        }
                        input.readMessage(this.heartBeatEvent);
                        break;
                    }
                    case 90: {
                        // 90 = TagName<11>.customProtoEvent::Tag[LengthDelimited]
                        if (this.customProtoEvent == null) {
                            this.customProtoEvent = new com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomProtoEvent();
                        }
                        input.readMessage(this.customProtoEvent);
                        break;
                    }
                }
            }
        }

        /**
         * Hands a fresh package to MessageNano.mergeFrom, which wraps the array, runs mergeFrom
         * and then checks that parsing stopped on a 0 tag. Truncated data, or a stop caused by
         * parseUnknownField returning false, surfaces as InvalidProtocolBufferNanoException
         * instead of a partly filled package.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.StatPackage parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.StatPackage(), data);
        }

        /**
         * Reads from the caller's stream, which may already be partway through its data. Returns
         * whatever was merged when mergeFrom stops, with none of the last-tag check the byte[]
         * form performs.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.StatPackage parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.StatPackage().mergeFrom(input);
        }
    }

    /**
     * Keeps each of StatPackage's eleven fields as opaque bytes instead of decoding them. A
     * length-delimited bytes field and an embedded message share wire type 2, so parsing a
     * serialized StatPackage here leaves each slot holding the encoded nested message. The reverse
     * also works when each slot holds such an encoding. Nothing here checks that the bytes form a
     * valid message of the matching type.
     */
    final class RawStatPackage extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs; separate from StatPackage's field, so the two
         * classes hand out different arrays.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.RawStatPackage[] _emptyArray;

        /**
         * Same double-checked lazy creation as StatPackage.emptyArray, under the same shared
         * InternalNano lock.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.RawStatPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.RawStatPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1 as raw bytes. Keep it non-null: Arrays.equals(null, EMPTY_BYTES) is false, so a
         * null slot is not skipped by writeTo but is passed to writeBytes.
         */
        public byte[] launchEvent;

        /**
         * Field 2 as raw bytes, tag 18. Holds the body of an AppUsageStatEvent when the data came
         * from a StatPackage.
         */
        public byte[] appUsageStatEvent;

        /**
         * Field 3 as raw bytes, tag 26.
         */
        public byte[] exceptionEvent;

        /**
         * Field 4 as raw bytes, tag 34.
         */
        public byte[] applicationStatEvent;

        /**
         * Field 5 as raw bytes, tag 42.
         */
        public byte[] deviceStatEvent;

        /**
         * Field 6 as raw bytes, tag 50.
         */
        public byte[] apiCostDetailStatEvent;

        /**
         * Field 7 as raw bytes, tag 58.
         */
        public byte[] wifiStatEvent;

        /**
         * Field 8 as raw bytes, tag 66.
         */
        public byte[] networkStatEvent;

        /**
         * Field 9 as raw bytes, tag 74.
         */
        public byte[] customStatEvent;

        /**
         * Field 10 as raw bytes, tag 82.
         */
        public byte[] heartBeatEvent;

        /**
         * Field 11 as raw bytes, tag 90. Like the other ten, it is EMPTY_BYTES after clear().
         */
        public byte[] customProtoEvent;

        /**
         * Runs clear(), so every slot starts as EMPTY_BYTES and the package writes zero bytes
         * until a slot is filled.
         */
        public RawStatPackage() {
            clear();
        }

        /**
         * Every slot gets EMPTY_BYTES, the value writeTo compares against, so a cleared package
         * writes no fields of its own. All eleven slots refer to the same EMPTY_BYTES instance.
         */
        public RawStatPackage clear() {
            launchEvent = WireFormatNano.EMPTY_BYTES;
            appUsageStatEvent = WireFormatNano.EMPTY_BYTES;
            exceptionEvent = WireFormatNano.EMPTY_BYTES;
            applicationStatEvent = WireFormatNano.EMPTY_BYTES;
            deviceStatEvent = WireFormatNano.EMPTY_BYTES;
            apiCostDetailStatEvent = WireFormatNano.EMPTY_BYTES;
            wifiStatEvent = WireFormatNano.EMPTY_BYTES;
            networkStatEvent = WireFormatNano.EMPTY_BYTES;
            customStatEvent = WireFormatNano.EMPTY_BYTES;
            heartBeatEvent = WireFormatNano.EMPTY_BYTES;
            customProtoEvent = WireFormatNano.EMPTY_BYTES;
            // Forces the next size request to recompute, since every slot may have changed.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // A slot is written only when its contents differ from EMPTY_BYTES. Arrays.equals
            // compares contents, not identity, so another array with the same contents as
            // EMPTY_BYTES is also left out, while one that differs in any byte is written whole.
            if (!java.util.Arrays.equals(this.launchEvent, WireFormatNano.EMPTY_BYTES)) {
                // writeBytes emits the tag, the array length as a varint and then the bytes
                // unchanged. Example: a 200-byte launchEvent costs 1 tag byte, 2 length bytes (200
                // is above 127) and 200 data bytes, 203 in all.
                output.writeBytes(1, this.launchEvent);
            }
            if (!java.util.Arrays.equals(this.appUsageStatEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, this.appUsageStatEvent);
            }
            if (!java.util.Arrays.equals(this.exceptionEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(3, this.exceptionEvent);
            }
            if (!java.util.Arrays.equals(this.applicationStatEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, this.applicationStatEvent);
            }
            if (!java.util.Arrays.equals(this.deviceStatEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(5, this.deviceStatEvent);
            }
            if (!java.util.Arrays.equals(this.apiCostDetailStatEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(6, this.apiCostDetailStatEvent);
            }
            if (!java.util.Arrays.equals(this.wifiStatEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(7, this.wifiStatEvent);
            }
            if (!java.util.Arrays.equals(this.networkStatEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(8, this.networkStatEvent);
            }
            if (!java.util.Arrays.equals(this.customStatEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(9, this.customStatEvent);
            }
            if (!java.util.Arrays.equals(this.heartBeatEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(10, this.heartBeatEvent);
            }
            if (!java.util.Arrays.equals(this.customProtoEvent, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(11, this.customProtoEvent);
            }
            // Nothing follows from the base class, so the output ends with the last non-empty
            // slot.
            super.writeTo(output);
        }

        /**
         * Uses the same Arrays.equals tests as writeTo, in the same order, with computeBytesSize
         * paired to output.writeBytes. The computed size then counts exactly the slots writeTo
         * emits.
         */
        @Override
        protected int computeSerializedSize() {
            // Example: slot 1 holding 3 bytes and slot 11 holding 130 bytes give (1 + 1 + 3) + (1
            // + 2 + 130) = 138. The 130-byte length needs a two-byte varint, and both tags fit in
            // one byte.
            int size = super.computeSerializedSize();
            if (!java.util.Arrays.equals(this.launchEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(1, this.launchEvent);
            }
            if (!java.util.Arrays.equals(this.appUsageStatEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(2, this.appUsageStatEvent);
            }
            if (!java.util.Arrays.equals(this.exceptionEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(3, this.exceptionEvent);
            }
            if (!java.util.Arrays.equals(this.applicationStatEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(4, this.applicationStatEvent);
            }
            if (!java.util.Arrays.equals(this.deviceStatEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(5, this.deviceStatEvent);
            }
            if (!java.util.Arrays.equals(this.apiCostDetailStatEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(6, this.apiCostDetailStatEvent);
            }
            if (!java.util.Arrays.equals(this.wifiStatEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(7, this.wifiStatEvent);
            }
            if (!java.util.Arrays.equals(this.networkStatEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(8, this.networkStatEvent);
            }
            if (!java.util.Arrays.equals(this.customStatEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(9, this.customStatEvent);
            }
            if (!java.util.Arrays.equals(this.heartBeatEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(10, this.heartBeatEvent);
            }
            if (!java.util.Arrays.equals(this.customProtoEvent, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(11, this.customProtoEvent);
            }
            return size;
        }

        /**
         * The loop is the same as StatPackage.mergeFrom, but each known field stores the result of
         * input.readBytes() outright. A second entry for the same field therefore replaces the
         * first, whereas StatPackage passes both entries to the same nested instance.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.RawStatPackage mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Same tag loop as StatPackage, ending at a 0 tag or when parseUnknownField returns
            // false.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // A field that arrives with a zero-length payload decodes to an empty array,
                    // which writeTo skips again because Arrays.equals compares contents. An
                    // explicitly present empty field therefore does not survive a round trip.
                    case 10: {
                        // 10 = TagName<1>.launchEvent::Tag[LengthDelimited]
                        this.launchEvent = input.readBytes();
                        break;
                    }
                    case 18: {
                        // 18 = TagName<2>.appUsageStatEvent::Tag[LengthDelimited]
                        this.appUsageStatEvent = input.readBytes();
                        break;
                    }
                    case 26: {
                        // 26 = TagName<3>.exceptionEvent::Tag[LengthDelimited]
                        this.exceptionEvent = input.readBytes();
                        break;
                    }
                    case 34: {
                        // 34 = TagName<4>.applicationStatEvent::Tag[LengthDelimited]
                        this.applicationStatEvent = input.readBytes();
                        break;
                    }
                    case 42: {
                        // 42 = TagName<5>.deviceStatEvent::Tag[LengthDelimited]
                        this.deviceStatEvent = input.readBytes();
                        break;
                    }
                    case 50: {
                        // 50 = TagName<6>.apiCostDetailStatEvent::Tag[LengthDelimited]
                        this.apiCostDetailStatEvent = input.readBytes();
                        break;
                    }
                    case 58: {
                        // 58 = TagName<7>.wifiStatEvent::Tag[LengthDelimited]
                        this.wifiStatEvent = input.readBytes();
                        break;
                    }
                    case 66: {
                        // 66 = TagName<8>.networkStatEvent::Tag[LengthDelimited]
                        this.networkStatEvent = input.readBytes();
                        break;
                    }
                    case 74: {
                        // 74 = TagName<9>.customStatEvent::Tag[LengthDelimited]
                        this.customStatEvent = input.readBytes();
                        break;
                    }
                    case 82: {
                        // 82 = TagName<10>.heartBeatEvent::Tag[LengthDelimited]
                        this.heartBeatEvent = input.readBytes();
                        break;
                    }
                    case 90: {
                        // 90 = TagName<11>.customProtoEvent::Tag[LengthDelimited]
                        this.customProtoEvent = input.readBytes();
                        break;
                    }
                }
            }
        }

        /**
         * The wrapping library call also requires parsing to end on a 0 tag, throwing
         * InvalidProtocolBufferNanoException otherwise.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.RawStatPackage parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.RawStatPackage(), data);
        }

        /**
         * Stream form: parses into a fresh package with no last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.RawStatPackage parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.RawStatPackage().mergeFrom(input);
        }
    }

    /**
     * Launch
     */
    final class LaunchEvent extends MessageNano {

        /**
         * SOURCE retention means the annotation exists only at compile time and marks which ints
         * source may take. mergeFrom's field-1 switch accepts exactly these seven values, 0 to 6.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Source {
            /**
             * Unknown source
             */
            int UNKNOWN_SOURCE = 0;

            /**
             * Launcher
             */
            int LAUNCHER = 1;

            /**
             * Notification bar
             */
            int NOTIFICATION_BAR = 2;

            /**
             * Web View
             */
            int WEB_VIEW = 3;

            /**
             * Uri
             */
            int URI = 4;

            /**
             * App
             */
            int APP = 5;

            /**
             * Push
             */
            int PUSH = 6;
        }

        /**
         * Marks the four ints mode may take, 0 to 3. UNKNOWN_MODE is both the clear() default and
         * the value writeTo leaves out.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Mode {
            /**
             * Unknown mode
             */
            int UNKNOWN_MODE = 0;

            /**
             * Cold start
             */
            int COLD = 1;

            /**
             * Hot start
             */
            int HOT = 2;

            /**
             * Resume
             */
            int RESUME = 3;
        }

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent[] _emptyArray;

        /**
         * Lazily creates and shares one zero-length LaunchEvent array, locking on
         * InternalNano.LAZY_INIT_LOCK like every other class here.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * @see ClientStat.LaunchEvent.Source
         */
        public int source;

        /**
         * Whether is cold start
         */
        public boolean cold;

        /**
         * Launch time cost
         */
        public long timeCost;

        /**
         * Field 4, tag 34, a string. Must be non-null, because writeTo and computeSerializedSize
         * call equals on it. "" is the default and is not written.
         */
        public String detail;

        /**
         * Field 5, tag 42, a string with the same non-null rule as detail.
         */
        public String target;

        /**
         * Field 6, an int64 varint, written only when nonzero.
         */
        public long frameworkCost;

        /**
         * Field 7, an int64 varint, written only when nonzero.
         */
        public long fetchDataCost;

        /**
         * Field 8, an int64 varint, written only when nonzero.
         */
        public long allVisibleCost;

        /**
         * Field 9, an int64 varint even though the name suggests a count. A negative value still
         * takes ten bytes on the wire.
         */
        public long elementCount;

        /**
         * Field 10, a bool, written only when true.
         */
        public boolean useCache;

        /**
         * @see ClientStat.LaunchEvent.Mode
         */
        public int mode;

        /**
         * Field 12, tag 98, a string. Must be non-null for writeTo.
         */
        public String pushId;

        /**
         * Field 13, tag 104, an int64. It is the last field of this message, and its tag still
         * fits in one byte.
         */
        public long homePostCost;

        /**
         * Runs clear(), so a new event holds only defaults and serializes to zero bytes.
         */
        public LaunchEvent() {
            clear();
        }

        /**
         * Resets all thirteen fields to the values writeTo treats as absent. The two enum ints go
         * back to their zero constants and the strings to "".
         */
        public LaunchEvent clear() {
            source = com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.UNKNOWN_SOURCE;
            cold = false;
            timeCost = 0L;
            detail = "";
            target = "";
            frameworkCost = 0L;
            fetchDataCost = 0L;
            allVisibleCost = 0L;
            elementCount = 0L;
            useCache = false;
            mode = com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Mode.UNKNOWN_MODE;
            pushId = "";
            homePostCost = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Emits fields 1 to 13 in order, each only when it differs from its clear() default.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // writeTo does not check the range, so any nonzero source is written, including one
            // outside 0 to 6. A reader using mergeFrom would then drop that value and keep
            // UNKNOWN_SOURCE.
            if (this.source != com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.UNKNOWN_SOURCE) {
                output.writeInt32(1, this.source);
            }
            // A true boolean is written as tag 16 plus a one-byte 1. False takes no bytes and
            // reads back as false through the default.
            if (this.cold) {
                output.writeBool(2, this.cold);
            }
            // int64 varints take 7 bits per byte. Example: 300 takes 2 bytes, while any negative
            // value takes 10 because the sign fills all 64 bits.
            if (this.timeCost != 0L) {
                output.writeInt64(3, this.timeCost);
            }
            // An empty detail is not written, so "" and an absent field read back the same.
            if (!this.detail.equals("")) {
                output.writeString(4, this.detail);
            }
            // Same empty-string rule as detail.
            if (!this.target.equals("")) {
                output.writeString(5, this.target);
            }
            // Each of the following cost fields is independent. Nothing here relates them to
            // timeCost or to each other.
            if (this.frameworkCost != 0L) {
                output.writeInt64(6, this.frameworkCost);
            }
            if (this.fetchDataCost != 0L) {
                output.writeInt64(7, this.fetchDataCost);
            }
            if (this.allVisibleCost != 0L) {
                output.writeInt64(8, this.allVisibleCost);
            }
            // elementCount uses the same signed int64 path as the cost fields.
            if (this.elementCount != 0L) {
                output.writeInt64(9, this.elementCount);
            }
            // useCache follows the same write-only-if-true rule as cold.
            if (this.useCache) {
                output.writeBool(10, this.useCache);
            }
            // Like source, any nonzero mode is written, but mergeFrom accepts only 0 to 3.
            if (this.mode != com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Mode.UNKNOWN_MODE) {
                output.writeInt32(11, this.mode);
            }
            // Field 12's tag, 98, is below 128 and takes one byte.
            if (!this.pushId.equals("")) {
                output.writeString(12, this.pushId);
            }
            // Tag 104 = 13 << 3 | 0, wire type 0 being the varint form.
            if (this.homePostCost != 0L) {
                output.writeInt64(13, this.homePostCost);
            }
            // The base class adds nothing, so a default event yields no bytes at all.
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo condition for condition, with computeInt32Size paired to writeInt32 for
         * the enum ints, computeInt64Size for the longs and computeBoolSize and computeStringSize
         * for booleans and strings. A change to either method must be made to the other.
         */
        @Override
        protected int computeSerializedSize() {
            // The base size is 0, so the sum is just the fields that writeTo emits.
            int size = super.computeSerializedSize();
            if (this.source != com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.UNKNOWN_SOURCE) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(1, this.source);
            }
            if (this.cold) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(2, this.cold);
            }
            // Example: timeCost 1500 adds 1 tag byte and 2 varint bytes (1500 is below 16384), 3
            // in all.
            if (this.timeCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(3, this.timeCost);
            }
            // computeStringSize counts the tag, the length varint and the UTF-8 bytes, not Java
            // chars. Example: "ok" adds 1 + 1 + 2 = 4, while each non-ASCII character adds two to
            // four bytes.
            if (!this.detail.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(4, this.detail);
            }
            if (!this.target.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(5, this.target);
            }
            if (this.frameworkCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(6, this.frameworkCost);
            }
            if (this.fetchDataCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(7, this.fetchDataCost);
            }
            if (this.allVisibleCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(8, this.allVisibleCost);
            }
            if (this.elementCount != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(9, this.elementCount);
            }
            if (this.useCache) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(10, this.useCache);
            }
            if (this.mode != com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Mode.UNKNOWN_MODE) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(11, this.mode);
            }
            // Tag 98 is one byte, so a pushId of n UTF-8 bytes (n below 128) adds n + 2.
            if (!this.pushId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(12, this.pushId);
            }
            // Tag 104 is one byte, so this field adds 1 plus the int64 varint length.
            if (this.homePostCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(13, this.homePostCost);
            }
            return size;
        }

        /**
         * Scalar fields take the last value read, so a repeated field-3 entry overwrites timeCost
         * instead of adding to it.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Loops until case 0 or a false parseUnknownField, with no limit on the number of
            // fields read.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // An out-of-range source is read but dropped. The varint is still consumed, so
                    // parsing stays aligned, and the field keeps its previous value. Example: a
                    // value of 9 leaves source at UNKNOWN_SOURCE after parseFrom.
                    case 8: {
                        // 8 = TagName<1>.source::Tag[Varint]
                        int value = input.readInt32();
                        // readInt32 keeps the low 32 bits of the varint, so a ten-byte negative is
                        // tested here as the same negative int, and no case matches it.
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.UNKNOWN_SOURCE:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.LAUNCHER:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.NOTIFICATION_BAR:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.WEB_VIEW:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.URI:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.APP:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Source.PUSH: {
                                this.source = value;
                                break;
                            }
                        }
                        break;
                    }
                    // readBool turns any nonzero varint into true, so a value of 2 also reads as
                    // true.
                    case 16: {
                        // 16 = TagName<2>.cold::Tag[Varint]
                        this.cold = input.readBool();
                        break;
                    }
                    // readInt64 accepts the full signed range, so negatives written by writeInt64
                    // come back unchanged.
                    case 24: {
                        // 24 = TagName<3>.timeCost::Tag[Varint]
                        this.timeCost = input.readInt64();
                        break;
                    }
                    // readString decodes the payload as UTF-8 into a new String. The previous
                    // detail is simply replaced.
                    case 34: {
                        // 34 = TagName<4>.detail::Tag[LengthDelimited]
                        this.detail = input.readString();
                        break;
                    }
                    case 42: {
                        // 42 = TagName<5>.target::Tag[LengthDelimited]
                        this.target = input.readString();
                        break;
                    }
                    // Tag 48 = 6 << 3 | 0, a varint.
                    case 48: {
                        // 48 = TagName<6>.frameworkCost::Tag[Varint]
                        this.frameworkCost = input.readInt64();
                        break;
                    }
                    case 56: {
                        // 56 = TagName<7>.fetchDataCost::Tag[Varint]
                        this.fetchDataCost = input.readInt64();
                        break;
                    }
                    case 64: {
                        // 64 = TagName<8>.allVisibleCost::Tag[Varint]
                        this.allVisibleCost = input.readInt64();
                        break;
                    }
                    case 72: {
                        // 72 = TagName<9>.elementCount::Tag[Varint]
                        this.elementCount = input.readInt64();
                        break;
                    }
                    // Tag 80 = 10 << 3 | 0. Like cold, any nonzero value reads as true.
                    case 80: {
                        // 80 = TagName<10>.useCache::Tag[Varint]
                        this.useCache = input.readBool();
                        break;
                    }
                    // Same filtering as source, with four accepted values. Example: a mode of 5 is
                    // consumed and ignored.
                    case 88: {
                        // 88 = TagName<11>.mode::Tag[Varint]
                        int value = input.readInt32();
                        // No default branch, so an unlisted value falls out of the switch without
                        // touching mode.
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Mode.UNKNOWN_MODE:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Mode.COLD:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Mode.HOT:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent.Mode.RESUME: {
                                this.mode = value;
                                break;
                            }
                        }
                        break;
                    }
                    // Tag 98 = 12 << 3 | 2, a length-delimited string.
                    case 98: {
                        // 98 = TagName<12>.pushId::Tag[LengthDelimited]
                        this.pushId = input.readString();
                        break;
                    }
                    // Tag 104 = 13 << 3 | 0, read as a signed 64-bit varint.
                    case 104: {
                        // 104 = TagName<13>.homePostCost::Tag[Varint]
                        this.homePostCost = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Also requires parsing to end on a 0 tag, or it throws
         * InvalidProtocolBufferNanoException.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent(), data);
        }

        /**
         * Parses from the stream into a fresh event, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.LaunchEvent().mergeFrom(input);
        }
    }

    /**
     * App usage statistics
     */
    final class AppUsageStatEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.AppUsageStatEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for AppUsageStatEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.AppUsageStatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.AppUsageStatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an int64 varint, written only when nonzero.
         */
        public long appUseDuration;

        /**
         * Field 2, an unsigned 32-bit varint. A negative int goes out as a five-byte varint and
         * comes back as the same int through readUInt32.
         */
        public int itemCountScrolled;

        /**
         * Field 3, encoded the same way as itemCountScrolled.
         */
        public int screenCountScrolled;

        /**
         * Field 4, a nested ClientEvent.UrlPackage. Null means absent, and mergeFrom creates it
         * when field 4 first arrives.
         */
        public ClientEvent.UrlPackage lastUrlPackage;

        /**
         * Runs clear(), so a new event starts with zero counts and no URL package.
         */
        public AppUsageStatEvent() {
            clear();
        }

        /**
         * lastUrlPackage is set to null, not cleared in place, so a UrlPackage shared with other
         * code is left unchanged.
         */
        public AppUsageStatEvent clear() {
            appUseDuration = 0L;
            itemCountScrolled = 0;
            screenCountScrolled = 0;
            lastUrlPackage = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 4 in order, skipping zeros and a null lastUrlPackage.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Example: appUseDuration 60000 is a three-byte varint, so the field costs 4 bytes.
            if (this.appUseDuration != 0L) {
                output.writeInt64(1, this.appUseDuration);
            }
            // The int counts here are written with writeUInt32, sized with computeUInt32Size and
            // read with readUInt32, whereas LaunchEvent's enum ints use writeInt32,
            // computeInt32Size and readInt32. A field's write, size and read calls go together.
            // Changing one without the others makes the computed size or the decoded value disagree
            // with what was written.
            if (this.itemCountScrolled != 0) {
                output.writeUInt32(2, this.itemCountScrolled);
            }
            // Same unsigned encoding and nonzero rule as itemCountScrolled.
            if (this.screenCountScrolled != 0) {
                output.writeUInt32(3, this.screenCountScrolled);
            }
            // A non-null but empty UrlPackage is still written, as tag 34 and a zero length.
            if (this.lastUrlPackage != null) {
                output.writeMessage(4, this.lastUrlPackage);
            }
            // The base class adds nothing after field 4.
            super.writeTo(output);
        }

        /**
         * Sizes the same four fields under the same four tests as writeTo.
         */
        @Override
        protected int computeSerializedSize() {
            // Example: itemCountScrolled 5 alone gives 2 bytes, tag 16 plus the varint 5.
            int size = super.computeSerializedSize();
            if (this.appUseDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(1, this.appUseDuration);
            }
            // computeUInt32Size gives 5 bytes for any negative value, matching what writeUInt32
            // emits.
            if (this.itemCountScrolled != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.itemCountScrolled);
            }
            if (this.screenCountScrolled != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(3, this.screenCountScrolled);
            }
            // computeMessageSize includes the tag and the length prefix, so an empty UrlPackage
            // adds 2.
            if (this.lastUrlPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(4, this.lastUrlPackage);
            }
            return size;
        }

        /**
         * The three scalars are overwritten by later entries, and lastUrlPackage is merged into,
         * not replaced.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.AppUsageStatEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 = 1 << 3 | 0; the last value read wins.
                    case 8: {
                        // 8 = TagName<1>.appUseDuration::Tag[Varint]
                        this.appUseDuration = input.readInt64();
                        break;
                    }
                    // Tag 16 = 2 << 3 | 0, read as an unsigned 32-bit varint into a signed int.
                    case 16: {
                        // 16 = TagName<2>.itemCountScrolled::Tag[Varint]
                        this.itemCountScrolled = input.readUInt32();
                        break;
                    }
                    // Tag 24 = 3 << 3 | 0, read the same way as field 2.
                    case 24: {
                        // 24 = TagName<3>.screenCountScrolled::Tag[Varint]
                        this.screenCountScrolled = input.readUInt32();
                        break;
                    }
                    // Inside readMessage, the nested mergeFrom sees the end of the declared length
                    // as the end of input. Its own case 0 stops it there, and this loop then
                    // resumes with the next tag.
                    case 34: {
                        // 34 = TagName<4>.lastUrlPackage::Tag[LengthDelimited]
                        if (this.lastUrlPackage == null) {
                            this.lastUrlPackage = new com.kuaishou.protobuf.log.event.nano.ClientEvent.UrlPackage();
                        }
                        // lastUrlPackage is created only if still null. Otherwise the existing
                        // UrlPackage is handed to input.readMessage as it is, and its current
                        // values are the starting point.
                        input.readMessage(this.lastUrlPackage);
                        break;
                    }
                }
            }
        }

        /**
         * Rejects data that does not end on a 0 tag, by throwing.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.AppUsageStatEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.AppUsageStatEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.AppUsageStatEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.AppUsageStatEvent().mergeFrom(input);
        }
    }

    /**
     * Exception report
     */
    final class ExceptionEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Marks the eight ints type may take, 0 to 7. mergeFrom's field-1 switch lists exactly
         * these.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            /**
             * Unknown
             */
            int UNKNOWN_TYPE = 0;

            /**
             * Crash
             */
            int CRASH = 1;

            /**
             * Exception
             */
            int EXCEPTION = 2;

            /**
             * Application Not Responding (ANR)
             */
            int ANR = 3;

            /**
             * Native Crash
             */
            int NATIVE_CRASH = 4;

            /**
             * OOM
             */
            int OOM = 5;

            /**
             * Flutter Exception
             */
            int FLUTTER_EXCEPTION = 6;

            /**
             * OOM_STACKS
             */
            int OOM_STACKS = 7;
        }

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for ExceptionEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * @see ClientStat.ExceptionEvent.Type
         */
        public int type;

        /**
         * Field 2, tag 18, a string. Must be non-null, since writeTo calls equals on it.
         */
        public String message;

        /**
         * Field 3, tag 26, a nested ClientEvent.UrlPackage. Null means absent.
         */
        public ClientEvent.UrlPackage urlPackage;

        /**
         * Field 4, tag 34, a string with the same non-null rule.
         */
        public String flag;

        /**
         * Runs clear(), so a new event has type UNKNOWN_TYPE and empty strings.
         */
        public ExceptionEvent() {
            clear();
        }

        /**
         * The four defaults are the same values writeTo leaves out, so a cleared event writes
         * nothing.
         */
        public ExceptionEvent clear() {
            type = com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.UNKNOWN_TYPE;
            message = "";
            urlPackage = null;
            flag = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes type, message, urlPackage and flag in field order, each only when set.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Any nonzero type is written here, including values outside 1 to 7.
            if (this.type != com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.UNKNOWN_TYPE) {
                output.writeInt32(1, this.type);
            }
            // An empty message is treated as absent.
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            // Null is the only test. An empty UrlPackage still costs 2 bytes.
            if (this.urlPackage != null) {
                output.writeMessage(3, this.urlPackage);
            }
            // flag follows the same empty-string rule as message.
            if (!this.flag.equals("")) {
                output.writeString(4, this.flag);
            }
            super.writeTo(output);
        }

        /**
         * Uses the same four conditions and paired size calls as writeTo.
         */
        @Override
        protected int computeSerializedSize() {
            // Example: type CRASH (1) and message "x" give (1 + 1) + (1 + 1 + 1) = 5 bytes.
            int size = super.computeSerializedSize();
            if (this.type != com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.UNKNOWN_TYPE) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(1, this.type);
            }
            // computeStringSize counts UTF-8 bytes, so a message's size depends on its characters,
            // not only on length().
            if (!this.message.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(2, this.message);
            }
            if (this.urlPackage != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(3, this.urlPackage);
            }
            if (!this.flag.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(4, this.flag);
            }
            return size;
        }

        /**
         * type is filtered against its constants. The strings are replaced, and urlPackage is
         * merged into.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Accepts 0 to 7. Example: a value of 8 is consumed and ignored, so type keeps
                    // what it held before.
                    case 8: {
                        // 8 = TagName<1>.type::Tag[Varint]
                        int value = input.readInt32();
                        // Falls through to a single assignment for all eight listed constants.
                        // There is no default branch.
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.UNKNOWN_TYPE:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.CRASH:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.EXCEPTION:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.ANR:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.NATIVE_CRASH:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.OOM:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.FLUTTER_EXCEPTION:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent.Type.OOM_STACKS: {
                                this.type = value;
                                break;
                            }
                        }
                        break;
                    }
                    // A later field-2 entry replaces message, and the earlier text is lost.
                    case 18: {
                        // 18 = TagName<2>.message::Tag[LengthDelimited]
                        this.message = input.readString();
                        break;
                    }
                    // As in AppUsageStatEvent, an existing urlPackage is merged into rather than
                    // replaced.
                    case 26: {
                        // 26 = TagName<3>.urlPackage::Tag[LengthDelimited]
                        if (this.urlPackage == null) {
                            this.urlPackage = new com.kuaishou.protobuf.log.event.nano.ClientEvent.UrlPackage();
                        }
                        input.readMessage(this.urlPackage);
                        break;
                    }
                    // Tag 34 = 4 << 3 | 2, a length-delimited string.
                    case 34: {
                        // 34 = TagName<4>.flag::Tag[LengthDelimited]
                        this.flag = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.ExceptionEvent().mergeFrom(input);
        }
    }

    /**
     * Application list statistics
     */
    final class ApplicationStatEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.ApplicationStatEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for ApplicationStatEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.ApplicationStatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.ApplicationStatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Repeated field 1, one ClientBase.ApplicationPackage per entry. Null elements are skipped
         * by both writeTo and computeSerializedSize, and a null array writes nothing.
         */
        public ClientBase.ApplicationPackage[] app;

        /**
         * Runs clear(), so app starts as a shared empty array rather than null.
         */
        public ApplicationStatEvent() {
            clear();
        }

        /**
         * Points app at the zero-length array from ApplicationPackage.emptyArray(). mergeFrom
         * builds a new array on each field-1 run and never stores into this one.
         */
        public ApplicationStatEvent clear() {
            app = com.kuaishou.protobuf.log.nano.ClientBase.ApplicationPackage.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null element as its own field-1 entry, in index order, so the order
         * survives a round trip.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Both null and zero-length arrays write nothing.
            if (this.app != null && this.app.length > 0) {
                for (int i = 0; i < this.app.length; i++) {
                    ClientBase.ApplicationPackage element = this.app[i];
                    // Skipping a null element shifts later elements down one position when the
                    // data is read back.
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Sizes the same elements that writeTo emits, each with its own tag and length prefix.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: two elements with 5-byte and 0-byte bodies give (1 + 1 + 5) + (1 + 1 + 0) =
            // 9.
            if (this.app != null && this.app.length > 0) {
                for (int i = 0; i < this.app.length; i++) {
                    ClientBase.ApplicationPackage element = this.app[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        /**
         * Field 1 is the only known field, and each run of consecutive field-1 entries appends to
         * app.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.ApplicationStatEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // A count is taken first from getRepeatedFieldArrayLength, and app grows by
                    // that count on top of what it already holds. So a second run of field-1
                    // entries, or a second mergeFrom call, appends to app instead of replacing it.
                    // Example: with 2 packages held and a count of 3, newArray has 5 slots. Slots 0
                    // and 1 are copied over and slots 2 to 4 are read here.
                    case 10: {
                        // 10 = TagName<1>.app::Tag[LengthDelimited]
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // getRepeatedFieldArrayLength counts the run of consecutive field-1 tags,
                        // starting with the one just read, then rewinds the input to just after
                        // that first tag. A null app counts as empty, so i is where the new
                        // entries begin.
                        int i = this.app == null ? 0 : this.app.length;
                        ClientBase.ApplicationPackage[] newArray = new ClientBase.ApplicationPackage[i + arrayLength];
                        // Copying is skipped only when nothing was held, as after clear().
                        if (i != 0) {
                            System.arraycopy(this.app, 0, newArray, 0, i);
                        }
                        // Every slot but the last is read and then followed by a call to
                        // input.readTag() whose result is dropped. The last slot gets no such call,
                        // so the input.readTag() at the top of the outer loop reads whatever comes
                        // next. The final store at newArray[i] needs arrayLength to be at least 1.
                        // With 0, i would equal newArray.length.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ClientBase.ApplicationPackage();
                            input.readMessage(newArray[i]);
                            // This call consumes the field-1 tag that precedes the next element in
                            // the run. The counting step has already confirmed that the tag is
                            // there.
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new ClientBase.ApplicationPackage();
                        input.readMessage(newArray[i]);
                        // app is replaced only after every element in the run has been read. If a
                        // read throws midway, app still holds its previous array.
                        this.app = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.ApplicationStatEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.ApplicationStatEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.ApplicationStatEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.ApplicationStatEvent().mergeFrom(input);
        }
    }

    /**
     * Mobile device hardware and system information statistics
     */
    final class DeviceStatEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for DeviceStatEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10, a string. Must be non-null for writeTo.
         */
        public String osVersion;

        /**
         * Field 2, tag 18, a string. Must be non-null for writeTo.
         */
        public String model;

        /**
         * Field 3, tag 24, an unsigned 32-bit varint, written only when nonzero.
         */
        public int cpuCores;

        /**
         * Field 4, tag 32, an unsigned 32-bit varint.
         */
        public int memory;

        /**
         * Field 5, tag 40, an unsigned 32-bit varint.
         */
        public int densityDpi;

        /**
         * Field 6, tag 48, an unsigned 32-bit varint.
         */
        public int screenWidth;

        /**
         * Field 7, tag 56, an unsigned 32-bit varint.
         */
        public int screenHeight;

        /**
         * Field 8, tag 64, an unsigned 32-bit varint. A negative value would be written as five
         * bytes and read back unchanged.
         */
        public int batteryTemperature;

        /**
         * Field 9, a double. Once written, it always costs 1 tag byte plus 8 fixed bytes, whatever
         * its value.
         */
        public double cpuUsage;

        /**
         * Field 10, a double with the same fixed 9-byte cost.
         */
        public double memoryUsage;

        /**
         * Field 11, a double with the same fixed 9-byte cost.
         */
        public double battery;

        /**
         * Field 12, a bool, written only when true.
         */
        public boolean charging;

        /**
         * Field 13, a double.
         */
        public double volume;

        /**
         * Field 14, a double.
         */
        public double brightness;

        /**
         * Field 15, a bool, written only when true.
         */
        public boolean usingEarphone;

        /**
         * Field 16. From here on, tags are 128 or more, so each takes two varint bytes.
         */
        public int diskAll;

        /**
         * Field 17, tag 136, an unsigned 32-bit varint.
         */
        public int diskFree;

        /**
         * Field 18, tag 144, an unsigned 32-bit varint.
         */
        public int appDiskUsed;

        /**
         * Repeated field 19 of strings. Null elements are skipped, but an empty string element is
         * written, unlike the single string fields.
         */
        public String[] imeis;

        /**
         * Field 20, tag 162, a string. Must be non-null.
         */
        public String imsi;

        /**
         * Field 21, tag 168, a bool.
         */
        public boolean jailBroken;

        /**
         * Field 22, tag 178, a string. Must be non-null.
         */
        public String jailBrokenDetail;

        /**
         * Field 23, tag 184, a bool.
         */
        public boolean gdb;

        /**
         * Field 24, tag 194, a string. Must be non-null.
         */
        public String adId;

        /**
         * Field 25, tag 202, a nested NotificationSettingPackage. Null means absent, and an
         * existing one is merged into on read.
         */
        public NotificationSettingPackage notificationSetting;

        /**
         * Repeated field 26, tag 210. Each non-null element is written as its own entry, and each
         * run read appends.
         */
        public SwitchAuthorizationStatusPackage[] permissionAuthorizationStatus;

        /**
         * Field 27, tag 218, a string. Must be non-null.
         */
        public String umengId;

        /**
         * Field 28, tag 226, a string. Must be non-null.
         */
        public String shumengId;

        /**
         * Field 29, tag 234, a string. Must be non-null.
         */
        public String androidId;

        /**
         * Field 30, tag 242, a single string kept apart from the repeated imeis in field 19. Both
         * can be set at once.
         */
        public String imei;

        /**
         * Field 31, tag 250, the last field. Must be non-null.
         */
        public String mac;

        /**
         * Runs clear(), so a new event holds only defaults and writes zero bytes.
         */
        public DeviceStatEvent() {
            clear();
        }

        /**
         * Resets all thirty-one fields to the values writeTo treats as absent. Assigning the int
         * literal 0 to the doubles stores +0.0, the exact bit pattern writeTo compares against.
         */
        public DeviceStatEvent clear() {
            osVersion = "";
            model = "";
            cpuCores = 0;
            memory = 0;
            densityDpi = 0;
            screenWidth = 0;
            screenHeight = 0;
            batteryTemperature = 0;
            cpuUsage = 0;
            memoryUsage = 0;
            battery = 0;
            charging = false;
            volume = 0;
            brightness = 0;
            usingEarphone = false;
            diskAll = 0;
            diskFree = 0;
            appDiskUsed = 0;
            // A zero-length shared array. mergeFrom replaces it with a new array and never stores
            // into it.
            imeis = WireFormatNano.EMPTY_STRING_ARRAY;
            imsi = "";
            jailBroken = false;
            jailBrokenDetail = "";
            gdb = false;
            adId = "";
            notificationSetting = null;
            // Same sharing as imeis. Every cleared DeviceStatEvent points at the one array from
            // SwitchAuthorizationStatusPackage.emptyArray().
            permissionAuthorizationStatus = com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage.emptyArray();
            umengId = "";
            shumengId = "";
            androidId = "";
            imei = "";
            mac = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 31 in ascending order, each only when it differs from its clear()
         * default.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // An empty osVersion is left out and reads back as "", the same as one never set.
            if (!this.osVersion.equals("")) {
                output.writeString(1, this.osVersion);
            }
            if (!this.model.equals("")) {
                output.writeString(2, this.model);
            }
            // The int fields in this class use writeUInt32 with computeUInt32Size for size and
            // readUInt32 for reading; each field must keep all three together.
            if (this.cpuCores != 0) {
                output.writeUInt32(3, this.cpuCores);
            }
            if (this.memory != 0) {
                output.writeUInt32(4, this.memory);
            }
            if (this.densityDpi != 0) {
                output.writeUInt32(5, this.densityDpi);
            }
            if (this.screenWidth != 0) {
                output.writeUInt32(6, this.screenWidth);
            }
            if (this.screenHeight != 0) {
                output.writeUInt32(7, this.screenHeight);
            }
            if (this.batteryTemperature != 0) {
                output.writeUInt32(8, this.batteryTemperature);
            }
            // The doubles are compared by bit pattern, not with ==. A -0.0, which == would treat
            // as zero, is therefore written and keeps its sign through a round trip.
            if (Double.doubleToLongBits(this.cpuUsage)
                    != Double.doubleToLongBits(0)) {
                output.writeDouble(9, this.cpuUsage);
            }
            if (Double.doubleToLongBits(this.memoryUsage)
                    != Double.doubleToLongBits(0)) {
                output.writeDouble(10, this.memoryUsage);
            }
            if (Double.doubleToLongBits(this.battery)
                    != Double.doubleToLongBits(0)) {
                output.writeDouble(11, this.battery);
            }
            // charging, usingEarphone, jailBroken and gdb all follow the write-only-if-true rule.
            if (this.charging) {
                output.writeBool(12, this.charging);
            }
            if (Double.doubleToLongBits(this.volume)
                    != Double.doubleToLongBits(0)) {
                output.writeDouble(13, this.volume);
            }
            if (Double.doubleToLongBits(this.brightness)
                    != Double.doubleToLongBits(0)) {
                output.writeDouble(14, this.brightness);
            }
            if (this.usingEarphone) {
                output.writeBool(15, this.usingEarphone);
            }
            // Example: diskAll 1 costs 2 tag bytes (128 encodes as 0x80 0x01) plus 1 value byte, 3
            // in all.
            if (this.diskAll != 0) {
                output.writeUInt32(16, this.diskAll);
            }
            if (this.diskFree != 0) {
                output.writeUInt32(17, this.diskFree);
            }
            if (this.appDiskUsed != 0) {
                output.writeUInt32(18, this.appDiskUsed);
            }
            // Both a null array and an empty array write nothing. Otherwise each non-null element,
            // including "", becomes one field-19 entry.
            if (this.imeis != null && this.imeis.length > 0) {
                for (int i = 0; i < this.imeis.length; i++) {
                    String element = this.imeis[i];
                    // Null elements are skipped here and in the size count alike, so the two stay
                    // in step.
                    if (element != null) {
                        output.writeString(19, element);
                    }
                }
            }
            if (!this.imsi.equals("")) {
                output.writeString(20, this.imsi);
            }
            if (this.jailBroken) {
                output.writeBool(21, this.jailBroken);
            }
            if (!this.jailBrokenDetail.equals("")) {
                output.writeString(22, this.jailBrokenDetail);
            }
            if (this.gdb) {
                output.writeBool(23, this.gdb);
            }
            if (!this.adId.equals("")) {
                output.writeString(24, this.adId);
            }
            // A non-null but empty NotificationSettingPackage still costs 3 bytes: a two-byte tag
            // and a zero length.
            if (this.notificationSetting != null) {
                output.writeMessage(25, this.notificationSetting);
            }
            // Elements are written in index order, and null ones are skipped.
            if (this.permissionAuthorizationStatus != null && this.permissionAuthorizationStatus.length > 0) {
                for (int i = 0; i < this.permissionAuthorizationStatus.length; i++) {
                    SwitchAuthorizationStatusPackage element = this.permissionAuthorizationStatus[i];
                    if (element != null) {
                        output.writeMessage(26, element);
                    }
                }
            }
            if (!this.umengId.equals("")) {
                output.writeString(27, this.umengId);
            }
            if (!this.shumengId.equals("")) {
                output.writeString(28, this.shumengId);
            }
            if (!this.androidId.equals("")) {
                output.writeString(29, this.androidId);
            }
            // imei is written independently of imeis, and neither is derived from the other.
            if (!this.imei.equals("")) {
                output.writeString(30, this.imei);
            }
            if (!this.mac.equals("")) {
                output.writeString(31, this.mac);
            }
            super.writeTo(output);
        }

        /**
         * Every condition here must match writeTo's. The only deviation in form is imeis, whose
         * tag bytes are counted in one step after its loop.
         */
        @Override
        protected int computeSerializedSize() {
            // The base size is 0, so the total is the sum of the fields written.
            int size = super.computeSerializedSize();
            if (!this.osVersion.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.osVersion);
            }
            if (!this.model.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(2, this.model);
            }
            if (this.cpuCores != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(3, this.cpuCores);
            }
            if (this.memory != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(4, this.memory);
            }
            if (this.densityDpi != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(5, this.densityDpi);
            }
            if (this.screenWidth != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(6, this.screenWidth);
            }
            if (this.screenHeight != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(7, this.screenHeight);
            }
            if (this.batteryTemperature != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(8, this.batteryTemperature);
            }
            // computeDoubleSize is the tag size plus 8. For fields 9, 10, 11, 13 and 14 that is 1
            // + 8 = 9, since their tags are below 128.
            if (Double.doubleToLongBits(this.cpuUsage)
                    != Double.doubleToLongBits(0)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeDoubleSize(9, this.cpuUsage);
            }
            if (Double.doubleToLongBits(this.memoryUsage)
                    != Double.doubleToLongBits(0)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeDoubleSize(10, this.memoryUsage);
            }
            if (Double.doubleToLongBits(this.battery)
                    != Double.doubleToLongBits(0)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeDoubleSize(11, this.battery);
            }
            if (this.charging) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(12, this.charging);
            }
            if (Double.doubleToLongBits(this.volume)
                    != Double.doubleToLongBits(0)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeDoubleSize(13, this.volume);
            }
            if (Double.doubleToLongBits(this.brightness)
                    != Double.doubleToLongBits(0)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeDoubleSize(14, this.brightness);
            }
            if (this.usingEarphone) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(15, this.usingEarphone);
            }
            // For fields 16 to 18, computeUInt32Size includes the two-byte tag.
            if (this.diskAll != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(16, this.diskAll);
            }
            if (this.diskFree != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(17, this.diskFree);
            }
            if (this.appDiskUsed != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(18, this.appDiskUsed);
            }
            if (this.imeis != null && this.imeis.length > 0) {
                // Each imeis entry is sized with the one-argument computeStringSizeNoTag(element),
                // which is given no field number, so the tag bytes are counted separately after the
                // loop. Null entries are skipped here and in writeTo alike, so dataCount equals the
                // number of entries writeTo actually emits.
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.imeis.length; i++) {
                    String element = this.imeis[i];
                    if (element != null) {
                        dataCount++;
                        // computeStringSizeNoTag counts the length varint plus the UTF-8 bytes.
                        // Example: entries "abc" and "" give dataSize (1 + 3) + (1 + 0) = 5 and
                        // dataCount 2, so field 19 adds 5 + 2 * 2 = 9 bytes.
                        dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Field 19 takes a two-byte tag per element.
                size += 2 * dataCount;
            }
            if (!this.imsi.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(20, this.imsi);
            }
            if (this.jailBroken) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(21, this.jailBroken);
            }
            if (!this.jailBrokenDetail.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(22, this.jailBrokenDetail);
            }
            if (this.gdb) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(23, this.gdb);
            }
            if (!this.adId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(24, this.adId);
            }
            // Tag 202 takes two bytes, so an empty nested package adds 3.
            if (this.notificationSetting != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(25, this.notificationSetting);
            }
            // Each element adds a two-byte tag, its length varint and its body. An element with
            // name "a" and no status gives 2 + 1 + 3 = 6.
            if (this.permissionAuthorizationStatus != null && this.permissionAuthorizationStatus.length > 0) {
                for (int i = 0; i < this.permissionAuthorizationStatus.length; i++) {
                    SwitchAuthorizationStatusPackage element = this.permissionAuthorizationStatus[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(26, element);
                    }
                }
            }
            if (!this.umengId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(27, this.umengId);
            }
            if (!this.shumengId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(28, this.shumengId);
            }
            if (!this.androidId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(29, this.androidId);
            }
            if (!this.imei.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(30, this.imei);
            }
            if (!this.mac.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(31, this.mac);
            }
            return size;
        }

        /**
         * Scalars are overwritten, notificationSetting is merged into, and the two repeated fields
         * append.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // 10 = TagName<1>.osVersion::Tag[LengthDelimited]
                        this.osVersion = input.readString();
                        break;
                    }
                    case 18: {
                        // 18 = TagName<2>.model::Tag[LengthDelimited]
                        this.model = input.readString();
                        break;
                    }
                    // Tag 24 = 3 << 3 | 0, read as an unsigned 32-bit varint into a signed int.
                    case 24: {
                        // 24 = TagName<3>.cpuCores::Tag[Varint]
                        this.cpuCores = input.readUInt32();
                        break;
                    }
                    case 32: {
                        // 32 = TagName<4>.memory::Tag[Varint]
                        this.memory = input.readUInt32();
                        break;
                    }
                    case 40: {
                        // 40 = TagName<5>.densityDpi::Tag[Varint]
                        this.densityDpi = input.readUInt32();
                        break;
                    }
                    case 48: {
                        // 48 = TagName<6>.screenWidth::Tag[Varint]
                        this.screenWidth = input.readUInt32();
                        break;
                    }
                    case 56: {
                        // 56 = TagName<7>.screenHeight::Tag[Varint]
                        this.screenHeight = input.readUInt32();
                        break;
                    }
                    case 64: {
                        // 64 = TagName<8>.batteryTemperature::Tag[Varint]
                        this.batteryTemperature = input.readUInt32();
                        break;
                    }
                    // 73 = 9 << 3 | 1. Wire type 1 is the fixed 64-bit form, which readDouble
                    // consumes as 8 little-endian bytes.
                    case 73: {
                        // 73 = TagName<9>.cpuUsage::Tag[Bit64]
                        this.cpuUsage = input.readDouble();
                        break;
                    }
                    case 81: {
                        // 81 = TagName<10>.memoryUsage::Tag[Bit64]
                        this.memoryUsage = input.readDouble();
                        break;
                    }
                    case 89: {
                        // 89 = TagName<11>.battery::Tag[Bit64]
                        this.battery = input.readDouble();
                        break;
                    }
                    // Tag 96 = 12 << 3 | 0. Any nonzero varint reads as true.
                    case 96: {
                        // 96 = TagName<12>.charging::Tag[Varint]
                        this.charging = input.readBool();
                        break;
                    }
                    // 105 = 13 << 3 | 1, the same 8-byte double form as field 9.
                    case 105: {
                        // 105 = TagName<13>.volume::Tag[Bit64]
                        this.volume = input.readDouble();
                        break;
                    }
                    case 113: {
                        // 113 = TagName<14>.brightness::Tag[Bit64]
                        this.brightness = input.readDouble();
                        break;
                    }
                    case 120: {
                        // 120 = TagName<15>.usingEarphone::Tag[Varint]
                        this.usingEarphone = input.readBool();
                        break;
                    }
                    // readTag returns the whole decoded varint, so a two-byte tag still arrives as
                    // the single int 128.
                    case 128: {
                        // 128 = TagName<16>.diskAll::Tag[Varint]
                        this.diskAll = input.readUInt32();
                        break;
                    }
                    case 136: {
                        // 136 = TagName<17>.diskFree::Tag[Varint]
                        this.diskFree = input.readUInt32();
                        break;
                    }
                    case 144: {
                        // 144 = TagName<18>.appDiskUsed::Tag[Varint]
                        this.appDiskUsed = input.readUInt32();
                        break;
                    }
                    // 154 = 19 << 3 | 2, a two-byte tag. The count from getRepeatedFieldArrayLength
                    // is added to whatever imeis already holds, so repeated runs of field 19
                    // append. Example: 1 string held and a count of 2 give a 3-slot array, with
                    // slot 0 copied and slots 1 and 2 read here.
                    case 154: {
                        // 154 = TagName<19>.imeis::Tag[LengthDelimited]
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 154);
                        // getRepeatedFieldArrayLength counts only the consecutive run of tag 154,
                        // so a later run after another field appends again. A null imeis counts as
                        // empty.
                        int i = this.imeis == null ? 0 : this.imeis.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.imeis, 0, newArray, 0, i);
                        }
                        // As in ApplicationStatEvent, every string but the last is followed by a
                        // dropped input.readTag() call, and the last is left for the outer loop.
                        // The count must be at least 1 for the final store to land inside newArray.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            // Consumes the 154 tag in front of the next string in the run.
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readString();
                        // imeis is replaced only after the whole run has been read, so a failure
                        // midway leaves the previous array in place.
                        this.imeis = newArray;
                        break;
                    }
                    case 162: {
                        // 162 = TagName<20>.imsi::Tag[LengthDelimited]
                        this.imsi = input.readString();
                        break;
                    }
                    case 168: {
                        // 168 = TagName<21>.jailBroken::Tag[Varint]
                        this.jailBroken = input.readBool();
                        break;
                    }
                    case 178: {
                        // 178 = TagName<22>.jailBrokenDetail::Tag[LengthDelimited]
                        this.jailBrokenDetail = input.readString();
                        break;
                    }
                    case 184: {
                        // 184 = TagName<23>.gdb::Tag[Varint]
                        this.gdb = input.readBool();
                        break;
                    }
                    case 194: {
                        // 194 = TagName<24>.adId::Tag[LengthDelimited]
                        this.adId = input.readString();
                        break;
                    }
                    // An existing notificationSetting is merged into, so a second field-25 entry
                    // updates only the settings it carries.
                    case 202: {
                        // 202 = TagName<25>.notificationSetting::Tag[LengthDelimited]
                        if (this.notificationSetting == null) {
                            this.notificationSetting = new com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage();
                        }
                        input.readMessage(this.notificationSetting);
                        break;
                    }
                    // 210 = 26 << 3 | 2. The count and the appending work as for imeis.
                    case 210: {
                        // 210 = TagName<26>.permissionAuthorizationStatus::Tag[LengthDelimited]
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 210);
                        // New elements start after those already held, and a null array counts as
                        // empty.
                        int i = this.permissionAuthorizationStatus == null ? 0 : this.permissionAuthorizationStatus.length;
                        SwitchAuthorizationStatusPackage[] newArray = new SwitchAuthorizationStatusPackage[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.permissionAuthorizationStatus, 0, newArray, 0, i);
                        }
                        // Each entry but the last is read into a fresh
                        // SwitchAuthorizationStatusPackage and followed by a dropped
                        // input.readTag() call. The last entry is read after the loop with no such
                        // call. A count of 0 would put the last store one past the end.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SwitchAuthorizationStatusPackage();
                            input.readMessage(newArray[i]);
                            // Consumes the 210 tag in front of the next element of the run.
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new SwitchAuthorizationStatusPackage();
                        input.readMessage(newArray[i]);
                        // Assigned after the whole run is read, as in the other repeated fields.
                        this.permissionAuthorizationStatus = newArray;
                        break;
                    }
                    case 218: {
                        // 218 = TagName<27>.umengId::Tag[LengthDelimited]
                        this.umengId = input.readString();
                        break;
                    }
                    case 226: {
                        // 226 = TagName<28>.shumengId::Tag[LengthDelimited]
                        this.shumengId = input.readString();
                        break;
                    }
                    case 234: {
                        // 234 = TagName<29>.androidId::Tag[LengthDelimited]
                        this.androidId = input.readString();
                        break;
                    }
                    // Tag 242 = 30 << 3 | 2. A later entry replaces imei, unlike imeis, which
                    // appends.
                    case 242: {
                        // 242 = TagName<30>.imei::Tag[LengthDelimited]
                        this.imei = input.readString();
                        break;
                    }
                    case 250: {
                        // 250 = TagName<31>.mac::Tag[LengthDelimited]
                        this.mac = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent().mergeFrom(input);
        }
    }

    /**
     * API cost detail statistics
     */
    final class ApiCostDetailStatEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.ApiCostDetailStatEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for ApiCostDetailStatEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.ApiCostDetailStatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.ApiCostDetailStatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10, a string. Must be non-null, since writeTo calls equals on it.
         */
        public String url;

        /**
         * Field 2, tag 18, a string.
         */
        public String host;

        /**
         * Field 3, a signed int32. Written only when nonzero, so a code of 0 cannot be told apart
         * from an absent one.
         */
        public int httpCode;

        /**
         * Field 4, tag 34, a string.
         */
        public String errorDomain;

        /**
         * Field 5, a signed int32. A negative value costs ten varint bytes.
         */
        public int errorCode;

        /**
         * Field 6, a bool, written only when true.
         */
        public boolean keepAlive;

        /**
         * Field 7, an int64, written only when nonzero. Nothing here relates the start fields to
         * the cost fields.
         */
        public long dnsStart;

        /**
         * 查询 DNS 解析的时间成本
         */
        public long dnsCost;

        /**
         * Field 9, an int64.
         */
        public long connectEstablishStart;

        /**
         * Field 10, an int64.
         */
        public long connectEstablishCost;

        /**
         * Field 11, an int64.
         */
        public long requestStart;

        /**
         * Field 12, an int64.
         */
        public long requestCost;

        /**
         * Field 13, an int64 varint, even though sizes are never negative in practice.
         */
        public long requestSize;

        /**
         * Field 14, an int64.
         */
        public long responseStart;

        /**
         * Field 15, an int64. Its tag, 120, is the last one-byte tag in this message.
         */
        public long responseCost;

        /**
         * Field 16, an int64 with a two-byte tag, 128.
         */
        public long responseSize;

        /**
         * Field 17, an int64.
         */
        public long waitingResponseCost;

        /**
         * Field 18, an int64. It is stored as given and not computed from the other costs.
         */
        public long totalCost;

        /**
         * Field 19, a bool with a two-byte tag, 152.
         */
        public boolean proxyUsed;

        /**
         * Field 20, a float. Once written, it costs a two-byte tag plus 4 fixed bytes.
         */
        public float ratio;

        /**
         * Field 21, tag 170, a string.
         */
        public String requestId;

        /**
         * Field 22, tag 178, a string. Must be non-null.
         */
        public String xKslogid;

        /**
         * Field 23, tag 184, a signed int32.
         */
        public int bytesToSend;

        /**
         * Field 24, tag 192, a signed int32.
         */
        public int bytesSent;

        /**
         * Field 25, tag 200, a signed int32.
         */
        public int bytesToReceive;

        /**
         * Field 26, tag 208, a signed int32.
         */
        public int bytesReceived;

        /**
         * Field 27, tag 216, an int64.
         */
        public long taskStart;

        /**
         * Field 28, tag 226, a string.
         */
        public String responseSummary;

        /**
         * Field 29, tag 234, a string.
         */
        public String errorMessage;

        /**
         * Field 30, tag 240, an int64.
         */
        public long apiRequestId;

        /**
         * Field 31, tag 250, a string and the last field.
         */
        public String connectionDetails;

        /**
         * Runs clear(), so a new event writes zero bytes.
         */
        public ApiCostDetailStatEvent() {
            clear();
        }

        /**
         * Resets all thirty-one fields to the values writeTo treats as absent.
         */
        public ApiCostDetailStatEvent clear() {
            url = "";
            host = "";
            httpCode = 0;
            errorDomain = "";
            errorCode = 0;
            keepAlive = false;
            dnsStart = 0L;
            dnsCost = 0L;
            connectEstablishStart = 0L;
            connectEstablishCost = 0L;
            requestStart = 0L;
            requestCost = 0L;
            requestSize = 0L;
            responseStart = 0L;
            responseCost = 0L;
            responseSize = 0L;
            waitingResponseCost = 0L;
            totalCost = 0L;
            proxyUsed = false;
            // The int literal 0 stores +0.0f, whose bits equal Float.floatToIntBits(0) in writeTo,
            // so a cleared ratio is not written.
            ratio = 0;
            requestId = "";
            xKslogid = "";
            bytesToSend = 0;
            bytesSent = 0;
            bytesToReceive = 0;
            bytesReceived = 0;
            taskStart = 0L;
            responseSummary = "";
            errorMessage = "";
            apiRequestId = 0L;
            connectionDetails = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 31 in order, each only when it differs from its default.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // An empty url is left out.
            if (!this.url.equals("")) {
                output.writeString(1, this.url);
            }
            if (!this.host.equals("")) {
                output.writeString(2, this.host);
            }
            // httpCode, errorCode and the four bytes* counts use writeInt32, computeInt32Size and
            // readInt32. That is the same trio as the enum ints elsewhere, not the writeUInt32,
            // computeUInt32Size and readUInt32 trio that DeviceStatEvent and AppUsageStatEvent use
            // for their int fields.
            if (this.httpCode != 0) {
                // Example: httpCode 200 is a two-byte varint, so field 3 costs 3 bytes. A negative
                // code would cost 1 + 10.
                output.writeInt32(3, this.httpCode);
            }
            if (!this.errorDomain.equals("")) {
                output.writeString(4, this.errorDomain);
            }
            if (this.errorCode != 0) {
                output.writeInt32(5, this.errorCode);
            }
            if (this.keepAlive) {
                output.writeBool(6, this.keepAlive);
            }
            // From dnsStart to totalCost, every long uses the same nonzero test and int64
            // encoding.
            if (this.dnsStart != 0L) {
                output.writeInt64(7, this.dnsStart);
            }
            if (this.dnsCost != 0L) {
                output.writeInt64(8, this.dnsCost);
            }
            if (this.connectEstablishStart != 0L) {
                output.writeInt64(9, this.connectEstablishStart);
            }
            if (this.connectEstablishCost != 0L) {
                output.writeInt64(10, this.connectEstablishCost);
            }
            if (this.requestStart != 0L) {
                output.writeInt64(11, this.requestStart);
            }
            if (this.requestCost != 0L) {
                output.writeInt64(12, this.requestCost);
            }
            if (this.requestSize != 0L) {
                output.writeInt64(13, this.requestSize);
            }
            if (this.responseStart != 0L) {
                output.writeInt64(14, this.responseStart);
            }
            if (this.responseCost != 0L) {
                output.writeInt64(15, this.responseCost);
            }
            if (this.responseSize != 0L) {
                output.writeInt64(16, this.responseSize);
            }
            if (this.waitingResponseCost != 0L) {
                output.writeInt64(17, this.waitingResponseCost);
            }
            if (this.totalCost != 0L) {
                output.writeInt64(18, this.totalCost);
            }
            // Tag 152 is two bytes, so a true proxyUsed costs 3.
            if (this.proxyUsed) {
                output.writeBool(19, this.proxyUsed);
            }
            // Compared by bit pattern, so -0.0f is written, whereas == would treat it as zero.
            if (Float.floatToIntBits(this.ratio)
                    != Float.floatToIntBits(0)) {
                output.writeFloat(20, this.ratio);
            }
            if (!this.requestId.equals("")) {
                output.writeString(21, this.requestId);
            }
            if (!this.xKslogid.equals("")) {
                output.writeString(22, this.xKslogid);
            }
            // The four byte counters share the int32 trio, so a negative count takes ten bytes.
            if (this.bytesToSend != 0) {
                output.writeInt32(23, this.bytesToSend);
            }
            if (this.bytesSent != 0) {
                output.writeInt32(24, this.bytesSent);
            }
            if (this.bytesToReceive != 0) {
                output.writeInt32(25, this.bytesToReceive);
            }
            if (this.bytesReceived != 0) {
                output.writeInt32(26, this.bytesReceived);
            }
            if (this.taskStart != 0L) {
                output.writeInt64(27, this.taskStart);
            }
            if (!this.responseSummary.equals("")) {
                output.writeString(28, this.responseSummary);
            }
            if (!this.errorMessage.equals("")) {
                output.writeString(29, this.errorMessage);
            }
            if (this.apiRequestId != 0L) {
                output.writeInt64(30, this.apiRequestId);
            }
            if (!this.connectionDetails.equals("")) {
                output.writeString(31, this.connectionDetails);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo condition for condition, with computeFloatSize for ratio.
         */
        @Override
        protected int computeSerializedSize() {
            // The base size is 0.
            int size = super.computeSerializedSize();
            if (!this.url.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.url);
            }
            if (!this.host.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(2, this.host);
            }
            if (this.httpCode != 0) {
                // Example: httpCode 404 gives 1 tag byte + 2 varint bytes = 3.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(3, this.httpCode);
            }
            if (!this.errorDomain.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(4, this.errorDomain);
            }
            if (this.errorCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(5, this.errorCode);
            }
            if (this.keepAlive) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(6, this.keepAlive);
            }
            if (this.dnsStart != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(7, this.dnsStart);
            }
            if (this.dnsCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(8, this.dnsCost);
            }
            if (this.connectEstablishStart != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(9, this.connectEstablishStart);
            }
            if (this.connectEstablishCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(10, this.connectEstablishCost);
            }
            if (this.requestStart != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(11, this.requestStart);
            }
            if (this.requestCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(12, this.requestCost);
            }
            if (this.requestSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(13, this.requestSize);
            }
            if (this.responseStart != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(14, this.responseStart);
            }
            if (this.responseCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(15, this.responseCost);
            }
            if (this.responseSize != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(16, this.responseSize);
            }
            if (this.waitingResponseCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(17, this.waitingResponseCost);
            }
            if (this.totalCost != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(18, this.totalCost);
            }
            if (this.proxyUsed) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(19, this.proxyUsed);
            }
            if (Float.floatToIntBits(this.ratio)
                    != Float.floatToIntBits(0)) {
                // computeFloatSize is the tag size plus 4. With tag 165 taking two bytes, that is
                // 6.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeFloatSize(20, this.ratio);
            }
            if (!this.requestId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(21, this.requestId);
            }
            if (!this.xKslogid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(22, this.xKslogid);
            }
            if (this.bytesToSend != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(23, this.bytesToSend);
            }
            if (this.bytesSent != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(24, this.bytesSent);
            }
            if (this.bytesToReceive != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(25, this.bytesToReceive);
            }
            if (this.bytesReceived != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(26, this.bytesReceived);
            }
            if (this.taskStart != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(27, this.taskStart);
            }
            if (!this.responseSummary.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(28, this.responseSummary);
            }
            if (!this.errorMessage.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(29, this.errorMessage);
            }
            if (this.apiRequestId != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(30, this.apiRequestId);
            }
            if (!this.connectionDetails.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(31, this.connectionDetails);
            }
            return size;
        }

        /**
         * Every field is a scalar or string, so a later entry for a field replaces the earlier
         * value.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.ApiCostDetailStatEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // 10 = TagName<1>.url::Tag[LengthDelimited]
                        this.url = input.readString();
                        break;
                    }
                    case 18: {
                        // 18 = TagName<2>.host::Tag[LengthDelimited]
                        this.host = input.readString();
                        break;
                    }
                    // readInt32 keeps the low 32 bits, so a ten-byte negative written by
                    // writeInt32 reads back as the same int.
                    case 24: {
                        // 24 = TagName<3>.httpCode::Tag[Varint]
                        this.httpCode = input.readInt32();
                        break;
                    }
                    case 34: {
                        // 34 = TagName<4>.errorDomain::Tag[LengthDelimited]
                        this.errorDomain = input.readString();
                        break;
                    }
                    case 40: {
                        // 40 = TagName<5>.errorCode::Tag[Varint]
                        this.errorCode = input.readInt32();
                        break;
                    }
                    // Tag 48 = 6 << 3 | 0. Any nonzero value reads as true.
                    case 48: {
                        // 48 = TagName<6>.keepAlive::Tag[Varint]
                        this.keepAlive = input.readBool();
                        break;
                    }
                    case 56: {
                        // 56 = TagName<7>.dnsStart::Tag[Varint]
                        this.dnsStart = input.readInt64();
                        break;
                    }
                    case 64: {
                        // 64 = TagName<8>.dnsCost::Tag[Varint]
                        this.dnsCost = input.readInt64();
                        break;
                    }
                    case 72: {
                        // 72 = TagName<9>.connectEstablishStart::Tag[Varint]
                        this.connectEstablishStart = input.readInt64();
                        break;
                    }
                    case 80: {
                        // 80 = TagName<10>.connectEstablishCost::Tag[Varint]
                        this.connectEstablishCost = input.readInt64();
                        break;
                    }
                    case 88: {
                        // 88 = TagName<11>.requestStart::Tag[Varint]
                        this.requestStart = input.readInt64();
                        break;
                    }
                    case 96: {
                        // 96 = TagName<12>.requestCost::Tag[Varint]
                        this.requestCost = input.readInt64();
                        break;
                    }
                    case 104: {
                        // 104 = TagName<13>.requestSize::Tag[Varint]
                        this.requestSize = input.readInt64();
                        break;
                    }
                    case 112: {
                        // 112 = TagName<14>.responseStart::Tag[Varint]
                        this.responseStart = input.readInt64();
                        break;
                    }
                    case 120: {
                        // 120 = TagName<15>.responseCost::Tag[Varint]
                        this.responseCost = input.readInt64();
                        break;
                    }
                    case 128: {
                        // 128 = TagName<16>.responseSize::Tag[Varint]
                        this.responseSize = input.readInt64();
                        break;
                    }
                    case 136: {
                        // 136 = TagName<17>.waitingResponseCost::Tag[Varint]
                        this.waitingResponseCost = input.readInt64();
                        break;
                    }
                    case 144: {
                        // 144 = TagName<18>.totalCost::Tag[Varint]
                        this.totalCost = input.readInt64();
                        break;
                    }
                    // 152 = 19 << 3 | 0, a two-byte varint tag.
                    case 152: {
                        // 152 = TagName<19>.proxyUsed::Tag[Varint]
                        this.proxyUsed = input.readBool();
                        break;
                    }
                    // 165 = 20 << 3 | 5. Wire type 5 is the fixed 32-bit form, which readFloat
                    // consumes as 4 little-endian bytes.
                    case 165: {
                        // 165 = TagName<20>.ratio::Tag[Bit32]
                        this.ratio = input.readFloat();
                        break;
                    }
                    case 170: {
                        // 170 = TagName<21>.requestId::Tag[LengthDelimited]
                        this.requestId = input.readString();
                        break;
                    }
                    case 178: {
                        // 178 = TagName<22>.xKslogid::Tag[LengthDelimited]
                        this.xKslogid = input.readString();
                        break;
                    }
                    // Tag 184 = 23 << 3 | 0, read as a signed 32-bit value.
                    case 184: {
                        // 184 = TagName<23>.bytesToSend::Tag[Varint]
                        this.bytesToSend = input.readInt32();
                        break;
                    }
                    case 192: {
                        // 192 = TagName<24>.bytesSent::Tag[Varint]
                        this.bytesSent = input.readInt32();
                        break;
                    }
                    case 200: {
                        // 200 = TagName<25>.bytesToReceive::Tag[Varint]
                        this.bytesToReceive = input.readInt32();
                        break;
                    }
                    case 208: {
                        // 208 = TagName<26>.bytesReceived::Tag[Varint]
                        this.bytesReceived = input.readInt32();
                        break;
                    }
                    case 216: {
                        // 216 = TagName<27>.taskStart::Tag[Varint]
                        this.taskStart = input.readInt64();
                        break;
                    }
                    case 226: {
                        // 226 = TagName<28>.responseSummary::Tag[LengthDelimited]
                        this.responseSummary = input.readString();
                        break;
                    }
                    case 234: {
                        // 234 = TagName<29>.errorMessage::Tag[LengthDelimited]
                        this.errorMessage = input.readString();
                        break;
                    }
                    // 240 = 30 << 3 | 0, read as a signed 64-bit value.
                    case 240: {
                        // 240 = TagName<30>.apiRequestId::Tag[Varint]
                        this.apiRequestId = input.readInt64();
                        break;
                    }
                    case 250: {
                        // 250 = TagName<31>.connectionDetails::Tag[LengthDelimited]
                        this.connectionDetails = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.ApiCostDetailStatEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.ApiCostDetailStatEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.ApiCostDetailStatEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.ApiCostDetailStatEvent().mergeFrom(input);
        }
    }

    /**
     * WiFi statistics
     */
    final class WiFiStatEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiStatEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for WiFiStatEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiStatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiStatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Repeated field 1 of WiFiPackage. A null array and null elements are both skipped when
         * writing.
         */
        public WiFiPackage[] wifi;

        /**
         * Runs clear(), so wifi starts as the shared empty array.
         */
        public WiFiStatEvent() {
            clear();
        }

        /**
         * Shares WiFiPackage.emptyArray() with every other cleared event. That array has no slots,
         * and mergeFrom replaces it rather than filling it.
         */
        public WiFiStatEvent clear() {
            wifi = com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiPackage.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Each non-null element becomes its own field-1 entry, in index order.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Both null and zero-length arrays write nothing.
            if (this.wifi != null && this.wifi.length > 0) {
                for (int i = 0; i < this.wifi.length; i++) {
                    WiFiPackage element = this.wifi[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Counts exactly the elements writeTo emits, each with tag and length.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: one WiFiPackage with ssid "a" has a 3-byte body, so it adds 1 + 1 + 3 = 5.
            if (this.wifi != null && this.wifi.length > 0) {
                for (int i = 0; i < this.wifi.length; i++) {
                    WiFiPackage element = this.wifi[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        /**
         * Field 1 is the only known field. Each run of field-1 entries appends to wifi.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiStatEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // The run length comes from getRepeatedFieldArrayLength, counting consecutive
                    // tag-10 entries from the one just read.
                    case 10: {
                        // 10 = TagName<1>.wifi::Tag[LengthDelimited]
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // New elements go after those already held, and a null array counts as
                        // empty.
                        int i = this.wifi == null ? 0 : this.wifi.length;
                        WiFiPackage[] newArray = new WiFiPackage[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.wifi, 0, newArray, 0, i);
                        }
                        // Every WiFiPackage but the last is followed by a dropped input.readTag()
                        // call. The last is read below without one, and the count must be at least
                        // 1 for that slot to exist.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new WiFiPackage();
                            input.readMessage(newArray[i]);
                            // Consumes the tag-10 header of the next element in the run.
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new WiFiPackage();
                        input.readMessage(newArray[i]);
                        // wifi is replaced only after the whole run has been read.
                        this.wifi = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiStatEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiStatEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiStatEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiStatEvent().mergeFrom(input);
        }
    }

    /**
     * WiFi statistics
     */
    final class WiFiPackage extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiPackage[] _emptyArray;

        /**
         * Supplies the zero-length array that WiFiStatEvent.clear() assigns, so it is created by
         * the first clear() of a WiFiStatEvent at the latest.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10, a string. Must be non-null.
         */
        public String ssid;

        /**
         * Field 2, tag 18, a string.
         */
        public String bssid;

        /**
         * Field 3, tag 26, a string.
         */
        public String capabilities;

        /**
         * Field 4, an unsigned 32-bit varint. A negative level is written as five bytes and read
         * back as the same int.
         */
        public int level;

        /**
         * Field 5, an unsigned 32-bit varint.
         */
        public int frequency;

        /**
         * Field 6, an int64.
         */
        public long timestamp;

        /**
         * Field 7, a bool, written only when true.
         */
        public boolean connected;

        /**
         * Runs clear(), so a new package writes zero bytes.
         */
        public WiFiPackage() {
            clear();
        }

        /**
         * Resets all seven fields to the values writeTo leaves out.
         */
        public WiFiPackage clear() {
            ssid = "";
            bssid = "";
            capabilities = "";
            level = 0;
            frequency = 0;
            timestamp = 0L;
            connected = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 7 in order, each only when it differs from its default.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // An empty ssid is left out and reads back as "".
            if (!this.ssid.equals("")) {
                output.writeString(1, this.ssid);
            }
            if (!this.bssid.equals("")) {
                output.writeString(2, this.bssid);
            }
            if (!this.capabilities.equals("")) {
                output.writeString(3, this.capabilities);
            }
            // Example: level -60 is passed to writeUInt32, which emits a five-byte varint, so the
            // field costs 6 bytes. readUInt32 restores -60.
            if (this.level != 0) {
                output.writeUInt32(4, this.level);
            }
            if (this.frequency != 0) {
                output.writeUInt32(5, this.frequency);
            }
            // A timestamp is written only when nonzero.
            if (this.timestamp != 0L) {
                output.writeInt64(6, this.timestamp);
            }
            // connected is written only when true.
            if (this.connected) {
                output.writeBool(7, this.connected);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo, with computeUInt32Size paired to writeUInt32.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.ssid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.ssid);
            }
            if (!this.bssid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(2, this.bssid);
            }
            if (!this.capabilities.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(3, this.capabilities);
            }
            // computeUInt32Size gives 5 for any negative value, matching writeUInt32.
            if (this.level != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(4, this.level);
            }
            if (this.frequency != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(5, this.frequency);
            }
            if (this.timestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(6, this.timestamp);
            }
            if (this.connected) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBoolSize(7, this.connected);
            }
            return size;
        }

        /**
         * Each field is a scalar or string, so the last entry for a field wins.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiPackage mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // 10 = TagName<1>.ssid::Tag[LengthDelimited]
                        this.ssid = input.readString();
                        break;
                    }
                    case 18: {
                        // 18 = TagName<2>.bssid::Tag[LengthDelimited]
                        this.bssid = input.readString();
                        break;
                    }
                    case 26: {
                        // 26 = TagName<3>.capabilities::Tag[LengthDelimited]
                        this.capabilities = input.readString();
                        break;
                    }
                    // Tag 32 = 4 << 3 | 0.
                    case 32: {
                        // 32 = TagName<4>.level::Tag[Varint]
                        this.level = input.readUInt32();
                        break;
                    }
                    case 40: {
                        // 40 = TagName<5>.frequency::Tag[Varint]
                        this.frequency = input.readUInt32();
                        break;
                    }
                    // Tag 48 = 6 << 3 | 0, a signed 64-bit varint.
                    case 48: {
                        // 48 = TagName<6>.timestamp::Tag[Varint]
                        this.timestamp = input.readInt64();
                        break;
                    }
                    case 56: {
                        // 56 = TagName<7>.connected::Tag[Varint]
                        this.connected = input.readBool();
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiPackage parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiPackage(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiPackage parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.WiFiPackage().mergeFrom(input);
        }
    }

    /**
     * Network status statistics
     */
    final class NetworkStatEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Marks the seven ints type may take, 0 to 6. mergeFrom's field-1 switch lists exactly
         * these.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            /**
             * 未知网络
             */
            int UNKNOWN1 = 0;

            /**
             * 未连接
             */
            int NOT_CONNECTED = 1;

            /**
             * WiFi
             */
            int WIFI = 2;

            /**
             * 移动网络 4G
             */
            int MOBILE_4G = 3;

            /**
             * 移动网络 3G
             */
            int MOBILE_3G = 4;

            /**
             * 移动网络 2G
             */
            int MOBILE_2G = 5;

            /**
             * 其他移动网络
             */
            int MOBILE_UNKNOWN = 6;
        }

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for NetworkStatEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, one of the Type constants. UNKNOWN1 (0) is the default and is not written.
         */
        public int type;

        /**
         * Field 2, tag 18, a string. Must be non-null.
         */
        public String ssid;

        /**
         * Field 3, tag 26, a string.
         */
        public String bssid;

        /**
         * Field 4, tag 34, a string.
         */
        public String isp;

        /**
         * Field 5, an int64.
         */
        public long startTimestamp;

        /**
         * Field 6, an int64.
         */
        public long endTimestamp;

        /**
         * Field 7, an int64, stored as given. Nothing here derives it from the two timestamps.
         */
        public long totalDuration;

        /**
         * Field 8, an int64.
         */
        public long totalTraffic;

        /**
         * Runs clear(), so a new event writes zero bytes.
         */
        public NetworkStatEvent() {
            clear();
        }

        /**
         * Resets all eight fields to the values writeTo leaves out.
         */
        public NetworkStatEvent clear() {
            type = com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.UNKNOWN1;
            ssid = "";
            bssid = "";
            isp = "";
            startTimestamp = 0L;
            endTimestamp = 0L;
            totalDuration = 0L;
            totalTraffic = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 8 in order, each only when it differs from its default.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Any nonzero type is written, but mergeFrom keeps only 0 to 6.
            if (this.type != com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.UNKNOWN1) {
                output.writeInt32(1, this.type);
            }
            if (!this.ssid.equals("")) {
                output.writeString(2, this.ssid);
            }
            if (!this.bssid.equals("")) {
                output.writeString(3, this.bssid);
            }
            if (!this.isp.equals("")) {
                output.writeString(4, this.isp);
            }
            // The four longs each use the nonzero test and int64 encoding.
            if (this.startTimestamp != 0L) {
                output.writeInt64(5, this.startTimestamp);
            }
            if (this.endTimestamp != 0L) {
                output.writeInt64(6, this.endTimestamp);
            }
            if (this.totalDuration != 0L) {
                output.writeInt64(7, this.totalDuration);
            }
            if (this.totalTraffic != 0L) {
                output.writeInt64(8, this.totalTraffic);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo's eight conditions.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: type WIFI (2) gives 1 tag byte + 1 value byte = 2.
            if (this.type != com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.UNKNOWN1) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(1, this.type);
            }
            if (!this.ssid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(2, this.ssid);
            }
            if (!this.bssid.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(3, this.bssid);
            }
            if (!this.isp.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(4, this.isp);
            }
            if (this.startTimestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(5, this.startTimestamp);
            }
            if (this.endTimestamp != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(6, this.endTimestamp);
            }
            if (this.totalDuration != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(7, this.totalDuration);
            }
            if (this.totalTraffic != 0L) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt64Size(8, this.totalTraffic);
            }
            return size;
        }

        /**
         * type is filtered, and all other fields are replaced by the last entry read.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Accepts 0 to 6. Example: a value of 7 is consumed and ignored, so type keeps
                    // its previous value.
                    case 8: {
                        // 8 = TagName<1>.type::Tag[Varint]
                        int value = input.readInt32();
                        // There is no default branch, so an unlisted value leaves type untouched.
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.UNKNOWN1:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.NOT_CONNECTED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.WIFI:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.MOBILE_4G:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.MOBILE_3G:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.MOBILE_2G:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent.Type.MOBILE_UNKNOWN: {
                                this.type = value;
                                break;
                            }
                        }
                        break;
                    }
                    case 18: {
                        // 18 = TagName<2>.ssid::Tag[LengthDelimited]
                        this.ssid = input.readString();
                        break;
                    }
                    case 26: {
                        // 26 = TagName<3>.bssid::Tag[LengthDelimited]
                        this.bssid = input.readString();
                        break;
                    }
                    case 34: {
                        // 34 = TagName<4>.isp::Tag[LengthDelimited]
                        this.isp = input.readString();
                        break;
                    }
                    // Tag 40 = 5 << 3 | 0.
                    case 40: {
                        // 40 = TagName<5>.startTimestamp::Tag[Varint]
                        this.startTimestamp = input.readInt64();
                        break;
                    }
                    case 48: {
                        // 48 = TagName<6>.endTimestamp::Tag[Varint]
                        this.endTimestamp = input.readInt64();
                        break;
                    }
                    case 56: {
                        // 56 = TagName<7>.totalDuration::Tag[Varint]
                        this.totalDuration = input.readInt64();
                        break;
                    }
                    case 64: {
                        // 64 = TagName<8>.totalTraffic::Tag[Varint]
                        this.totalTraffic = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.NetworkStatEvent().mergeFrom(input);
        }
    }

    /**
     * 自定义统计事件
     */
    final class CustomStatEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomStatEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for CustomStatEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomStatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomStatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10, a string. Must be non-null.
         */
        public String key;

        /**
         * Field 2, tag 18, a string. Must be non-null.
         */
        public String value;

        /**
         * Runs clear(), so both strings start as "".
         */
        public CustomStatEvent() {
            clear();
        }

        /**
         * Both fields go back to "", which writeTo leaves out.
         */
        public CustomStatEvent clear() {
            key = "";
            value = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes key and then value, each only when non-empty.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // An empty value is left out, so it reads back as "", the same as a value never set.
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (!this.value.equals("")) {
                output.writeString(2, this.value);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo's two conditions.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: key "k" and value "v" give (1 + 1 + 1) + (1 + 1 + 1) = 6.
            if (!this.key.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.key);
            }
            if (!this.value.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(2, this.value);
            }
            return size;
        }

        /**
         * Both fields are replaced by the last entry read.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomStatEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // A second field-1 entry replaces key.
                    case 10: {
                        // 10 = TagName<1>.key::Tag[LengthDelimited]
                        this.key = input.readString();
                        break;
                    }
                    case 18: {
                        // 18 = TagName<2>.value::Tag[LengthDelimited]
                        this.value = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomStatEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomStatEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomStatEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomStatEvent().mergeFrom(input);
        }
    }

    /**
     * Heartbeat statistics
     */
    final class HeartBeatEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.HeartBeatEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for HeartBeatEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.HeartBeatEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.HeartBeatEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an unsigned 32-bit varint, written only when nonzero.
         */
        public int uploadFrequency;

        /**
         * Field 2, an unsigned 32-bit varint. A seq of 0 is not written and reads back as 0.
         */
        public int seq;

        /**
         * Runs clear(), so a new event writes zero bytes.
         */
        public HeartBeatEvent() {
            clear();
        }

        /**
         * Both counters go back to 0.
         */
        public HeartBeatEvent clear() {
            uploadFrequency = 0;
            seq = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 and 2 in order, skipping zeros.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // A negative value goes out as five bytes through writeUInt32.
            if (this.uploadFrequency != 0) {
                output.writeUInt32(1, this.uploadFrequency);
            }
            if (this.seq != 0) {
                output.writeUInt32(2, this.seq);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo, with computeUInt32Size paired to writeUInt32.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: uploadFrequency 300 gives 1 tag byte + 2 varint bytes = 3.
            if (this.uploadFrequency != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.uploadFrequency);
            }
            if (this.seq != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.seq);
            }
            return size;
        }

        /**
         * Both fields take the last value read.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.HeartBeatEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 = 1 << 3 | 0, read as an unsigned 32-bit varint.
                    case 8: {
                        // 8 = TagName<1>.uploadFrequency::Tag[Varint]
                        this.uploadFrequency = input.readUInt32();
                        break;
                    }
                    case 16: {
                        // 16 = TagName<2>.seq::Tag[Varint]
                        this.seq = input.readUInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.HeartBeatEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.HeartBeatEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.HeartBeatEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.HeartBeatEvent().mergeFrom(input);
        }
    }

    /**
     * 自定义 proto 统计事件
     */
    final class CustomProtoEvent extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomProtoEvent[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for CustomProtoEvent.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomProtoEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomProtoEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10, a string. Must be non-null.
         */
        public String type;

        /**
         * Field 2, tag 18, raw bytes. Nothing here decodes or checks them. Keep it non-null, since
         * Arrays.equals(null, EMPTY_BYTES) is false.
         */
        public byte[] payload;

        /**
         * Runs clear(), so a new event writes zero bytes.
         */
        public CustomProtoEvent() {
            clear();
        }

        /**
         * Sets type to "" and resets the cached size along with the payload.
         */
        public CustomProtoEvent clear() {
            type = "";
            // payload gets EMPTY_BYTES, the value writeTo compares against, so a cleared event
            // writes no payload.
            payload = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes type and then payload, each only when non-empty.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // An empty type is left out.
            if (!this.type.equals("")) {
                output.writeString(1, this.type);
            }
            // The Arrays.equals test is on contents, so a payload equal in content to EMPTY_BYTES
            // is left out even if it is a different array.
            if (!java.util.Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, this.payload);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo, with computeBytesSize paired to writeBytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Example: type "a" with a 10-byte payload gives (1 + 1 + 1) + (1 + 1 + 10) = 15.
            if (!this.type.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.type);
            }
            if (!java.util.Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(2, this.payload);
            }
            return size;
        }

        /**
         * Both fields are replaced by the last entry read.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomProtoEvent mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // A later field-1 entry replaces type.
                    case 10: {
                        // 10 = TagName<1>.type::Tag[LengthDelimited]
                        this.type = input.readString();
                        break;
                    }
                    // payload is replaced outright by the result of input.readBytes(); a second
                    // field-2 entry discards the first.
                    case 18: {
                        // 18 = TagName<2>.payload::Tag[LengthDelimited]
                        this.payload = input.readBytes();
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomProtoEvent parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomProtoEvent(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomProtoEvent parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.CustomProtoEvent().mergeFrom(input);
        }
    }

    /**
     * 通知栏通知信息统计事件
     */
    final class NotificationSettingPackage extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Marks the four ints authorizationStatus may take, 0 to 3.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface AuthorizationStatus {
            /**
             * 无状态
             */
            int UNKNOWN1 = 0;

            /**
             * 未检测
             */
            int NOT_DETERMINED = 1;

            /**
             * 无权限
             */
            int DENIED = 2;

            /**
             * 有权限
             */
            int AUTHORIZED = 3;
        }

        /**
         * One set of four values, 0 to 3, shared by six fields: soundSetting through
         * carPlaySetting.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface NotificationSetting {
            /**
             * 未定义
             */
            int UNKNOWN2 = 0;

            /**
             * 不支持
             */
            int NOT_SUPPORTED = 1;

            /**
             * 关闭
             */
            int DISABLED = 2;

            /**
             * 开启
             */
            int ENABLED = 3;
        }

        /**
         * Marks the four ints alertStyle may take, 0 to 3.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface AlertStyle {
            /**
             * 未定义
             */
            int UNKNOWN3 = 0;

            /**
             * 无
             */
            int NONE = 1;

            /**
             * 横幅
             */
            int BANNER = 2;

            /**
             * 警告
             */
            int ALERT = 3;
        }

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage[] _emptyArray;

        /**
         * Same lazy shared zero-length array pattern, here for NotificationSettingPackage.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, an AuthorizationStatus value. 0 is the default and is not written.
         */
        public int authorizationStatus;

        /**
         * Field 2, a NotificationSetting value.
         */
        public int soundSetting;

        /**
         * Field 3, a NotificationSetting value.
         */
        public int badgeSetting;

        /**
         * Field 4, a NotificationSetting value.
         */
        public int alertSetting;

        /**
         * Field 5, a NotificationSetting value.
         */
        public int notificationCenterSetting;

        /**
         * Field 6, a NotificationSetting value.
         */
        public int lockScreenSetting;

        /**
         * Field 7, a NotificationSetting value.
         */
        public int carPlaySetting;

        /**
         * Field 8, an AlertStyle value.
         */
        public int alertStyle;

        /**
         * Runs clear(), so a new package writes zero bytes.
         */
        public NotificationSettingPackage() {
            clear();
        }

        /**
         * Sets each field to the zero constant of its own annotation type. All three zero
         * constants equal 0.
         */
        public NotificationSettingPackage clear() {
            authorizationStatus = com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AuthorizationStatus.UNKNOWN1;
            soundSetting = com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2;
            badgeSetting = com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2;
            alertSetting = com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2;
            notificationCenterSetting = com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2;
            lockScreenSetting = com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2;
            carPlaySetting = com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2;
            alertStyle = com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AlertStyle.UNKNOWN3;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 8 in order, each only when nonzero.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Any nonzero value is written, even one outside 0 to 3. mergeFrom would drop such a
            // value.
            if (this.authorizationStatus != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AuthorizationStatus.UNKNOWN1) {
                output.writeInt32(1, this.authorizationStatus);
            }
            // The six NotificationSetting fields all use the same UNKNOWN2 test.
            if (this.soundSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                output.writeInt32(2, this.soundSetting);
            }
            if (this.badgeSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                output.writeInt32(3, this.badgeSetting);
            }
            if (this.alertSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                output.writeInt32(4, this.alertSetting);
            }
            if (this.notificationCenterSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                output.writeInt32(5, this.notificationCenterSetting);
            }
            if (this.lockScreenSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                output.writeInt32(6, this.lockScreenSetting);
            }
            if (this.carPlaySetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                output.writeInt32(7, this.carPlaySetting);
            }
            if (this.alertStyle != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AlertStyle.UNKNOWN3) {
                output.writeInt32(8, this.alertStyle);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo's eight conditions with computeInt32Size.
         */
        @Override
        protected int computeSerializedSize() {
            // Example: all eight fields set to a value from 1 to 3 gives 8 * (1 + 1) = 16 bytes.
            int size = super.computeSerializedSize();
            if (this.authorizationStatus != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AuthorizationStatus.UNKNOWN1) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(1, this.authorizationStatus);
            }
            if (this.soundSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(2, this.soundSetting);
            }
            if (this.badgeSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(3, this.badgeSetting);
            }
            if (this.alertSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(4, this.alertSetting);
            }
            if (this.notificationCenterSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(5, this.notificationCenterSetting);
            }
            if (this.lockScreenSetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(6, this.lockScreenSetting);
            }
            if (this.carPlaySetting != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(7, this.carPlaySetting);
            }
            if (this.alertStyle != com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AlertStyle.UNKNOWN3) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(8, this.alertStyle);
            }
            return size;
        }

        /**
         * Each of the eight fields is filtered against its own constants before being stored.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Accepts 0 to 3. Example: a value of 4 is consumed and ignored.
                    case 8: {
                        // 8 = TagName<1>.authorizationStatus::Tag[Varint]
                        int value = input.readInt32();
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AuthorizationStatus.UNKNOWN1:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AuthorizationStatus.NOT_DETERMINED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AuthorizationStatus.DENIED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AuthorizationStatus.AUTHORIZED: {
                                this.authorizationStatus = value;
                                break;
                            }
                        }
                        break;
                    }
                    // Fields 2 to 7 repeat this four-value filter, each storing into its own
                    // field.
                    case 16: {
                        // 16 = TagName<2>.soundSetting::Tag[Varint]
                        int value = input.readInt32();
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.NOT_SUPPORTED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.DISABLED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.ENABLED: {
                                this.soundSetting = value;
                                break;
                            }
                        }
                        break;
                    }
                    case 24: {
                        // 24 = TagName<3>.badgeSetting::Tag[Varint]
                        int value = input.readInt32();
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.NOT_SUPPORTED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.DISABLED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.ENABLED: {
                                this.badgeSetting = value;
                                break;
                            }
                        }
                        break;
                    }
                    case 32: {
                        // 32 = TagName<4>.alertSetting::Tag[Varint]
                        int value = input.readInt32();
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.NOT_SUPPORTED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.DISABLED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.ENABLED: {
                                this.alertSetting = value;
                                break;
                            }
                        }
                        break;
                    }
                    case 40: {
                        // 40 = TagName<5>.notificationCenterSetting::Tag[Varint]
                        int value = input.readInt32();
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.NOT_SUPPORTED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.DISABLED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.ENABLED: {
                                this.notificationCenterSetting = value;
                                break;
                            }
                        }
                        break;
                    }
                    case 48: {
                        // 48 = TagName<6>.lockScreenSetting::Tag[Varint]
                        int value = input.readInt32();
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.NOT_SUPPORTED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.DISABLED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.ENABLED: {
                                this.lockScreenSetting = value;
                                break;
                            }
                        }
                        break;
                    }
                    case 56: {
                        // 56 = TagName<7>.carPlaySetting::Tag[Varint]
                        int value = input.readInt32();
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.UNKNOWN2:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.NOT_SUPPORTED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.DISABLED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.NotificationSetting.ENABLED: {
                                this.carPlaySetting = value;
                                break;
                            }
                        }
                        break;
                    }
                    // AlertStyle has its own four constants, but they are also 0 to 3.
                    case 64: {
                        // 64 = TagName<8>.alertStyle::Tag[Varint]
                        int value = input.readInt32();
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AlertStyle.UNKNOWN3:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AlertStyle.NONE:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AlertStyle.BANNER:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage.AlertStyle.ALERT: {
                                this.alertStyle = value;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage().mergeFrom(input);
        }
    }

    /**
     * 授权状态统计事件
     */
    final class SwitchAuthorizationStatusPackage extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Marks the four ints status may take, 0 to 3.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Status {
            /**
             * 无状态
             */
            int UNKNOWN1 = 0;

            /**
             * 未检测
             */
            int NOT_DETERMINED = 1;

            /**
             * 无权限
             */
            int DENIED = 2;

            /**
             * 有权限
             */
            int AUTHORIZED = 3;
        }

        /**
         * Null until emptyArray() first runs.
         */
        private static volatile com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage[] _emptyArray;

        /**
         * Supplies the zero-length array that DeviceStatEvent.clear() assigns to
         * permissionAuthorizationStatus.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, tag 10, a string. Must be non-null.
         */
        public String name;

        /**
         * Field 2, a Status value. UNKNOWN1 (0) is not written.
         */
        public int status;

        /**
         * Runs clear(), so a new package writes zero bytes.
         */
        public SwitchAuthorizationStatusPackage() {
            clear();
        }

        /**
         * Resets name to "" and status to UNKNOWN1.
         */
        public SwitchAuthorizationStatusPackage clear() {
            name = "";
            status = com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage.Status.UNKNOWN1;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes name and then status, each only when set.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // An empty name is left out.
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            // Any nonzero status is written, but mergeFrom keeps only 0 to 3.
            if (this.status != com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage.Status.UNKNOWN1) {
                output.writeInt32(2, this.status);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo's two conditions.
         */
        @Override
        protected int computeSerializedSize() {
            // Example: name "cam" and status DENIED (2) give (1 + 1 + 3) + (1 + 1) = 7.
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.name);
            }
            if (this.status != com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage.Status.UNKNOWN1) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(2, this.status);
            }
            return size;
        }

        /**
         * name is replaced, and status is filtered against its constants.
         */
        @Override
        public com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(
                                input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // A later field-1 entry replaces name.
                    case 10: {
                        // 10 = TagName<1>.name::Tag[LengthDelimited]
                        this.name = input.readString();
                        break;
                    }
                    // Accepts 0 to 3. Example: a value of 5 is consumed and ignored.
                    case 16: {
                        // 16 = TagName<2>.status::Tag[Varint]
                        int value = input.readInt32();
                        switch (value) {
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage.Status.UNKNOWN1:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage.Status.NOT_DETERMINED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage.Status.DENIED:
                            case com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage.Status.AUTHORIZED: {
                                this.status = value;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Throws unless parsing ends on a 0 tag.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage parseFrom(
                byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage(), data);
        }

        /**
         * Stream form, without the last-tag check.
         */
        public static com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage().mergeFrom(input);
        }
    }
}
