package com.kuaishou.proto.log.event.packages.gen;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Event messages of a feed event: the page (time since the event started, and its params) and the
 * extra package with the keyword, the result code and the load time.
 */
public interface EventProtos {
  final class PagePackage extends MessageNano {
    private static volatile PagePackage[] _emptyArray;

    public static PagePackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PagePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public long elapsed;
    public String params;

    public PagePackage() {
      clear();
    }

    public PagePackage clear() {
      elapsed = 0L;
      params = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (elapsed != 0L) {
        output.writeInt64(1, elapsed);
      }
      if (params != null && !params.equals("")) {
        output.writeString(2, params);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (elapsed != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, elapsed);
      }
      if (params != null && !params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, params);
      }
      return size;
    }

    @Override
    public PagePackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.elapsed = input.readInt64();
            break;
          }
          case 18: {
            this.params = input.readString();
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

    public static PagePackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PagePackage(), data);
    }
  }

  final class ExtraPackage extends MessageNano {
    private static volatile ExtraPackage[] _emptyArray;

    public static ExtraPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ExtraPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String keyword;
    public int result;
    public long load;

    public ExtraPackage() {
      clear();
    }

    public ExtraPackage clear() {
      keyword = "";
      result = 0;
      load = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (keyword != null && !keyword.equals("")) {
        output.writeString(1, keyword);
      }
      if (result != 0) {
        output.writeInt32(2, result);
      }
      if (load != 0L) {
        output.writeInt64(3, load);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (keyword != null && !keyword.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, keyword);
      }
      if (result != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, result);
      }
      if (load != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, load);
      }
      return size;
    }

    @Override
    public ExtraPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.keyword = input.readString();
            break;
          }
          case 16: {
            this.result = input.readInt32();
            break;
          }
          case 24: {
            this.load = input.readInt64();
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

    public static ExtraPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ExtraPackage(), data);
    }
  }
}
