package com.kuaishou.proto.im.client.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The client settings that the messaging service hands out ("Basic.ClientConfigGet"): asked for
 * with the version held, answered with a newer version and its settings.
 */
public interface ImConfigProto {
    final class ClientConfigRequest extends MessageNano {
        private static volatile ClientConfigRequest[] _emptyArray;

        public static ClientConfigRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientConfigRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int version;

        public ClientConfigRequest() {
            clear();
        }

        public ClientConfigRequest clear() {
            version = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (version != 0) {
                output.writeInt32(1, version);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (version != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, version);
            }
            return size;
        }

        @Override
        public ClientConfigRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.version = input.readInt32();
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

        public static ClientConfigRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ClientConfigRequest(), data);
        }
    }

    final class ClientConfigResponse extends MessageNano {
        private static volatile ClientConfigResponse[] _emptyArray;

        public static ClientConfigResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientConfigResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int version;
        public ClientConfig config;

        public ClientConfigResponse() {
            clear();
        }

        public ClientConfigResponse clear() {
            version = 0;
            config = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (version != 0) {
                output.writeInt32(1, version);
            }
            if (config != null) {
                output.writeMessage(2, config);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (version != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, version);
            }
            if (config != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, config);
            }
            return size;
        }

        @Override
        public ClientConfigResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.version = input.readInt32();
                        break;
                    }
                    case 18: {
                        if (config == null) {
                            config = new ClientConfig();
                        }
                        input.readMessage(config);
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

        public static ClientConfigResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ClientConfigResponse(), data);
        }
    }

    final class ClientConfig extends MessageNano {
        private static volatile ClientConfig[] _emptyArray;

        public static ClientConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int userStatusInterval;
        public int channelUserHeartbeatInterval;
        public DetectNetworkConfig detectNetworkQuality;
        public int inputtingTipDisplayInterval;
        public int uploadByKtpThreshold;
        public int clientSyncMinMs;
        public String fileResourceHost;
        public String ktpUploadDomain;
        public int heartbeatIntervalSeconds;
        public int largeFileThreshold;

        public ClientConfig() {
            clear();
        }

        public ClientConfig clear() {
            userStatusInterval = 0;
            channelUserHeartbeatInterval = 0;
            detectNetworkQuality = null;
            inputtingTipDisplayInterval = 0;
            uploadByKtpThreshold = 0;
            clientSyncMinMs = 0;
            fileResourceHost = "";
            ktpUploadDomain = "";
            heartbeatIntervalSeconds = 0;
            largeFileThreshold = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (userStatusInterval != 0) {
                output.writeInt32(1, userStatusInterval);
            }
            if (channelUserHeartbeatInterval != 0) {
                output.writeInt32(2, channelUserHeartbeatInterval);
            }
            if (detectNetworkQuality != null) {
                output.writeMessage(3, detectNetworkQuality);
            }
            if (inputtingTipDisplayInterval != 0) {
                output.writeInt32(4, inputtingTipDisplayInterval);
            }
            if (uploadByKtpThreshold != 0) {
                output.writeInt32(5, uploadByKtpThreshold);
            }
            if (clientSyncMinMs != 0) {
                output.writeInt32(6, clientSyncMinMs);
            }
            if (fileResourceHost != null && !fileResourceHost.equals("")) {
                output.writeString(7, fileResourceHost);
            }
            if (ktpUploadDomain != null && !ktpUploadDomain.equals("")) {
                output.writeString(8, ktpUploadDomain);
            }
            if (heartbeatIntervalSeconds != 0) {
                output.writeInt32(9, heartbeatIntervalSeconds);
            }
            if (largeFileThreshold != 0) {
                output.writeInt32(10, largeFileThreshold);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (userStatusInterval != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, userStatusInterval);
            }
            if (channelUserHeartbeatInterval != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, channelUserHeartbeatInterval);
            }
            if (detectNetworkQuality != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, detectNetworkQuality);
            }
            if (inputtingTipDisplayInterval != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, inputtingTipDisplayInterval);
            }
            if (uploadByKtpThreshold != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, uploadByKtpThreshold);
            }
            if (clientSyncMinMs != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, clientSyncMinMs);
            }
            if (fileResourceHost != null && !fileResourceHost.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, fileResourceHost);
            }
            if (ktpUploadDomain != null && !ktpUploadDomain.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, ktpUploadDomain);
            }
            if (heartbeatIntervalSeconds != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, heartbeatIntervalSeconds);
            }
            if (largeFileThreshold != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, largeFileThreshold);
            }
            return size;
        }

        @Override
        public ClientConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.userStatusInterval = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.channelUserHeartbeatInterval = input.readInt32();
                        break;
                    }
                    case 26: {
                        if (detectNetworkQuality == null) {
                            detectNetworkQuality = new DetectNetworkConfig();
                        }
                        input.readMessage(detectNetworkQuality);
                        break;
                    }
                    case 32: {
                        this.inputtingTipDisplayInterval = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.uploadByKtpThreshold = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.clientSyncMinMs = input.readInt32();
                        break;
                    }
                    case 58: {
                        this.fileResourceHost = input.readString();
                        break;
                    }
                    case 66: {
                        this.ktpUploadDomain = input.readString();
                        break;
                    }
                    case 72: {
                        this.heartbeatIntervalSeconds = input.readInt32();
                        break;
                    }
                    case 80: {
                        this.largeFileThreshold = input.readInt32();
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

        public static ClientConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ClientConfig(), data);
        }
    }

    final class DetectNetworkConfig extends MessageNano {
        private static volatile DetectNetworkConfig[] _emptyArray;

        public static DetectNetworkConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DetectNetworkConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int interval;

        public DetectNetworkConfig() {
            clear();
        }

        public DetectNetworkConfig clear() {
            interval = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (interval != 0) {
                output.writeInt32(1, interval);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (interval != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, interval);
            }
            return size;
        }

        @Override
        public DetectNetworkConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.interval = input.readInt32();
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

        public static DetectNetworkConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DetectNetworkConfig(), data);
        }
    }
}
