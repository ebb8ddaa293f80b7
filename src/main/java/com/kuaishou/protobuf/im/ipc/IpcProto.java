package com.kuaishou.protobuf.im.ipc;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Data that a sync hands across to the listeners of the app process.
 */
public interface IpcProto {
  final class SyncData extends MessageNano {
    private static volatile SyncData[] _emptyArray;

    public static SyncData[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SyncData[0];
          }
        }
      }
      return _emptyArray;
    }

    public SyncData() {
      clear();
    }

    public SyncData clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public SyncData mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static SyncData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SyncData(), data);
    }
  }
}
