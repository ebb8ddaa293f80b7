package com.kuaishou.protobuf.im.group;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.im.model.GroupProto.GroupInfo;
import com.kuaishou.proto.im.model.GroupProto.GroupMember;
import com.kuaishou.proto.im.model.GroupProto.GroupWithMember;

import java.io.IOException;

/**
 * Answers of the group service: one group with its members, the groups of a user with the state
 * data that goes with them, and the general infos of some groups.
 */
public interface ImGroup {
  final class GroupInfoResponse extends MessageNano {
    private static volatile GroupInfoResponse[] _emptyArray;

    public static GroupInfoResponse[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GroupInfoResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public GroupInfo groupInfo;
    public GroupMember[] members;

    public GroupInfoResponse() {
      clear();
    }

    public GroupInfoResponse clear() {
      groupInfo = null;
      members = GroupMember.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (groupInfo != null) {
        output.writeMessage(1, groupInfo);
      }
      if (members != null) {
        for (GroupMember element : members) {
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
      if (groupInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, groupInfo);
      }
      if (members != null) {
        for (GroupMember element : members) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public GroupInfoResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (groupInfo == null) {
              groupInfo = new GroupInfo();
            }
            input.readMessage(groupInfo);
            break;
          }
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = members == null ? 0 : members.length;
            GroupMember[] newArray = new GroupMember[i + arrayLength];
            if (i != 0) {
              System.arraycopy(members, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new GroupMember();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new GroupMember();
            input.readMessage(newArray[i]);
            members = newArray;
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

    public static GroupInfoResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupInfoResponse(), data);
    }
  }

  final class UserGroupListResponse extends MessageNano {
    private static volatile UserGroupListResponse[] _emptyArray;

    public static UserGroupListResponse[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserGroupListResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public GroupWithMember[] groups;
    public GroupExtra extra;

    public UserGroupListResponse() {
      clear();
    }

    public UserGroupListResponse clear() {
      groups = GroupWithMember.emptyArray();
      extra = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (groups != null) {
        for (GroupWithMember element : groups) {
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      if (extra != null) {
        output.writeMessage(2, extra);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (groups != null) {
        for (GroupWithMember element : groups) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      if (extra != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, extra);
      }
      return size;
    }

    @Override
    public UserGroupListResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = groups == null ? 0 : groups.length;
            GroupWithMember[] newArray = new GroupWithMember[i + arrayLength];
            if (i != 0) {
              System.arraycopy(groups, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new GroupWithMember();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new GroupWithMember();
            input.readMessage(newArray[i]);
            groups = newArray;
            break;
          }
          case 18: {
            if (extra == null) {
              extra = new GroupExtra();
            }
            input.readMessage(extra);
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

    public static UserGroupListResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserGroupListResponse(), data);
    }
  }

  final class GroupGeneralInfosResponse extends MessageNano {
    private static volatile GroupGeneralInfosResponse[] _emptyArray;

    public static GroupGeneralInfosResponse[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GroupGeneralInfosResponse[0];
          }
        }
      }
      return _emptyArray;
    }

    public GroupWithMember[] groups;

    public GroupGeneralInfosResponse() {
      clear();
    }

    public GroupGeneralInfosResponse clear() {
      groups = GroupWithMember.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (groups != null) {
        for (GroupWithMember element : groups) {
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
        for (GroupWithMember element : groups) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public GroupGeneralInfosResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = groups == null ? 0 : groups.length;
            GroupWithMember[] newArray = new GroupWithMember[i + arrayLength];
            if (i != 0) {
              System.arraycopy(groups, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new GroupWithMember();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new GroupWithMember();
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

    public static GroupGeneralInfosResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupGeneralInfosResponse(), data);
    }
  }

  final class GroupExtra extends MessageNano {
    private static volatile GroupExtra[] _emptyArray;

    public static GroupExtra[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GroupExtra[0];
          }
        }
      }
      return _emptyArray;
    }

    public byte[] data;

    public GroupExtra() {
      clear();
    }

    public GroupExtra clear() {
      data = WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (!java.util.Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(1, data);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!java.util.Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano.computeBytesSize(1, data);
      }
      return size;
    }

    @Override
    public GroupExtra mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.data = input.readBytes();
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

    public static GroupExtra parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GroupExtra(), data);
    }
  }
}
