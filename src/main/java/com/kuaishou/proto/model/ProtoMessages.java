/*
 * Defines protobuf-nano message classes that turn objects into the protobuf wire format and back,
 * grouped as final classes inside one interface. Every class except EmptyMessage pairs clear(),
 * which sets field defaults, with writeTo and computeSerializedSize, which must emit and count the
 * same fields in the same order, and readFrom, which loops over wire tags until input ends. Larger
 * messages contain smaller ones: Response and Envelope hold Bundle2 lists of Frame, SessionContext
 * and ProfileInfo combine UserInfo2, DetailInfo, Payload and Segment, and EventInfo and
 * Measurement reach Wrapper, Label, NameCount and Flags. Fields equal to their defaults are never
 * written, so a decoded message cannot tell a default from an absent field. parseFrom starts from
 * a fresh instance, while readFrom on an existing one merges into it.
 */
package com.kuaishou.proto.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/**
 * Protobuf nano 消息类集合
 */
public interface ProtoMessages {

    /**
     * Holds two repeated Frame lists (fields 1 and 2), a repeated uint32 list (field 3) and one
     * optional Frame (field 4). Response and Envelope each hold two of these, and reading into an
     * existing instance appends to its lists instead of replacing them.
     */
    final class Bundle2 extends MessageNano {
        /**
         * clear() sets this to the shared zero-length Frame array. readFrom never writes into the
         * current array; it allocates a larger one and copies the old elements first, so code
         * holding the previous array still sees it unchanged.
         */
        public Frame[] first;
        public Frame[] second;
        /**
         * Values are uint32 on the wire but are stored in Java ints, so a value above
         * Integer.MAX_VALUE shows up as negative here and still encodes back to the same unsigned
         * varint.
         */
        public int[] ids;
        /**
         * Null means field 4 is absent; readFrom creates the Frame only when tag 34 appears.
         */
        public Frame extra;

        /**
         * MessageNano's abstract entry point for decoding. It delegates so that the public
         * readFrom can return the concrete Bundle2 type for chaining.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        /**
         * Runs clear() so the array fields start as empty arrays, not null, and the size cache
         * starts invalid.
         */
        public Bundle2() {
            clear();
        }

        /**
         * Resets every field to its wire default and sets cachedSize to -1, which makes the next
         * size query recompute instead of reusing a length from before the reset. Returns this so
         * a reset can be chained into a new read.
         */
        public Bundle2 clear() {
            first = Frame.emptyArray();
            second = Frame.emptyArray();
            ids = WireFormatNano.EMPTY_INT_ARRAY;
            extra = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (first != null && first.length > 0) {
                for (int i = 0; i < first.length; i++) {
                    Frame _ref = first[i];
                    // Null slots are skipped, so an array {a, null, b} encodes two messages and
                    // reads back as an array of length 2.
                    if (_ref != null) {
                        _out.writeMessage(1, _ref);
                    }
                }
            }
            if (second != null && second.length > 0) {
                for (int i = 0; i < second.length; i++) {
                    Frame _ref = second[i];
                    if (_ref != null) {
                        _out.writeMessage(2, _ref);
                    }
                }
            }
            // ids are written unpacked, one tag per value. readFrom accepts this form (tag 24) as
            // well as the packed form (tag 26).
            if (ids != null && ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    _out.writeUInt32(3, ids[i]);
                }
            }
            if (extra != null) {
                _out.writeMessage(4, extra);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (first != null && first.length > 0) {
                for (int i = 0; i < first.length; i++) {
                    Frame _ref = first[i];
                    if (_ref != null) {
                        _size += CodedOutputByteBufferNano.computeMessageSize(1, _ref);
                    }
                }
            }
            if (second != null && second.length > 0) {
                for (int i = 0; i < second.length; i++) {
                    Frame _ref = second[i];
                    if (_ref != null) {
                        _size += CodedOutputByteBufferNano.computeMessageSize(2, _ref);
                    }
                }
            }
            // Each id costs its varint length plus one tag byte, because tag 24 is below 128 and
            // fits in one varint byte. For ids {1, 300}: 1 + 2 data bytes plus 2 tag bytes gives
            // 5.
            if (ids != null && ids.length > 0) {
                int _ds = 0;
                for (int i = 0; i < ids.length; i++) {
                    _ds += CodedOutputByteBufferNano.computeUInt32SizeNoTag(ids[i]);
                }
                _size += _ds;
                _size += 1 * ids.length;
            }
            if (extra != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(4, extra);
            }
            return _size;
        }

