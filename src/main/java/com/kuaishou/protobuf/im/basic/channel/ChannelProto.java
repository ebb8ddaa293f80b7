package com.kuaishou.protobuf.im.basic.channel;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Channel messages of the messaging service: the heartbeat that keeps the joined channels, the sync
 * answer that tells which of them were quit, and the receipts and changes that a channel pushes.
 */
public interface ChannelProto {
  final class ChannelHeartbeatRequest extends MessageNano {
    private static volatile ChannelHeartbeatRequest[] _emptyArray;

    public static ChannelHeartbeatRequest[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ChannelHeartbeatRequest[0];
          }
        }
      }
      return _emptyArray;
    }

    public String[] channelIds;

    public ChannelHeartbeatRequest() {
      clear();
    }

    public ChannelHeartbeatRequest clear() {
      channelIds = WireFormatNano.EMPTY_STRING_ARRAY;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (channelIds != null) {
        for (String element : channelIds) {
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (channelIds != null) {
        for (String element : channelIds) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public ChannelHeartbeatRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = channelIds == null ? 0 : channelIds.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(channelIds, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            channelIds = newArray;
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

    public static ChannelHeartbeatRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ChannelHeartbeatRequest(), data);
    }
  }

  final class ChannelHeartbeatResponse extends MessageNano {
    private static volatile ChannelHeartbeatResponse[] _emptyArray;

    public static ChannelHeartbeatResponse[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ChannelHeartbeatResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public ChannelHeartbeatResponse() {
      clear();
    }

    public ChannelHeartbeatResponse clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public ChannelHeartbeatResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static ChannelHeartbeatResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ChannelHeartbeatResponse(), data);
    }
  }

  final class ChannelSyncResponse extends MessageNano {
    private static volatile ChannelSyncResponse[] _emptyArray;

    public static ChannelSyncResponse[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ChannelSyncResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public String[] quitChannels;

    public ChannelSyncResponse() {
      clear();
    }

    public ChannelSyncResponse clear() {
      quitChannels = WireFormatNano.EMPTY_STRING_ARRAY;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (quitChannels != null) {
        for (String element : quitChannels) {
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (quitChannels != null) {
        for (String element : quitChannels) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public ChannelSyncResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = quitChannels == null ? 0 : quitChannels.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(quitChannels, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            quitChannels = newArray;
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

    public static ChannelSyncResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ChannelSyncResponse(), data);
    }
  }

  final class ChannelInfo extends MessageNano {
    private static volatile ChannelInfo[] _emptyArray;

    public static ChannelInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ChannelInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public ChannelInfo() {
      clear();
    }

    public ChannelInfo clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public ChannelInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static ChannelInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ChannelInfo(), data);
    }
  }

  final class ChannelState extends MessageNano {
    private static volatile ChannelState[] _emptyArray;

    public static ChannelState[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ChannelState[0];
          }
        }
      }
      return _emptyArray;
    }

    public ChannelState() {
      clear();
    }

    public ChannelState clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public ChannelState mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static ChannelState parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ChannelState(), data);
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

    public Header() {
      clear();
    }

    public Header clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public Header mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static Header parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Header(), data);
    }
  }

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

    public Body() {
      clear();
    }

    public Body clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public Body mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static Body parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new Body(), data);
    }
  }

  final class ChannelReceipt extends MessageNano {
    private static volatile ChannelReceipt[] _emptyArray;

    public static ChannelReceipt[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ChannelReceipt[0];
          }
        }
      }
      return _emptyArray;
    }

    public Header header;
    public Body body;

    public ChannelReceipt() {
      clear();
    }

    public ChannelReceipt clear() {
      header = null;
      body = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (header != null) {
        output.writeMessage(1, header);
      }
      if (body != null) {
        output.writeMessage(2, body);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (header != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, header);
      }
      if (body != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, body);
      }
      return size;
    }

    @Override
    public ChannelReceipt mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (header == null) {
              header = new Header();
            }
            input.readMessage(header);
            break;
          }
          case 18: {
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

    public static ChannelReceipt parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ChannelReceipt(), data);
    }
  }
}
