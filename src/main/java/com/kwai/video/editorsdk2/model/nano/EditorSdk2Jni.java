package com.kwai.video.editorsdk2.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2.VideoEditorProject;

public interface EditorSdk2Jni {

    public static final class CreateProjectNativeReturnValue extends MessageNano {

        private static volatile CreateProjectNativeReturnValue[] _emptyArray;

        public static CreateProjectNativeReturnValue[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CreateProjectNativeReturnValue[0];
                    }
                }
            }
            return _emptyArray;
        }

        public VideoEditorProject project;
        public int errorCode;

        public CreateProjectNativeReturnValue() {
            clear();
        }

        public CreateProjectNativeReturnValue clear() {
            project = null;
            errorCode = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.project != null) {
                output.writeMessage(1, this.project);
            }
            if (this.errorCode != 0) {
                output.writeInt32(2, this.errorCode);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.project != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.project);
            }
            if (this.errorCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.errorCode);
            }
            return size;
        }

        @Override
        public CreateProjectNativeReturnValue mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.project == null) {
                            this.project = new VideoEditorProject();
                        }
                        input.readMessage(this.project);
                        break;
                    }
                    case 16: {
                        this.errorCode = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static CreateProjectNativeReturnValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CreateProjectNativeReturnValue(), data);
        }

        public static CreateProjectNativeReturnValue parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new CreateProjectNativeReturnValue().mergeFrom(input);
        }
    }
}
