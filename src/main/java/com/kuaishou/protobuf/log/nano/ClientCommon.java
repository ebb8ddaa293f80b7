package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The common package of a report event (ClientLog.ReportEvent.commonPackage).
 */
public interface ClientCommon {

    /**
     * What every report carries: who sent it, from which app, device, network and place, and under
     * which experiments. experiment is repeated; the other message fields are written only when set.
     */
    public static final class CommonPackage extends MessageNano {
        private static volatile CommonPackage[] _emptyArray;
        public ClientBase.IdentityPackage identityPackage;
        public AppPackage appPackage;
        public ClientBase.DevicePackage devicePackage;
        public ClientBase.NetworkPackage networkPackage;
        public ClientBase.LocationPackage locationPackage;
        public ClientBase.Experiment[] experiment;
        public String sdkVersion;
        public String params;
        public String details;
        public String serviceName;
        public String subBiz;
        public boolean needEncrypt;
        public String safetyId;
        public String styleType;
        public AdditionalSeqIdPackage additionalSeqIdPackage;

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

        public CommonPackage() {
            clear();
        }

        public CommonPackage clear() {
            this.identityPackage = null;
            this.appPackage = null;
            this.devicePackage = null;
            this.networkPackage = null;
            this.locationPackage = null;
            this.experiment = ClientBase.Experiment.emptyArray();
            this.sdkVersion = "";
            this.params = "";
            this.details = "";
            this.serviceName = "";
            this.subBiz = "";
            this.needEncrypt = false;
            this.safetyId = "";
            this.styleType = "";
            this.additionalSeqIdPackage = null;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.identityPackage != null) {
                output.writeMessage(1, this.identityPackage);
            }
            if (this.appPackage != null) {
                output.writeMessage(2, this.appPackage);
            }
            if (this.devicePackage != null) {
                output.writeMessage(3, this.devicePackage);
            }
            if (this.networkPackage != null) {
                output.writeMessage(4, this.networkPackage);
            }
            if (this.locationPackage != null) {
                output.writeMessage(5, this.locationPackage);
            }
            if (this.experiment != null) {
                for (ClientBase.Experiment element : this.experiment) {
                    if (element != null) {
                        output.writeMessage(6, element);
                    }
                }
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(7, this.sdkVersion);
            }
            if (!this.params.equals("")) {
                output.writeString(8, this.params);
            }
            if (!this.details.equals("")) {
                output.writeString(9, this.details);
            }
            if (!this.serviceName.equals("")) {
                output.writeString(10, this.serviceName);
            }
            if (!this.subBiz.equals("")) {
                output.writeString(11, this.subBiz);
            }
            if (this.needEncrypt) {
                output.writeBool(12, this.needEncrypt);
            }
            if (!this.safetyId.equals("")) {
                output.writeString(13, this.safetyId);
            }
            if (!this.styleType.equals("")) {
                output.writeString(14, this.styleType);
            }
            if (this.additionalSeqIdPackage != null) {
                output.writeMessage(15, this.additionalSeqIdPackage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.identityPackage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.identityPackage);
            }
            if (this.appPackage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.appPackage);
            }
            if (this.devicePackage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.devicePackage);
            }
            if (this.networkPackage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.networkPackage);
            }
            if (this.locationPackage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.locationPackage);
            }
            if (this.experiment != null) {
                for (ClientBase.Experiment element : this.experiment) {
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                    }
                }
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.sdkVersion);
            }
            if (!this.params.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.params);
            }
            if (!this.details.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.details);
            }
            if (!this.serviceName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, this.serviceName);
            }
            if (!this.subBiz.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.subBiz);
            }
            if (this.needEncrypt) {
                size += CodedOutputByteBufferNano.computeBoolSize(12, this.needEncrypt);
            }
            if (!this.safetyId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(13, this.safetyId);
            }
            if (!this.styleType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(14, this.styleType);
            }
            if (this.additionalSeqIdPackage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.additionalSeqIdPackage);
            }
            return size;
        }

        @Override
        public CommonPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    if (this.identityPackage == null) {
                        this.identityPackage = new ClientBase.IdentityPackage();
                    }
                    input.readMessage(this.identityPackage);
                    continue;
                }
                if (tag == 18) {
                    if (this.appPackage == null) {
                        this.appPackage = new AppPackage();
                    }
                    input.readMessage(this.appPackage);
                    continue;
                }
                if (tag == 26) {
                    if (this.devicePackage == null) {
                        this.devicePackage = new ClientBase.DevicePackage();
                    }
                    input.readMessage(this.devicePackage);
                    continue;
                }
                if (tag == 34) {
                    if (this.networkPackage == null) {
                        this.networkPackage = new ClientBase.NetworkPackage();
                    }
                    input.readMessage(this.networkPackage);
                    continue;
                }
                if (tag == 42) {
                    if (this.locationPackage == null) {
                        this.locationPackage = new ClientBase.LocationPackage();
                    }
                    input.readMessage(this.locationPackage);
                    continue;
                }
                if (tag == 50) {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i = this.experiment == null ? 0 : this.experiment.length;
                    ClientBase.Experiment[] newArray = new ClientBase.Experiment[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.experiment, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ClientBase.Experiment();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new ClientBase.Experiment();
                    input.readMessage(newArray[i]);
                    this.experiment = newArray;
                    continue;
                }
                if (tag == 58) {
                    this.sdkVersion = input.readString();
                    continue;
                }
                if (tag == 66) {
                    this.params = input.readString();
                    continue;
                }
                if (tag == 74) {
                    this.details = input.readString();
                    continue;
                }
                if (tag == 82) {
                    this.serviceName = input.readString();
                    continue;
                }
                if (tag == 90) {
                    this.subBiz = input.readString();
                    continue;
                }
                if (tag == 96) {
                    this.needEncrypt = input.readBool();
                    continue;
                }
                if (tag == 106) {
                    this.safetyId = input.readString();
                    continue;
                }
                if (tag == 114) {
                    this.styleType = input.readString();
                    continue;
                }
                if (tag == 122) {
                    if (this.additionalSeqIdPackage == null) {
                        this.additionalSeqIdPackage = new AdditionalSeqIdPackage();
                    }
                    input.readMessage(this.additionalSeqIdPackage);
                    continue;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static CommonPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CommonPackage(), data);
        }

        public static CommonPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new CommonPackage().mergeFrom(input);
        }
    }

    /**
     * The reporting app: version, channel, language, platform and product codes.
     */
    public static final class AppPackage extends MessageNano {
        private static volatile AppPackage[] _emptyArray;
        public String versionName;
        public int versionCode;
        public String channel;
        public String language;
        public int platform;
        public int product;
        public String productName;
        public String packageName;
        public String hotfixPatchVersion;

        public static AppPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AppPackage() {
            clear();
        }

        public AppPackage clear() {
            this.versionName = "";
            this.versionCode = 0;
            this.channel = "";
            this.language = "";
            this.platform = 0;
            this.product = 0;
            this.productName = "";
            this.packageName = "";
            this.hotfixPatchVersion = "";
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!this.versionName.equals("")) {
                output.writeString(1, this.versionName);
            }
            if (this.versionCode != 0) {
                output.writeInt32(2, this.versionCode);
            }
            if (!this.channel.equals("")) {
                output.writeString(3, this.channel);
            }
            if (!this.language.equals("")) {
                output.writeString(4, this.language);
            }
            if (this.platform != 0) {
                output.writeInt32(5, this.platform);
            }
            if (this.product != 0) {
                output.writeInt32(6, this.product);
            }
            if (!this.productName.equals("")) {
                output.writeString(7, this.productName);
            }
            if (!this.packageName.equals("")) {
                output.writeString(8, this.packageName);
            }
            if (!this.hotfixPatchVersion.equals("")) {
                output.writeString(9, this.hotfixPatchVersion);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.versionName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.versionName);
            }
            if (this.versionCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.versionCode);
            }
            if (!this.channel.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.channel);
            }
            if (!this.language.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.language);
            }
            if (this.platform != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.platform);
            }
            if (this.product != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.product);
            }
            if (!this.productName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.productName);
            }
            if (!this.packageName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.packageName);
            }
            if (!this.hotfixPatchVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.hotfixPatchVersion);
            }
            return size;
        }

        @Override
        public AppPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.versionName = input.readString();
                    continue;
                }
                if (tag == 16) {
                    this.versionCode = input.readInt32();
                    continue;
                }
                if (tag == 26) {
                    this.channel = input.readString();
                    continue;
                }
                if (tag == 34) {
                    this.language = input.readString();
                    continue;
                }
                if (tag == 40) {
                    this.platform = input.readInt32();
                    continue;
                }
                if (tag == 48) {
                    this.product = input.readInt32();
                    continue;
                }
                if (tag == 58) {
                    this.productName = input.readString();
                    continue;
                }
                if (tag == 66) {
                    this.packageName = input.readString();
                    continue;
                }
                if (tag == 74) {
                    this.hotfixPatchVersion = input.readString();
                    continue;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static AppPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AppPackage(), data);
        }

        public static AppPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new AppPackage().mergeFrom(input);
        }
    }

    /**
     * Sequence ids that the uploader adds per channel and custom type, so the server can find gaps.
     */
    public static final class AdditionalSeqIdPackage extends MessageNano {
        private static volatile AdditionalSeqIdPackage[] _emptyArray;
        public int channel;
        public long channelSeqId;
        public String customType;
        public long customSeqId;

        public static AdditionalSeqIdPackage[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AdditionalSeqIdPackage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AdditionalSeqIdPackage() {
            clear();
        }

        public AdditionalSeqIdPackage clear() {
            this.channel = 0;
            this.channelSeqId = 0L;
            this.customType = "";
            this.customSeqId = 0L;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.channel != 0) {
                output.writeInt32(1, this.channel);
            }
            if (this.channelSeqId != 0L) {
                output.writeInt64(2, this.channelSeqId);
            }
            if (!this.customType.equals("")) {
                output.writeString(3, this.customType);
            }
            if (this.customSeqId != 0L) {
                output.writeInt64(4, this.customSeqId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.channel != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.channel);
            }
            if (this.channelSeqId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.channelSeqId);
            }
            if (!this.customType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.customType);
            }
            if (this.customSeqId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.customSeqId);
            }
            return size;
        }

        @Override
        public AdditionalSeqIdPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.channel = input.readInt32();
                    continue;
                }
                if (tag == 16) {
                    this.channelSeqId = input.readInt64();
                    continue;
                }
                if (tag == 26) {
                    this.customType = input.readString();
                    continue;
                }
                if (tag == 32) {
                    this.customSeqId = input.readInt64();
                    continue;
                }
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        public static AdditionalSeqIdPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AdditionalSeqIdPackage(), data);
        }

        public static AdditionalSeqIdPackage parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new AdditionalSeqIdPackage().mergeFrom(input);
        }
    }
}
