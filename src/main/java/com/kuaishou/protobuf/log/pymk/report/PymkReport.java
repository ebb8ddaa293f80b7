package com.kuaishou.protobuf.log.pymk.report;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One action on the list of recommended users (shown, viewed, followed, clicked, closed, feedback). Every field is written only when it differs from its default value.
 */
public final class PymkReport extends MessageNano {

  private static volatile PymkReport[] _emptyArray;

  public static PymkReport[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new PymkReport[0];
        }
      }
    }
    return _emptyArray;
  }

  public String userId;

  public long clientTimestamp;

  public int actionType;

  public PymkUserItem[] users;

  public PymkPageInfo page;

  public PymkContentItem feedback;

  public PymkReport() {
    clear();
  }

  public PymkReport clear() {
    userId = "";
    clientTimestamp = 0L;
    actionType = 0;
    users = PymkUserItem.emptyArray();
    page = null;
    feedback = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.userId.equals("")) {
      output.writeString(1, this.userId);
    }
    if (this.clientTimestamp != 0L) {
      output.writeInt64(2, this.clientTimestamp);
    }
    if (this.actionType != 0) {
      output.writeInt32(3, this.actionType);
    }
    if (this.users != null && this.users.length > 0) {
      for (PymkUserItem element : this.users) {
        if (element != null) {
          output.writeMessage(4, element);
        }
      }
    }
    if (this.page != null) {
      output.writeMessage(5, this.page);
    }
    if (this.feedback != null) {
      output.writeMessage(6, this.feedback);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.userId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.userId);
    }
    if (this.clientTimestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.clientTimestamp);
    }
    if (this.actionType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.actionType);
    }
    if (this.users != null && this.users.length > 0) {
      for (PymkUserItem element : this.users) {
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(4, element);
        }
      }
    }
    if (this.page != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(5, this.page);
    }
    if (this.feedback != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, this.feedback);
    }
    return size;
  }

  @Override
  public PymkReport mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.userId = input.readString();
          break;
        }
        case 16: {
          this.clientTimestamp = input.readInt64();
          break;
        }
        case 24: {
          this.actionType = input.readInt32();
          break;
        }
        case 34: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
          int i = this.users == null ? 0 : this.users.length;
          PymkUserItem[] newArray = new PymkUserItem[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.users, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new PymkUserItem();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new PymkUserItem();
          input.readMessage(newArray[i]);
          this.users = newArray;
          break;
        }
        case 42: {
          if (this.page == null) {
            this.page = new PymkPageInfo();
          }
          input.readMessage(this.page);
          break;
        }
        case 50: {
          if (this.feedback == null) {
            this.feedback = new PymkContentItem();
          }
          input.readMessage(this.feedback);
          break;
        }
      }
    }
  }

  public static PymkReport parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PymkReport(), data);
  }
}
