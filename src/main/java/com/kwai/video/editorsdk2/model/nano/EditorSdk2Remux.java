/*
 * Defines nano-protobuf messages for a remux job: PrivateRemuxParams carries a list of
 * PrivateRemuxInputParams (each a path, an optional time range and a stream type) plus an output
 * path, a comment and flags, and PrivateRemuxResult carries one int result. Each message follows
 * the same pattern: clear resets every field to its default, writeTo and computeSerializedSize
 * skip fields still at that default, and mergeFrom reads tags until the end of input. The
 * parseFrom helpers build a fresh instance and merge into it, so parsing through them always
 * starts from cleared defaults.
 */
package com.kwai.video.editorsdk2.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface EditorSdk2Remux  {
    /**
     * Values of PrivateRemuxInputParams.type. Because 0 is the default, a video-only input never
     * writes field 3 and reads back as video.
     */
    int INPUT_STREAM_TYPE_ALL = 2;
    int INPUT_STREAM_TYPE_AUDIO = 1;
    int INPUT_STREAM_TYPE_VIDEO = 0;

    public static final class PrivateRemuxResult extends com.google.protobuf.nano.MessageNano {

        /**
         * Shared zero-length array, created once and reused wherever an empty PrivateRemuxResult[]
         * is needed.
         */
        private static volatile PrivateRemuxResult[] _emptyArray;

        /**
         * Double-checked locking: the volatile field makes the array published inside the lock
         * visible to threads that take the unlocked fast path.
         */
        public static PrivateRemuxResult[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateRemuxResult[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int result;

        /**
         * Constructors delegate to clear so that a new message holds the same defaults as a
         * cleared one.
         */
        public PrivateRemuxResult() {
            clear();
        }

        public PrivateRemuxResult clear() {
            result = 0;
            // -1 marks the serialized size as not yet computed, so MessageNano recomputes it on
            // the next request.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // A result of 0 is omitted from the wire, and readers then see the default 0, so a
            // zero result cannot be told apart from an absent one.
            if (this.result != 0) {
                output.writeInt32(1, this.result);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // MessageNano.toByteArray sizes its buffer from this count, so it must cover exactly
            // what writeTo writes.
            int size = super.computeSerializedSize();
            if (this.result != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(1, this.result);
            }
            return size;
        }

        @Override
        public PrivateRemuxResult mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                // A tag is the field number shifted left by 3 plus the wire type, and tag 0 means
                // end of input.
                switch (tag) {
                    case 0:
                        return this;
                    // Unknown fields are skipped; a false return (an end-group tag) stops parsing
                    // this message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input,
                                tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 << 3 | 0, a varint.
                    case 8: {
                        this.result = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static PrivateRemuxResult parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Throws InvalidProtocolBufferNanoException when the bytes are not a valid message.
            return MessageNano.mergeFrom(new PrivateRemuxResult(), data);
        }

        public static PrivateRemuxResult parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateRemuxResult().mergeFrom(input);
        }
    }

    public static final class PrivateRemuxParams extends MessageNano {

        /**
         * Same lazily created shared empty array as in PrivateRemuxResult.
         */
        private static volatile PrivateRemuxParams[] _emptyArray;

        public static PrivateRemuxParams[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateRemuxParams[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Repeated field 1. Null entries are skipped on write, and parsing appends to the current
         * array rather than replacing it.
         */
        public com.kwai.video.editorsdk2.model.nano.EditorSdk2Remux.PrivateRemuxInputParams[] inputs;
        // optional string output = 2;
        public String output;
        // optional string comment = 3;
        public String comment;
        /**
         * Field 4, written as an int32 only when non-zero.
         */
        public int flags;

        public PrivateRemuxParams() {
            clear();
        }

        public PrivateRemuxParams clear() {
            // Starts from the shared empty array rather than null, so writers and mergeFrom see
            // length 0.
            inputs = PrivateRemuxInputParams.emptyArray();
            output = "";
            comment = "";
            flags = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Each input is written as its own field-1 record, in array order.
            if (this.inputs != null && this.inputs.length > 0) {
                for (int i = 0; i < this.inputs.length; i++) {
                    com.kwai.video.editorsdk2.model.nano.EditorSdk2Remux.PrivateRemuxInputParams element = this.inputs[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            // The parameter named output is the stream; the output path string is reached as
            // this.output.
            if (!this.output.equals("")) {
                output.writeString(2, this.output);
            }
            if (!this.comment.equals("")) {
                output.writeString(3, this.comment);
            }
            if (this.flags != 0) {
                output.writeInt32(4, this.flags);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors writeTo field for field, including skipping null inputs and empty strings.
            if (this.inputs != null && this.inputs.length > 0) {
                for (int i = 0; i < this.inputs.length; i++) {
                    PrivateRemuxInputParams element = this.inputs[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            if (!this.output.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.output);
            }
            if (!this.comment.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(3, this.comment);
            }
            if (this.flags != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(4, this.flags);
            }
            return size;
        }

        @Override
        public PrivateRemuxParams mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input,
                                tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, length-delimited. getRepeatedFieldArrayLength counts how
                    // many consecutive tag-10 records start here, so the array grows once per run.
                    // For example, with 2 inputs already held and 3 records ahead, newArray has 5
                    // slots; slots 2 and 3 are read in the loop and slot 4 after it.
                    case 10: {
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        int i = this.inputs == null ? 0 : this.inputs.length;
                        EditorSdk2Remux.PrivateRemuxInputParams[] newArray =
                                new EditorSdk2Remux.PrivateRemuxInputParams[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(this.inputs, 0, newArray, 0, i);
                        }
                        // Every element except the last is followed by input.readTag(). The last is read
                        // after the loop, and the outer loop's own input.readTag() call follows it.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new EditorSdk2Remux.PrivateRemuxInputParams();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new EditorSdk2Remux.PrivateRemuxInputParams();
                        input.readMessage(newArray[i]);
                        this.inputs = newArray;
                        break;
                    }
                    // Tags 18, 26 and 32 are fields 2 and 3 (length-delimited strings) and field 4
                    // (varint); a later occurrence overwrites an earlier one.
                    case 18: {
                        this.output = input.readString();
                        break;
                    }
                    case 26: {
                        this.comment = input.readString();
                        break;
                    }
                    case 32: {
                        this.flags = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static PrivateRemuxParams parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateRemuxParams(), data);
        }

        public static PrivateRemuxParams parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            // Consumes tags until readTag returns 0, which is the end of the stream or of the
            // current limit.
            return new PrivateRemuxParams().mergeFrom(input);
        }
    }

    public static final class PrivateRemuxInputParams extends MessageNano {

        private static volatile PrivateRemuxInputParams[] _emptyArray;

        public static PrivateRemuxInputParams[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateRemuxInputParams[0];
                    }
                }
            }
            return _emptyArray;
        }

        // optional string path = 1;
        public String path;
        /**
         * Optional field 2; null means absent, and then nothing is written.
         */
        public EditorSdk2.TimeRange fileTimeRange;
        // one of the INPUT_STREAM_TYPE_* values
        public int type;

        public PrivateRemuxInputParams() {
            clear();
        }

        public PrivateRemuxInputParams clear() {
            path = "";
            fileTimeRange = null;
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Fields are written in number order 1, 2, 3, each only when it is not at its default.
            if (!this.path.equals("")) {
                output.writeString(1, this.path);
            }
            if (this.fileTimeRange != null) {
                output.writeMessage(2, this.fileTimeRange);
            }
            if (this.type != 0) {
                output.writeInt32(3, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.path.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.path);
            }
            if (this.fileTimeRange != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(2, this.fileTimeRange);
            }
            if (this.type != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(3, this.type);
            }
            return size;
        }

        @Override
        public PrivateRemuxInputParams mergeFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input,
                                tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.path = input.readString();
                        break;
                    }
                    case 18: {
                        // Tag 18: if a time range was already read, the next one is merged into
                        // the same object rather than replacing it.
                        if (this.fileTimeRange == null) {
                            this.fileTimeRange = new EditorSdk2.TimeRange();
                        }
                        input.readMessage(this.fileTimeRange);
                        break;
                    }
                    // Tag 24 is field 3 as a varint. Only 0, 1 and 2 are accepted; any other
                    // value, such as 5, is dropped, and type keeps its previous value.
                    case 24: {
                        int value = input.readInt32();
                        switch (value) {
                            case INPUT_STREAM_TYPE_VIDEO:
                            case INPUT_STREAM_TYPE_AUDIO:
                            case INPUT_STREAM_TYPE_ALL:
                                this.type = value;
                                break;
                        }
                        break;
                    }
                }
            }
        }

        public static PrivateRemuxInputParams parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            // Starts from a cleared instance, so fields absent from data keep their defaults: an
            // empty path, a null time range and type 0.
            return MessageNano.mergeFrom(new PrivateRemuxInputParams(), data);
        }

        public static PrivateRemuxInputParams parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateRemuxInputParams().mergeFrom(input);
        }
    }
}
