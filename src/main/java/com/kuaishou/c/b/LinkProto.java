package com.kuaishou.c.b;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Messages of the long link's wire protocol: the packet header, the payloads that go up to the
 * server and come down from it, and the link's own requests (handshake, register, keep-alive).
 */
public final class LinkProto {

    private LinkProto() {
    }

    public static final class PacketHeader extends MessageNano {

        private static volatile PacketHeader[] _emptyArray;

        public static PacketHeader[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PacketHeader[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public long uid;
        public long instanceId;
        public int flags;
        public int encodingType;
        public int decodedPayloadLen;
        public int encryptionMode;
        public TokenInfo tokenInfo;
        public long seqNo;
        public int[] features;
        public String kpn;

        public PacketHeader() {
            clear();
        }

        public PacketHeader clear() {
            appId = 0;
            uid = 0L;
            instanceId = 0L;
            flags = 0;
            encodingType = 0;
            decodedPayloadLen = 0;
            encryptionMode = 0;
            tokenInfo = null;
            seqNo = 0L;
            features = WireFormatNano.EMPTY_INT_ARRAY;
            kpn = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (appId != 0) {
                output.writeUInt32(1, appId);
            }
            if (uid != 0L) {
                output.writeInt64(2, uid);
            }
            if (instanceId != 0L) {
                output.writeInt64(3, instanceId);
            }
            if (flags != 0) {
                output.writeUInt32(4, flags);
            }
            if (encodingType != 0) {
                output.writeUInt32(5, encodingType);
            }
            if (decodedPayloadLen != 0) {
                output.writeUInt32(6, decodedPayloadLen);
            }
            if (encryptionMode != 0) {
                output.writeUInt32(7, encryptionMode);
            }
            if (tokenInfo != null) {
                output.writeMessage(8, tokenInfo);
            }
            if (seqNo != 0L) {
                output.writeInt64(9, seqNo);
            }
            if (features != null) {
                for (int i = 0; i < features.length; i++) {
                    output.writeUInt32(10, features[i]);
                }
            }
            if (kpn != null && !kpn.equals("")) {
                output.writeString(11, kpn);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (appId != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, appId);
            }
            if (uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, uid);
            }
            if (instanceId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, instanceId);
            }
            if (flags != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, flags);
            }
            if (encodingType != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, encodingType);
            }
            if (decodedPayloadLen != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, decodedPayloadLen);
            }
            if (encryptionMode != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(7, encryptionMode);
            }
            if (tokenInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, tokenInfo);
            }
            if (seqNo != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(9, seqNo);
            }
            if (features != null) {
                for (int i = 0; i < features.length; i++) {
                    size += CodedOutputByteBufferNano.computeUInt32Size(10, features[i]);
                }
            }
            if (kpn != null && !kpn.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, kpn);
            }
            return size;
        }

        @Override
        public PacketHeader mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        appId = input.readUInt32();
                        break;
                    case 16:
                        uid = input.readInt64();
                        break;
                    case 24:
                        instanceId = input.readInt64();
                        break;
                    case 32:
                        flags = input.readUInt32();
                        break;
                    case 40:
                        encodingType = input.readUInt32();
                        break;
                    case 48:
                        decodedPayloadLen = input.readUInt32();
                        break;
                    case 56:
                        encryptionMode = input.readUInt32();
                        break;
                    case 66:
                        if (tokenInfo == null) {
                            tokenInfo = new TokenInfo();
                        }
                        input.readMessage(tokenInfo);
                        break;
                    case 72:
                        seqNo = input.readInt64();
                        break;
                    case 80:
                        {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 80);
                            int i = features == null ? 0 : features.length;
                            int[] newArray = new int[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(features, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readUInt32();
                                input.readTag();
                            }
                            newArray[i] = input.readUInt32();
                            features = newArray;
                            break;
                        }
                    case 82:
                        {
                            int limit = input.pushLimit(input.readRawVarint32());
                            java.util.List<Integer> values = new java.util.ArrayList<>();
                            while (input.getBytesUntilLimit() > 0) {
                                values.add(input.readUInt32());
                            }
                            input.popLimit(limit);
                            int i = features == null ? 0 : features.length;
                            int[] newArray = new int[i + values.size()];
                            if (i != 0) {
                                System.arraycopy(features, 0, newArray, 0, i);
                            }
                            for (int j = 0; j < values.size(); j++) {
                                newArray[i + j] = values.get(j);
                            }
                            features = newArray;
                            break;
                        }
                    case 90:
                        kpn = input.readString();
                        break;
                }
            }
        }

        public static PacketHeader parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PacketHeader(), data);
        }
    }

    public static final class TokenInfo extends MessageNano {

        private static volatile TokenInfo[] _emptyArray;

        public static TokenInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TokenInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int tokenType;
        public byte[] token;

        public TokenInfo() {
            clear();
        }

        public TokenInfo clear() {
            tokenType = 0;
            token = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (tokenType != 0) {
                output.writeInt32(1, tokenType);
            }
            if (!java.util.Arrays.equals(token, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, token);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (tokenType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, tokenType);
            }
            if (!java.util.Arrays.equals(token, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, token);
            }
            return size;
        }

        @Override
        public TokenInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        tokenType = input.readInt32();
                        break;
                    case 18:
                        token = input.readBytes();
                        break;
                }
            }
        }

        public static TokenInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TokenInfo(), data);
        }
    }

    public static final class ClientInfo extends MessageNano {

        private static volatile ClientInfo[] _emptyArray;

        public static ClientInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String locale;
        public int clientType;

        public ClientInfo() {
            clear();
        }

        public ClientInfo clear() {
            locale = "";
            clientType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (locale != null && !locale.equals("")) {
                output.writeString(1, locale);
            }
            if (clientType != 0) {
                output.writeInt32(2, clientType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (locale != null && !locale.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, locale);
            }
            if (clientType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, clientType);
            }
            return size;
        }

        @Override
        public ClientInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        locale = input.readString();
                        break;
                    case 16:
                        clientType = input.readInt32();
                        break;
                }
            }
        }

        public static ClientInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ClientInfo(), data);
        }
    }

    public static final class UpstreamPayload extends MessageNano {

        private static volatile UpstreamPayload[] _emptyArray;

        public static UpstreamPayload[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpstreamPayload[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String command;
        public long seqId;
        public int retryCount;
        public byte[] payloadData;
        public ClientInfo clientInfo;
        public String subBiz;

        public UpstreamPayload() {
            clear();
        }

        public UpstreamPayload clear() {
            command = "";
            seqId = 0L;
            retryCount = 0;
            payloadData = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            clientInfo = null;
            subBiz = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (command != null && !command.equals("")) {
                output.writeString(1, command);
            }
            if (seqId != 0L) {
                output.writeInt64(2, seqId);
            }
            if (retryCount != 0) {
                output.writeUInt32(3, retryCount);
            }
            if (!java.util.Arrays.equals(payloadData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, payloadData);
            }
            if (clientInfo != null) {
                output.writeMessage(7, clientInfo);
            }
            if (subBiz != null && !subBiz.equals("")) {
                output.writeString(9, subBiz);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (command != null && !command.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, command);
            }
            if (seqId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, seqId);
            }
            if (retryCount != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, retryCount);
            }
            if (!java.util.Arrays.equals(payloadData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, payloadData);
            }
            if (clientInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, clientInfo);
            }
            if (subBiz != null && !subBiz.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, subBiz);
            }
            return size;
        }

        @Override
        public UpstreamPayload mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        command = input.readString();
                        break;
                    case 16:
                        seqId = input.readInt64();
                        break;
                    case 24:
                        retryCount = input.readUInt32();
                        break;
                    case 34:
                        payloadData = input.readBytes();
                        break;
                    case 58:
                        if (clientInfo == null) {
                            clientInfo = new ClientInfo();
                        }
                        input.readMessage(clientInfo);
                        break;
                    case 74:
                        subBiz = input.readString();
                        break;
                }
            }
        }

        public static UpstreamPayload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UpstreamPayload(), data);
        }
    }

    public static final class DownstreamPayload extends MessageNano {

        private static volatile DownstreamPayload[] _emptyArray;

        public static DownstreamPayload[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DownstreamPayload[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String command;
        public long seqId;
        public int errorCode;
        public byte[] payloadData;
        public String errorMsg;
        public byte[] errorData;
        public String subBiz;

        public DownstreamPayload() {
            clear();
        }

        public DownstreamPayload clear() {
            command = "";
            seqId = 0L;
            errorCode = 0;
            payloadData = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            errorMsg = "";
            errorData = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            subBiz = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (command != null && !command.equals("")) {
                output.writeString(1, command);
            }
            if (seqId != 0L) {
                output.writeInt64(2, seqId);
            }
            if (errorCode != 0) {
                output.writeInt32(3, errorCode);
            }
            if (!java.util.Arrays.equals(payloadData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, payloadData);
            }
            if (errorMsg != null && !errorMsg.equals("")) {
                output.writeString(5, errorMsg);
            }
            if (!java.util.Arrays.equals(errorData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(6, errorData);
            }
            if (subBiz != null && !subBiz.equals("")) {
                output.writeString(7, subBiz);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (command != null && !command.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, command);
            }
            if (seqId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, seqId);
            }
            if (errorCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, errorCode);
            }
            if (!java.util.Arrays.equals(payloadData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, payloadData);
            }
            if (errorMsg != null && !errorMsg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, errorMsg);
            }
            if (!java.util.Arrays.equals(errorData, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, errorData);
            }
            if (subBiz != null && !subBiz.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, subBiz);
            }
            return size;
        }

        @Override
        public DownstreamPayload mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        command = input.readString();
                        break;
                    case 16:
                        seqId = input.readInt64();
                        break;
                    case 24:
                        errorCode = input.readInt32();
                        break;
                    case 34:
                        payloadData = input.readBytes();
                        break;
                    case 42:
                        errorMsg = input.readString();
                        break;
                    case 50:
                        errorData = input.readBytes();
                        break;
                    case 58:
                        subBiz = input.readString();
                        break;
                }
            }
        }

        public static DownstreamPayload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DownstreamPayload(), data);
        }
    }

    public static final class HandshakeRequest extends MessageNano {

        private static volatile HandshakeRequest[] _emptyArray;

        public static HandshakeRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new HandshakeRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;
        public int subType;

        public HandshakeRequest() {
            clear();
        }

        public HandshakeRequest clear() {
            type = 0;
            subType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (subType != 0) {
                output.writeInt32(2, subType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (subType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, subType);
            }
            return size;
        }

        @Override
        public HandshakeRequest mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        type = input.readInt32();
                        break;
                    case 16:
                        subType = input.readInt32();
                        break;
                }
            }
        }

        public static HandshakeRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new HandshakeRequest(), data);
        }
    }

    public static final class HandshakeResponse extends MessageNano {

        private static volatile HandshakeResponse[] _emptyArray;

        public static HandshakeResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new HandshakeResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long serverTimestamp;
        public int clientIp;

        public HandshakeResponse() {
            clear();
        }

        public HandshakeResponse clear() {
            serverTimestamp = 0L;
            clientIp = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (serverTimestamp != 0L) {
                output.writeInt64(1, serverTimestamp);
            }
            if (clientIp != 0) {
                output.writeUInt32(2, clientIp);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (serverTimestamp != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, serverTimestamp);
            }
            if (clientIp != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, clientIp);
            }
            return size;
        }

        @Override
        public HandshakeResponse mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        serverTimestamp = input.readInt64();
                        break;
                    case 16:
                        clientIp = input.readUInt32();
                        break;
                }
            }
        }

        public static HandshakeResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new HandshakeResponse(), data);
        }
    }

    public static final class AppInfo extends MessageNano {

        private static volatile AppInfo[] _emptyArray;

        public static AppInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String appName;
        public String appVersion;
        public String appChannel;
        public String sdkVersion;
        public java.util.Map<String, String> extensionInfo;

        public AppInfo() {
            clear();
        }

        public AppInfo clear() {
            appName = "";
            appVersion = "";
            appChannel = "";
            sdkVersion = "";
            extensionInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (appName != null && !appName.equals("")) {
                output.writeString(1, appName);
            }
            if (appVersion != null && !appVersion.equals("")) {
                output.writeString(2, appVersion);
            }
            if (appChannel != null && !appChannel.equals("")) {
                output.writeString(3, appChannel);
            }
            if (sdkVersion != null && !sdkVersion.equals("")) {
                output.writeString(4, sdkVersion);
            }
            if (extensionInfo != null) {
                InternalNano.serializeMapField(output, extensionInfo, 5, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (appName != null && !appName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, appName);
            }
            if (appVersion != null && !appVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, appVersion);
            }
            if (appChannel != null && !appChannel.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, appChannel);
            }
            if (sdkVersion != null && !sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, sdkVersion);
            }
            if (extensionInfo != null) {
                size += InternalNano.computeMapFieldSize(extensionInfo, 5, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            return size;
        }

        @Override
        public AppInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        appName = input.readString();
                        break;
                    case 18:
                        appVersion = input.readString();
                        break;
                    case 26:
                        appChannel = input.readString();
                        break;
                    case 34:
                        sdkVersion = input.readString();
                        break;
                    case 42:
                        extensionInfo = InternalNano.mergeMapEntry(input, extensionInfo, MapFactories.getMapFactory(), InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, null, 10, 18);
                        break;
                }
            }
        }

        public static AppInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AppInfo(), data);
        }
    }

    public static final class DeviceInfo extends MessageNano {

        private static volatile DeviceInfo[] _emptyArray;

        public static DeviceInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DeviceInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int platformType;
        public String deviceModel;
        public String deviceId;
        public String softDid;
        public String kwaiDid;
        public String manufacturer;
        public String deviceName;

        public DeviceInfo() {
            clear();
        }

        public DeviceInfo clear() {
            platformType = 0;
            deviceModel = "";
            deviceId = "";
            softDid = "";
            kwaiDid = "";
            manufacturer = "";
            deviceName = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (platformType != 0) {
                output.writeInt32(1, platformType);
            }
            if (deviceModel != null && !deviceModel.equals("")) {
                output.writeString(3, deviceModel);
            }
            if (deviceId != null && !deviceId.equals("")) {
                output.writeString(5, deviceId);
            }
            if (softDid != null && !softDid.equals("")) {
                output.writeString(6, softDid);
            }
            if (kwaiDid != null && !kwaiDid.equals("")) {
                output.writeString(7, kwaiDid);
            }
            if (manufacturer != null && !manufacturer.equals("")) {
                output.writeString(8, manufacturer);
            }
            if (deviceName != null && !deviceName.equals("")) {
                output.writeString(9, deviceName);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (platformType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, platformType);
            }
            if (deviceModel != null && !deviceModel.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, deviceModel);
            }
            if (deviceId != null && !deviceId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, deviceId);
            }
            if (softDid != null && !softDid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, softDid);
            }
            if (kwaiDid != null && !kwaiDid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, kwaiDid);
            }
            if (manufacturer != null && !manufacturer.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, manufacturer);
            }
            if (deviceName != null && !deviceName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, deviceName);
            }
            return size;
        }

        @Override
        public DeviceInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        platformType = input.readInt32();
                        break;
                    case 26:
                        deviceModel = input.readString();
                        break;
                    case 42:
                        deviceId = input.readString();
                        break;
                    case 50:
                        softDid = input.readString();
                        break;
                    case 58:
                        kwaiDid = input.readString();
                        break;
                    case 66:
                        manufacturer = input.readString();
                        break;
                    case 74:
                        deviceName = input.readString();
                        break;
                }
            }
        }

        public static DeviceInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DeviceInfo(), data);
        }
    }

    public static final class EnvInfo extends MessageNano {

        private static volatile EnvInfo[] _emptyArray;

        public static EnvInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EnvInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int platform;

        public EnvInfo() {
            clear();
        }

        public EnvInfo clear() {
            platform = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (platform != 0) {
                output.writeInt32(1, platform);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (platform != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, platform);
            }
            return size;
        }

        @Override
        public EnvInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        platform = input.readInt32();
                        break;
                }
            }
        }

        public static EnvInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EnvInfo(), data);
        }
    }

    public static final class PushServiceToken extends MessageNano {

        private static volatile PushServiceToken[] _emptyArray;

        public static PushServiceToken[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushServiceToken[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;
        public byte[] token;
        public boolean isPassThrough;

        public PushServiceToken() {
            clear();
        }

        public PushServiceToken clear() {
            type = 0;
            token = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            isPassThrough = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!java.util.Arrays.equals(token, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, token);
            }
            if (isPassThrough) {
                output.writeBool(3, isPassThrough);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!java.util.Arrays.equals(token, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, token);
            }
            if (isPassThrough) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, isPassThrough);
            }
            return size;
        }

        @Override
        public PushServiceToken mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        type = input.readInt32();
                        break;
                    case 18:
                        token = input.readBytes();
                        break;
                    case 24:
                        isPassThrough = input.readBool();
                        break;
                }
            }
        }

        public static PushServiceToken parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PushServiceToken(), data);
        }
    }

    public static final class ZtCommonInfo extends MessageNano {

        private static volatile ZtCommonInfo[] _emptyArray;

        public static ZtCommonInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ZtCommonInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String kpn;
        public String kpf;
        public long uid;
        public String did;
        public long clientIp;
        public String appVer;
        public String ver;
        public String lat;
        public String lon;
        public String mod;
        public String net;
        public String sys;
        public String c;
        public String language;
        public String countryCode;

        public ZtCommonInfo() {
            clear();
        }

        public ZtCommonInfo clear() {
            kpn = "";
            kpf = "";
            uid = 0L;
            did = "";
            clientIp = 0L;
            appVer = "";
            ver = "";
            lat = "";
            lon = "";
            mod = "";
            net = "";
            sys = "";
            c = "";
            language = "";
            countryCode = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (kpn != null && !kpn.equals("")) {
                output.writeString(1, kpn);
            }
            if (kpf != null && !kpf.equals("")) {
                output.writeString(2, kpf);
            }
            if (uid != 0L) {
                output.writeInt64(4, uid);
            }
            if (did != null && !did.equals("")) {
                output.writeString(5, did);
            }
            if (clientIp != 0L) {
                output.writeInt64(6, clientIp);
            }
            if (appVer != null && !appVer.equals("")) {
                output.writeString(7, appVer);
            }
            if (ver != null && !ver.equals("")) {
                output.writeString(8, ver);
            }
            if (lat != null && !lat.equals("")) {
                output.writeString(9, lat);
            }
            if (lon != null && !lon.equals("")) {
                output.writeString(10, lon);
            }
            if (mod != null && !mod.equals("")) {
                output.writeString(11, mod);
            }
            if (net != null && !net.equals("")) {
                output.writeString(12, net);
            }
            if (sys != null && !sys.equals("")) {
                output.writeString(13, sys);
            }
            if (c != null && !c.equals("")) {
                output.writeString(14, c);
            }
            if (language != null && !language.equals("")) {
                output.writeString(15, language);
            }
            if (countryCode != null && !countryCode.equals("")) {
                output.writeString(16, countryCode);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (kpn != null && !kpn.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, kpn);
            }
            if (kpf != null && !kpf.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, kpf);
            }
            if (uid != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, uid);
            }
            if (did != null && !did.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, did);
            }
            if (clientIp != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(6, clientIp);
            }
            if (appVer != null && !appVer.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, appVer);
            }
            if (ver != null && !ver.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, ver);
            }
            if (lat != null && !lat.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, lat);
            }
            if (lon != null && !lon.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, lon);
            }
            if (mod != null && !mod.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, mod);
            }
            if (net != null && !net.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, net);
            }
            if (sys != null && !sys.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, sys);
            }
            if (c != null && !c.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, c);
            }
            if (language != null && !language.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(15, language);
            }
            if (countryCode != null && !countryCode.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(16, countryCode);
            }
            return size;
        }

        @Override
        public ZtCommonInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        kpn = input.readString();
                        break;
                    case 18:
                        kpf = input.readString();
                        break;
                    case 32:
                        uid = input.readInt64();
                        break;
                    case 42:
                        did = input.readString();
                        break;
                    case 48:
                        clientIp = input.readInt64();
                        break;
                    case 58:
                        appVer = input.readString();
                        break;
                    case 66:
                        ver = input.readString();
                        break;
                    case 74:
                        lat = input.readString();
                        break;
                    case 82:
                        lon = input.readString();
                        break;
                    case 90:
                        mod = input.readString();
                        break;
                    case 98:
                        net = input.readString();
                        break;
                    case 106:
                        sys = input.readString();
                        break;
                    case 114:
                        c = input.readString();
                        break;
                    case 122:
                        language = input.readString();
                        break;
                    case 130:
                        countryCode = input.readString();
                        break;
                }
            }
        }

        public static ZtCommonInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ZtCommonInfo(), data);
        }
    }

    public static final class RegisterRequest extends MessageNano {

        private static volatile RegisterRequest[] _emptyArray;

        public static RegisterRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RegisterRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AppInfo appInfo;
        public DeviceInfo deviceInfo;
        public EnvInfo envInfo;
        public int presenceStatus;
        public int appActiveStatus;
        public long instanceId;
        public PushServiceToken[] pushServiceToken;
        public int keepaliveIntervalSec;
        public ZtCommonInfo ztCommonInfo;

        public RegisterRequest() {
            clear();
        }

        public RegisterRequest clear() {
            appInfo = null;
            deviceInfo = null;
            envInfo = null;
            presenceStatus = 0;
            appActiveStatus = 0;
            instanceId = 0L;
            pushServiceToken = PushServiceToken.emptyArray();
            keepaliveIntervalSec = 0;
            ztCommonInfo = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (appInfo != null) {
                output.writeMessage(1, appInfo);
            }
            if (deviceInfo != null) {
                output.writeMessage(2, deviceInfo);
            }
            if (envInfo != null) {
                output.writeMessage(3, envInfo);
            }
            if (presenceStatus != 0) {
                output.writeInt32(4, presenceStatus);
            }
            if (appActiveStatus != 0) {
                output.writeInt32(5, appActiveStatus);
            }
            if (instanceId != 0L) {
                output.writeInt64(8, instanceId);
            }
            if (pushServiceToken != null) {
                for (int i = 0; i < pushServiceToken.length; i++) {
                    if (pushServiceToken[i] != null) {
                        output.writeMessage(9, pushServiceToken[i]);
                    }
                }
            }
            if (keepaliveIntervalSec != 0) {
                output.writeInt32(10, keepaliveIntervalSec);
            }
            if (ztCommonInfo != null) {
                output.writeMessage(11, ztCommonInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (appInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, appInfo);
            }
            if (deviceInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, deviceInfo);
            }
            if (envInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, envInfo);
            }
            if (presenceStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, presenceStatus);
            }
            if (appActiveStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, appActiveStatus);
            }
            if (instanceId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(8, instanceId);
            }
            if (pushServiceToken != null) {
                for (int i = 0; i < pushServiceToken.length; i++) {
                    if (pushServiceToken[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(9, pushServiceToken[i]);
                    }
                }
            }
            if (keepaliveIntervalSec != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, keepaliveIntervalSec);
            }
            if (ztCommonInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, ztCommonInfo);
            }
            return size;
        }

        @Override
        public RegisterRequest mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        if (appInfo == null) {
                            appInfo = new AppInfo();
                        }
                        input.readMessage(appInfo);
                        break;
                    case 18:
                        if (deviceInfo == null) {
                            deviceInfo = new DeviceInfo();
                        }
                        input.readMessage(deviceInfo);
                        break;
                    case 26:
                        if (envInfo == null) {
                            envInfo = new EnvInfo();
                        }
                        input.readMessage(envInfo);
                        break;
                    case 32:
                        presenceStatus = input.readInt32();
                        break;
                    case 40:
                        appActiveStatus = input.readInt32();
                        break;
                    case 64:
                        instanceId = input.readInt64();
                        break;
                    case 74:
                        {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                            int i = pushServiceToken == null ? 0 : pushServiceToken.length;
                            PushServiceToken[] newArray = new PushServiceToken[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(pushServiceToken, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new PushServiceToken();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new PushServiceToken();
                            input.readMessage(newArray[i]);
                            pushServiceToken = newArray;
                            break;
                        }
                    case 80:
                        keepaliveIntervalSec = input.readInt32();
                        break;
                    case 90:
                        if (ztCommonInfo == null) {
                            ztCommonInfo = new ZtCommonInfo();
                        }
                        input.readMessage(ztCommonInfo);
                        break;
                }
            }
        }

        public static RegisterRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RegisterRequest(), data);
        }
    }

    public static final class AccessPoint extends MessageNano {

        private static volatile AccessPoint[] _emptyArray;

        public static AccessPoint[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccessPoint[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int addressType;
        public int port;
        public int ipV4;
        public String domain;

        public AccessPoint() {
            clear();
        }

        public AccessPoint clear() {
            addressType = 0;
            port = 0;
            ipV4 = 0;
            domain = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (addressType != 0) {
                output.writeInt32(1, addressType);
            }
            if (port != 0) {
                output.writeUInt32(2, port);
            }
            if (ipV4 != 0) {
                output.writeUInt32(3, ipV4);
            }
            if (domain != null && !domain.equals("")) {
                output.writeString(5, domain);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (addressType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, addressType);
            }
            if (port != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, port);
            }
            if (ipV4 != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, ipV4);
            }
            if (domain != null && !domain.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, domain);
            }
            return size;
        }

        @Override
        public AccessPoint mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        addressType = input.readInt32();
                        break;
                    case 16:
                        port = input.readUInt32();
                        break;
                    case 24:
                        ipV4 = input.readUInt32();
                        break;
                    case 42:
                        domain = input.readString();
                        break;
                }
            }
        }

        public static AccessPoint parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccessPoint(), data);
        }
    }

    public static final class AccessPointsConfig extends MessageNano {

        private static volatile AccessPointsConfig[] _emptyArray;

        public static AccessPointsConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccessPointsConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AccessPoint[] optimalAps;
        public AccessPoint[] backupAps;
        public int[] availablePorts;
        public AccessPoint foreceConnectAp;

        public AccessPointsConfig() {
            clear();
        }

        public AccessPointsConfig clear() {
            optimalAps = AccessPoint.emptyArray();
            backupAps = AccessPoint.emptyArray();
            availablePorts = WireFormatNano.EMPTY_INT_ARRAY;
            foreceConnectAp = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (optimalAps != null) {
                for (int i = 0; i < optimalAps.length; i++) {
                    if (optimalAps[i] != null) {
                        output.writeMessage(1, optimalAps[i]);
                    }
                }
            }
            if (backupAps != null) {
                for (int i = 0; i < backupAps.length; i++) {
                    if (backupAps[i] != null) {
                        output.writeMessage(2, backupAps[i]);
                    }
                }
            }
            if (availablePorts != null) {
                for (int i = 0; i < availablePorts.length; i++) {
                    output.writeUInt32(3, availablePorts[i]);
                }
            }
            if (foreceConnectAp != null) {
                output.writeMessage(4, foreceConnectAp);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (optimalAps != null) {
                for (int i = 0; i < optimalAps.length; i++) {
                    if (optimalAps[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, optimalAps[i]);
                    }
                }
            }
            if (backupAps != null) {
                for (int i = 0; i < backupAps.length; i++) {
                    if (backupAps[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, backupAps[i]);
                    }
                }
            }
            if (availablePorts != null) {
                for (int i = 0; i < availablePorts.length; i++) {
                    size += CodedOutputByteBufferNano.computeUInt32Size(3, availablePorts[i]);
                }
            }
            if (foreceConnectAp != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, foreceConnectAp);
            }
            return size;
        }

        @Override
        public AccessPointsConfig mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                            int i = optimalAps == null ? 0 : optimalAps.length;
                            AccessPoint[] newArray = new AccessPoint[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(optimalAps, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new AccessPoint();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new AccessPoint();
                            input.readMessage(newArray[i]);
                            optimalAps = newArray;
                            break;
                        }
                    case 18:
                        {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = backupAps == null ? 0 : backupAps.length;
                            AccessPoint[] newArray = new AccessPoint[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(backupAps, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new AccessPoint();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new AccessPoint();
                            input.readMessage(newArray[i]);
                            backupAps = newArray;
                            break;
                        }
                    case 24:
                        {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                            int i = availablePorts == null ? 0 : availablePorts.length;
                            int[] newArray = new int[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(availablePorts, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readUInt32();
                                input.readTag();
                            }
                            newArray[i] = input.readUInt32();
                            availablePorts = newArray;
                            break;
                        }
                    case 26:
                        {
                            int limit = input.pushLimit(input.readRawVarint32());
                            java.util.List<Integer> values = new java.util.ArrayList<>();
                            while (input.getBytesUntilLimit() > 0) {
                                values.add(input.readUInt32());
                            }
                            input.popLimit(limit);
                            int i = availablePorts == null ? 0 : availablePorts.length;
                            int[] newArray = new int[i + values.size()];
                            if (i != 0) {
                                System.arraycopy(availablePorts, 0, newArray, 0, i);
                            }
                            for (int j = 0; j < values.size(); j++) {
                                newArray[i + j] = values.get(j);
                            }
                            availablePorts = newArray;
                            break;
                        }
                    case 34:
                        if (foreceConnectAp == null) {
                            foreceConnectAp = new AccessPoint();
                        }
                        input.readMessage(foreceConnectAp);
                        break;
                }
            }
        }

        public static AccessPointsConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccessPointsConfig(), data);
        }
    }

    public static final class SdkOption extends MessageNano {

        private static volatile SdkOption[] _emptyArray;

        public static SdkOption[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SdkOption[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int lz4CompressionThresholdBytes;
        public String[] netCheckServers;

        public SdkOption() {
            clear();
        }

        public SdkOption clear() {
            lz4CompressionThresholdBytes = 0;
            netCheckServers = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (lz4CompressionThresholdBytes != 0) {
                output.writeInt32(3, lz4CompressionThresholdBytes);
            }
            if (netCheckServers != null) {
                for (int i = 0; i < netCheckServers.length; i++) {
                    if (netCheckServers[i] != null) {
                        output.writeString(4, netCheckServers[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (lz4CompressionThresholdBytes != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, lz4CompressionThresholdBytes);
            }
            if (netCheckServers != null) {
                for (int i = 0; i < netCheckServers.length; i++) {
                    if (netCheckServers[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(4, netCheckServers[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public SdkOption mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 24:
                        lz4CompressionThresholdBytes = input.readInt32();
                        break;
                    case 34:
                        {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                            int i = netCheckServers == null ? 0 : netCheckServers.length;
                            String[] newArray = new String[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(netCheckServers, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readString();
                                input.readTag();
                            }
                            newArray[i] = input.readString();
                            netCheckServers = newArray;
                            break;
                        }
                }
            }
        }

        public static SdkOption parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SdkOption(), data);
        }
    }

    public static final class RegisterResponse extends MessageNano {

        private static volatile RegisterResponse[] _emptyArray;

        public static RegisterResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RegisterResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AccessPointsConfig accessPointsConfig;
        public byte[] sessKey;
        public long instanceId;
        public SdkOption sdkOption;

        public RegisterResponse() {
            clear();
        }

        public RegisterResponse clear() {
            accessPointsConfig = null;
            sessKey = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            instanceId = 0L;
            sdkOption = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (accessPointsConfig != null) {
                output.writeMessage(1, accessPointsConfig);
            }
            if (!java.util.Arrays.equals(sessKey, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, sessKey);
            }
            if (instanceId != 0L) {
                output.writeInt64(3, instanceId);
            }
            if (sdkOption != null) {
                output.writeMessage(4, sdkOption);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (accessPointsConfig != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, accessPointsConfig);
            }
            if (!java.util.Arrays.equals(sessKey, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, sessKey);
            }
            if (instanceId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, instanceId);
            }
            if (sdkOption != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, sdkOption);
            }
            return size;
        }

        @Override
        public RegisterResponse mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        if (accessPointsConfig == null) {
                            accessPointsConfig = new AccessPointsConfig();
                        }
                        input.readMessage(accessPointsConfig);
                        break;
                    case 18:
                        sessKey = input.readBytes();
                        break;
                    case 24:
                        instanceId = input.readInt64();
                        break;
                    case 34:
                        if (sdkOption == null) {
                            sdkOption = new SdkOption();
                        }
                        input.readMessage(sdkOption);
                        break;
                }
            }
        }

        public static RegisterResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RegisterResponse(), data);
        }
    }

    public static final class KeepAliveRequest extends MessageNano {

        private static volatile KeepAliveRequest[] _emptyArray;

        public static KeepAliveRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new KeepAliveRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int presenceStatus;
        public int appActiveStatus;
        public PushServiceToken[] pushServiceToken;
        public int keepaliveIntervalSec;

        public KeepAliveRequest() {
            clear();
        }

        public KeepAliveRequest clear() {
            presenceStatus = 0;
            appActiveStatus = 0;
            pushServiceToken = PushServiceToken.emptyArray();
            keepaliveIntervalSec = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (presenceStatus != 0) {
                output.writeInt32(1, presenceStatus);
            }
            if (appActiveStatus != 0) {
                output.writeInt32(2, appActiveStatus);
            }
            if (pushServiceToken != null) {
                for (int i = 0; i < pushServiceToken.length; i++) {
                    if (pushServiceToken[i] != null) {
                        output.writeMessage(4, pushServiceToken[i]);
                    }
                }
            }
            if (keepaliveIntervalSec != 0) {
                output.writeInt32(5, keepaliveIntervalSec);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (presenceStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, presenceStatus);
            }
            if (appActiveStatus != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, appActiveStatus);
            }
            if (pushServiceToken != null) {
                for (int i = 0; i < pushServiceToken.length; i++) {
                    if (pushServiceToken[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, pushServiceToken[i]);
                    }
                }
            }
            if (keepaliveIntervalSec != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, keepaliveIntervalSec);
            }
            return size;
        }

        @Override
        public KeepAliveRequest mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 8:
                        presenceStatus = input.readInt32();
                        break;
                    case 16:
                        appActiveStatus = input.readInt32();
                        break;
                    case 34:
                        {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                            int i = pushServiceToken == null ? 0 : pushServiceToken.length;
                            PushServiceToken[] newArray = new PushServiceToken[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(pushServiceToken, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new PushServiceToken();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new PushServiceToken();
                            input.readMessage(newArray[i]);
                            pushServiceToken = newArray;
                            break;
                        }
                    case 40:
                        keepaliveIntervalSec = input.readInt32();
                        break;
                }
            }
        }

        public static KeepAliveRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new KeepAliveRequest(), data);
        }
    }

    public static final class KeepAliveResponse extends MessageNano {

        private static volatile KeepAliveResponse[] _emptyArray;

        public static KeepAliveResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new KeepAliveResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AccessPointsConfig accessPointsConfig;
        public long serverMsec;

        public KeepAliveResponse() {
            clear();
        }

        public KeepAliveResponse clear() {
            accessPointsConfig = null;
            serverMsec = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (accessPointsConfig != null) {
                output.writeMessage(1, accessPointsConfig);
            }
            if (serverMsec != 0L) {
                output.writeInt64(2, serverMsec);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (accessPointsConfig != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, accessPointsConfig);
            }
            if (serverMsec != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, serverMsec);
            }
            return size;
        }

        @Override
        public KeepAliveResponse mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    case 10:
                        if (accessPointsConfig == null) {
                            accessPointsConfig = new AccessPointsConfig();
                        }
                        input.readMessage(accessPointsConfig);
                        break;
                    case 16:
                        serverMsec = input.readInt64();
                        break;
                }
            }
        }

        public static KeepAliveResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new KeepAliveResponse(), data);
        }
    }

    public static final class UnregisterRequest extends MessageNano {

        private static volatile UnregisterRequest[] _emptyArray;

        public static UnregisterRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UnregisterRequest[0];
                    }
                }
            }
            return _emptyArray;
        }


        public UnregisterRequest() {
            clear();
        }

        public UnregisterRequest clear() {
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public UnregisterRequest mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static UnregisterRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UnregisterRequest(), data);
        }
    }
}
