package com.kuaishou.protobuf.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The outcome of a message sync: a result code, 0 when the sync succeeded.
 */
public interface SyncProto {
  final class SyncResult extends MessageNano {
    private static volatile SyncResult[] _emptyArray;

    public static SyncResult[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SyncResult[0];
          }
        }
      }
      return _emptyArray;
    }

    public int resultCode;

    public SyncResult() {
      clear();
    }

    public SyncResult clear() {
      resultCode = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (resultCode != 0) {
        output.writeInt32(1, resultCode);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (resultCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, resultCode);
      }
      return size;
    }

    @Override
    public SyncResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.resultCode = input.readInt32();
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

    public static SyncResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SyncResult(), data);
    }
  }
}
