/*
 * Records one status event as a protocol buffer lite message: two integers, two flags, a start
 * time, an end time and an error code. Callers fill it through newBuilder, whose setters copy the
 * instance before calling the private setters here. writeTo and getSerializedSize serialize it and
 * skip default values, while dynamicMethod parses, merges and supplies the shared, lazily made
 * parser. The error code is kept as a plain integer, so numbers read from the wire are stored
 * exactly as they arrive.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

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
     * Stores the enum's number. Any number read from input is kept as it is and written back
     * unless it equals OK's number.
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

    /**
     * Rejects null with NullPointerException before touching the field, so a failed call leaves
     * the previous code in place.
     */
    private void setErrorCode(ErrorCode value) {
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

        // Times are written as int64 varints. A zero time counts as unset and costs no bytes.
        if (this.startTime_ != 0L) {
            output.writeInt64(5, this.startTime_);
        }

        if (this.endTime_ != 0L) {
            output.writeInt64(6, this.endTime_);
        }

        // The code is omitted when it equals OK's number. Any other code, including one read from
        // input, is written as field 100.
        if (this.errorCode_ != ErrorCode.OK.getNumber()) {
            output.writeEnum(100, this.errorCode_);
        }

    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size that has not been computed yet; the sum is cached after the first call.
        // Example: type 1 and startTime 1, with all else at default, give 2 + 2 = 4 bytes.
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

            if (this.startTime_ != 0L) {
                size += CodedOutputStream.computeInt64Size(5, this.startTime_);
            }

            if (this.endTime_ != 0L) {
                size += CodedOutputStream.computeInt64Size(6, this.endTime_);
            }

            // Field 100's tag is 800, which takes two varint bytes, and computeEnumSize counts the
            // tag together with the value.
            if (this.errorCode_ != ErrorCode.OK.getNumber()) {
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
            // A non-null result marks the message as initialized, since it has no required fields.
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor)arg0;
                com.kwai.camerasdk.models.StatusReport other = (com.kwai.camerasdk.models.StatusReport)arg1;
                this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                this.index_ = visitor.visitInt(this.index_ != 0, this.index_, other.index_ != 0, other.index_);
                this.hasAudio_ = visitor.visitBoolean(this.hasAudio_, this.hasAudio_, other.hasAudio_, other.hasAudio_);
                this.live_ = visitor.visitBoolean(this.live_, this.live_, other.live_, other.live_);
                // Under a merge visitor, the other report's non-zero time replaces this one and a
                // zero time leaves it alone. False flags never clear true ones.
                this.startTime_ = visitor.visitLong(this.startTime_ != 0L, this.startTime_, other.startTime_ != 0L, other.startTime_);
                this.endTime_ = visitor.visitLong(this.endTime_ != 0L, this.endTime_, other.endTime_ != 0L, other.endTime_);
                // The other report's code replaces this one whenever its number is non-zero.
                this.errorCode_ = visitor.visitInt(this.errorCode_ != 0, this.errorCode_, other.errorCode_ != 0, other.errorCode_);
                MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                done = false;

                while(!done) {
                    try {
                        int tag = input.readTag();
                        // Each tag is the field number shifted left by three, with wire type 0
                        // (varint), so tags 8 to 48 are fields 1 to 6.
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.type_ = input.readInt32();
                        } else if (tag == 16) {
                            this.index_ = input.readInt32();
                        } else if (tag == 24) {
                            this.hasAudio_ = input.readBool();
                        } else if (tag == 32) {
                            this.live_ = input.readBool();
                        } else if (tag == 40) {
                            this.startTime_ = input.readInt64();
                        } else if (tag == 48) {
                            this.endTime_ = input.readInt64();
                        } else if (tag == 800) {
                            // field 100 (error code) as a varint
                            this.errorCode_ = input.readEnum();
                        } else if (!input.skipField(tag)) {
                            // skipField returns false at an end-group tag, which ends the loop;
                            // any other unknown field is skipped.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Failures are rethrown unchecked with the partly read report attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }
                }
            // The parse falls through to this case; the parsed data stays in this instance, not in
            // the returned default.
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                if (parser == null) {
                    synchronized(com.kwai.camerasdk.models.StatusReport.class) {
                        if (parser == null) {
                            // Double-checked locking on the volatile field creates exactly one
                            // parser, even when several threads make the first call at once.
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
     * Starts from the frozen default instance. Each setter copies it on the first change after a
     * build, so reports already built keep their values.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<com.kwai.camerasdk.models.StatusReport, Builder> implements StatusReportOrBuilder {
        private Builder() {
            super(com.kwai.camerasdk.models.StatusReport.defaultInstance);
        }

        public Builder setType(int value) {
            this.copyOnWrite();
            instance.setType(value);
            return this;
        }

        public Builder setIndex(int value) {
            this.copyOnWrite();
            instance.setIndex(value);
            return this;
        }

        public Builder setHasAudio(boolean value) {
            this.copyOnWrite();
            instance.setHasAudio(value);
            return this;
        }

        public Builder setLive(boolean value) {
            this.copyOnWrite();
            instance.setLive(value);
            return this;
        }

        /**
         * Any long is accepted, and a negative time is written as a ten-byte varint.
         */
        public Builder setStartTime(long value) {
            this.copyOnWrite();
            instance.setStartTime(value);
            return this;
        }

        public Builder setEndTime(long value) {
            this.copyOnWrite();
            instance.setEndTime(value);
            return this;
        }

        /**
         * Passing null throws NullPointerException after the copy, leaving the stored code
         * unchanged.
         */
        public Builder setErrorCode(ErrorCode value) {
            this.copyOnWrite();
            instance.setErrorCode(value);
            return this;
        }
    }
}
