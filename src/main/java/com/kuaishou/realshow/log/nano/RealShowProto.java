package com.kuaishou.realshow.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Real-show log: one event per cover shown, grouped by the llsid of the feed request.
 */
public interface RealShowProto {

  final class RealShowBatch extends MessageNano {
    private static volatile RealShowBatch[] _emptyArray;

    public static RealShowBatch[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RealShowBatch[0];
          }
        }
      }
      return _emptyArray;
    }

    public RealShowGroup[] groups;

    public RealShowBatch() {
      clear();
    }

    public RealShowBatch clear() {
      groups = RealShowGroup.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (groups != null) {
        for (RealShowGroup element : groups) {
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
      if (groups != null) {
        for (RealShowGroup element : groups) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public RealShowBatch mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = groups == null ? 0 : groups.length;
            RealShowGroup[] newArray = new RealShowGroup[i + arrayLength];
            if (i != 0) {
              System.arraycopy(groups, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RealShowGroup();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new RealShowGroup();
            input.readMessage(newArray[i]);
            groups = newArray;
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

    public static RealShowBatch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RealShowBatch(), data);
    }
  }

  final class RealShowGroup extends MessageNano {
    private static volatile RealShowGroup[] _emptyArray;

    public static RealShowGroup[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RealShowGroup[0];
          }
        }
      }
      return _emptyArray;
    }

    public long llsid;
    public RealShowEvent[] events;

    public RealShowGroup() {
      clear();
    }

    public RealShowGroup clear() {
      llsid = 0L;
      events = RealShowEvent.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (llsid != 0) {
        output.writeInt64(1, llsid);
      }
      if (events != null) {
        for (RealShowEvent element : events) {
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (llsid != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, llsid);
      }
      if (events != null) {
        for (RealShowEvent element : events) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public RealShowGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.llsid = input.readInt64();
            break;
          }
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = events == null ? 0 : events.length;
            RealShowEvent[] newArray = new RealShowEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(events, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RealShowEvent();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new RealShowEvent();
            input.readMessage(newArray[i]);
            events = newArray;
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

    public static RealShowGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RealShowGroup(), data);
    }
  }

  final class RealShowEvent extends MessageNano {
    private static volatile RealShowEvent[] _emptyArray;

    public static RealShowEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RealShowEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public long photoId;
    public long coverDecodeMs;
    public String coverFormat;
    public String coverResolution;
    public long coverFetchMs;
    public long coverSize;
    public String extraId;
    public long authorId;
    public String expTag;
    public int position;
    public int source;

    public RealShowEvent() {
      clear();
    }

    public RealShowEvent clear() {
      type = 0;
      photoId = 0L;
      coverDecodeMs = 0L;
      coverFormat = "";
      coverResolution = "";
      coverFetchMs = 0L;
      coverSize = 0L;
      extraId = "";
      authorId = 0L;
      expTag = "";
      position = 0;
      source = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (photoId != 0) {
        output.writeInt64(2, photoId);
      }
      if (coverDecodeMs != 0) {
        output.writeInt64(3, coverDecodeMs);
      }
      if (coverFormat != null && !coverFormat.equals("")) {
        output.writeString(4, coverFormat);
      }
      if (coverResolution != null && !coverResolution.equals("")) {
        output.writeString(5, coverResolution);
      }
      if (coverFetchMs != 0) {
        output.writeInt64(6, coverFetchMs);
      }
      if (coverSize != 0) {
        output.writeInt64(7, coverSize);
      }
      if (extraId != null && !extraId.equals("")) {
        output.writeString(8, extraId);
      }
      if (authorId != 0) {
        output.writeInt64(9, authorId);
      }
      if (expTag != null && !expTag.equals("")) {
        output.writeString(10, expTag);
      }
      if (position != 0) {
        output.writeInt32(11, position);
      }
      if (source != 0) {
        output.writeInt32(12, source);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (photoId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, photoId);
      }
      if (coverDecodeMs != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, coverDecodeMs);
      }
      if (coverFormat != null && !coverFormat.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, coverFormat);
      }
      if (coverResolution != null && !coverResolution.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, coverResolution);
      }
      if (coverFetchMs != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, coverFetchMs);
      }
      if (coverSize != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, coverSize);
      }
      if (extraId != null && !extraId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, extraId);
      }
      if (authorId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, authorId);
      }
      if (expTag != null && !expTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, expTag);
      }
      if (position != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, position);
      }
      if (source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(12, source);
      }
      return size;
    }

    @Override
    public RealShowEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.photoId = input.readInt64();
            break;
          }
          case 24: {
            this.coverDecodeMs = input.readInt64();
            break;
          }
          case 34: {
            this.coverFormat = input.readString();
            break;
          }
          case 42: {
            this.coverResolution = input.readString();
            break;
          }
          case 48: {
            this.coverFetchMs = input.readInt64();
            break;
          }
          case 56: {
            this.coverSize = input.readInt64();
            break;
          }
          case 66: {
            this.extraId = input.readString();
            break;
          }
          case 72: {
            this.authorId = input.readInt64();
            break;
          }
          case 82: {
            this.expTag = input.readString();
            break;
          }
          case 88: {
            this.position = input.readInt32();
            break;
          }
          case 96: {
            this.source = input.readInt32();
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

    public static RealShowEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RealShowEvent(), data);
    }
  }
}
