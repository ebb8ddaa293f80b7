package com.kuaishou.protobuf.log.pymk.report;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One recommended user of the list, with the works shown beside it. Every field is written only when it differs from its default value.
 */
public final class PymkUserItem extends MessageNano {

  private static volatile PymkUserItem[] _emptyArray;

  public static PymkUserItem[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new PymkUserItem[0];
        }
      }
    }
    return _emptyArray;
  }

  public int index;

  public String userId;

  public String trackId;

  public String referrer;

  public int status;

  public PymkContentItem[] photos;

  public PymkUserItem() {
    clear();
  }

  public PymkUserItem clear() {
    index = 0;
    userId = "";
    trackId = "";
    referrer = "";
    status = 0;
    photos = PymkContentItem.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.index != 0) {
      output.writeInt32(1, this.index);
    }
    if (!this.userId.equals("")) {
      output.writeString(2, this.userId);
    }
    if (!this.trackId.equals("")) {
      output.writeString(3, this.trackId);
    }
    if (!this.referrer.equals("")) {
      output.writeString(4, this.referrer);
    }
    if (this.status != 0) {
      output.writeInt32(5, this.status);
    }
    if (this.photos != null && this.photos.length > 0) {
      for (PymkContentItem element : this.photos) {
        if (element != null) {
          output.writeMessage(6, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.index != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.index);
    }
    if (!this.userId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.userId);
    }
    if (!this.trackId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.trackId);
    }
    if (!this.referrer.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.referrer);
    }
    if (this.status != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.status);
    }
    if (this.photos != null && this.photos.length > 0) {
      for (PymkContentItem element : this.photos) {
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(6, element);
        }
      }
    }
    return size;
  }

  @Override
  public PymkUserItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.userId = input.readString();
          break;
        }
        case 26: {
          this.trackId = input.readString();
          break;
        }
        case 34: {
          this.referrer = input.readString();
          break;
        }
        case 40: {
          this.status = input.readInt32();
          break;
        }
        case 50: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
          int i = this.photos == null ? 0 : this.photos.length;
          PymkContentItem[] newArray = new PymkContentItem[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.photos, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new PymkContentItem();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new PymkContentItem();
          input.readMessage(newArray[i]);
          this.photos = newArray;
          break;
        }
      }
    }
  }

  public static PymkUserItem parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PymkUserItem(), data);
  }
}
