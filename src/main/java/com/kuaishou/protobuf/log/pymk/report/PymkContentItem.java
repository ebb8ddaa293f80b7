package com.kuaishou.protobuf.log.pymk.report;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A work or a feedback reason shown with a recommended user: its index and id. Every field is written only when it differs from its default value.
 */
public final class PymkContentItem extends MessageNano {

  private static volatile PymkContentItem[] _emptyArray;

  public static PymkContentItem[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new PymkContentItem[0];
        }
      }
    }
    return _emptyArray;
  }

  public int index;

  public String id;

  public PymkContentItem() {
    clear();
  }

  public PymkContentItem clear() {
    index = 0;
    id = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.index != 0) {
      output.writeInt32(1, this.index);
    }
    if (!this.id.equals("")) {
      output.writeString(2, this.id);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.index != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.index);
    }
    if (!this.id.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.id);
    }
    return size;
  }

  @Override
  public PymkContentItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 8: {
          this.index = input.readInt32();
          break;
        }
        case 18: {
          this.id = input.readString();
          break;
        }
      }
    }
  }

  public static PymkContentItem parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PymkContentItem(), data);
  }
}
