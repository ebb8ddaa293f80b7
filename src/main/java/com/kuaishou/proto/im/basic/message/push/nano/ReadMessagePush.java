package com.kuaishou.proto.im.basic.message.push.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Pushed when a conversation was read elsewhere: the conversation (target and its type) and the seq
 * read up to.
 */
public final class ReadMessagePush extends MessageNano {
    private static volatile ReadMessagePush[] _emptyArray;

    public static ReadMessagePush[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReadMessagePush[0];
                }
            }
        }
        return _emptyArray;
    }

    public String target;
    public int targetType;
    public long readSeq;

    public ReadMessagePush() {
        clear();
    }

    public ReadMessagePush clear() {
        target = "";
        targetType = 0;
        readSeq = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (target != null && !target.equals("")) {
            output.writeString(1, target);
        }
        if (targetType != 0) {
            output.writeInt32(2, targetType);
        }
        if (readSeq != 0) {
            output.writeInt64(3, readSeq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (target != null && !target.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, target);
        }
        if (targetType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, targetType);
        }
        if (readSeq != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, readSeq);
        }
        return size;
    }

    @Override
    public ReadMessagePush mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    this.targetType = input.readInt32();
                    break;
                }
                case 24: {
                    this.readSeq = input.readInt64();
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

    public static ReadMessagePush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReadMessagePush(), data);
    }
}