        public Bundle2 readFrom(CodedInputByteBufferNano _in) throws IOException {
            // Reads tags until readTag returns 0, which happens at end of input or, inside a
            // nested message, at its length limit. A false result from parseUnknownField (an
            // end-group tag) also stops the loop.
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                    case 10: {
                        // getRepeatedFieldArrayLength counts how many tag-10 entries follow back
                        // to back, starting with this one, then rewinds, so one run is read with a
                        // single allocation. A later run that is not adjacent appends after the
                        // elements already held.
                        int _arrayLength = WireFormatNano.getRepeatedFieldArrayLength(_in, 10);
                        Frame[] _newArray = new Frame[_arrayLength + (first == null ? 0 : first.length)];
                        int _cnt = first == null ? 0 : first.length;
                        if (_cnt != 0) {
                            System.arraycopy(first, 0, _newArray, 0, _cnt);
                        }
                        while(_cnt < _newArray.length - 1) {
                            _newArray[_cnt] = new Frame();
                            _in.readMessage(_newArray[_cnt]);
                            _in.readTag();
                            _cnt++;
                        }
                        _newArray[_cnt] = new Frame();
                        _in.readMessage(_newArray[_cnt]);
                        first = _newArray;
                        break;
                    }
                    // Tag 18 is field 2, wire type 2: (2 << 3) | 2. The run is read the same way
                    // as for field 1, into second.
                    case 18: {
                        int _arrayLength = WireFormatNano.getRepeatedFieldArrayLength(_in, 18);
                        Frame[] _newArray = new Frame[_arrayLength + (second == null ? 0 : second.length)];
                        int _cnt = second == null ? 0 : second.length;
                        if (_cnt != 0) {
                            System.arraycopy(second, 0, _newArray, 0, _cnt);
                        }
                        while(_cnt < _newArray.length - 1) {
                            _newArray[_cnt] = new Frame();
                            _in.readMessage(_newArray[_cnt]);
                            _in.readTag();
                            _cnt++;
                        }
                        _newArray[_cnt] = new Frame();
                        _in.readMessage(_newArray[_cnt]);
                        second = _newArray;
                        break;
                    }
                    // Tag 24 is field 3 with wire type 0 (varint): (3 << 3) | 0. This is the
                    // unpacked form, one tag per value, read in runs like the message lists.
                    case 24: {
                        int _arrayLength = WireFormatNano.getRepeatedFieldArrayLength(_in, 24);
                        int[] _newArray = new int[_arrayLength + (ids == null ? 0 : ids.length)];
                        int _cnt = ids == null ? 0 : ids.length;
                        if (_cnt != 0) {
                            System.arraycopy(ids, 0, _newArray, 0, _cnt);
                        }
                        while(_cnt < _newArray.length - 1) {
                            _newArray[_cnt] = _in.readUInt32();
                            _in.readTag();
                            _cnt++;
                        }
                        _newArray[_cnt] = _in.readUInt32();
                        ids = _newArray;
                        break;
                    }
                    // Tag 26 is field 3 with wire type 2: (3 << 3) | 2, one length-prefixed block
                    // holding all the values without their own tags.
                    case 26: {
                        // packed encoding: count the values first, then rewind and read them
                        int _limit = _in.pushLimit(_in.readRawVarint32());
                        int _cnt = 0;
                        int _pos = _in.getPosition();
                        while(_in.getBytesUntilLimit() > 0) {
                            _in.readUInt32();
                            _cnt++;
                        }
                        _in.rewindToPosition(_pos);
                        // Existing ids are kept and the block's values are appended. For example,
                        // 2 ids already held and a block of 3 values gives an array of 5.
                        int[] _newArray = new int[_cnt + (ids == null ? 0 : ids.length)];
                        _cnt = ids == null ? 0 : ids.length;
                        if (_cnt != 0) {
                            System.arraycopy(ids, 0, _newArray, 0, _cnt);
                        }
                        while(_cnt < _newArray.length) {
                            _newArray[_cnt] = _in.readUInt32();
                            _cnt++;
                        }
                        ids = _newArray;
                        _in.popLimit(_limit);
                        break;
                    }
                    // Tag 34 is field 4, wire type 2. If the field occurs again, the second
                    // occurrence merges into the same Frame instead of replacing it, so later
                    // scalar values overwrite earlier ones.
                    case 34: {
                        if (extra == null) {
                            extra = new Frame();
                        }
                        _in.readMessage(extra);
                        break;
                    }
                    // Any other tag is skipped and its data is dropped. Unknown fields are not
                    // kept, so writing the message again loses them.
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds four optional strings (fields 1 to 4) and a string-to-string map (field 11).
     * SessionContext embeds it as field 1 and ProfileInfo as field 6.
     */
    final class UserInfo2 extends MessageNano {
        public String userId;
        public String userName;
        public String nickName;
        public String avatarUrl;
        /**
         * Stays null until the first map entry is read. clear() resets it to null, not to an empty
         * map, and writeTo and computeSerializedSize skip it while it is null.
         */
        public Map<String, String> attributes;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public UserInfo2() {
            clear();
        }

        public UserInfo2 clear() {
            userId = "";
            userName = "";
            nickName = "";
            avatarUrl = "";
            attributes = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            // Strings are compared with the empty string, so an empty value is never written and
            // reads back as "". Because equals is called on the field itself, a null string here
            // throws NullPointerException during writing.
            if (!userId.equals("")) {
                _out.writeString(1, userId);
            }
            if (!userName.equals("")) {
                _out.writeString(2, userName);
            }
            if (!nickName.equals("")) {
                _out.writeString(3, nickName);
            }
            if (!avatarUrl.equals("")) {
                _out.writeString(4, avatarUrl);
            }
            if (attributes != null) {
                // Writes each map entry as a nested message under field 11. The two 9s give the
                // key and value types, matching the String, String generics of the field.
                InternalNano.serializeMapField(_out, attributes, 11, 9, 9);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (!userId.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(1, userId);
            }
            if (!userName.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(2, userName);
            }
            if (!nickName.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(3, nickName);
            }
            if (!avatarUrl.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(4, avatarUrl);
            }
            if (attributes != null) {
                // Uses the same field number and type codes as serializeMapField above, so the
                // counted bytes match the entries written.
                _size += InternalNano.computeMapFieldSize(attributes, 11, 9, 9);
            }
            return _size;
        }

        public UserInfo2 readFrom(CodedInputByteBufferNano _in) throws IOException {
            // The factory is obtained once per readFrom call and is used to create the map when
            // the first entry arrives.
            MapFactories.MapFactory attributes_mapFactory = MapFactories.getMapFactory();
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tags 10, 18, 26 and 34 are fields 1 to 4 as length-delimited strings; if a
                    // field repeats, the later value overwrites the earlier one.
                    case 10: {
                        userId = _in.readString();
                        break;
                    }
                    case 18: {
                        userName = _in.readString();
                        break;
                    }
                    case 26: {
                        nickName = _in.readString();
                        break;
                    }
                    case 34: {
                        avatarUrl = _in.readString();
                        break;
                    }
                    // Tag 90 is field 11, wire type 2: (11 << 3) | 2. mergeMapEntry reads one
                    // entry whose key and value use tags 10 and 18 inside the entry, and creates
                    // the map through the factory when it is still null. A key that appears again
                    // takes the later value.
                    case 90: {
                        attributes = InternalNano.mergeMapEntry(_in, attributes, attributes_mapFactory, 9, 9, null, 10, 18);
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Groups session data under fields 1 to 11: a UserInfo2, a DetailInfo, a Payload, two small
     * enum-like ints, a byte token, a Segment, a start time, a Segment list, a count and a
     * ClientInfo.
     */
    final class SessionContext extends MessageNano {
        public UserInfo2 user;
        public DetailInfo device;
        public Payload location;
        /**
         * readFrom keeps only 0 or 1 for this field; network keeps only 0, 1 or 2.
         */
        public int platform;
        public int network;
        /**
         * Compared by content with the shared empty array, so any zero-length array is left out
         * when writing.
         */
        public byte[] sessionToken;
        public Segment event;
        public long startTime;
        /**
         * Repeated field 9. It starts as the shared empty Segment array, and readFrom appends to
         * it rather than replacing it.
         */
        public Segment[] segments;
        public int count;
        public ClientInfo clientInfo;

        /**
         * Delegates to the typed readFrom, which merges into the current field values.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        /**
         * Runs clear() so message fields start null, arrays start empty and the size cache starts
         * invalid.
         */
        public SessionContext() {
            clear();
        }

        /**
         * Message-typed fields are reset to null, not to empty instances. A nested message is
         * therefore created lazily, when its tag is read or when a caller assigns one.
         */
        public SessionContext clear() {
            user = null;
            device = null;
            location = null;
            platform = 0;
            network = 0;
            sessionToken = WireFormatNano.EMPTY_BYTES;
            event = null;
            startTime = 0L;
            segments = Segment.emptyArray();
            count = 0;
            clientInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (user != null) {
                _out.writeMessage(1, user);
            }
            if (device != null) {
                _out.writeMessage(2, device);
            }
            if (location != null) {
                _out.writeMessage(3, location);
            }
            // Any nonzero value is written, including values such as 5 that readFrom would throw
            // away when the bytes are read back.
            if (platform != 0) {
                _out.writeInt32(4, platform);
            }
            if (network != 0) {
                _out.writeInt32(5, network);
            }
            // Arrays.equals compares contents, so an empty token that is not the shared instance
            // is still left out.
            if (!Arrays.equals(sessionToken, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(6, sessionToken);
            }
            if (event != null) {
                _out.writeMessage(7, event);
            }
            // int64 is written as a plain varint, not zigzag, so a negative start time takes 10
            // bytes and a small positive one takes 1 or 2.
            if (startTime != 0L) {
                _out.writeInt64(8, startTime);
            }
            // Each non-null Segment is written under field 9 in array order; null slots are
            // skipped.
            if (segments != null && segments.length > 0) {
                for (int i = 0; i < segments.length; i++) {
                    Segment _ref = segments[i];
                    if (_ref != null) {
                        _out.writeMessage(9, _ref);
                    }
                }
            }
            if (count != 0) {
                _out.writeInt32(10, count);
            }
            if (clientInfo != null) {
                _out.writeMessage(11, clientInfo);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (user != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (device != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(2, device);
            }
            if (location != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(3, location);
            }
            if (platform != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(4, platform);
            }
            if (network != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(5, network);
            }
            if (!Arrays.equals(sessionToken, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(6, sessionToken);
            }
            if (event != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(7, event);
            }
            if (startTime != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(8, startTime);
            }
            if (segments != null && segments.length > 0) {
                for (int i = 0; i < segments.length; i++) {
                    Segment _ref = segments[i];
                    if (_ref != null) {
                        _size += CodedOutputByteBufferNano.computeMessageSize(9, _ref);
                    }
                }
            }
            if (count != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(10, count);
            }
            if (clientInfo != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(11, clientInfo);
            }
            return _size;
        }

        /**
         * Dispatches on the full tag value, field number and wire type together. Data for a known
         * field number that arrives with a different wire type does not match any case and is
         * skipped as unknown.
         */
        public SessionContext readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, wire type 2. The UserInfo2 is created only the first time
                    // and merged into on every later occurrence.
                    case 10: {
                        if (user == null) {
                            user = new UserInfo2();
                        }
                        _in.readMessage(user);
                        break;
                    }
                    // Tag 18 is field 2; the DetailInfo is created lazily and merged into like
                    // field 1.
                    case 18: {
                        if (device == null) {
                            device = new DetailInfo();
                        }
                        _in.readMessage(device);
                        break;
                    }
                    // Tag 26 is field 3; the Payload is created lazily and merged into.
                    case 26: {
                        if (location == null) {
                            location = new Payload();
                        }
                        _in.readMessage(location);
                        break;
                    }
                    // Tag 32 is field 4 as a varint: (4 << 3) | 0. The value is always read, so
                    // the stream advances, but only 0 and 1 are stored. For example, reading 5
                    // leaves platform at 0 after clear(), or at whatever was read before.
                    case 32: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                                platform = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 40 is field 5; values 0, 1 and 2 are stored and any other value is read
                    // and dropped.
                    case 40: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                            case 2:
                                network = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 50 is field 6. readBytes returns a new array that replaces the token, so
                    // the token is never merged across occurrences.
                    case 50: {
                        sessionToken = _in.readBytes();
                        break;
                    }
                    // Tag 58 is field 7; the Segment is created lazily and merged into if the
                    // field repeats.
                    case 58: {
                        if (event == null) {
                            event = new Segment();
                        }
                        _in.readMessage(event);
                        break;
                    }
                    // Tag 64 is field 8, a plain varint int64; the last occurrence wins.
                    case 64: {
                        startTime = _in.readInt64();
                        break;
                    }
                    // Tag 74 is field 9, wire type 2. A run of consecutive Segment entries is
                    // counted, allocated once and appended after the existing ones, and the last
                    // element leaves the next tag for the outer loop.
                    case 74: {
                        int _arrayLength = WireFormatNano.getRepeatedFieldArrayLength(_in, 74);
                        Segment[] _newArray = new Segment[_arrayLength + (segments == null ? 0 : segments.length)];
                        int _cnt = segments == null ? 0 : segments.length;
                        if (_cnt != 0) {
                            System.arraycopy(segments, 0, _newArray, 0, _cnt);
                        }
                        while(_cnt < _newArray.length - 1) {
                            _newArray[_cnt] = new Segment();
                            _in.readMessage(_newArray[_cnt]);
                            _in.readTag();
                            _cnt++;
                        }
                        _newArray[_cnt] = new Segment();
                        _in.readMessage(_newArray[_cnt]);
                        segments = _newArray;
                        break;
                    }
                    // Tag 80 is field 10. Unlike fields 4 and 5, every int value is accepted here.
                    case 80: {
                        count = _in.readInt32();
                        break;
                    }
                    // Tag 90 is field 11; the ClientInfo is created lazily and merged into.
                    case 90: {
                        if (clientInfo == null) {
                            clientInfo = new ClientInfo();
                        }
                        _in.readMessage(clientInfo);
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a Bundle2 under fields 1 and 5, raw bytes under field 2, an int64 timestamp under
     * field 3 and a QueryParams under field 4. It is one of the types with a static parseFrom
     * entry point.
     */
    final class Response extends MessageNano {
        public Bundle2 summary;
        public byte[] body;
        public long timestamp;
        public QueryParams meta;
        public Bundle2 details;

        /**
         * Decodes a whole byte array into a new Response, so fields missing from the data keep
         * their clear() defaults. Malformed input surfaces as InvalidProtocolBufferNanoException,
         * not as a plain IOException.
         */
        public static Response parseFrom(byte[] data) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Response(), data); }

        /**
         * Called by the static MessageNano.mergeFrom used in parseFrom; delegates to the typed
         * readFrom.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public Response() {
            clear();
        }

        /**
         * Message fields become null and body becomes the shared empty array, so a fresh Response
         * writes zero bytes.
         */
        public Response clear() {
            summary = null;
            body = WireFormatNano.EMPTY_BYTES;
            timestamp = 0L;
            meta = null;
            details = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (summary != null) {
                _out.writeMessage(1, summary);
            }
            // Only a non-empty body is written, so an empty body and a missing one decode
            // identically.
            if (!Arrays.equals(body, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(2, body);
            }
            if (timestamp != 0L) {
                _out.writeInt64(3, timestamp);
            }
            if (meta != null) {
                _out.writeMessage(4, meta);
            }
            if (details != null) {
                _out.writeMessage(5, details);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (summary != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(1, summary);
            }
            if (!Arrays.equals(body, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(2, body);
            }
            if (timestamp != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(3, timestamp);
            }
            if (meta != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(4, meta);
            }
            if (details != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(5, details);
            }
            return _size;
        }

        /**
         * Reads tags 10, 18, 24, 34 and 42, which are fields 1 to 5 with their wire types, until
         * end of input.
         */
        public Response readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // A second field-1 message merges into the same Bundle2. Its Frame lists are
                    // appended, so two summary blocks of 2 and 3 frames in field first give 5.
                    case 10: {
                        if (summary == null) {
                            summary = new Bundle2();
                        }
                        _in.readMessage(summary);
                        break;
                    }
                    // Tag 18 is field 2; the byte array is replaced on every occurrence, not
                    // concatenated.
                    case 18: {
                        body = _in.readBytes();
                        break;
                    }
                    case 24: {
                        timestamp = _in.readInt64();
                        break;
                    }
                    // Tag 34 is field 4; the QueryParams is created lazily and merged into.
                    case 34: {
                        if (meta == null) {
                            meta = new QueryParams();
                        }
                        _in.readMessage(meta);
                        break;
                    }
                    // Tag 42 is field 5, wire type 2; the details Bundle2 is merged the same way
                    // as summary.
                    case 42: {
                        if (details == null) {
                            details = new Bundle2();
                        }
                        _in.readMessage(details);
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a version (0 or 1 on read), a mode (0 to 2 on read), a header Segment, a repeated
     * Segment list and an int count, under fields 1 to 5.
     */
    final class SegmentList extends MessageNano {
        public int version;
        public int mode;
        public Segment header;
        /**
         * Starts as the shared empty Segment array; each run read from input is appended after the
         * current elements.
         */
        public Segment[] items;
        public int count;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public SegmentList() {
            clear();
        }

        /**
         * clear() sets the two enum-like ints to 0, which is also the only value that writeTo
         * leaves out for them.
         */
        public SegmentList clear() {
            version = 0;
            mode = 0;
            header = null;
            items = Segment.emptyArray();
            count = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (version != 0) {
                _out.writeInt32(1, version);
            }
            if (mode != 0) {
                _out.writeInt32(2, mode);
            }
            if (header != null) {
                _out.writeMessage(3, header);
            }
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    Segment _ref = items[i];
                    if (_ref != null) {
                        _out.writeMessage(4, _ref);
                    }
                }
            }
            if (count != 0) {
                _out.writeInt32(5, count);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (version != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, version);
            }
            if (mode != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(2, mode);
            }
            if (header != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(3, header);
            }
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    Segment _ref = items[i];
                    if (_ref != null) {
                        _size += CodedOutputByteBufferNano.computeMessageSize(4, _ref);
                    }
                }
            }
            if (count != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(5, count);
            }
            return _size;
        }

        /**
         * Reads tags for fields 1 to 5 until end of input; unknown tags are skipped and dropped.
         */
        public SegmentList readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 as a varint. Only 0 and 1 are stored; other values are read
                    // and discarded so the stream stays aligned.
                    case 8: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                                version = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 16 is field 2; 0, 1 and 2 are stored and anything else is read and
                    // dropped.
                    case 16: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                            case 2:
                                mode = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 26 is field 3, wire type 2; the header is created lazily and merged into
                    // on repeats.
                    case 26: {
                        if (header == null) {
                            header = new Segment();
                        }
                        _in.readMessage(header);
                        break;
                    }
                    // Tag 34 is field 4. The run of consecutive entries is counted once, then read
                    // into a new array after the existing items.
                    case 34: {
                        int _arrayLength = WireFormatNano.getRepeatedFieldArrayLength(_in, 34);
                        Segment[] _newArray = new Segment[_arrayLength + (items == null ? 0 : items.length)];
                        int _cnt = items == null ? 0 : items.length;
                        if (_cnt != 0) {
                            System.arraycopy(items, 0, _newArray, 0, _cnt);
                        }
                        while(_cnt < _newArray.length - 1) {
                            _newArray[_cnt] = new Segment();
                            _in.readMessage(_newArray[_cnt]);
                            _in.readTag();
                            _cnt++;
                        }
                        _newArray[_cnt] = new Segment();
                        _in.readMessage(_newArray[_cnt]);
                        items = _newArray;
                        break;
                    }
                    // Tag 40 is field 5; every int value is accepted.
                    case 40: {
                        count = _in.readInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Carries a head Bundle2 (field 1), an int64 sequence (field 2) and a tail Bundle2 (field 3),
     * and has a static parseFrom entry point.
     */
    final class Envelope extends MessageNano {
        public Bundle2 head;
        public long sequence;
        public Bundle2 tail;

        /**
         * Creates a fresh Envelope and merges the bytes into it; decoding errors are reported as
         * InvalidProtocolBufferNanoException.
         */
        public static Envelope parseFrom(byte[] data) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Envelope(), data); }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public Envelope() {
            clear();
        }

        /**
         * head and tail become null, so a cleared Envelope writes no bytes at all.
         */
        public Envelope clear() {
            head = null;
            sequence = 0L;
            tail = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (head != null) {
                _out.writeMessage(1, head);
            }
            if (sequence != 0L) {
                _out.writeInt64(2, sequence);
            }
            if (tail != null) {
                _out.writeMessage(3, tail);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (head != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(1, head);
            }
            if (sequence != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(2, sequence);
            }
            if (tail != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(3, tail);
            }
            return _size;
        }

        /**
         * Reads tags 10, 16 and 26 until readTag returns 0 at end of input.
         */
        public Envelope readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1; repeated head messages merge into one Bundle2, appending
                    // their lists.
                    case 10: {
                        if (head == null) {
                            head = new Bundle2();
                        }
                        _in.readMessage(head);
                        break;
                    }
                    // Tag 16 is field 2 as a plain varint, so a negative sequence was sent as 10
                    // bytes and reads back exactly.
                    case 16: {
                        sequence = _in.readInt64();
                        break;
                    }
                    // Tag 26 is field 3, wire type 2; tail is created lazily like head.
                    case 26: {
                        if (tail == null) {
                            tail = new Bundle2();
                        }
                        _in.readMessage(tail);
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds twelve fields: id and label strings, a timestamp, a uint32 type, payload bytes, a
     * Wrapper, an int source, a Label, a ProfileInfo, a NameCount, a tag string and a boolean
     * flag.
     */
    final class EventInfo extends MessageNano {
        public String eventId;
        public long timestamp;
        /**
         * Stored as an int and written as uint32, so a negative value round-trips as the same int
         * bit pattern.
         */
        public int eventType;
        public byte[] payload;
        public Wrapper extra;
        public int source;
        public Label session;
        public ProfileInfo profile;
        public String label;
        public NameCount detail;
        public String tag;
        /**
         * Written only when true, so false and absent decode alike.
         */
        public boolean active;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public EventInfo() {
            clear();
        }

        /**
         * Every string becomes "", payload the shared empty array and every message field null, so
         * a cleared instance writes zero bytes.
         */
        public EventInfo clear() {
            eventId = "";
            timestamp = 0L;
            eventType = 0;
            payload = WireFormatNano.EMPTY_BYTES;
            extra = null;
            source = 0;
            session = null;
            profile = null;
            label = "";
            detail = null;
            tag = "";
            active = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (!eventId.equals("")) {
                _out.writeString(1, eventId);
            }
            if (timestamp != 0L) {
                _out.writeInt64(2, timestamp);
            }
            // writeUInt32 treats the int as unsigned, so -1 is written as a 5-byte varint for
            // 4294967295 and reads back as -1.
            if (eventType != 0) {
                _out.writeUInt32(3, eventType);
            }
            if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(4, payload);
            }
            if (extra != null) {
                _out.writeMessage(5, extra);
            }
            if (source != 0) {
                _out.writeInt32(6, source);
            }
            if (session != null) {
                _out.writeMessage(7, session);
            }
            if (profile != null) {
                _out.writeMessage(8, profile);
            }
            if (!label.equals("")) {
                _out.writeString(9, label);
            }
            if (detail != null) {
                _out.writeMessage(10, detail);
            }
            if (!tag.equals("")) {
                _out.writeString(11, tag);
            }
            // A bool takes one tag byte and one data byte; it is skipped entirely when false.
            if (active) {
                _out.writeBool(12, active);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (!eventId.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(1, eventId);
            }
            if (timestamp != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(2, timestamp);
            }
            if (eventType != 0) {
                _size += CodedOutputByteBufferNano.computeUInt32Size(3, eventType);
            }
            if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(4, payload);
            }
            if (extra != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(5, extra);
            }
            if (source != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(6, source);
            }
            if (session != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(7, session);
            }
            if (profile != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(8, profile);
            }
            if (!label.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(9, label);
            }
            if (detail != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(10, detail);
            }
            if (!tag.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(11, tag);
            }
            if (active) {
                _size += CodedOutputByteBufferNano.computeBoolSize(12, active);
            }
            return _size;
        }

        /**
         * Reads tags for fields 1 to 12. No field here restricts its values, so every number read
         * is stored.
         */
        public EventInfo readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1; a repeated id replaces the earlier one.
                    case 10: {
                        eventId = _in.readString();
                        break;
                    }
                    case 16: {
                        timestamp = _in.readInt64();
                        break;
                    }
                    // Tag 24 is field 3 read as uint32, matching writeUInt32 on the writing side.
                    case 24: {
                        eventType = _in.readUInt32();
                        break;
                    }
                    // Tag 34 is field 4; the bytes replace any earlier payload.
                    case 34: {
                        payload = _in.readBytes();
                        break;
                    }
                    // Tag 42 is field 5, wire type 2; the Wrapper is created lazily and merged
                    // into.
                    case 42: {
                        if (extra == null) {
                            extra = new Wrapper();
                        }
                        _in.readMessage(extra);
                        break;
                    }
                    // Tag 48 is field 6 as a plain int32 varint.
                    case 48: {
                        source = _in.readInt32();
                        break;
                    }
                    // Tag 58 is field 7; the Label is created lazily and merged into.
                    case 58: {
                        if (session == null) {
                            session = new Label();
                        }
                        _in.readMessage(session);
                        break;
                    }
                    // Tag 66 is field 8; the ProfileInfo is created lazily and merged into.
                    case 66: {
                        if (profile == null) {
                            profile = new ProfileInfo();
                        }
                        _in.readMessage(profile);
                        break;
                    }
                    case 74: {
                        label = _in.readString();
                        break;
                    }
                    // Tag 82 is field 10; the NameCount is created lazily and merged into.
                    case 82: {
                        if (detail == null) {
                            detail = new NameCount();
                        }
                        _in.readMessage(detail);
                        break;
                    }
                    // Tag 90 is field 11, the tag string; a later occurrence replaces the earlier
                    // one.
                    case 90: {
                        tag = _in.readString();
                        break;
                    }
                    // Tag 96 is field 12: (12 << 3) | 0. readBool reads a varint and treats any
                    // nonzero value as true.
                    case 96: {
                        active = _in.readBool();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds four ints: width as sfixed32, height and density as fixed32, and scale as a uint32
     * varint, under fields 1 to 4. It has a static parseFrom entry point.
     */
    final class ScreenMetrics extends MessageNano {
        public int width;
        public int height;
        public int density;
        public int scale;

        /**
         * Creates a fresh ScreenMetrics and merges the bytes into it.
         */
        public static ScreenMetrics parseFrom(byte[] data) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new ScreenMetrics(), data); }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public ScreenMetrics() {
            clear();
        }

        /**
         * All four values are reset to 0, which writeTo leaves out.
         */
        public ScreenMetrics clear() {
            width = 0;
            height = 0;
            density = 0;
            scale = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (width != 0) {
                // sfixed32 stores the two's complement bits in 4 little-endian bytes, so -1 costs
                // the same as 1.
                _out.writeSFixed32(1, width);
            }
            if (height != 0) {
                // fixed32 also takes 4 bytes; the int holds the unsigned 32-bit pattern, so values
                // above Integer.MAX_VALUE read back negative.
                _out.writeFixed32(2, height);
            }
            if (density != 0) {
                _out.writeFixed32(3, density);
            }
            if (scale != 0) {
                // Varint as uint32: a value below 128 costs 1 data byte.
                _out.writeUInt32(4, scale);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (width != 0) {
                _size += CodedOutputByteBufferNano.computeSFixed32Size(1, width);
            }
            if (height != 0) {
                _size += CodedOutputByteBufferNano.computeFixed32Size(2, height);
            }
            if (density != 0) {
                _size += CodedOutputByteBufferNano.computeFixed32Size(3, density);
            }
            if (scale != 0) {
                _size += CodedOutputByteBufferNano.computeUInt32Size(4, scale);
            }
            return _size;
        }

        /**
         * Tags carry the wire types: 13, 21 and 29 use wire type 5 (32-bit fixed) and 32 uses wire
         * type 0. A width sent as a varint would arrive as tag 8 and be skipped as unknown.
         */
        public ScreenMetrics readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 13 is field 1 with wire type 5: (1 << 3) | 5.
                    case 13: {
                        width = _in.readSFixed32();
                        break;
                    }
                    // Tag 21 is (2 << 3) | 5, field 2 as fixed32.
                    case 21: {
                        height = _in.readFixed32();
                        break;
                    }
                    // Tag 29 is (3 << 3) | 5, field 3 as fixed32.
                    case 29: {
                        density = _in.readFixed32();
                        break;
                    }
                    // Tag 32 is (4 << 3) | 0, field 4 as a varint.
                    case 32: {
                        scale = _in.readUInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a type (0 to 2 on read), a uint32 sequence, a fixed32 timestamp, payload bytes and a
     * label string. It is the element type of Bundle2's lists and its optional extra field.
     */
    final class Frame extends MessageNano {
        /**
         * Holds one zero-length array shared by every caller of emptyArray(); volatile makes the
         * array written inside the lock visible to threads that read it without locking.
         */
        private static volatile Frame[] cachedEmptyArray;
        public int type;
        public int sequence;
        public int timestamp;
        public byte[] payload;
        public String label;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        /**
         * Double-checked lazy initialization on the library's shared lock: the unlocked check
         * skips locking once the array exists, and the locked check stops two threads from both
         * creating one. A zero-length array has no elements to change, so one instance serves
         * everyone.
         */
        public static Frame[] emptyArray() {
            if (cachedEmptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedEmptyArray == null) {
                        cachedEmptyArray = new Frame[0];
                    }
                }
            }
            return cachedEmptyArray;
        }

        public Frame() {
            clear();
        }

        /**
         * Resets all five fields. Bundle2 relies on this when it fills a new array slot with a
         * fresh Frame before reading into it.
         */
        public Frame clear() {
            type = 0;
            sequence = 0;
            timestamp = 0;
            payload = WireFormatNano.EMPTY_BYTES;
            label = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (type != 0) {
                _out.writeInt32(1, type);
            }
            if (sequence != 0) {
                _out.writeUInt32(2, sequence);
            }
            if (timestamp != 0) {
                // A nonzero timestamp always costs 5 bytes, a tag plus 4 fixed bytes.
                _out.writeFixed32(3, timestamp);
            }
            if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(4, payload);
            }
            if (!label.equals("")) {
                _out.writeString(5, label);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (type != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (sequence != 0) {
                _size += CodedOutputByteBufferNano.computeUInt32Size(2, sequence);
            }
            if (timestamp != 0) {
                _size += CodedOutputByteBufferNano.computeFixed32Size(3, timestamp);
            }
            if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(4, payload);
            }
            if (!label.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(5, label);
            }
            return _size;
        }

        /**
         * Reads tags 8, 16, 29, 34 and 42 for fields 1 to 5 until end of input or the nested limit
         * set by Bundle2's readMessage.
         */
        public Frame readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1. Only 0, 1 and 2 are stored; a value like 3 is read and
                    // dropped, leaving type at its previous value.
                    case 8: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                            case 2:
                                type = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 16 is field 2, read as uint32.
                    case 16: {
                        sequence = _in.readUInt32();
                        break;
                    }
                    // Tag 29 is (3 << 3) | 5: field 3 as 4 fixed bytes.
                    case 29: {
                        timestamp = _in.readFixed32();
                        break;
                    }
                    // Tag 34 is field 4; the bytes replace any earlier payload.
                    case 34: {
                        payload = _in.readBytes();
                        break;
                    }
                    // Tag 42 is field 5, the label string.
                    case 42: {
                        label = _in.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Has no fields. readFrom skips every tag until end of input, and writing and sizing are left
     * to MessageNano's own methods, so any known input decodes to the same empty message.
     */
    final class EmptyMessage extends MessageNano {

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public EmptyMessage() {
            clear();
        }

        /**
         * Only resets the size cache, since there are no fields to reset.
         */
        public EmptyMessage clear() {
            cachedSize = -1;
            return this;
        }

        /**
         * Every nonzero tag goes to the default branch and is skipped. The loop ends at tag 0 or
         * when parseUnknownField reports an end-group tag.
         */
        public EmptyMessage readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds field numbers 1 to 3 and 5 to 12: times, counters, two enum-like ints, a Flags, a
     * duration, a repeated sample list and a tag string. No field 4 appears in any method.
     */
    final class Measurement extends MessageNano {
        public int kind;
        public long startTime;
        public long endTime;
        public int count;
        /**
         * Only 0 and 1 are stored when read; level stores 0 to 2, and each samples element keeps
         * only 0 or 1.
         */
        public int status;
        public int errors;
        public int level;
        public Flags detail;
        public long duration;
        /**
         * Starts as the shared empty int array. Both read paths append accepted values after the
         * existing ones.
         */
        public int[] samples;
        public String tag;

        /**
         * Creates a fresh Measurement and merges the bytes into it.
         */
        public static Measurement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new Measurement(), data); }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public Measurement() {
            clear();
        }

        /**
         * Resets all eleven fields; samples goes back to the shared empty array.
         */
        public Measurement clear() {
            kind = 0;
            startTime = 0L;
            endTime = 0L;
            count = 0;
            status = 0;
            errors = 0;
            level = 0;
            detail = null;
            duration = 0L;
            samples = WireFormatNano.EMPTY_INT_ARRAY;
            tag = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (kind != 0) {
                _out.writeInt32(1, kind);
            }
            if (startTime != 0L) {
                _out.writeInt64(2, startTime);
            }
            if (endTime != 0L) {
                _out.writeInt64(3, endTime);
            }
            // count goes under field 5 as uint32, so its tag is (5 << 3) | 0 = 40, matching case
            // 40 in readFrom.
            if (count != 0) {
                _out.writeUInt32(5, count);
            }
            if (status != 0) {
                _out.writeInt32(6, status);
            }
            if (errors != 0) {
                _out.writeUInt32(7, errors);
            }
            if (level != 0) {
                _out.writeInt32(8, level);
            }
            if (detail != null) {
                _out.writeMessage(9, detail);
            }
            if (duration != 0L) {
                _out.writeInt64(10, duration);
            }
            // Samples are written unpacked, one int32 per tag 88. The reader also accepts the
            // packed form under tag 90.
            if (samples != null && samples.length > 0) {
                for (int i = 0; i < samples.length; i++) {
                    _out.writeInt32(11, samples[i]);
                }
            }
            if (!tag.equals("")) {
                _out.writeString(12, tag);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (kind != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
            }
            if (startTime != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(2, startTime);
            }
            if (endTime != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(3, endTime);
            }
            if (count != 0) {
                _size += CodedOutputByteBufferNano.computeUInt32Size(5, count);
            }
            if (status != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(6, status);
            }
            if (errors != 0) {
                _size += CodedOutputByteBufferNano.computeUInt32Size(7, errors);
            }
            if (level != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(8, level);
            }
            if (detail != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(9, detail);
            }
            if (duration != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(10, duration);
            }
            // Each sample costs its int32 varint plus one tag byte, since tag 88 fits in one byte.
            // Negative values take 10 bytes: {1, -1} gives 1 + 10 data bytes and 2 tag bytes, 13
            // in total.
            if (samples != null && samples.length > 0) {
                int _ds = 0;
                for (int i = 0; i < samples.length; i++) {
                    _ds += CodedOutputByteBufferNano.computeInt32SizeNoTag(samples[i]);
                }
                _size += _ds;
                _size += 1 * samples.length;
            }
            if (!tag.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(12, tag);
            }
            return _size;
        }

        /**
         * Reads tags for fields 1 to 3 and 5 to 12; a field-4 tag would be skipped as unknown.
         */
        public Measurement readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1; kind accepts any int, unlike status and level.
                    case 8: {
                        kind = _in.readInt32();
                        break;
                    }
                    case 16: {
                        startTime = _in.readInt64();
                        break;
                    }
                    case 24: {
                        endTime = _in.readInt64();
                        break;
                    }
                    // Tag 40 is field 5, read as uint32.
                    case 40: {
                        count = _in.readUInt32();
                        break;
                    }
                    // Tag 48 is field 6. Only 0 and 1 are stored; other values are consumed and
                    // discarded.
                    case 48: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                                status = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 56 is field 7, read as uint32.
                    case 56: {
                        errors = _in.readUInt32();
                        break;
                    }
                    // Tag 64 is field 8. Values 0 to 2 are stored; others are read and dropped.
                    case 64: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                            case 2:
                                level = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 74 is field 9; the Flags is created lazily and merged into.
                    case 74: {
                        if (detail == null) {
                            detail = new Flags();
                        }
                        _in.readMessage(detail);
                        break;
                    }
                    // Tag 80 is field 10 as a plain int64 varint.
                    case 80: {
                        duration = _in.readInt64();
                        break;
                    }
                    // Tag 88 is field 11 unpacked. The run length is counted first, but only
                    // values 0 and 1 are kept, so the filled count may be smaller than the scratch
                    // array.
                    case 88: {
                        int _arrayLength = WireFormatNano.getRepeatedFieldArrayLength(_in, 88);
                        int[] _newArray = new int[_arrayLength];
                        int _cnt = 0;
                        for (int i = 0; i < _arrayLength; i++) {
                            // The first element's tag was already read by the outer loop, so a tag
                            // is consumed only before the second and later elements. After the
                            // last element, the next tag is left for the outer loop.
                            if (i != 0) {
                                _in.readTag();
                            }
                            int _value = _in.readInt32();
                            switch(_value) {
                                case 0:
                                case 1:
                                    _newArray[_cnt++] = _value;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // If no value was accepted, samples is left unchanged, neither reallocated
                        // nor emptied.
                        if (_cnt != 0) {
                            int[] _vals = samples;
                            int _len = (_vals == null ? 0 : _vals.length);
                            // When samples is empty and every value was accepted, the scratch
                            // array is used directly. Otherwise the old values and the first _cnt
                            // accepted ones are copied into an exact-size array. Example: samples
                            // {1} and a run {0, 5, 1} accepts 2 values, giving {1, 0, 1}.
                            if (_len == 0 && _cnt == _newArray.length) {
                                samples = _newArray;
                            } else {
                                int[] _merged = new int[_len + _cnt];
                                if (_len != 0) {
                                    System.arraycopy(samples, 0, _merged, 0, _len);
                                }
                                System.arraycopy(_newArray, 0, _merged, _len, _cnt);
                                samples = _merged;
                            }
                        }
                        break;
                    }
                    // Tag 90 is field 11 with wire type 2: (11 << 3) | 2, the packed form of the
                    // samples list.
                    case 90: {
                        // packed encoding: count the accepted values first, then rewind and read them
                        int _limit = _in.pushLimit(_in.readRawVarint32());
                        int _cnt = 0;
                        int _pos = _in.getPosition();
                        // The first pass counts only accepted values. The continue on a rejected
                        // value just moves on to the next value, with the same effect as break
                        // here.
                        while(_in.getBytesUntilLimit() > 0) {
                            int _value = _in.readInt32();
                            switch(_value) {
                                case 0:
                                case 1:
                                    ++_cnt;
                                    break;
                                default:
                                    continue;
                            }
                        }
                        // When nothing was accepted there is no rewind: the first pass already
                        // read up to the block's limit, so popLimit resumes right after it.
                        if (_cnt != 0) {
                            _in.rewindToPosition(_pos);
                            int[] _newArray = samples;
                            int _i = (_newArray == null ? 0 : _newArray.length);
                            _newArray = new int[_i + _cnt];
                            if (_i != 0) {
                                System.arraycopy(samples, 0, _newArray, 0, _i);
                            }
                            // The second pass reads the same values again with the same filter, so
                            // exactly _cnt values land after the old ones and _i ends at the new
                            // array's length.
                            while(_in.getBytesUntilLimit() > 0) {
                                int _value = _in.readInt32();
                                switch(_value) {
                                    case 0:
                                    case 1:
                                        _newArray[_i++] = _value;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            samples = _newArray;
                        }
                        _in.popLimit(_limit);
                        break;
                    }
                    // Tag 98 is field 12, the tag string.
                    case 98: {
                        tag = _in.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a name string (field 1) and an int32 count (field 2); EventInfo uses it as field 10.
     */
    final class NameCount extends MessageNano {
        public String name;
        public int count;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public NameCount() {
            clear();
        }

        /**
         * Resets both fields to their omitted defaults.
         */
        public NameCount clear() {
            name = "";
            count = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (!name.equals("")) {
                _out.writeString(1, name);
            }
            if (count != 0) {
                _out.writeInt32(2, count);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (!name.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if (count != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(2, count);
            }
            return _size;
        }

        /**
         * Reads tags 10 and 16 until end of input; later values replace earlier ones.
         */
        public NameCount readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    case 10: {
                        name = _in.readString();
                        break;
                    }
                    case 16: {
                        count = _in.readInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds sixteen fields: fourteen strings and two int64 values, userId as field 4 and timestamp
     * as field 6. SessionContext uses it as field 11.
     */
    final class ClientInfo extends MessageNano {
        public String deviceId;
        public String appVersion;
        public String osVersion;
        public long userId;
        public String channel;
        public long timestamp;
        public String model;
        public String brand;
        public String locale;
        public String timezone;
        public String network;
        public String carrier;
        public String resolution;
        public String packageName;
        public String buildNumber;
        public String extra;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public ClientInfo() {
            clear();
        }

        /**
         * All fourteen strings become "" and both longs 0, so a cleared instance writes nothing.
         */
        public ClientInfo clear() {
            deviceId = "";
            appVersion = "";
            osVersion = "";
            userId = 0L;
            channel = "";
            timestamp = 0L;
            model = "";
            brand = "";
            locale = "";
            timezone = "";
            network = "";
            carrier = "";
            resolution = "";
            packageName = "";
            buildNumber = "";
            extra = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (!deviceId.equals("")) {
                _out.writeString(1, deviceId);
            }
            if (!appVersion.equals("")) {
                _out.writeString(2, appVersion);
            }
            if (!osVersion.equals("")) {
                _out.writeString(3, osVersion);
            }
            if (userId != 0L) {
                _out.writeInt64(4, userId);
            }
            if (!channel.equals("")) {
                _out.writeString(5, channel);
            }
            if (timestamp != 0L) {
                _out.writeInt64(6, timestamp);
            }
            if (!model.equals("")) {
                _out.writeString(7, model);
            }
            if (!brand.equals("")) {
                _out.writeString(8, brand);
            }
            if (!locale.equals("")) {
                _out.writeString(9, locale);
            }
            if (!timezone.equals("")) {
                _out.writeString(10, timezone);
            }
            if (!network.equals("")) {
                _out.writeString(11, network);
            }
            if (!carrier.equals("")) {
                _out.writeString(12, carrier);
            }
            if (!resolution.equals("")) {
                _out.writeString(13, resolution);
            }
            if (!packageName.equals("")) {
                _out.writeString(14, packageName);
            }
            if (!buildNumber.equals("")) {
                _out.writeString(15, buildNumber);
            }
            // Field 16's tag is (16 << 3) | 2 = 130, which needs two varint bytes, while fields 1
            // to 15 need one.
            if (!extra.equals("")) {
                _out.writeString(16, extra);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (!deviceId.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(1, deviceId);
            }
            if (!appVersion.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(2, appVersion);
            }
            if (!osVersion.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(3, osVersion);
            }
            if (userId != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(4, userId);
            }
            if (!channel.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(5, channel);
            }
            if (timestamp != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(6, timestamp);
            }
            if (!model.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(7, model);
            }
            if (!brand.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(8, brand);
            }
            if (!locale.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(9, locale);
            }
            if (!timezone.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(10, timezone);
            }
            if (!network.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(11, network);
            }
            if (!carrier.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(12, carrier);
            }
            if (!resolution.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(13, resolution);
            }
            if (!packageName.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(14, packageName);
            }
            if (!buildNumber.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(15, buildNumber);
            }
            if (!extra.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(16, extra);
            }
            return _size;
        }

        /**
         * Reads string and int64 tags for fields 1 to 16; any other tag is skipped.
         */
        public ClientInfo readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    case 10: {
                        deviceId = _in.readString();
                        break;
                    }
                    case 18: {
                        appVersion = _in.readString();
                        break;
                    }
                    case 26: {
                        osVersion = _in.readString();
                        break;
                    }
                    // Tag 32 is field 4 as a varint: userId is a plain int64, not zigzag.
                    case 32: {
                        userId = _in.readInt64();
                        break;
                    }
                    case 42: {
                        channel = _in.readString();
                        break;
                    }
                    // Tag 48 is field 6, the timestamp, also a plain int64 varint.
                    case 48: {
                        timestamp = _in.readInt64();
                        break;
                    }
                    case 58: {
                        model = _in.readString();
                        break;
                    }
                    case 66: {
                        brand = _in.readString();
                        break;
                    }
                    case 74: {
                        locale = _in.readString();
                        break;
                    }
                    case 82: {
                        timezone = _in.readString();
                        break;
                    }
                    case 90: {
                        network = _in.readString();
                        break;
                    }
                    case 98: {
                        carrier = _in.readString();
                        break;
                    }
                    case 106: {
                        resolution = _in.readString();
                        break;
                    }
                    case 114: {
                        packageName = _in.readString();
                        break;
                    }
                    case 122: {
                        buildNumber = _in.readString();
                        break;
                    }
                    // The case value is the decoded tag, 130, not its raw bytes; on the wire it
                    // appears as the two varint bytes 0x82 0x01.
                    case 130: {
                        extra = _in.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds an int32 type, a query string, an int32 limit and a repeated string list, under fields
     * 1 to 4. Response uses it as field 4.
     */
    final class QueryParams extends MessageNano {
        public int type;
        public String query;
        public int limit;
        /**
         * Starts as the library's shared empty String array. Null elements are skipped on write,
         * and reading appends new strings after the existing ones.
         */
        public String[] values;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public QueryParams() {
            clear();
        }

        /**
         * Resets all four fields; values goes back to the shared empty array rather than null.
         */
        public QueryParams clear() {
            type = 0;
            query = "";
            limit = 0;
            values = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (type != 0) {
                _out.writeInt32(1, type);
            }
            if (!query.equals("")) {
                _out.writeString(2, query);
            }
            if (limit != 0) {
                _out.writeInt32(3, limit);
            }
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    String _ref = values[i];
                    if (_ref != null) {
                        _out.writeString(4, _ref);
                    }
                }
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (type != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!query.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(2, query);
            }
            if (limit != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(3, limit);
            }
            // Only non-null elements count, each with one tag byte (tag 34 is below 128) plus its
            // length-prefixed UTF-8 bytes. For {"ab", null}: 1 tag byte, 1 length byte and 2 data
            // bytes, 4 in total.
            if (values != null && values.length > 0) {
                int _ds = 0;
                int _cnt = 0;
                for (int i = 0; i < values.length; i++) {
                    String _ref = values[i];
                    if (_ref != null) {
                        _cnt++;
                        _ds += CodedOutputByteBufferNano.computeStringSizeNoTag(_ref);
                    }
                }
                _size += _ds;
                _size += 1 * _cnt;
            }
            return _size;
        }

        /**
         * Reads tags 8, 18, 24 and 34 until end of input.
         */
        public QueryParams readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1; any int is stored, with no range filtering.
                    case 8: {
                        type = _in.readInt32();
                        break;
                    }
                    case 18: {
                        query = _in.readString();
                        break;
                    }
                    case 24: {
                        limit = _in.readInt32();
                        break;
                    }
                    // Tag 34 is field 4. The run of consecutive strings is counted once, then read
                    // into a new array after the existing values, and the last string leaves the
                    // next tag for the outer loop.
                    case 34: {
                        int _arrayLength = WireFormatNano.getRepeatedFieldArrayLength(_in, 34);
                        String[] _newArray = new String[_arrayLength + (values == null ? 0 : values.length)];
                        int _cnt = values == null ? 0 : values.length;
                        if (_cnt != 0) {
                            System.arraycopy(values, 0, _newArray, 0, _cnt);
                        }
                        while(_cnt < _newArray.length - 1) {
                            _newArray[_cnt] = _in.readString();
                            _in.readTag();
                            _cnt++;
                        }
                        _newArray[_cnt] = _in.readString();
                        values = _newArray;
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a single int64 under field 1; a zero value is left out, so the default message encodes
     * to zero bytes.
     */
    final class LongValue extends MessageNano {
        public long value;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public LongValue() {
            clear();
        }

        public LongValue clear() {
            value = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (value != 0L) {
                _out.writeInt64(1, value);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (value != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(1, value);
            }
            return _size;
        }

        /**
         * Reads tag 8, field 1 as a varint, until end of input; other tags are skipped.
         */
        public LongValue readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    case 8: {
                        value = _in.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a kind (0 to 7 on read), five strings, a UserInfo2, a DetailInfo, a Payload, an int
     * level and two more strings, under fields 1 to 11. EventInfo uses it as field 8.
     */
    final class ProfileInfo extends MessageNano {
        public int kind;
        public String id;
        public String name;
        public String title;
        public String description;
        public UserInfo2 userInfo;
        public DetailInfo detailInfo;
        public Payload payload;
        public int level;
        public String extra;
        public String tag;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public ProfileInfo() {
            clear();
        }

        /**
         * Nested messages are reset to null and strings to "", so only fields set afterwards get
         * written.
         */
        public ProfileInfo clear() {
            kind = 0;
            id = "";
            name = "";
            title = "";
            description = "";
            userInfo = null;
            detailInfo = null;
            payload = null;
            level = 0;
            extra = "";
            tag = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (kind != 0) {
                _out.writeInt32(1, kind);
            }
            if (!id.equals("")) {
                _out.writeString(2, id);
            }
            if (!name.equals("")) {
                _out.writeString(3, name);
            }
            if (!title.equals("")) {
                _out.writeString(4, title);
            }
            if (!description.equals("")) {
                _out.writeString(5, description);
            }
            if (userInfo != null) {
                _out.writeMessage(6, userInfo);
            }
            if (detailInfo != null) {
                _out.writeMessage(7, detailInfo);
            }
            if (payload != null) {
                _out.writeMessage(8, payload);
            }
            if (level != 0) {
                _out.writeInt32(9, level);
            }
            if (!extra.equals("")) {
                _out.writeString(10, extra);
            }
            if (!tag.equals("")) {
                _out.writeString(11, tag);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (kind != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, kind);
            }
            if (!id.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(2, id);
            }
            if (!name.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(3, name);
            }
            if (!title.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(4, title);
            }
            if (!description.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(5, description);
            }
            if (userInfo != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(6, userInfo);
            }
            if (detailInfo != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(7, detailInfo);
            }
            if (payload != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(8, payload);
            }
            if (level != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(9, level);
            }
            if (!extra.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(10, extra);
            }
            if (!tag.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(11, tag);
            }
            return _size;
        }

        /**
         * Reads tags for fields 1 to 11; only kind has a value filter.
         */
        public ProfileInfo readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1. Values 0 to 7 are stored, and anything else is read and
                    // dropped, leaving kind unchanged.
                    case 8: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                kind = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 18: {
                        id = _in.readString();
                        break;
                    }
                    case 26: {
                        name = _in.readString();
                        break;
                    }
                    case 34: {
                        title = _in.readString();
                        break;
                    }
                    case 42: {
                        description = _in.readString();
                        break;
                    }
                    // Tag 50 is field 6; the UserInfo2 is created lazily and merged into,
                    // including its map entries.
                    case 50: {
                        if (userInfo == null) {
                            userInfo = new UserInfo2();
                        }
                        _in.readMessage(userInfo);
                        break;
                    }
                    // Tag 58 is field 7; the DetailInfo is created lazily and merged into.
                    case 58: {
                        if (detailInfo == null) {
                            detailInfo = new DetailInfo();
                        }
                        _in.readMessage(detailInfo);
                        break;
                    }
                    // Tag 66 is field 8; the Payload is created lazily and merged into.
                    case 66: {
                        if (payload == null) {
                            payload = new Payload();
                        }
                        _in.readMessage(payload);
                        break;
                    }
                    // Tag 72 is field 9; level accepts any int, unlike kind.
                    case 72: {
                        level = _in.readInt32();
                        break;
                    }
                    // Tag 82 is field 10 and tag 90 below is field 11, both strings that later
                    // occurrences overwrite.
                    case 82: {
                        extra = _in.readString();
                        break;
                    }
                    case 90: {
                        tag = _in.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a type (0 to 2 on read) and a byte array. SessionContext uses it as field 3 and
     * ProfileInfo as field 8.
     */
    final class Payload extends MessageNano {
        public int type;
        public byte[] data;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public Payload() {
            clear();
        }

        /**
         * Resets type to 0 and data to the shared empty array, both of which writeTo leaves out.
         */
        public Payload clear() {
            type = 0;
            data = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (type != 0) {
                _out.writeInt32(1, type);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(2, data);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (type != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(2, data);
            }
            return _size;
        }

        public Payload readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1. Values 0, 1 and 2 are stored; others are read and ignored.
                    case 8: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                            case 2:
                                type = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 18 is field 2; readBytes gives a new array that replaces the old data
                    // instead of being appended to it.
                    case 18: {
                        data = _in.readBytes();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a type (0 to 7 on read), seven strings and a byte array under fields 1 to 9.
     * SessionContext uses it as field 2 and ProfileInfo as field 7.
     */
    final class DetailInfo extends MessageNano {
        public int type;
        public String id;
        public String name;
        public byte[] content;
        public String url;
        public String format;
        public String source;
        public String extra;
        public String tag;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public DetailInfo() {
            clear();
        }

        /**
         * Resets every field so that writeTo emits nothing.
         */
        public DetailInfo clear() {
            type = 0;
            id = "";
            name = "";
            content = WireFormatNano.EMPTY_BYTES;
            url = "";
            format = "";
            source = "";
            extra = "";
            tag = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (type != 0) {
                _out.writeInt32(1, type);
            }
            if (!id.equals("")) {
                _out.writeString(2, id);
            }
            if (!name.equals("")) {
                _out.writeString(3, name);
            }
            if (!Arrays.equals(content, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(4, content);
            }
            if (!url.equals("")) {
                _out.writeString(5, url);
            }
            if (!format.equals("")) {
                _out.writeString(6, format);
            }
            if (!source.equals("")) {
                _out.writeString(7, source);
            }
            if (!extra.equals("")) {
                _out.writeString(8, extra);
            }
            if (!tag.equals("")) {
                _out.writeString(9, tag);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (type != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!id.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(2, id);
            }
            if (!name.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(3, name);
            }
            if (!Arrays.equals(content, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(4, content);
            }
            if (!url.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(5, url);
            }
            if (!format.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(6, format);
            }
            if (!source.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(7, source);
            }
            if (!extra.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(8, extra);
            }
            if (!tag.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(9, tag);
            }
            return _size;
        }

        /**
         * Reads tags for fields 1 to 9; only type has a value filter.
         */
        public DetailInfo readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1. Values 0 to 7 are stored; other values are read and
                    // dropped.
                    case 8: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                type = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 18: {
                        id = _in.readString();
                        break;
                    }
                    case 26: {
                        name = _in.readString();
                        break;
                    }
                    // Tag 34 is field 4; the bytes replace any earlier content.
                    case 34: {
                        content = _in.readBytes();
                        break;
                    }
                    case 42: {
                        url = _in.readString();
                        break;
                    }
                    case 50: {
                        format = _in.readString();
                        break;
                    }
                    case 58: {
                        source = _in.readString();
                        break;
                    }
                    case 66: {
                        extra = _in.readString();
                        break;
                    }
                    case 74: {
                        tag = _in.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a text string (field 1) and a zigzag-encoded sint32 value (field 2). EventInfo uses it
     * as field 7.
     */
    final class Label extends MessageNano {
        public String text;
        public int value;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public Label() {
            clear();
        }

        /**
         * Resets both fields to the defaults that writeTo leaves out.
         */
        public Label clear() {
            text = "";
            value = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (!text.equals("")) {
                _out.writeString(1, text);
            }
            if (value != 0) {
                // sint32 uses zigzag encoding, which maps -1 to 1, 1 to 2 and -2 to 3, so small
                // negative values take 1 data byte instead of the 10 that int32 would need.
                _out.writeSInt32(2, value);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (!text.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(1, text);
            }
            if (value != 0) {
                // computeSInt32Size measures the zigzag form, matching writeSInt32.
                _size += CodedOutputByteBufferNano.computeSInt32Size(2, value);
            }
            return _size;
        }

        public Label readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    case 10: {
                        text = _in.readString();
                        break;
                    }
                    // Tag 16 is field 2. readSInt32 undoes the zigzag; reading the same bytes with
                    // readInt32 would give 1 for a stored -1.
                    case 16: {
                        value = _in.readSInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a type (0 to 8 on read), a byte array and a boolean. SessionContext and SegmentList
     * use it, both as single fields and in repeated lists.
     */
    final class Segment extends MessageNano {
        /**
         * Zero-length array shared through emptyArray(); volatile makes the lazily created array
         * visible to all threads.
         */
        private static volatile Segment[] cachedEmptyArray;
        public int type;
        public byte[] data;
        public boolean enabled;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        /**
         * Same double-checked locking as Frame.emptyArray: the first unlocked check avoids the
         * lock once the array exists, and the second check inside the lock prevents a second array
         * from being created.
         */
        public static Segment[] emptyArray() {
            if (cachedEmptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedEmptyArray == null) {
                        cachedEmptyArray = new Segment[0];
                    }
                }
            }
            return cachedEmptyArray;
        }

        public Segment() {
            clear();
        }

        /**
         * Resets type, data and enabled. SessionContext and SegmentList call this through the
         * constructor on each new list element before reading into it.
         */
        public Segment clear() {
            type = 0;
            data = WireFormatNano.EMPTY_BYTES;
            enabled = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (type != 0) {
                _out.writeInt32(1, type);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(2, data);
            }
            if (enabled) {
                _out.writeBool(3, enabled);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (type != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(2, data);
            }
            if (enabled) {
                _size += CodedOutputByteBufferNano.computeBoolSize(3, enabled);
            }
            return _size;
        }

        /**
         * Reads tags 8, 18 and 24 until end of input or the nested message's length limit.
         */
        public Segment readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1. Values 0 to 8 are stored; others are read and dropped.
                    case 8: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                type = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 18 is field 2; the bytes replace earlier data.
                    case 18: {
                        data = _in.readBytes();
                        break;
                    }
                    // Tag 24 is field 3 as a varint; any nonzero value reads as true.
                    case 24: {
                        enabled = _in.readBool();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a mode (0 or 1 on read) and a byte array. Measurement uses it as field 9.
     */
    final class Flags extends MessageNano {
        public int mode;
        public byte[] data;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public Flags() {
            clear();
        }

        /**
         * Resets both fields to the defaults that writeTo leaves out.
         */
        public Flags clear() {
            mode = 0;
            data = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (mode != 0) {
                _out.writeInt32(1, mode);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(2, data);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (mode != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
            }
            if (!Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(2, data);
            }
            return _size;
        }

        public Flags readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1. Only 0 and 1 are stored, and other values are read and
                    // dropped.
                    case 8: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                                mode = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 18 is field 2; the byte array is replaced on each occurrence.
                    case 18: {
                        data = _in.readBytes();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a mode (0 to 2 on read) and a uint32 value, under fields 1 and 2.
     */
    final class Setting extends MessageNano {
        public int mode;
        public int value;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public Setting() {
            clear();
        }

        /**
         * Resets both fields to zero, which writeTo leaves out.
         */
        public Setting clear() {
            mode = 0;
            value = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (mode != 0) {
                _out.writeInt32(1, mode);
            }
            if (value != 0) {
                // The int is written as unsigned, so a negative value costs 5 data bytes and reads
                // back unchanged.
                _out.writeUInt32(2, value);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (mode != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
            }
            if (value != 0) {
                _size += CodedOutputByteBufferNano.computeUInt32Size(2, value);
            }
            return _size;
        }

        public Setting readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1. Values 0 to 2 are stored; others are read and dropped.
                    case 8: {
                        int _value = _in.readInt32();
                        switch(_value) {
                            case 0:
                            case 1:
                            case 2:
                                mode = _value;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 16 is field 2, read as uint32 to match the writer.
                    case 16: {
                        value = _in.readUInt32();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds seven fields: id, name and extra strings, an int64 timestamp, an int32 type, and two
     * byte arrays, header and body. It has a static parseFrom entry point.
     */
    final class DataPacket extends MessageNano {
        public String id;
        public long timestamp;
        public int type;
        public byte[] header;
        public String name;
        public byte[] body;
        public String extra;

        /**
         * Creates a fresh DataPacket and merges the bytes into it, reporting malformed input as
         * InvalidProtocolBufferNanoException.
         */
        public static DataPacket parseFrom(byte[] data) throws InvalidProtocolBufferNanoException { return MessageNano.mergeFrom(new DataPacket(), data); }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public DataPacket() {
            clear();
        }

        /**
         * Resets all seven fields; both byte arrays go back to the shared empty array.
         */
        public DataPacket clear() {
            id = "";
            timestamp = 0L;
            type = 0;
            header = WireFormatNano.EMPTY_BYTES;
            name = "";
            body = WireFormatNano.EMPTY_BYTES;
            extra = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (!id.equals("")) {
                _out.writeString(1, id);
            }
            if (timestamp != 0L) {
                _out.writeInt64(2, timestamp);
            }
            if (type != 0) {
                _out.writeInt32(3, type);
            }
            if (!Arrays.equals(header, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(4, header);
            }
            if (!name.equals("")) {
                _out.writeString(5, name);
            }
            if (!Arrays.equals(body, WireFormatNano.EMPTY_BYTES)) {
                _out.writeBytes(6, body);
            }
            if (!extra.equals("")) {
                _out.writeString(7, extra);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (!id.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(1, id);
            }
            if (timestamp != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(2, timestamp);
            }
            if (type != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(3, type);
            }
            if (!Arrays.equals(header, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(4, header);
            }
            if (!name.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(5, name);
            }
            if (!Arrays.equals(body, WireFormatNano.EMPTY_BYTES)) {
                _size += CodedOutputByteBufferNano.computeBytesSize(6, body);
            }
            if (!extra.equals("")) {
                _size += CodedOutputByteBufferNano.computeStringSize(7, extra);
            }
            return _size;
        }

        /**
         * Reads tags for fields 1 to 7; no value filtering is applied.
         */
        public DataPacket readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    case 10: {
                        id = _in.readString();
                        break;
                    }
                    case 16: {
                        timestamp = _in.readInt64();
                        break;
                    }
                    // Tag 24 is field 3; type accepts any int.
                    case 24: {
                        type = _in.readInt32();
                        break;
                    }
                    // Tag 34 is field 4 and tag 50 below is field 6. Each readBytes returns a
                    // fresh array that replaces the previous one.
                    case 34: {
                        header = _in.readBytes();
                        break;
                    }
                    case 42: {
                        name = _in.readString();
                        break;
                    }
                    case 50: {
                        body = _in.readBytes();
                        break;
                    }
                    case 58: {
                        extra = _in.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a TypedValue (field 1) and an int64 timestamp (field 2). EventInfo uses it as field 5.
     */
    final class Wrapper extends MessageNano {
        public TypedValue value;
        public long timestamp;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public Wrapper() {
            clear();
        }

        /**
         * value becomes null, so it is created only when tag 10 is read or a caller assigns it.
         */
        public Wrapper clear() {
            value = null;
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (value != null) {
                _out.writeMessage(1, value);
            }
            if (timestamp != 0L) {
                _out.writeInt64(2, timestamp);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (value != null) {
                _size += CodedOutputByteBufferNano.computeMessageSize(1, value);
            }
            if (timestamp != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(2, timestamp);
            }
            return _size;
        }

        public Wrapper readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1, wire type 2. The TypedValue is created lazily, and
                    // repeated occurrences merge into it, so the later type and value win.
                    case 10: {
                        if (value == null) {
                            value = new TypedValue();
                        }
                        _in.readMessage(value);
                        break;
                    }
                    // Tag 16 is field 2, a plain int64 varint.
                    case 16: {
                        timestamp = _in.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds an int32 type and an int64 value under fields 1 and 2, and offers a shared empty
     * array.
     */
    final class TypedValue extends MessageNano {
        /**
         * Shared zero-length array behind emptyArray(), published through a volatile field.
         */
        private static volatile TypedValue[] cachedEmptyArray;
        public int type;
        public long value;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        /**
         * Double-checked lazy creation under InternalNano.LAZY_INIT_LOCK, returning the same
         * zero-length array on every call.
         */
        public static TypedValue[] emptyArray() {
            if (cachedEmptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedEmptyArray == null) {
                        cachedEmptyArray = new TypedValue[0];
                    }
                }
            }
            return cachedEmptyArray;
        }

        public TypedValue() {
            clear();
        }

        /**
         * Resets both fields to zero, which writeTo leaves out.
         */
        public TypedValue clear() {
            type = 0;
            value = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (type != 0) {
                _out.writeInt32(1, type);
            }
            if (value != 0L) {
                _out.writeInt64(2, value);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (type != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (value != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(2, value);
            }
            return _size;
        }

        public TypedValue readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    // Tag 8 is field 1 and tag 16 below is field 2, both varints; later
                    // occurrences overwrite earlier ones.
                    case 8: {
                        type = _in.readInt32();
                        break;
                    }
                    case 16: {
                        value = _in.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * An app id (field 1) with a 64-bit count (field 2), such as a user id under its app. Zero
     * values are omitted.
     */
    final class Counter extends MessageNano {
        /**
         * Shared zero-length array returned by emptyArray(); volatile makes the array written
         * inside the lock visible to readers outside it.
         */
        private static volatile Counter[] cachedEmptyArray;

        public int index;
        public long count;

        /**
         * Creates the array once under InternalNano.LAZY_INIT_LOCK; the repeated null check inside
         * the lock stops two threads from each creating one.
         */
        public static Counter[] emptyArray() {
            if (cachedEmptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (cachedEmptyArray == null) {
                        cachedEmptyArray = new Counter[0];
                    }
                }
            }
            return cachedEmptyArray;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public Counter() {
            clear();
        }

        /**
         * Resets both fields to zero and invalidates the size cache.
         */
        public Counter clear() {
            index = 0;
            count = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (index != 0) {
                _out.writeInt32(1, index);
            }
            if (count != 0L) {
                _out.writeInt64(2, count);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (index != 0) {
                _size += CodedOutputByteBufferNano.computeInt32Size(1, index);
            }
            if (count != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(2, count);
            }
            return _size;
        }

        /**
         * Reads tag 8 (field 1) and tag 16 (field 2) until end of input, skipping anything else.
         */
        public Counter readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    case 8: {
                        index = _in.readInt32();
                        break;
                    }
                    case 16: {
                        count = _in.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * A time or offset in field 1. Zero is omitted.
     */
    final class TimeValue extends MessageNano {
        /**
         * A value of 0 is never written, so reading it back gives 0 whether it was set or not.
         */
        public long value;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano _in) throws IOException {
            return readFrom(_in);
        }

        public TimeValue() {
            clear();
        }

        /**
         * Resets the value to zero and invalidates the size cache.
         */
        public TimeValue clear() {
            value = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano _out) throws IOException {
            if (value != 0L) {
                _out.writeInt64(1, value);
            }
            super.writeTo(_out);
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            if (value != 0L) {
                _size += CodedOutputByteBufferNano.computeInt64Size(1, value);
            }
            return _size;
        }

        /**
         * Reads tag 8, field 1 as a varint; every other tag is skipped until end of input.
         */
        public TimeValue readFrom(CodedInputByteBufferNano _in) throws IOException {
            while(true) {
                int _tag = _in.readTag();
                switch(_tag) {
                    case 0:
                        return this;
                    case 8: {
                        value = _in.readInt64();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(_in, _tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

}
