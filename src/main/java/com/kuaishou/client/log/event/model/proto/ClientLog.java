package com.kuaishou.client.log.event.model.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;

import java.io.IOException;

/**
 * A client event (what was done: type, code, name, the action URL, subtype and ratio) and a page
 * event (that event on a page), as a client message carries them to LogManager.
 */
public interface ClientLog {
  final class ClientEvent extends MessageNano {
    private static volatile ClientEvent[] _emptyArray;

    public static ClientEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public int code;
    public String name;
    public String actionUrl;
    public int subType;
    public double ratio;

    public ClientEvent() {
      clear();
    }

    public ClientEvent clear() {
      type = 0;
      code = 0;
      name = "";
      actionUrl = "";
      subType = 0;
      ratio = 0D;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (code != 0) {
        output.writeInt32(2, code);
      }
      if (name != null && !name.equals("")) {
        output.writeString(3, name);
      }
      if (actionUrl != null && !actionUrl.equals("")) {
        output.writeString(4, actionUrl);
      }
      if (subType != 0) {
        output.writeInt32(5, subType);
      }
      if (Double.doubleToLongBits(ratio) != Double.doubleToLongBits(0D)) {
        output.writeDouble(6, ratio);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, code);
      }
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, name);
      }
      if (actionUrl != null && !actionUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, actionUrl);
      }
      if (subType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, subType);
      }
      if (Double.doubleToLongBits(ratio) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(6, ratio);
      }
      return size;
    }

    @Override
    public ClientEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.type = input.readInt32();
            break;
          }
          case 16: {
            this.code = input.readInt32();
            break;
          }
          case 26: {
            this.name = input.readString();
            break;
          }
          case 34: {
            this.actionUrl = input.readString();
            break;
          }
          case 40: {
            this.subType = input.readInt32();
            break;
          }
          case 49: {
            this.ratio = input.readDouble();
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

    public static ClientEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientEvent(), data);
    }
  }

  final class ClientPageEvent extends MessageNano {
    private static volatile ClientPageEvent[] _emptyArray;

    public static ClientPageEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientPageEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public ClientPageMessage pageMessage;
    public ClientEvent event;

    public ClientPageEvent() {
      clear();
    }

    public ClientPageEvent clear() {
      pageMessage = null;
      event = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (pageMessage != null) {
        output.writeMessage(1, pageMessage);
      }
      if (event != null) {
        output.writeMessage(2, event);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (pageMessage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, pageMessage);
      }
      if (event != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, event);
      }
      return size;
    }

    @Override
    public ClientPageEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (pageMessage == null) {
              pageMessage = new ClientPageMessage();
            }
            input.readMessage(pageMessage);
            break;
          }
          case 18: {
            if (event == null) {
              event = new ClientEvent();
            }
            input.readMessage(event);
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

    public static ClientPageEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientPageEvent(), data);
    }
  }
}
