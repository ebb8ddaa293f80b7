package com.kuaishou.proto.model.seq;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The range of message seqs that a placeholder message stands for, from min to max.
 */
public final class SeqInfoPb extends MessageNano {
    private static volatile SeqInfoPb[] _emptyArray;

    public static SeqInfoPb[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SeqInfoPb[0];
                }
            }
        }
        return _emptyArray;
    }

    public long min;
    public long max;

    public SeqInfoPb() {
        clear();
    }

    public SeqInfoPb clear() {
        min = 0L;
        max = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (min != 0) {
            output.writeInt64(1, min);
        }
        if (max != 0) {
            output.writeInt64(2, max);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (min != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, min);
        }
        if (max != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, max);
        }
        return size;
    }

    @Override
    public SeqInfoPb mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.min = input.readInt64();
                    break;
                }
                case 16: {
                    this.max = input.readInt64();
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

    public static SeqInfoPb parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SeqInfoPb(), data);
    }
}
