package com.kuaishou.protocol.log.packet.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.protocol.log.packet.model.ClientCommon.DeviceModel;
import com.kuaishou.protocol.log.packet.model.ClientCommon.KeyValue;
import com.kuaishou.protocol.log.packet.model.ClientCommon.PageInfo;
import com.kuaishou.protocol.log.packet.model.ClientCommon.SessionInfo;
import com.kuaishou.protocol.log.packet.model.ClientCommon.TimeInfo;
import com.kuaishou.protocol.log.packet.model.ClientCommon.UserInfo;

import java.io.IOException;

/**
 * The common package sent with every log of the app's own log, and the app's system info.
 */
public interface ClientBase {

  final class CommonPackage extends MessageNano {
    private static volatile CommonPackage[] _emptyArray;

    public static CommonPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CommonPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public UserInfo userInfo;
    public SystemInfo systemInfo;
    public DeviceModel deviceInfo;
    public SessionInfo sessionInfo;
    public PageInfo pageInfo;
    public KeyValue[] customParams;
    public TimeInfo timeInfo;

    public CommonPackage() {
      clear();
    }

    public CommonPackage clear() {
      userInfo = null;
      systemInfo = null;
      deviceInfo = null;
      sessionInfo = null;
      pageInfo = null;
      customParams = KeyValue.emptyArray();
      timeInfo = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (userInfo != null) {
        output.writeMessage(1, userInfo);
      }
      if (systemInfo != null) {
        output.writeMessage(2, systemInfo);
      }
      if (deviceInfo != null) {
        output.writeMessage(3, deviceInfo);
      }
      if (sessionInfo != null) {
        output.writeMessage(4, sessionInfo);
      }
      if (pageInfo != null) {
        output.writeMessage(5, pageInfo);
      }
      if (customParams != null) {
        for (KeyValue element : customParams) {
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      if (timeInfo != null) {
        output.writeMessage(7, timeInfo);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (userInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, userInfo);
      }
      if (systemInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, systemInfo);
      }
      if (deviceInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, deviceInfo);
      }
      if (sessionInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, sessionInfo);
      }
      if (pageInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, pageInfo);
      }
      if (customParams != null) {
        for (KeyValue element : customParams) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, element);
          }
        }
      }
      if (timeInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, timeInfo);
      }
      return size;
    }

    @Override
    public CommonPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (userInfo == null) {
              userInfo = new UserInfo();
            }
            input.readMessage(userInfo);
            break;
          }
          case 18: {
            if (systemInfo == null) {
              systemInfo = new SystemInfo();
            }
            input.readMessage(systemInfo);
            break;
          }
          case 26: {
            if (deviceInfo == null) {
              deviceInfo = new DeviceModel();
            }
            input.readMessage(deviceInfo);
            break;
          }
          case 34: {
            if (sessionInfo == null) {
              sessionInfo = new SessionInfo();
            }
            input.readMessage(sessionInfo);
            break;
          }
          case 42: {
            if (pageInfo == null) {
              pageInfo = new PageInfo();
            }
            input.readMessage(pageInfo);
            break;
          }
          case 50: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = customParams == null ? 0 : customParams.length;
            KeyValue[] newArray = new KeyValue[i + arrayLength];
            if (i != 0) {
              System.arraycopy(customParams, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new KeyValue();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new KeyValue();
            input.readMessage(newArray[i]);
            customParams = newArray;
            break;
          }
          case 58: {
            if (timeInfo == null) {
              timeInfo = new TimeInfo();
            }
            input.readMessage(timeInfo);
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

    public static CommonPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CommonPackage(), data);
    }
  }

  final class SystemInfo extends MessageNano {
    private static volatile SystemInfo[] _emptyArray;

    public static SystemInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SystemInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public String appVersion;
    public String channel;
    public String appName;
    public String language;
    public String packageName;
    public String appKey;
    public String appId;

    public SystemInfo() {
      clear();
    }

    public SystemInfo clear() {
      appVersion = "";
      channel = "";
      appName = "";
      language = "";
      packageName = "";
      appKey = "";
      appId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (appVersion != null && !appVersion.equals("")) {
        output.writeString(1, appVersion);
      }
      if (channel != null && !channel.equals("")) {
        output.writeString(2, channel);
      }
      if (appName != null && !appName.equals("")) {
        output.writeString(3, appName);
      }
      if (language != null && !language.equals("")) {
        output.writeString(4, language);
      }
      if (packageName != null && !packageName.equals("")) {
        output.writeString(5, packageName);
      }
      if (appKey != null && !appKey.equals("")) {
        output.writeString(6, appKey);
      }
      if (appId != null && !appId.equals("")) {
        output.writeString(7, appId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (appVersion != null && !appVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, appVersion);
      }
      if (channel != null && !channel.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, channel);
      }
      if (appName != null && !appName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, appName);
      }
      if (language != null && !language.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, language);
      }
      if (packageName != null && !packageName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, packageName);
      }
      if (appKey != null && !appKey.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, appKey);
      }
      if (appId != null && !appId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, appId);
      }
      return size;
    }

    @Override
    public SystemInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.appVersion = input.readString();
            break;
          }
          case 18: {
            this.channel = input.readString();
            break;
          }
          case 26: {
            this.appName = input.readString();
            break;
          }
          case 34: {
            this.language = input.readString();
            break;
          }
          case 42: {
            this.packageName = input.readString();
            break;
          }
          case 50: {
            this.appKey = input.readString();
            break;
          }
          case 58: {
            this.appId = input.readString();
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

    public static SystemInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SystemInfo(), data);
    }
  }
}
