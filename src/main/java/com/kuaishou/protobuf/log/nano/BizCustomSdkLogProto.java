/*
 * Holds one custom event in field 1 and one common package in field 2 as a protobuf message. The
 * constructor runs clear. writeTo and computeSerializedSize test the same null conditions in the
 * same order, and mergeFrom reads both fields back by tag, so all three must agree on the field
 * numbers.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;

import java.io.IOException;

public interface BizCustomSdkLogProto {

    final class BizCustomSdkLog extends MessageNano {
        /**
         * Built once by emptyArray; volatile so a thread that sees it non-null also sees the
         * finished array.
         */
        private static volatile BizCustomSdkLog[] _emptyArray;
        public ClientCommon.CommonPackage commonPackage;
        public ClientStat.CustomProtoEvent customProtoEvent;

        public static BizCustomSdkLog[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BizCustomSdkLog[0];
                    }
                }
            }
            return _emptyArray;
        }

        public BizCustomSdkLog() {
            clear();
        }

        public BizCustomSdkLog clear() {
            this.customProtoEvent = null;
            this.commonPackage = null;
            // -1 marks the serialized size as unknown, so it is recomputed rather than reused.
            this.cachedSize = -1;
            return this;
        }

        @Override 
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Null nested messages are left out of the output altogether.
            if (this.customProtoEvent != null) {
                output.writeMessage(1, this.customProtoEvent);
            }
            if (this.commonPackage != null) {
                output.writeMessage(2, this.commonPackage);
            }
            super.writeTo(output);
        }

        @Override 
        protected int computeSerializedSize() {
            // Must mirror writeTo exactly, since a parent uses this total as the length prefix.
            int size = super.computeSerializedSize();
            if (this.customProtoEvent != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.customProtoEvent);
            }
            if (this.commonPackage != null) {
                return size + CodedOutputByteBufferNano.computeMessageSize(2, this.commonPackage);
            }
            return size;
        }

        @Override 
        public BizCustomSdkLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // Tag 0 signals the end of input.
                if (tag == 0) {
                    return this;
                }
                // Tag 10 is field 1 with wire type 2 (1<<3 | 2). Reusing an existing object makes
                // repeated occurrences merge instead of replace.
                if (tag == 10) {
                    if (this.customProtoEvent == null) {
                        this.customProtoEvent = new ClientStat.CustomProtoEvent();
                    }
                    input.readMessage(this.customProtoEvent);
                } else if (tag == 18) {
                    if (this.commonPackage == null) {
                        this.commonPackage = new ClientCommon.CommonPackage();
                    }
                    input.readMessage(this.commonPackage);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Malformed bytes raise InvalidProtocolBufferNanoException.
         */
        public static BizCustomSdkLog parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BizCustomSdkLog(), data);
        }

        public static BizCustomSdkLog parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new BizCustomSdkLog().mergeFrom(input);
        }
    }
}
