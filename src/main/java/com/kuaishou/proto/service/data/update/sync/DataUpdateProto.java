package com.kuaishou.proto.service.data.update.sync;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Data-update pushes of the messaging service: a typed envelope whose payload is a group created,
 * updated or removed, a conversation read elsewhere (a ReadMessagePush) or a receipt.
 */
public interface DataUpdateProto {
    final class DataUpdateMsg extends MessageNano {
        private static volatile DataUpdateMsg[] _emptyArray;

        public static DataUpdateMsg[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DataUpdateMsg[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;
        public byte[] payload;

        public DataUpdateMsg() {
            clear();
        }

        public DataUpdateMsg clear() {
            type = 0;
            payload = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!java.util.Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, payload);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!java.util.Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, payload);
            }
            return size;
        }

        @Override
        public DataUpdateMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.payload = input.readBytes();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static DataUpdateMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DataUpdateMsg(), data);
        }
    }

    final class GroupCreated extends MessageNano {
        private static volatile GroupCreated[] _emptyArray;

        public static GroupCreated[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GroupCreated[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String groupId;

        public GroupCreated() {
            clear();
        }

        public GroupCreated clear() {
            groupId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (groupId != null && !groupId.equals("")) {
                output.writeString(1, groupId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (groupId != null && !groupId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
            }
            return size;
        }

        @Override
        public GroupCreated mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.groupId = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static GroupCreated parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupCreated(), data);
        }
    }

    final class GroupUpdated extends MessageNano {
        private static volatile GroupUpdated[] _emptyArray;

        public static GroupUpdated[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GroupUpdated[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String groupId;

        public GroupUpdated() {
            clear();
        }

        public GroupUpdated clear() {
            groupId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (groupId != null && !groupId.equals("")) {
                output.writeString(1, groupId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (groupId != null && !groupId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
            }
            return size;
        }

        @Override
        public GroupUpdated mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.groupId = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static GroupUpdated parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupUpdated(), data);
        }
    }

    final class GroupRemoved extends MessageNano {
        private static volatile GroupRemoved[] _emptyArray;

        public static GroupRemoved[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GroupRemoved[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String groupId;

        public GroupRemoved() {
            clear();
        }

        public GroupRemoved clear() {
            groupId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (groupId != null && !groupId.equals("")) {
                output.writeString(1, groupId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (groupId != null && !groupId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
            }
            return size;
        }

        @Override
        public GroupRemoved mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.groupId = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static GroupRemoved parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupRemoved(), data);
        }
    }

    final class ReceiptData extends MessageNano {
        private static volatile ReceiptData[] _emptyArray;

        public static ReceiptData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReceiptData[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String target;
        public long seq;

        public ReceiptData() {
            clear();
        }

        public ReceiptData clear() {
            target = "";
            seq = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (target != null && !target.equals("")) {
                output.writeString(1, target);
            }
            if (seq != 0) {
                output.writeInt64(2, seq);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (target != null && !target.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, target);
            }
            if (seq != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, seq);
            }
            return size;
        }

        @Override
        public ReceiptData mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.target = input.readString();
                        break;
                    }
                    case 16: {
                        this.seq = input.readInt64();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static ReceiptData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ReceiptData(), data);
        }
    }
}
