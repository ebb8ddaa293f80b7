package com.kuaishou.c.b;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Messages of the long link's wire protocol: the packet header, and the payloads that go up to
 * the server and come down from it.
 */
public final class a_2 {

    private a_2() {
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
}
