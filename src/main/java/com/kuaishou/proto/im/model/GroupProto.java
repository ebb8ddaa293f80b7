package com.kuaishou.proto.im.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.proto.basic.UserProto.User;

import java.io.IOException;

/**
 * Group messages of the messaging service: a group's settings, its announcement, and the place of
 * one member in it.
 */
public interface GroupProto {
    final class GroupInfo extends MessageNano {
        private static volatile GroupInfo[] _emptyArray;

        public static GroupInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GroupInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GroupBasicInfo basicInfo;
        public GroupAnnouncement announcement;

        public GroupInfo() {
            clear();
        }

        public GroupInfo clear() {
            basicInfo = null;
            announcement = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (basicInfo != null) {
                output.writeMessage(1, basicInfo);
            }
            if (announcement != null) {
                output.writeMessage(2, announcement);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (basicInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, basicInfo);
            }
            if (announcement != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, announcement);
            }
            return size;
        }

        @Override
        public GroupInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (basicInfo == null) {
                            basicInfo = new GroupBasicInfo();
                        }
                        input.readMessage(basicInfo);
                        break;
                    }
                    case 18: {
                        if (announcement == null) {
                            announcement = new GroupAnnouncement();
                        }
                        input.readMessage(announcement);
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

        public static GroupInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupInfo(), data);
        }
    }

    final class GroupBasicInfo extends MessageNano {
        private static volatile GroupBasicInfo[] _emptyArray;

        public static GroupBasicInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GroupBasicInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String groupId;
        public String groupName;
        public int groupType;
        public int joinPermission;
        public String groupNo;
        public User master;
        public int groupStatus;
        public long createTime;
        public int forbiddenState;
        public String description;
        public long updateTime;
        public String groupHeadUrl;
        public int memberCount;
        public String tag;
        public int invitePermission;
        public boolean inviteNeedAgreement;
        public boolean onlyAdminUpdateSetting;
        public boolean onlyAdminRemindAll;
        public boolean muteAll;
        public String introduction;
        public int maxMemberCount;
        public int maxManagerCount;
        public GroupLocation location;
        public User[] printUsers;
        public User[] invitePrintUsers;

        public GroupBasicInfo() {
            clear();
        }

        public GroupBasicInfo clear() {
            groupId = "";
            groupName = "";
            groupType = 0;
            joinPermission = 0;
            groupNo = "";
            master = null;
            groupStatus = 0;
            createTime = 0L;
            forbiddenState = 0;
            description = "";
            updateTime = 0L;
            groupHeadUrl = "";
            memberCount = 0;
            tag = "";
            invitePermission = 0;
            inviteNeedAgreement = false;
            onlyAdminUpdateSetting = false;
            onlyAdminRemindAll = false;
            muteAll = false;
            introduction = "";
            maxMemberCount = 0;
            maxManagerCount = 0;
            location = null;
            printUsers = User.emptyArray();
            invitePrintUsers = User.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (groupId != null && !groupId.equals("")) {
                output.writeString(1, groupId);
            }
            if (groupName != null && !groupName.equals("")) {
                output.writeString(2, groupName);
            }
            if (groupType != 0) {
                output.writeInt32(3, groupType);
            }
            if (joinPermission != 0) {
                output.writeInt32(4, joinPermission);
            }
            if (groupNo != null && !groupNo.equals("")) {
                output.writeString(5, groupNo);
            }
            if (master != null) {
                output.writeMessage(6, master);
            }
            if (groupStatus != 0) {
                output.writeInt32(7, groupStatus);
            }
            if (createTime != 0) {
                output.writeInt64(8, createTime);
            }
            if (forbiddenState != 0) {
                output.writeInt32(9, forbiddenState);
            }
            if (description != null && !description.equals("")) {
                output.writeString(10, description);
            }
            if (updateTime != 0) {
                output.writeInt64(11, updateTime);
            }
            if (groupHeadUrl != null && !groupHeadUrl.equals("")) {
                output.writeString(12, groupHeadUrl);
            }
            if (memberCount != 0) {
                output.writeInt32(13, memberCount);
            }
            if (tag != null && !tag.equals("")) {
                output.writeString(14, tag);
            }
            if (invitePermission != 0) {
                output.writeInt32(15, invitePermission);
            }
            if (inviteNeedAgreement) {
                output.writeBool(16, inviteNeedAgreement);
            }
            if (onlyAdminUpdateSetting) {
                output.writeBool(17, onlyAdminUpdateSetting);
            }
            if (onlyAdminRemindAll) {
                output.writeBool(18, onlyAdminRemindAll);
            }
            if (muteAll) {
                output.writeBool(19, muteAll);
            }
            if (introduction != null && !introduction.equals("")) {
                output.writeString(20, introduction);
            }
            if (maxMemberCount != 0) {
                output.writeInt32(21, maxMemberCount);
            }
            if (maxManagerCount != 0) {
                output.writeInt32(22, maxManagerCount);
            }
            if (location != null) {
                output.writeMessage(23, location);
            }
            if (printUsers != null) {
                for (User element : printUsers) {
                    if (element != null) {
                        output.writeMessage(24, element);
                    }
                }
            }
            if (invitePrintUsers != null) {
                for (User element : invitePrintUsers) {
                    if (element != null) {
                        output.writeMessage(25, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (groupId != null && !groupId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, groupId);
            }
            if (groupName != null && !groupName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, groupName);
            }
            if (groupType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, groupType);
            }
            if (joinPermission != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, joinPermission);
            }
            if (groupNo != null && !groupNo.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, groupNo);
            }
            if (master != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, master);
            }
            if (groupStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, groupStatus);
            }
            if (createTime != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(8, createTime);
            }
            if (forbiddenState != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, forbiddenState);
            }
            if (description != null && !description.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, description);
            }
            if (updateTime != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(11, updateTime);
            }
            if (groupHeadUrl != null && !groupHeadUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, groupHeadUrl);
            }
            if (memberCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(13, memberCount);
            }
            if (tag != null && !tag.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, tag);
            }
            if (invitePermission != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(15, invitePermission);
            }
            if (inviteNeedAgreement) {
                size += CodedOutputByteBufferNano.computeBoolSize(16, inviteNeedAgreement);
            }
            if (onlyAdminUpdateSetting) {
                size += CodedOutputByteBufferNano.computeBoolSize(17, onlyAdminUpdateSetting);
            }
            if (onlyAdminRemindAll) {
                size += CodedOutputByteBufferNano.computeBoolSize(18, onlyAdminRemindAll);
            }
            if (muteAll) {
                size += CodedOutputByteBufferNano.computeBoolSize(19, muteAll);
            }
            if (introduction != null && !introduction.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(20, introduction);
            }
            if (maxMemberCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(21, maxMemberCount);
            }
            if (maxManagerCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(22, maxManagerCount);
            }
            if (location != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(23, location);
            }
            if (printUsers != null) {
                for (User element : printUsers) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(24, element);
                    }
                }
            }
            if (invitePrintUsers != null) {
                for (User element : invitePrintUsers) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(25, element);
                    }
                }
            }
            return size;
        }

        @Override
        public GroupBasicInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.groupId = input.readString();
                        break;
                    }
                    case 18: {
                        this.groupName = input.readString();
                        break;
                    }
                    case 24: {
                        this.groupType = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.joinPermission = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.groupNo = input.readString();
                        break;
                    }
                    case 50: {
                        if (master == null) {
                            master = new User();
                        }
                        input.readMessage(master);
                        break;
                    }
                    case 56: {
                        this.groupStatus = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.createTime = input.readInt64();
                        break;
                    }
                    case 72: {
                        this.forbiddenState = input.readInt32();
                        break;
                    }
                    case 82: {
                        this.description = input.readString();
                        break;
                    }
                    case 88: {
                        this.updateTime = input.readInt64();
                        break;
                    }
                    case 98: {
                        this.groupHeadUrl = input.readString();
                        break;
                    }
                    case 104: {
                        this.memberCount = input.readInt32();
                        break;
                    }
                    case 114: {
                        this.tag = input.readString();
                        break;
                    }
                    case 120: {
                        this.invitePermission = input.readInt32();
                        break;
                    }
                    case 128: {
                        this.inviteNeedAgreement = input.readBool();
                        break;
                    }
                    case 136: {
                        this.onlyAdminUpdateSetting = input.readBool();
                        break;
                    }
                    case 144: {
                        this.onlyAdminRemindAll = input.readBool();
                        break;
                    }
                    case 152: {
                        this.muteAll = input.readBool();
                        break;
                    }
                    case 162: {
                        this.introduction = input.readString();
                        break;
                    }
                    case 168: {
                        this.maxMemberCount = input.readInt32();
                        break;
                    }
                    case 176: {
                        this.maxManagerCount = input.readInt32();
                        break;
                    }
                    case 186: {
                        if (location == null) {
                            location = new GroupLocation();
                        }
                        input.readMessage(location);
                        break;
                    }
                    case 194: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 194);
                        int i = printUsers == null ? 0 : printUsers.length;
                        User[] newArray = new User[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(printUsers, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new User();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new User();
                        input.readMessage(newArray[i]);
                        printUsers = newArray;
                        break;
                    }
                    case 202: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 202);
                        int i = invitePrintUsers == null ? 0 : invitePrintUsers.length;
                        User[] newArray = new User[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(invitePrintUsers, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new User();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new User();
                        input.readMessage(newArray[i]);
                        invitePrintUsers = newArray;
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

        public static GroupBasicInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupBasicInfo(), data);
        }
    }

    final class GroupLocation extends MessageNano {
        private static volatile GroupLocation[] _emptyArray;

        public static GroupLocation[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GroupLocation[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String poi;
        public long poiId;
        public String latitude;
        public String longitude;

        public GroupLocation() {
            clear();
        }

        public GroupLocation clear() {
            poi = "";
            poiId = 0L;
            latitude = "";
            longitude = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (poi != null && !poi.equals("")) {
                output.writeString(1, poi);
            }
            if (poiId != 0) {
                output.writeInt64(2, poiId);
            }
            if (latitude != null && !latitude.equals("")) {
                output.writeString(3, latitude);
            }
            if (longitude != null && !longitude.equals("")) {
                output.writeString(4, longitude);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (poi != null && !poi.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, poi);
            }
            if (poiId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, poiId);
            }
            if (latitude != null && !latitude.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, latitude);
            }
            if (longitude != null && !longitude.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, longitude);
            }
            return size;
        }

        @Override
        public GroupLocation mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.poi = input.readString();
                        break;
                    }
                    case 16: {
                        this.poiId = input.readInt64();
                        break;
                    }
                    case 26: {
                        this.latitude = input.readString();
                        break;
                    }
                    case 34: {
                        this.longitude = input.readString();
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

        public static GroupLocation parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupLocation(), data);
        }
    }

    final class GroupAnnouncement extends MessageNano {
        private static volatile GroupAnnouncement[] _emptyArray;

        public static GroupAnnouncement[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GroupAnnouncement[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String content;
        public User[] users;

        public GroupAnnouncement() {
            clear();
        }

        public GroupAnnouncement clear() {
            content = "";
            users = User.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (content != null && !content.equals("")) {
                output.writeString(1, content);
            }
            if (users != null) {
                for (User element : users) {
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
            if (content != null && !content.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, content);
            }
            if (users != null) {
                for (User element : users) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public GroupAnnouncement mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.content = input.readString();
                        break;
                    }
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = users == null ? 0 : users.length;
                        User[] newArray = new User[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(users, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new User();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new User();
                        input.readMessage(newArray[i]);
                        users = newArray;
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

        public static GroupAnnouncement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupAnnouncement(), data);
        }
    }

    final class GroupMember extends MessageNano {
        private static volatile GroupMember[] _emptyArray;

        public static GroupMember[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GroupMember[0];
                    }
                }
            }
            return _emptyArray;
        }

        public User user;
        public String nickName;
        public int role;
        public int status;
        public long inviterUid;
        public long joinTime;
        public long createTime;
        public long updateTime;
        public long silenceDeadline;
        public boolean antiDisturbing;

        public GroupMember() {
            clear();
        }

        public GroupMember clear() {
            user = null;
            nickName = "";
            role = 0;
            status = 0;
            inviterUid = 0L;
            joinTime = 0L;
            createTime = 0L;
            updateTime = 0L;
            silenceDeadline = 0L;
            antiDisturbing = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            if (nickName != null && !nickName.equals("")) {
                output.writeString(2, nickName);
            }
            if (role != 0) {
                output.writeInt32(3, role);
            }
            if (status != 0) {
                output.writeInt32(4, status);
            }
            if (inviterUid != 0) {
                output.writeInt64(5, inviterUid);
            }
            if (joinTime != 0) {
                output.writeInt64(6, joinTime);
            }
            if (createTime != 0) {
                output.writeInt64(7, createTime);
            }
            if (updateTime != 0) {
                output.writeInt64(8, updateTime);
            }
            if (silenceDeadline != 0) {
                output.writeInt64(9, silenceDeadline);
            }
            if (antiDisturbing) {
                output.writeBool(10, antiDisturbing);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (nickName != null && !nickName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, nickName);
            }
            if (role != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, role);
            }
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, status);
            }
            if (inviterUid != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, inviterUid);
            }
            if (joinTime != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(6, joinTime);
            }
            if (createTime != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(7, createTime);
            }
            if (updateTime != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(8, updateTime);
            }
            if (silenceDeadline != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(9, silenceDeadline);
            }
            if (antiDisturbing) {
                size += CodedOutputByteBufferNano.computeBoolSize(10, antiDisturbing);
            }
            return size;
        }

        @Override
        public GroupMember mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 18: {
                        this.nickName = input.readString();
                        break;
                    }
                    case 24: {
                        this.role = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.inviterUid = input.readInt64();
                        break;
                    }
                    case 48: {
                        this.joinTime = input.readInt64();
                        break;
                    }
                    case 56: {
                        this.createTime = input.readInt64();
                        break;
                    }
                    case 64: {
                        this.updateTime = input.readInt64();
                        break;
                    }
                    case 72: {
                        this.silenceDeadline = input.readInt64();
                        break;
                    }
                    case 80: {
                        this.antiDisturbing = input.readBool();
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

        public static GroupMember parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupMember(), data);
        }
    }

    final class GroupWithMember extends MessageNano {
        private static volatile GroupWithMember[] _emptyArray;

        public static GroupWithMember[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GroupWithMember[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GroupInfo groupInfo;
        public GroupMember member;

        public GroupWithMember() {
            clear();
        }

        public GroupWithMember clear() {
            groupInfo = null;
            member = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (groupInfo != null) {
                output.writeMessage(1, groupInfo);
            }
            if (member != null) {
                output.writeMessage(2, member);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (groupInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, groupInfo);
            }
            if (member != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, member);
            }
            return size;
        }

        @Override
        public GroupWithMember mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        if (member == null) {
                            member = new GroupMember();
                        }
                        input.readMessage(member);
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

        public static GroupWithMember parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GroupWithMember(), data);
        }
    }
}
