package com.kuaishou.protobuf.log.pymk.report;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The list that the recommended users are shown in. Every field is written only when it differs from its default value.
 */
public final class PymkPageInfo extends MessageNano {

  private static volatile PymkPageInfo[] _emptyArray;

  public static PymkPageInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new PymkPageInfo[0];
        }
      }
    }
    return _emptyArray;
  }

  public String expTag;

  public boolean initialPage;

  public int sourceType;

  public PymkPageInfo() {
    clear();
  }

  public PymkPageInfo clear() {
    expTag = "";
    initialPage = false;
    sourceType = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.expTag.equals("")) {
      output.writeString(1, this.expTag);
    }
    if (this.initialPage) {
      output.writeBool(2, this.initialPage);
    }
    if (this.sourceType != 0) {
      output.writeInt32(3, this.sourceType);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.expTag.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.expTag);
    }
    if (this.initialPage) {
      size += CodedOutputByteBufferNano.computeBoolSize(2, this.initialPage);
    }
    if (this.sourceType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.sourceType);
    }
    return size;
  }

  @Override
  public PymkPageInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 10: {
          this.expTag = input.readString();
          break;
        }
        case 16: {
          this.initialPage = input.readBool();
          break;
        }
        case 24: {
          this.sourceType = input.readInt32();
          break;
        }
      }
    }
  }

  public static PymkPageInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PymkPageInfo(), data);
  }
}
