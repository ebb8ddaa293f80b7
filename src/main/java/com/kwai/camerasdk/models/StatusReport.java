package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Lite protobuf message with six scalar fields and an error code stored as its raw enum number in
 * field 100.
 */
public final class StatusReport extends GeneratedMessageLite<StatusReport, StatusReport.Builder> implements StatusReportOrBuilder {
    private static volatile Parser<com.kwai.camerasdk.models.StatusReport> parser;
    private static final com.kwai.camerasdk.models.StatusReport defaultInstance = new com.kwai.camerasdk.models.StatusReport();
    private int type_;
    private int index_;
    private boolean hasAudio_;
    private boolean live_;
    private long startTime_;
    private long endTime_;
    /**
     * Holds the wire number rather than the enum, so numbers the reader does not know survive a
     * parse and re-serialize.
     */
    private int errorCode_;

    static {
        defaultInstance.makeImmutable();
    }

    private StatusReport() {
    }

    private void setType(int value) {
        this.type_ = value;
    }

    private void setIndex(int value) {
        this.index_ = value;
    }

    private void setHasAudio(boolean value) {
        this.hasAudio_ = value;
    }

    private void setLive(boolean value) {
        this.live_ = value;
    }

    private void setStartTime(long value) {
        this.startTime_ = value;
    }

    private void setEndTime(long value) {
        this.endTime_ = value;
    }

    private void setErrorCode(ErrorCode value) {
        // Null is rejected explicitly because there is no number to store for it.
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.errorCode_ = value.getNumber();
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.type_ != 0) {
            output.writeInt32(1, this.type_);
        }

        if (this.index_ != 0) {
            output.writeInt32(2, this.index_);
        }

        if (this.hasAudio_) {
            output.writeBool(3, this.hasAudio_);
        }

        if (this.live_) {
            output.writeBool(4, this.live_);
        }

        // Two 64-bit fields are written only when non-zero, so a time of 0 reads back as unset.
        if (this.startTime_ != 0L) {
            output.writeInt64(5, this.startTime_);
        }

        if (this.endTime_ != 0L) {
            output.writeInt64(6, this.endTime_);
        }

        // The error code is skipped when it equals OK's number rather than 0. Sizing below uses
        // the same test, so both stay consistent.
        if (this.errorCode_ != ErrorCode.OK.getNumber()) {
            output.writeEnum(100, this.errorCode_);
        }

    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.type_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, this.type_);
            }

            if (this.index_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, this.index_);
            }

            if (this.hasAudio_) {
                size += CodedOutputStream.computeBoolSize(3, this.hasAudio_);
            }

            if (this.live_) {
                size += CodedOutputStream.computeBoolSize(4, this.live_);
            }

            // Each check mirrors the writeTo condition for the same field, keeping the cached size
            // equal to the written length.
            if (this.startTime_ != 0L) {
                size += CodedOutputStream.computeInt64Size(5, this.startTime_);
            }

            if (this.endTime_ != 0L) {
                size += CodedOutputStream.computeInt64Size(6, this.endTime_);
            }

            if (this.errorCode_ != ErrorCode.OK.getNumber()) {
                // Field 100 needs a two-byte tag, because 100 << 3 = 800 exceeds the 127 that fits
                // in a single varint byte.
                size += CodedOutputStream.computeEnumSize(100, this.errorCode_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        boolean done;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new com.kwai.camerasdk.models.StatusReport();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The fields by number and type, from which the schema parses, merges, compares and
                // freezes this message; writeTo and getSerializedSize above give the same bytes.
                Object[] objects = new Object[] {
                        "type_", "index_", "hasAudio_", "live_", "startTime_", "endTime_",
                        "errorCode_",
                };
                String info =
                        "\u0000\u0007\u0000\u0000\u0001\u0064\u0007\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0007"
                        + "\u0004\u0007\u0005\u0002\u0006\u0002\u0064\u000c";
                return newMessageInfo(defaultInstance, info, objects);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                if (parser == null) {
                    synchronized(com.kwai.camerasdk.models.StatusReport.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }

                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Builder setters copy the instance before writing, so earlier built messages stay unchanged.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<com.kwai.camerasdk.models.StatusReport, Builder> implements StatusReportOrBuilder {
        private Builder() {
            super(com.kwai.camerasdk.models.StatusReport.defaultInstance);
        }

        public Builder setType(int value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.StatusReport)this.instance).setType(value);
            return this;
        }

        public Builder setIndex(int value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.StatusReport)this.instance).setIndex(value);
            return this;
        }

        public Builder setHasAudio(boolean value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.StatusReport)this.instance).setHasAudio(value);
            return this;
        }

        public Builder setLive(boolean value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.StatusReport)this.instance).setLive(value);
            return this;
        }

        public Builder setStartTime(long value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.StatusReport)this.instance).setStartTime(value);
            return this;
        }

        public Builder setEndTime(long value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.StatusReport)this.instance).setEndTime(value);
            return this;
        }

        /**
         * Throws NullPointerException on null, after copyOnWrite has already run.
         */
        public Builder setErrorCode(ErrorCode value) {
            this.copyOnWrite();
            ((com.kwai.camerasdk.models.StatusReport)this.instance).setErrorCode(value);
            return this;
        }
    }
}
