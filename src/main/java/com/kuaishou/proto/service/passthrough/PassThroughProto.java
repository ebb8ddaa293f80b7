package com.kuaishou.proto.service.passthrough;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.model.MessageProto.Tag2;
import com.kuaishou.proto.model.ProtoMessages.Counter;

import java.io.IOException;

/**
 * Pass-through pushes of the messaging service: a header, a payload and its type, handed on as they
 * came, with the extra state data as bytes (a StateProto.Extra).
 */
public interface PassThroughProto {
    final class PassThroughMsg extends MessageNano {
        private static volatile PassThroughMsg[] _emptyArray;

        public static PassThroughMsg[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PassThroughMsg[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Tag2 header;
        public Counter payload;
        public int type;
        public byte[] extraBytes;

        public PassThroughMsg() {
            clear();
        }

        public PassThroughMsg clear() {
            header = null;
            payload = null;
            type = 0;
            extraBytes = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (header != null) {
                output.writeMessage(1, header);
            }
            if (payload != null) {
                output.writeMessage(2, payload);
            }
            if (type != 0) {
                output.writeInt32(3, type);
            }
            if (!java.util.Arrays.equals(extraBytes, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, extraBytes);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (header != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, header);
            }
            if (payload != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, payload);
            }
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, type);
            }
            if (!java.util.Arrays.equals(extraBytes, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, extraBytes);
            }
            return size;
        }

        @Override
        public PassThroughMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (header == null) {
                            header = new Tag2();
                        }
                        input.readMessage(header);
                        break;
                    }
                    case 18: {
                        if (payload == null) {
                            payload = new Counter();
                        }
                        input.readMessage(payload);
                        break;
                    }
                    case 24: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.extraBytes = input.readBytes();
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

        public static PassThroughMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PassThroughMsg(), data);
        }
    }
}
