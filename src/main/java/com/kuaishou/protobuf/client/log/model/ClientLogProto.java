package com.kuaishou.protobuf.client.log.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.protocol.log.packet.model.LogPacket.Body;

import java.io.IOException;

/**
 * A log as LogService stores it until it is uploaded: the row id, the save time and the log itself.
 */
public interface ClientLogProto {

  final class LogEntry extends MessageNano {
    private static volatile LogEntry[] _emptyArray;

    public static LogEntry[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LogEntry[0];
          }
        }
      }
      return _emptyArray;
    }

    public long id;
    public long timestamp;
    public boolean sdk;
    public Body body;

    public LogEntry() {
      clear();
    }

    public LogEntry clear() {
      id = 0L;
      timestamp = 0L;
      sdk = false;
      body = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != 0) {
        output.writeInt64(1, id);
      }
      if (timestamp != 0) {
        output.writeInt64(2, timestamp);
      }
      if (sdk) {
        output.writeBool(3, sdk);
      }
      if (body != null) {
        output.writeMessage(4, body);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, id);
      }
      if (timestamp != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, timestamp);
      }
      if (sdk) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, sdk);
      }
      if (body != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, body);
      }
      return size;
    }

    @Override
    public LogEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.id = input.readInt64();
            break;
          }
          case 16: {
            this.timestamp = input.readInt64();
            break;
          }
          case 24: {
            this.sdk = input.readBool();
            break;
          }
          case 34: {
            if (body == null) {
              body = new Body();
            }
            input.readMessage(body);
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

    public static LogEntry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LogEntry(), data);
    }
  }
}
