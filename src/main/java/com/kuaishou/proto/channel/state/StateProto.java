package com.kuaishou.proto.channel.state;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * State data that goes with a pass-through push.
 */
public interface StateProto {
    final class Extra extends MessageNano {
        private static volatile Extra[] _emptyArray;

        public static Extra[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Extra[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Extra() {
            clear();
        }

        public Extra clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public Extra mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Extra parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Extra(), data);
        }
    }
}
