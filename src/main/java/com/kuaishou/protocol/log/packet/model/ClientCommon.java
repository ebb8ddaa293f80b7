package com.kuaishou.protocol.log.packet.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Parts of the common package: the user, device, session, page and time of a log.
 */
public interface ClientCommon {

  final class DeviceModel extends MessageNano {
    private static volatile DeviceModel[] _emptyArray;

    public static DeviceModel[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DeviceModel[0];
          }
        }
      }
      return _emptyArray;
    }

    public String osVersion;
    public String model;

    public DeviceModel() {
      clear();
    }

    public DeviceModel clear() {
      osVersion = "";
      model = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (osVersion != null && !osVersion.equals("")) {
        output.writeString(1, osVersion);
      }
      if (model != null && !model.equals("")) {
        output.writeString(2, model);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (osVersion != null && !osVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, osVersion);
      }
      if (model != null && !model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, model);
      }
      return size;
    }

    @Override
    public DeviceModel mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.osVersion = input.readString();
            break;
          }
          case 18: {
            this.model = input.readString();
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

    public static DeviceModel parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DeviceModel(), data);
    }
  }

  final class KeyValue extends MessageNano {
    private static volatile KeyValue[] _emptyArray;

    public static KeyValue[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new KeyValue[0];
          }
        }
      }
      return _emptyArray;
    }

    public String key;
    public String value;

    public KeyValue() {
      clear();
    }

    public KeyValue clear() {
      key = "";
      value = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (key != null && !key.equals("")) {
        output.writeString(1, key);
      }
      if (value != null && !value.equals("")) {
        output.writeString(2, value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (key != null && !key.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, key);
      }
      if (value != null && !value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, value);
      }
      return size;
    }

    @Override
    public KeyValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.key = input.readString();
            break;
          }
          case 18: {
            this.value = input.readString();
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

    public static KeyValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new KeyValue(), data);
    }
  }

  final class PageInfo extends MessageNano {
    private static volatile PageInfo[] _emptyArray;

    public static PageInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PageInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public String source;
    public String page;
    public int type;
    public int status;
    public String params;
    public String extra;
    public String identity;

    public PageInfo() {
      clear();
    }

    public PageInfo clear() {
      source = "";
      page = "";
      type = 0;
      status = 0;
      params = "";
      extra = "";
      identity = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (source != null && !source.equals("")) {
        output.writeString(1, source);
      }
      if (page != null && !page.equals("")) {
        output.writeString(2, page);
      }
      if (type != 0) {
        output.writeInt32(3, type);
      }
      if (status != 0) {
        output.writeInt32(4, status);
      }
      if (params != null && !params.equals("")) {
        output.writeString(5, params);
      }
      if (extra != null && !extra.equals("")) {
        output.writeString(6, extra);
      }
      if (identity != null && !identity.equals("")) {
        output.writeString(7, identity);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (source != null && !source.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, source);
      }
      if (page != null && !page.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, page);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, type);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, status);
      }
      if (params != null && !params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, params);
      }
      if (extra != null && !extra.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, extra);
      }
      if (identity != null && !identity.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, identity);
      }
      return size;
    }

    @Override
    public PageInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.source = input.readString();
            break;
          }
          case 18: {
            this.page = input.readString();
            break;
          }
          case 24: {
            this.type = input.readInt32();
            break;
          }
          case 32: {
            this.status = input.readInt32();
            break;
          }
          case 42: {
            this.params = input.readString();
            break;
          }
          case 50: {
            this.extra = input.readString();
            break;
          }
          case 58: {
            this.identity = input.readString();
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

    public static PageInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PageInfo(), data);
    }
  }

  final class SessionInfo extends MessageNano {
    private static volatile SessionInfo[] _emptyArray;

    public static SessionInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SessionInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public String extra;
    public String deviceId;
    public String operatorName;

    public SessionInfo() {
      clear();
    }

    public SessionInfo clear() {
      extra = "";
      deviceId = "";
      operatorName = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (extra != null && !extra.equals("")) {
        output.writeString(1, extra);
      }
      if (deviceId != null && !deviceId.equals("")) {
        output.writeString(2, deviceId);
      }
      if (operatorName != null && !operatorName.equals("")) {
        output.writeString(3, operatorName);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (extra != null && !extra.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, extra);
      }
      if (deviceId != null && !deviceId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, deviceId);
      }
      if (operatorName != null && !operatorName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, operatorName);
      }
      return size;
    }

    @Override
    public SessionInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.extra = input.readString();
            break;
          }
          case 18: {
            this.deviceId = input.readString();
            break;
          }
          case 26: {
            this.operatorName = input.readString();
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

    public static SessionInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SessionInfo(), data);
    }
  }

  final class TimeInfo extends MessageNano {
    private static volatile TimeInfo[] _emptyArray;

    public static TimeInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TimeInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public long value;
    public String timeZone;

    public TimeInfo() {
      clear();
    }

    public TimeInfo clear() {
      type = 0;
      value = 0L;
      timeZone = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (value != 0) {
        output.writeInt64(2, value);
      }
      if (timeZone != null && !timeZone.equals("")) {
        output.writeString(3, timeZone);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (value != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, value);
      }
      if (timeZone != null && !timeZone.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, timeZone);
      }
      return size;
    }

    @Override
    public TimeInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.value = input.readInt64();
            break;
          }
          case 26: {
            this.timeZone = input.readString();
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

    public static TimeInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TimeInfo(), data);
    }
  }

  final class UserInfo extends MessageNano {
    private static volatile UserInfo[] _emptyArray;

    public static UserInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public long userId;
    public String userName;

    public UserInfo() {
      clear();
    }

    public UserInfo clear() {
      userId = 0L;
      userName = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (userId != 0) {
        output.writeInt64(1, userId);
      }
      if (userName != null && !userName.equals("")) {
        output.writeString(2, userName);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (userId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, userId);
      }
      if (userName != null && !userName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, userName);
      }
      return size;
    }

    @Override
    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.userId = input.readInt64();
            break;
          }
          case 18: {
            this.userName = input.readString();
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

    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserInfo(), data);
    }
  }
}
