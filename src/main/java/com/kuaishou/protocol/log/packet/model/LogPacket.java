package com.kuaishou.protocol.log.packet.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.EventBody;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.kuaishou.protocol.log.packet.model.ClientBase.CommonPackage;

import java.io.IOException;

/**
 * One log of the app's own log as LogManager sends it to LogService: the common package with either
 * an event or a stat. The header is what a LogFilter sees of it; a Batch is what LogService uploads.
 */
public interface LogPacket {

  final class Body extends MessageNano {
    private static volatile Body[] _emptyArray;

    public static Body[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Body[0];
          }
        }
      }
      return _emptyArray;
    }

    public StatPackage statPackage;
    public CommonPackage commonPackage;
    public EventBody eventPackage;
    public String sessionId;
    public long clientTimestamp;

    public Body() {
      clear();
    }

    public Body clear() {
      statPackage = null;
      commonPackage = null;
      eventPackage = null;
      sessionId = "";
      clientTimestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (statPackage != null) {
        output.writeMessage(1, statPackage);
      }
      if (commonPackage != null) {
        output.writeMessage(2, commonPackage);
      }
      if (eventPackage != null) {
        output.writeMessage(3, eventPackage);
      }
      if (sessionId != null && !sessionId.equals("")) {
        output.writeString(4, sessionId);
      }
      if (clientTimestamp != 0) {
        output.writeInt64(5, clientTimestamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (statPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, statPackage);
      }
      if (commonPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, commonPackage);
      }
      if (eventPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, eventPackage);
      }
      if (sessionId != null && !sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, sessionId);
      }
      if (clientTimestamp != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, clientTimestamp);
      }
      return size;
    }

    @Override
    public Body mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (statPackage == null) {
              statPackage = new StatPackage();
            }
            input.readMessage(statPackage);
            break;
          }
          case 18: {
            if (commonPackage == null) {
              commonPackage = new CommonPackage();
            }
            input.readMessage(commonPackage);
            break;
          }
          case 26: {
            if (eventPackage == null) {
              eventPackage = new EventBody();
            }
            input.readMessage(eventPackage);
            break;
          }
          case 34: {
            this.sessionId = input.readString();
            break;
          }
          case 40: {
            this.clientTimestamp = input.readInt64();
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

    public static Body parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Body(), data);
    }
  }

  final class Header extends MessageNano {
    private static volatile Header[] _emptyArray;

    public static Header[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Header[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sessionId;
    public long clientTimestamp;
    public String eventType;

    public Header() {
      clear();
    }

    public Header clear() {
      sessionId = "";
      clientTimestamp = 0L;
      eventType = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (sessionId != null && !sessionId.equals("")) {
        output.writeString(1, sessionId);
      }
      if (clientTimestamp != 0) {
        output.writeInt64(2, clientTimestamp);
      }
      if (eventType != null && !eventType.equals("")) {
        output.writeString(3, eventType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (sessionId != null && !sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, sessionId);
      }
      if (clientTimestamp != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, clientTimestamp);
      }
      if (eventType != null && !eventType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, eventType);
      }
      return size;
    }

    @Override
    public Header mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.sessionId = input.readString();
            break;
          }
          case 16: {
            this.clientTimestamp = input.readInt64();
            break;
          }
          case 26: {
            this.eventType = input.readString();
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

    public static Header parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Header(), data);
    }
  }

  final class Batch extends MessageNano {
    private static volatile Batch[] _emptyArray;

    public static Batch[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Batch[0];
          }
        }
      }
      return _emptyArray;
    }

    public Body[] bodies;

    public Batch() {
      clear();
    }

    public Batch clear() {
      bodies = Body.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (bodies != null) {
        for (Body element : bodies) {
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (bodies != null) {
        for (Body element : bodies) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public Batch mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = bodies == null ? 0 : bodies.length;
            Body[] newArray = new Body[i + arrayLength];
            if (i != 0) {
              System.arraycopy(bodies, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Body();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Body();
            input.readMessage(newArray[i]);
            bodies = newArray;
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

    public static Batch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Batch(), data);
    }
  }
}
