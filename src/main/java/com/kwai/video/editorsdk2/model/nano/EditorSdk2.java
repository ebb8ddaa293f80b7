package com.kwai.video.editorsdk2.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface EditorSdk2 {

    public static final class Rational extends MessageNano {

        private static volatile Rational[] _emptyArray;

        public static Rational[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Rational[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long num;
        public long den;

        public Rational() {
            clear();
        }

        public Rational clear() {
            num = 0L;
            den = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.num != 0) {
                output.writeInt64(1, this.num);
            }
            if (this.den != 0) {
                output.writeInt64(2, this.den);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.num != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.num);
            }
            if (this.den != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.den);
            }
            return size;
        }

        @Override
        public Rational mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.num = input.readInt64();
                        break;
                    }
                    case 16: {
                        this.den = input.readInt64();
                        break;
                    }
                }
            }
        }

        public static Rational parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Rational(), data);
        }

        public static Rational parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new Rational().mergeFrom(input);
        }
    }

    public static final class TimeRange extends MessageNano {

        private static volatile TimeRange[] _emptyArray;

        public static TimeRange[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TimeRange[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double start;
        public double duration;

        public TimeRange() {
            clear();
        }

        public TimeRange clear() {
            start = 0.0;
            duration = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.start);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.duration);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.start) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.start);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.duration);
            }
            return size;
        }

        @Override
        public TimeRange mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.start = input.readDouble();
                        break;
                    }
                    case 17: {
                        this.duration = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static TimeRange parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TimeRange(), data);
        }

        public static TimeRange parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new TimeRange().mergeFrom(input);
        }
    }

    public static final class Color extends MessageNano {

        private static volatile Color[] _emptyArray;

        public static Color[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Color[0];
                    }
                }
            }
            return _emptyArray;
        }

        public float red;
        public float green;
        public float blue;
        public float alpha;

        public Color() {
            clear();
        }

        public Color clear() {
            red = 0.0f;
            green = 0.0f;
            blue = 0.0f;
            alpha = 0.0f;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Float.floatToIntBits(this.red) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(1, this.red);
            }
            if (Float.floatToIntBits(this.green) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(2, this.green);
            }
            if (Float.floatToIntBits(this.blue) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(3, this.blue);
            }
            if (Float.floatToIntBits(this.alpha) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(4, this.alpha);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Float.floatToIntBits(this.red) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(1, this.red);
            }
            if (Float.floatToIntBits(this.green) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(2, this.green);
            }
            if (Float.floatToIntBits(this.blue) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(3, this.blue);
            }
            if (Float.floatToIntBits(this.alpha) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(4, this.alpha);
            }
            return size;
        }

        @Override
        public Color mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 13: {
                        this.red = input.readFloat();
                        break;
                    }
                    case 21: {
                        this.green = input.readFloat();
                        break;
                    }
                    case 29: {
                        this.blue = input.readFloat();
                        break;
                    }
                    case 37: {
                        this.alpha = input.readFloat();
                        break;
                    }
                }
            }
        }

        public static Color parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Color(), data);
        }

        public static Color parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new Color().mergeFrom(input);
        }
    }

    public static final class AssetTransform extends MessageNano {

        private static volatile AssetTransform[] _emptyArray;

        public static AssetTransform[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AssetTransform[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double positionX;
        public double positionY;
        public double scaleX;
        public double scaleY;
        public double rotate;
        public double opacity;
        public double anchorX;
        public double anchorY;

        public AssetTransform() {
            clear();
        }

        public AssetTransform clear() {
            positionX = 0.0;
            positionY = 0.0;
            scaleX = 0.0;
            scaleY = 0.0;
            rotate = 0.0;
            opacity = 0.0;
            anchorX = 0.0;
            anchorY = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.positionX) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.positionX);
            }
            if (Double.doubleToLongBits(this.positionY) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.positionY);
            }
            if (Double.doubleToLongBits(this.scaleX) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(3, this.scaleX);
            }
            if (Double.doubleToLongBits(this.scaleY) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(4, this.scaleY);
            }
            if (Double.doubleToLongBits(this.rotate) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(5, this.rotate);
            }
            if (Double.doubleToLongBits(this.opacity) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(6, this.opacity);
            }
            if (Double.doubleToLongBits(this.anchorX) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(7, this.anchorX);
            }
            if (Double.doubleToLongBits(this.anchorY) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(8, this.anchorY);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.positionX) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.positionX);
            }
            if (Double.doubleToLongBits(this.positionY) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.positionY);
            }
            if (Double.doubleToLongBits(this.scaleX) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, this.scaleX);
            }
            if (Double.doubleToLongBits(this.scaleY) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, this.scaleY);
            }
            if (Double.doubleToLongBits(this.rotate) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(5, this.rotate);
            }
            if (Double.doubleToLongBits(this.opacity) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(6, this.opacity);
            }
            if (Double.doubleToLongBits(this.anchorX) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(7, this.anchorX);
            }
            if (Double.doubleToLongBits(this.anchorY) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(8, this.anchorY);
            }
            return size;
        }

        @Override
        public AssetTransform mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.positionX = input.readDouble();
                        break;
                    }
                    case 17: {
                        this.positionY = input.readDouble();
                        break;
                    }
                    case 25: {
                        this.scaleX = input.readDouble();
                        break;
                    }
                    case 33: {
                        this.scaleY = input.readDouble();
                        break;
                    }
                    case 41: {
                        this.rotate = input.readDouble();
                        break;
                    }
                    case 49: {
                        this.opacity = input.readDouble();
                        break;
                    }
                    case 57: {
                        this.anchorX = input.readDouble();
                        break;
                    }
                    case 65: {
                        this.anchorY = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static AssetTransform parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AssetTransform(), data);
        }

        public static AssetTransform parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new AssetTransform().mergeFrom(input);
        }
    }

    public static final class CropOptions extends MessageNano {

        private static volatile CropOptions[] _emptyArray;

        public static CropOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CropOptions[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int width;
        public int height;
        public AssetTransform transform;

        public CropOptions() {
            clear();
        }

        public CropOptions clear() {
            width = 0;
            height = 0;
            transform = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.width != 0) {
                output.writeInt32(1, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(2, this.height);
            }
            if (this.transform != null) {
                output.writeMessage(3, this.transform);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.height);
            }
            if (this.transform != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.transform);
            }
            return size;
        }

        @Override
        public CropOptions mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.height = input.readInt32();
                        break;
                    }
                    case 26: {
                        if (this.transform == null) {
                            this.transform = new AssetTransform();
                        }
                        input.readMessage(this.transform);
                        break;
                    }
                }
            }
        }

        public static CropOptions parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CropOptions(), data);
        }

        public static CropOptions parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new CropOptions().mergeFrom(input);
        }
    }

    public static final class BlurOptions extends MessageNano {

        private static volatile BlurOptions[] _emptyArray;

        public static BlurOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BlurOptions[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;
        public double gaussianBlurRadius;

        public BlurOptions() {
            clear();
        }

        public BlurOptions clear() {
            type = 0;
            gaussianBlurRadius = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (Double.doubleToLongBits(this.gaussianBlurRadius) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.gaussianBlurRadius);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (Double.doubleToLongBits(this.gaussianBlurRadius) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.gaussianBlurRadius);
            }
            return size;
        }

        @Override
        public BlurOptions mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 17: {
                        this.gaussianBlurRadius = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static BlurOptions parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BlurOptions(), data);
        }

        public static BlurOptions parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new BlurOptions().mergeFrom(input);
        }
    }

    public static final class PaddingAreaImageOptions extends MessageNano {

        private static volatile PaddingAreaImageOptions[] _emptyArray;

        public static PaddingAreaImageOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PaddingAreaImageOptions[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String path;
        public BlurOptions blurOptions;

        public PaddingAreaImageOptions() {
            clear();
        }

        public PaddingAreaImageOptions clear() {
            path = "";
            blurOptions = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.path.equals("")) {
                output.writeString(1, this.path);
            }
            if (this.blurOptions != null) {
                output.writeMessage(2, this.blurOptions);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.path.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.path);
            }
            if (this.blurOptions != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.blurOptions);
            }
            return size;
        }

        @Override
        public PaddingAreaImageOptions mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        this.path = input.readString();
                        break;
                    }
                    case 18: {
                        if (this.blurOptions == null) {
                            this.blurOptions = new BlurOptions();
                        }
                        input.readMessage(this.blurOptions);
                        break;
                    }
                }
            }
        }

        public static PaddingAreaImageOptions parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PaddingAreaImageOptions(), data);
        }

        public static PaddingAreaImageOptions parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PaddingAreaImageOptions().mergeFrom(input);
        }
    }

    public static final class PaddingAreaOptions extends MessageNano {

        private static volatile PaddingAreaOptions[] _emptyArray;

        public static PaddingAreaOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PaddingAreaOptions[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Color color;
        public PaddingAreaImageOptions image;
        public boolean useCurrentFrame;
        public BlurOptions currentFrameBlurOptions;

        public PaddingAreaOptions() {
            clear();
        }

        public PaddingAreaOptions clear() {
            color = null;
            image = null;
            useCurrentFrame = false;
            currentFrameBlurOptions = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.color != null) {
                output.writeMessage(1, this.color);
            }
            if (this.image != null) {
                output.writeMessage(2, this.image);
            }
            if (this.useCurrentFrame) {
                output.writeBool(3, this.useCurrentFrame);
            }
            if (this.currentFrameBlurOptions != null) {
                output.writeMessage(4, this.currentFrameBlurOptions);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.color != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.color);
            }
            if (this.image != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.image);
            }
            if (this.useCurrentFrame) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.useCurrentFrame);
            }
            if (this.currentFrameBlurOptions != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.currentFrameBlurOptions);
            }
            return size;
        }

        @Override
        public PaddingAreaOptions mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        if (this.color == null) {
                            this.color = new Color();
                        }
                        input.readMessage(this.color);
                        break;
                    }
                    case 18: {
                        if (this.image == null) {
                            this.image = new PaddingAreaImageOptions();
                        }
                        input.readMessage(this.image);
                        break;
                    }
                    case 24: {
                        this.useCurrentFrame = input.readBool();
                        break;
                    }
                    case 34: {
                        if (this.currentFrameBlurOptions == null) {
                            this.currentFrameBlurOptions = new BlurOptions();
                        }
                        input.readMessage(this.currentFrameBlurOptions);
                        break;
                    }
                }
            }
        }

        public static PaddingAreaOptions parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PaddingAreaOptions(), data);
        }

        public static PaddingAreaOptions parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PaddingAreaOptions().mergeFrom(input);
        }
    }

    public static final class ProbedStream extends MessageNano {

        private static volatile ProbedStream[] _emptyArray;

        public static ProbedStream[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProbedStream[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int index;
        public int codecType;
        public String codecName;
        public int width;
        public int height;
        public int rotation;
        public long bitRate;
        public long durationTs;
        public Rational timeBase;
        public Rational avgFrameRate;
        public Rational frameRate;
        public int sampleRate;
        public int channels;

        public ProbedStream() {
            clear();
        }

        public ProbedStream clear() {
            index = 0;
            codecType = 0;
            codecName = "";
            width = 0;
            height = 0;
            rotation = 0;
            bitRate = 0L;
            durationTs = 0L;
            timeBase = null;
            avgFrameRate = null;
            frameRate = null;
            sampleRate = 0;
            channels = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.index != 0) {
                output.writeInt32(1, this.index);
            }
            if (this.codecType != 0) {
                output.writeInt32(2, this.codecType);
            }
            if (!this.codecName.equals("")) {
                output.writeString(3, this.codecName);
            }
            if (this.width != 0) {
                output.writeInt32(4, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(5, this.height);
            }
            if (this.rotation != 0) {
                output.writeInt32(6, this.rotation);
            }
            if (this.bitRate != 0) {
                output.writeInt64(7, this.bitRate);
            }
            if (this.durationTs != 0) {
                output.writeInt64(8, this.durationTs);
            }
            if (this.timeBase != null) {
                output.writeMessage(9, this.timeBase);
            }
            if (this.avgFrameRate != null) {
                output.writeMessage(10, this.avgFrameRate);
            }
            if (this.frameRate != null) {
                output.writeMessage(11, this.frameRate);
            }
            if (this.sampleRate != 0) {
                output.writeInt32(12, this.sampleRate);
            }
            if (this.channels != 0) {
                output.writeInt32(13, this.channels);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.index != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.index);
            }
            if (this.codecType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.codecType);
            }
            if (!this.codecName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.codecName);
            }
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.height);
            }
            if (this.rotation != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.rotation);
            }
            if (this.bitRate != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(7, this.bitRate);
            }
            if (this.durationTs != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(8, this.durationTs);
            }
            if (this.timeBase != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.timeBase);
            }
            if (this.avgFrameRate != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.avgFrameRate);
            }
            if (this.frameRate != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.frameRate);
            }
            if (this.sampleRate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.sampleRate);
            }
            if (this.channels != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(13, this.channels);
            }
            return size;
        }

        @Override
        public ProbedStream mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.index = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.codecType = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.codecName = input.readString();
                        break;
                    }
                    case 32: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.height = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.rotation = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.bitRate = input.readInt64();
                        break;
                    }
                    case 64: {
                        this.durationTs = input.readInt64();
                        break;
                    }
                    case 74: {
                        if (this.timeBase == null) {
                            this.timeBase = new Rational();
                        }
                        input.readMessage(this.timeBase);
                        break;
                    }
                    case 82: {
                        if (this.avgFrameRate == null) {
                            this.avgFrameRate = new Rational();
                        }
                        input.readMessage(this.avgFrameRate);
                        break;
                    }
                    case 90: {
                        if (this.frameRate == null) {
                            this.frameRate = new Rational();
                        }
                        input.readMessage(this.frameRate);
                        break;
                    }
                    case 96: {
                        this.sampleRate = input.readInt32();
                        break;
                    }
                    case 104: {
                        this.channels = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static ProbedStream parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ProbedStream(), data);
        }

        public static ProbedStream parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ProbedStream().mergeFrom(input);
        }
    }

    public static final class ProbedFile extends MessageNano {

        private static volatile ProbedFile[] _emptyArray;

        public static ProbedFile[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProbedFile[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ProbedStream[] streams;
        public int videoStreamIndex;
        public int audioStreamIndex;
        public double duration;
        public String videoComment;
        public String formatName;
        public String path;
        public long bitRate;

        public ProbedFile() {
            clear();
        }

        public ProbedFile clear() {
            streams = ProbedStream.emptyArray();
            videoStreamIndex = 0;
            audioStreamIndex = 0;
            duration = 0.0;
            videoComment = "";
            formatName = "";
            path = "";
            bitRate = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.streams != null && this.streams.length > 0) {
                for (int i = 0; i < this.streams.length; i++) {
                    if (this.streams[i] != null) {
                        output.writeMessage(1, this.streams[i]);
                    }
                }
            }
            if (this.videoStreamIndex != 0) {
                output.writeInt32(2, this.videoStreamIndex);
            }
            if (this.audioStreamIndex != 0) {
                output.writeInt32(3, this.audioStreamIndex);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(4, this.duration);
            }
            if (!this.videoComment.equals("")) {
                output.writeString(5, this.videoComment);
            }
            if (!this.formatName.equals("")) {
                output.writeString(6, this.formatName);
            }
            if (!this.path.equals("")) {
                output.writeString(7, this.path);
            }
            if (this.bitRate != 0) {
                output.writeInt64(8, this.bitRate);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.streams != null && this.streams.length > 0) {
                for (int i = 0; i < this.streams.length; i++) {
                    if (this.streams[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.streams[i]);
                    }
                }
            }
            if (this.videoStreamIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.videoStreamIndex);
            }
            if (this.audioStreamIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.audioStreamIndex);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, this.duration);
            }
            if (!this.videoComment.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.videoComment);
            }
            if (!this.formatName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.formatName);
            }
            if (!this.path.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.path);
            }
            if (this.bitRate != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(8, this.bitRate);
            }
            return size;
        }

        @Override
        public ProbedFile mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.streams == null ? 0 : this.streams.length;
                        ProbedStream[] newArray = new ProbedStream[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.streams, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ProbedStream();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ProbedStream();
                        input.readMessage(newArray[i]);
                        this.streams = newArray;
                        break;
                    }
                    case 16: {
                        this.videoStreamIndex = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.audioStreamIndex = input.readInt32();
                        break;
                    }
                    case 33: {
                        this.duration = input.readDouble();
                        break;
                    }
                    case 42: {
                        this.videoComment = input.readString();
                        break;
                    }
                    case 50: {
                        this.formatName = input.readString();
                        break;
                    }
                    case 58: {
                        this.path = input.readString();
                        break;
                    }
                    case 64: {
                        this.bitRate = input.readInt64();
                        break;
                    }
                }
            }
        }

        public static ProbedFile parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ProbedFile(), data);
        }

        public static ProbedFile parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ProbedFile().mergeFrom(input);
        }
    }

    public static final class InputFileOptions extends MessageNano {

        private static volatile InputFileOptions[] _emptyArray;

        public static InputFileOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InputFileOptions[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Rational frameRate;

        public InputFileOptions() {
            clear();
        }

        public InputFileOptions clear() {
            frameRate = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.frameRate != null) {
                output.writeMessage(1, this.frameRate);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.frameRate != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.frameRate);
            }
            return size;
        }

        @Override
        public InputFileOptions mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        if (this.frameRate == null) {
                            this.frameRate = new Rational();
                        }
                        input.readMessage(this.frameRate);
                        break;
                    }
                }
            }
        }

        public static InputFileOptions parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InputFileOptions(), data);
        }

        public static InputFileOptions parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new InputFileOptions().mergeFrom(input);
        }
    }

    public static final class TrackAsset extends MessageNano {

        private static volatile TrackAsset[] _emptyArray;

        public static TrackAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TrackAsset[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long assetId;
        public String assetPath;
        public String assetAudioPath;
        public TimeRange clippedRange;
        public double volume;
        public ProbedFile probedAssetFile;
        public ProbedFile probedAssetAudioFile;
        public AssetTransform assetTransform;
        public CropOptions cropOptions;
        public PaddingAreaOptions paddingAreaOptions;
        public int positioningMethod;
        public InputFileOptions inputFileOptions;
        public boolean isReversed;
        public double assetSpeed;
        public int rotationDeg;
        public boolean isFullscreenPhoto;
        public String externalAssetId;
        public int alphaInfo;

        public TrackAsset() {
            clear();
        }

        public TrackAsset clear() {
            assetId = 0L;
            assetPath = "";
            assetAudioPath = "";
            clippedRange = null;
            volume = 0.0;
            probedAssetFile = null;
            probedAssetAudioFile = null;
            assetTransform = null;
            cropOptions = null;
            paddingAreaOptions = null;
            positioningMethod = 0;
            inputFileOptions = null;
            isReversed = false;
            assetSpeed = 0.0;
            rotationDeg = 0;
            isFullscreenPhoto = false;
            externalAssetId = "";
            alphaInfo = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.assetId != 0) {
                output.writeInt64(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                output.writeString(2, this.assetPath);
            }
            if (!this.assetAudioPath.equals("")) {
                output.writeString(3, this.assetAudioPath);
            }
            if (this.clippedRange != null) {
                output.writeMessage(4, this.clippedRange);
            }
            if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(5, this.volume);
            }
            if (this.probedAssetFile != null) {
                output.writeMessage(6, this.probedAssetFile);
            }
            if (this.probedAssetAudioFile != null) {
                output.writeMessage(7, this.probedAssetAudioFile);
            }
            if (this.assetTransform != null) {
                output.writeMessage(8, this.assetTransform);
            }
            if (this.cropOptions != null) {
                output.writeMessage(9, this.cropOptions);
            }
            if (this.paddingAreaOptions != null) {
                output.writeMessage(10, this.paddingAreaOptions);
            }
            if (this.positioningMethod != 0) {
                output.writeInt32(11, this.positioningMethod);
            }
            if (this.inputFileOptions != null) {
                output.writeMessage(12, this.inputFileOptions);
            }
            if (this.isReversed) {
                output.writeBool(13, this.isReversed);
            }
            if (Double.doubleToLongBits(this.assetSpeed) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(14, this.assetSpeed);
            }
            if (this.rotationDeg != 0) {
                output.writeInt32(15, this.rotationDeg);
            }
            if (this.isFullscreenPhoto) {
                output.writeBool(16, this.isFullscreenPhoto);
            }
            if (!this.externalAssetId.equals("")) {
                output.writeString(17, this.externalAssetId);
            }
            if (this.alphaInfo != 0) {
                output.writeInt32(18, this.alphaInfo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.assetId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.assetPath);
            }
            if (!this.assetAudioPath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.assetAudioPath);
            }
            if (this.clippedRange != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.clippedRange);
            }
            if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(5, this.volume);
            }
            if (this.probedAssetFile != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.probedAssetFile);
            }
            if (this.probedAssetAudioFile != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.probedAssetAudioFile);
            }
            if (this.assetTransform != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.assetTransform);
            }
            if (this.cropOptions != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, this.cropOptions);
            }
            if (this.paddingAreaOptions != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.paddingAreaOptions);
            }
            if (this.positioningMethod != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.positioningMethod);
            }
            if (this.inputFileOptions != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(12, this.inputFileOptions);
            }
            if (this.isReversed) {
                size += CodedOutputByteBufferNano.computeBoolSize(13, this.isReversed);
            }
            if (Double.doubleToLongBits(this.assetSpeed) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(14, this.assetSpeed);
            }
            if (this.rotationDeg != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(15, this.rotationDeg);
            }
            if (this.isFullscreenPhoto) {
                size += CodedOutputByteBufferNano.computeBoolSize(16, this.isFullscreenPhoto);
            }
            if (!this.externalAssetId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(17, this.externalAssetId);
            }
            if (this.alphaInfo != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(18, this.alphaInfo);
            }
            return size;
        }

        @Override
        public TrackAsset mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.assetPath = input.readString();
                        break;
                    }
                    case 26: {
                        this.assetAudioPath = input.readString();
                        break;
                    }
                    case 34: {
                        if (this.clippedRange == null) {
                            this.clippedRange = new TimeRange();
                        }
                        input.readMessage(this.clippedRange);
                        break;
                    }
                    case 41: {
                        this.volume = input.readDouble();
                        break;
                    }
                    case 50: {
                        if (this.probedAssetFile == null) {
                            this.probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetFile);
                        break;
                    }
                    case 58: {
                        if (this.probedAssetAudioFile == null) {
                            this.probedAssetAudioFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetAudioFile);
                        break;
                    }
                    case 66: {
                        if (this.assetTransform == null) {
                            this.assetTransform = new AssetTransform();
                        }
                        input.readMessage(this.assetTransform);
                        break;
                    }
                    case 74: {
                        if (this.cropOptions == null) {
                            this.cropOptions = new CropOptions();
                        }
                        input.readMessage(this.cropOptions);
                        break;
                    }
                    case 82: {
                        if (this.paddingAreaOptions == null) {
                            this.paddingAreaOptions = new PaddingAreaOptions();
                        }
                        input.readMessage(this.paddingAreaOptions);
                        break;
                    }
                    case 88: {
                        this.positioningMethod = input.readInt32();
                        break;
                    }
                    case 98: {
                        if (this.inputFileOptions == null) {
                            this.inputFileOptions = new InputFileOptions();
                        }
                        input.readMessage(this.inputFileOptions);
                        break;
                    }
                    case 104: {
                        this.isReversed = input.readBool();
                        break;
                    }
                    case 113: {
                        this.assetSpeed = input.readDouble();
                        break;
                    }
                    case 120: {
                        this.rotationDeg = input.readInt32();
                        break;
                    }
                    case 128: {
                        this.isFullscreenPhoto = input.readBool();
                        break;
                    }
                    case 138: {
                        this.externalAssetId = input.readString();
                        break;
                    }
                    case 144: {
                        this.alphaInfo = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static TrackAsset parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TrackAsset(), data);
        }

        public static TrackAsset parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new TrackAsset().mergeFrom(input);
        }
    }

    public static final class AudioAsset extends MessageNano {

        private static volatile AudioAsset[] _emptyArray;

        public static AudioAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioAsset[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long assetId;
        public String assetPath;
        public TimeRange clippedRange;
        public TimeRange displayRange;
        public double volume;
        public boolean isRepeat;
        public ProbedFile probedAssetFile;

        public AudioAsset() {
            clear();
        }

        public AudioAsset clear() {
            assetId = 0L;
            assetPath = "";
            clippedRange = null;
            displayRange = null;
            volume = 0.0;
            isRepeat = false;
            probedAssetFile = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.assetId != 0) {
                output.writeInt64(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                output.writeString(2, this.assetPath);
            }
            if (this.clippedRange != null) {
                output.writeMessage(3, this.clippedRange);
            }
            if (this.displayRange != null) {
                output.writeMessage(4, this.displayRange);
            }
            if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(5, this.volume);
            }
            if (this.isRepeat) {
                output.writeBool(6, this.isRepeat);
            }
            if (this.probedAssetFile != null) {
                output.writeMessage(7, this.probedAssetFile);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.assetId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.assetPath);
            }
            if (this.clippedRange != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.clippedRange);
            }
            if (this.displayRange != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.displayRange);
            }
            if (Double.doubleToLongBits(this.volume) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(5, this.volume);
            }
            if (this.isRepeat) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.isRepeat);
            }
            if (this.probedAssetFile != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.probedAssetFile);
            }
            return size;
        }

        @Override
        public AudioAsset mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.assetPath = input.readString();
                        break;
                    }
                    case 26: {
                        if (this.clippedRange == null) {
                            this.clippedRange = new TimeRange();
                        }
                        input.readMessage(this.clippedRange);
                        break;
                    }
                    case 34: {
                        if (this.displayRange == null) {
                            this.displayRange = new TimeRange();
                        }
                        input.readMessage(this.displayRange);
                        break;
                    }
                    case 41: {
                        this.volume = input.readDouble();
                        break;
                    }
                    case 48: {
                        this.isRepeat = input.readBool();
                        break;
                    }
                    case 58: {
                        if (this.probedAssetFile == null) {
                            this.probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetFile);
                        break;
                    }
                }
            }
        }

        public static AudioAsset parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AudioAsset(), data);
        }

        public static AudioAsset parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new AudioAsset().mergeFrom(input);
        }
    }

    public static final class SubAsset extends MessageNano {

        private static volatile SubAsset[] _emptyArray;

        public static SubAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SubAsset[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long assetId;
        public String assetPath;
        public TimeRange displayRange;
        public AssetTransform assetTransform;
        public ProbedFile probedAssetFile;

        public SubAsset() {
            clear();
        }

        public SubAsset clear() {
            assetId = 0L;
            assetPath = "";
            displayRange = null;
            assetTransform = null;
            probedAssetFile = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.assetId != 0) {
                output.writeInt64(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                output.writeString(2, this.assetPath);
            }
            if (this.displayRange != null) {
                output.writeMessage(3, this.displayRange);
            }
            if (this.assetTransform != null) {
                output.writeMessage(4, this.assetTransform);
            }
            if (this.probedAssetFile != null) {
                output.writeMessage(5, this.probedAssetFile);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.assetId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.assetPath);
            }
            if (this.displayRange != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.displayRange);
            }
            if (this.assetTransform != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.assetTransform);
            }
            if (this.probedAssetFile != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.probedAssetFile);
            }
            return size;
        }

        @Override
        public SubAsset mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.assetPath = input.readString();
                        break;
                    }
                    case 26: {
                        if (this.displayRange == null) {
                            this.displayRange = new TimeRange();
                        }
                        input.readMessage(this.displayRange);
                        break;
                    }
                    case 34: {
                        if (this.assetTransform == null) {
                            this.assetTransform = new AssetTransform();
                        }
                        input.readMessage(this.assetTransform);
                        break;
                    }
                    case 42: {
                        if (this.probedAssetFile == null) {
                            this.probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetFile);
                        break;
                    }
                }
            }
        }

        public static SubAsset parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SubAsset(), data);
        }

        public static SubAsset parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new SubAsset().mergeFrom(input);
        }
    }

    public static final class SubAssetAnimationKeyFrame extends MessageNano {

        private static volatile SubAssetAnimationKeyFrame[] _emptyArray;

        public static SubAssetAnimationKeyFrame[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new SubAssetAnimationKeyFrame[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double time;
        public double duration;
        public AssetTransform assetTransformation;

        public SubAssetAnimationKeyFrame() {
            clear();
        }

        public SubAssetAnimationKeyFrame clear() {
            time = 0.0;
            duration = 0.0;
            assetTransformation = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.time) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.time);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.duration);
            }
            if (this.assetTransformation != null) {
                output.writeMessage(3, this.assetTransformation);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.time) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.time);
            }
            if (Double.doubleToLongBits(this.duration) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.duration);
            }
            if (this.assetTransformation != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.assetTransformation);
            }
            return size;
        }

        @Override
        public SubAssetAnimationKeyFrame mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.time = input.readDouble();
                        break;
                    }
                    case 17: {
                        this.duration = input.readDouble();
                        break;
                    }
                    case 26: {
                        if (this.assetTransformation == null) {
                            this.assetTransformation = new AssetTransform();
                        }
                        input.readMessage(this.assetTransformation);
                        break;
                    }
                }
            }
        }

        public static SubAssetAnimationKeyFrame parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SubAssetAnimationKeyFrame(), data);
        }

        public static SubAssetAnimationKeyFrame parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new SubAssetAnimationKeyFrame().mergeFrom(input);
        }
    }

    public static final class AnimatedSubAsset extends MessageNano {

        private static volatile AnimatedSubAsset[] _emptyArray;

        public static AnimatedSubAsset[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AnimatedSubAsset[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long assetId;
        public String assetPath;
        public String externalAssetId;
        public TimeRange displayRange;
        public TimeRange clippedRange;
        public SubAssetAnimationKeyFrame[] keyFrames;
        public CropOptions cropOptions;
        public ProbedFile probedAssetFile;
        public boolean isExternalAsset;
        public int dataId;
        public int renderType;
        public int fileType;

        public AnimatedSubAsset() {
            clear();
        }

        public AnimatedSubAsset clear() {
            assetId = 0L;
            assetPath = "";
            externalAssetId = "";
            displayRange = null;
            clippedRange = null;
            keyFrames = SubAssetAnimationKeyFrame.emptyArray();
            cropOptions = null;
            probedAssetFile = null;
            isExternalAsset = false;
            dataId = 0;
            renderType = 0;
            fileType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.assetId != 0) {
                output.writeInt64(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                output.writeString(2, this.assetPath);
            }
            if (!this.externalAssetId.equals("")) {
                output.writeString(3, this.externalAssetId);
            }
            if (this.displayRange != null) {
                output.writeMessage(4, this.displayRange);
            }
            if (this.clippedRange != null) {
                output.writeMessage(5, this.clippedRange);
            }
            if (this.keyFrames != null && this.keyFrames.length > 0) {
                for (int i = 0; i < this.keyFrames.length; i++) {
                    if (this.keyFrames[i] != null) {
                        output.writeMessage(6, this.keyFrames[i]);
                    }
                }
            }
            if (this.cropOptions != null) {
                output.writeMessage(7, this.cropOptions);
            }
            if (this.probedAssetFile != null) {
                output.writeMessage(8, this.probedAssetFile);
            }
            if (this.isExternalAsset) {
                output.writeBool(9, this.isExternalAsset);
            }
            if (this.dataId != 0) {
                output.writeInt32(10, this.dataId);
            }
            if (this.renderType != 0) {
                output.writeInt32(11, this.renderType);
            }
            if (this.fileType != 0) {
                output.writeInt32(12, this.fileType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.assetId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.assetId);
            }
            if (!this.assetPath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.assetPath);
            }
            if (!this.externalAssetId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.externalAssetId);
            }
            if (this.displayRange != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.displayRange);
            }
            if (this.clippedRange != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.clippedRange);
            }
            if (this.keyFrames != null && this.keyFrames.length > 0) {
                for (int i = 0; i < this.keyFrames.length; i++) {
                    if (this.keyFrames[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(6, this.keyFrames[i]);
                    }
                }
            }
            if (this.cropOptions != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.cropOptions);
            }
            if (this.probedAssetFile != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, this.probedAssetFile);
            }
            if (this.isExternalAsset) {
                size += CodedOutputByteBufferNano.computeBoolSize(9, this.isExternalAsset);
            }
            if (this.dataId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.dataId);
            }
            if (this.renderType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.renderType);
            }
            if (this.fileType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.fileType);
            }
            return size;
        }

        @Override
        public AnimatedSubAsset mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.assetPath = input.readString();
                        break;
                    }
                    case 26: {
                        this.externalAssetId = input.readString();
                        break;
                    }
                    case 34: {
                        if (this.displayRange == null) {
                            this.displayRange = new TimeRange();
                        }
                        input.readMessage(this.displayRange);
                        break;
                    }
                    case 42: {
                        if (this.clippedRange == null) {
                            this.clippedRange = new TimeRange();
                        }
                        input.readMessage(this.clippedRange);
                        break;
                    }
                    case 50: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        int i = this.keyFrames == null ? 0 : this.keyFrames.length;
                        SubAssetAnimationKeyFrame[] newArray = new SubAssetAnimationKeyFrame[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.keyFrames, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SubAssetAnimationKeyFrame();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SubAssetAnimationKeyFrame();
                        input.readMessage(newArray[i]);
                        this.keyFrames = newArray;
                        break;
                    }
                    case 58: {
                        if (this.cropOptions == null) {
                            this.cropOptions = new CropOptions();
                        }
                        input.readMessage(this.cropOptions);
                        break;
                    }
                    case 66: {
                        if (this.probedAssetFile == null) {
                            this.probedAssetFile = new ProbedFile();
                        }
                        input.readMessage(this.probedAssetFile);
                        break;
                    }
                    case 72: {
                        this.isExternalAsset = input.readBool();
                        break;
                    }
                    case 80: {
                        this.dataId = input.readInt32();
                        break;
                    }
                    case 88: {
                        this.renderType = input.readInt32();
                        break;
                    }
                    case 96: {
                        this.fileType = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static AnimatedSubAsset parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AnimatedSubAsset(), data);
        }

        public static AnimatedSubAsset parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new AnimatedSubAsset().mergeFrom(input);
        }
    }

    public static final class ColorFilterParam extends MessageNano {

        private static volatile ColorFilterParam[] _emptyArray;

        public static ColorFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ColorFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;
        public double intensity;
        public String[] resourceFiles;

        public ColorFilterParam() {
            clear();
        }

        public ColorFilterParam clear() {
            type = 0;
            intensity = 0.0;
            resourceFiles = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (Double.doubleToLongBits(this.intensity) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.intensity);
            }
            if (this.resourceFiles != null && this.resourceFiles.length > 0) {
                for (int i = 0; i < this.resourceFiles.length; i++) {
                    if (this.resourceFiles[i] != null) {
                        output.writeString(3, this.resourceFiles[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (Double.doubleToLongBits(this.intensity) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.intensity);
            }
            if (this.resourceFiles != null && this.resourceFiles.length > 0) {
                for (int i = 0; i < this.resourceFiles.length; i++) {
                    if (this.resourceFiles[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(3, this.resourceFiles[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public ColorFilterParam mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 17: {
                        this.intensity = input.readDouble();
                        break;
                    }
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.resourceFiles == null ? 0 : this.resourceFiles.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.resourceFiles, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        this.resourceFiles = newArray;
                        break;
                    }
                }
            }
        }

        public static ColorFilterParam parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ColorFilterParam(), data);
        }

        public static ColorFilterParam parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ColorFilterParam().mergeFrom(input);
        }
    }

    public static final class EnhanceFilterParam extends MessageNano {

        private static volatile EnhanceFilterParam[] _emptyArray;

        public static EnhanceFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EnhanceFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean enableEnhanceFilter;
        public String[] resourceFiles;

        public EnhanceFilterParam() {
            clear();
        }

        public EnhanceFilterParam clear() {
            enableEnhanceFilter = false;
            resourceFiles = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.enableEnhanceFilter) {
                output.writeBool(1, this.enableEnhanceFilter);
            }
            if (this.resourceFiles != null && this.resourceFiles.length > 0) {
                for (int i = 0; i < this.resourceFiles.length; i++) {
                    if (this.resourceFiles[i] != null) {
                        output.writeString(2, this.resourceFiles[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.enableEnhanceFilter) {
                size += CodedOutputByteBufferNano.computeBoolSize(1, this.enableEnhanceFilter);
            }
            if (this.resourceFiles != null && this.resourceFiles.length > 0) {
                for (int i = 0; i < this.resourceFiles.length; i++) {
                    if (this.resourceFiles[i] != null) {
                        size += CodedOutputByteBufferNano.computeStringSize(2, this.resourceFiles[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public EnhanceFilterParam mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.enableEnhanceFilter = input.readBool();
                        break;
                    }
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.resourceFiles == null ? 0 : this.resourceFiles.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.resourceFiles, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        this.resourceFiles = newArray;
                        break;
                    }
                }
            }
        }

        public static EnhanceFilterParam parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EnhanceFilterParam(), data);
        }

        public static EnhanceFilterParam parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EnhanceFilterParam().mergeFrom(input);
        }
    }

    public static final class BeautyFilterParam extends MessageNano {

        private static volatile BeautyFilterParam[] _emptyArray;

        public static BeautyFilterParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BeautyFilterParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;
        public int bright;
        public int soft;
        public int quality;

        public BeautyFilterParam() {
            clear();
        }

        public BeautyFilterParam clear() {
            type = 0;
            bright = 0;
            soft = 0;
            quality = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.type != 0) {
                output.writeInt32(1, this.type);
            }
            if (this.bright != 0) {
                output.writeInt32(2, this.bright);
            }
            if (this.soft != 0) {
                output.writeInt32(3, this.soft);
            }
            if (this.quality != 0) {
                output.writeInt32(4, this.quality);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            }
            if (this.bright != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.bright);
            }
            if (this.soft != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.soft);
            }
            if (this.quality != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.quality);
            }
            return size;
        }

        @Override
        public BeautyFilterParam mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.bright = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.soft = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.quality = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static BeautyFilterParam parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BeautyFilterParam(), data);
        }

        public static BeautyFilterParam parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new BeautyFilterParam().mergeFrom(input);
        }
    }

    public static final class FrameBeautyDesc extends MessageNano {

        private static volatile FrameBeautyDesc[] _emptyArray;

        public static FrameBeautyDesc[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FrameBeautyDesc[0];
                    }
                }
            }
            return _emptyArray;
        }

        public BeautyFilterParam beautyFilter;
        public int width;
        public int height;

        public FrameBeautyDesc() {
            clear();
        }

        public FrameBeautyDesc clear() {
            beautyFilter = null;
            width = 0;
            height = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.beautyFilter != null) {
                output.writeMessage(1, this.beautyFilter);
            }
            if (this.width != 0) {
                output.writeInt32(2, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(3, this.height);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.beautyFilter != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.beautyFilter);
            }
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.height);
            }
            return size;
        }

        @Override
        public FrameBeautyDesc mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        if (this.beautyFilter == null) {
                            this.beautyFilter = new BeautyFilterParam();
                        }
                        input.readMessage(this.beautyFilter);
                        break;
                    }
                    case 16: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.height = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static FrameBeautyDesc parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FrameBeautyDesc(), data);
        }

        public static FrameBeautyDesc parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new FrameBeautyDesc().mergeFrom(input);
        }
    }

    public static final class KwaiMvParam extends MessageNano {

        private static volatile KwaiMvParam[] _emptyArray;

        public static KwaiMvParam[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new KwaiMvParam[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String templateDirectory;
        public String configJsonPath;
        public int blendMode;
        public int encyptedMethod;
        public int renderOrder;
        public MvPhotoInfo[] mvPhotoInfos;

        public KwaiMvParam() {
            clear();
        }

        public KwaiMvParam clear() {
            templateDirectory = "";
            configJsonPath = "";
            blendMode = 0;
            encyptedMethod = 0;
            renderOrder = 0;
            mvPhotoInfos = MvPhotoInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.templateDirectory.equals("")) {
                output.writeString(1, this.templateDirectory);
            }
            if (!this.configJsonPath.equals("")) {
                output.writeString(2, this.configJsonPath);
            }
            if (this.blendMode != 0) {
                output.writeInt32(3, this.blendMode);
            }
            if (this.encyptedMethod != 0) {
                output.writeInt32(4, this.encyptedMethod);
            }
            if (this.renderOrder != 0) {
                output.writeInt32(5, this.renderOrder);
            }
            if (this.mvPhotoInfos != null && this.mvPhotoInfos.length > 0) {
                for (int i = 0; i < this.mvPhotoInfos.length; i++) {
                    if (this.mvPhotoInfos[i] != null) {
                        output.writeMessage(6, this.mvPhotoInfos[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.templateDirectory.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.templateDirectory);
            }
            if (!this.configJsonPath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.configJsonPath);
            }
            if (this.blendMode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.blendMode);
            }
            if (this.encyptedMethod != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.encyptedMethod);
            }
            if (this.renderOrder != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.renderOrder);
            }
            if (this.mvPhotoInfos != null && this.mvPhotoInfos.length > 0) {
                for (int i = 0; i < this.mvPhotoInfos.length; i++) {
                    if (this.mvPhotoInfos[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(6, this.mvPhotoInfos[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public KwaiMvParam mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        this.templateDirectory = input.readString();
                        break;
                    }
                    case 18: {
                        this.configJsonPath = input.readString();
                        break;
                    }
                    case 24: {
                        this.blendMode = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.encyptedMethod = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.renderOrder = input.readInt32();
                        break;
                    }
                    case 50: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        int i = this.mvPhotoInfos == null ? 0 : this.mvPhotoInfos.length;
                        MvPhotoInfo[] newArray = new MvPhotoInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.mvPhotoInfos, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new MvPhotoInfo();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new MvPhotoInfo();
                        input.readMessage(newArray[i]);
                        this.mvPhotoInfos = newArray;
                        break;
                    }
                }
            }
        }

        public static KwaiMvParam parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new KwaiMvParam(), data);
        }

        public static KwaiMvParam parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new KwaiMvParam().mergeFrom(input);
        }
    }

    public static final class MvReplaceAreaRule extends MessageNano {

        private static volatile MvReplaceAreaRule[] _emptyArray;

        public static MvReplaceAreaRule[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MvReplaceAreaRule[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String key;
        public int val;

        public MvReplaceAreaRule() {
            clear();
        }

        public MvReplaceAreaRule clear() {
            key = "";
            val = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.key.equals("")) {
                output.writeString(1, this.key);
            }
            if (this.val != 0) {
                output.writeInt32(2, this.val);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.key.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
            }
            if (this.val != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.val);
            }
            return size;
        }

        @Override
        public MvReplaceAreaRule mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        this.key = input.readString();
                        break;
                    }
                    case 16: {
                        this.val = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static MvReplaceAreaRule parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MvReplaceAreaRule(), data);
        }

        public static MvReplaceAreaRule parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new MvReplaceAreaRule().mergeFrom(input);
        }
    }

    public static final class PrivateProjectData extends MessageNano {

        private static volatile PrivateProjectData[] _emptyArray;

        public static PrivateProjectData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateProjectData[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int inputTrackAssetsNumber;
        public int inputAnimatedSubassetsNumber;

        public PrivateProjectData() {
            clear();
        }

        public PrivateProjectData clear() {
            inputTrackAssetsNumber = 0;
            inputAnimatedSubassetsNumber = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.inputTrackAssetsNumber != 0) {
                output.writeInt32(1, this.inputTrackAssetsNumber);
            }
            if (this.inputAnimatedSubassetsNumber != 0) {
                output.writeInt32(2, this.inputAnimatedSubassetsNumber);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.inputTrackAssetsNumber != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.inputTrackAssetsNumber);
            }
            if (this.inputAnimatedSubassetsNumber != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.inputAnimatedSubassetsNumber);
            }
            return size;
        }

        @Override
        public PrivateProjectData mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.inputTrackAssetsNumber = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.inputAnimatedSubassetsNumber = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static PrivateProjectData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateProjectData(), data);
        }

        public static PrivateProjectData parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateProjectData().mergeFrom(input);
        }
    }

    public static final class TouchData extends MessageNano {

        private static volatile TouchData[] _emptyArray;

        public static TouchData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TouchData[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] data;

        public TouchData() {
            clear();
        }

        public TouchData clear() {
            data = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!java.util.Arrays.equals(this.data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(1, this.data);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!java.util.Arrays.equals(this.data, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(1, this.data);
            }
            return size;
        }

        @Override
        public TouchData mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        this.data = input.readBytes();
                        break;
                    }
                }
            }
        }

        public static TouchData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TouchData(), data);
        }

        public static TouchData parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new TouchData().mergeFrom(input);
        }
    }

    public static final class VideoEditorProject extends MessageNano {

        private static volatile VideoEditorProject[] _emptyArray;

        public static VideoEditorProject[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoEditorProject[0];
                    }
                }
            }
            return _emptyArray;
        }

        public TrackAsset[] trackAssets;
        public AudioAsset[] audioAssets;
        public SubAsset[] subAssets;
        public AnimatedSubAsset[] animatedSubAssets;
        public ColorFilterParam colorFilter;
        public EnhanceFilterParam enhanceFilter;
        public BeautyFilterParam beautyFilter;
        public int projectOutputWidth;
        public int projectOutputHeight;
        public Color marginColor;
        public Color paddingColor;
        public int muteFlags;
        public boolean isKwaiPhotoMovie;
        public boolean isKwaiMv;
        public KwaiMvParam kwaiMvParam;
        public int decoderTickMethod;
        public int projectFpsCalculateMethod;
        public PrivateProjectData privateData;
        public TouchData touchData;

        public VideoEditorProject() {
            clear();
        }

        public VideoEditorProject clear() {
            trackAssets = TrackAsset.emptyArray();
            audioAssets = AudioAsset.emptyArray();
            subAssets = SubAsset.emptyArray();
            animatedSubAssets = AnimatedSubAsset.emptyArray();
            colorFilter = null;
            enhanceFilter = null;
            beautyFilter = null;
            projectOutputWidth = 0;
            projectOutputHeight = 0;
            marginColor = null;
            paddingColor = null;
            muteFlags = 0;
            isKwaiPhotoMovie = false;
            isKwaiMv = false;
            kwaiMvParam = null;
            decoderTickMethod = 0;
            projectFpsCalculateMethod = 0;
            privateData = null;
            touchData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.trackAssets != null && this.trackAssets.length > 0) {
                for (int i = 0; i < this.trackAssets.length; i++) {
                    if (this.trackAssets[i] != null) {
                        output.writeMessage(1, this.trackAssets[i]);
                    }
                }
            }
            if (this.audioAssets != null && this.audioAssets.length > 0) {
                for (int i = 0; i < this.audioAssets.length; i++) {
                    if (this.audioAssets[i] != null) {
                        output.writeMessage(2, this.audioAssets[i]);
                    }
                }
            }
            if (this.subAssets != null && this.subAssets.length > 0) {
                for (int i = 0; i < this.subAssets.length; i++) {
                    if (this.subAssets[i] != null) {
                        output.writeMessage(3, this.subAssets[i]);
                    }
                }
            }
            if (this.animatedSubAssets != null && this.animatedSubAssets.length > 0) {
                for (int i = 0; i < this.animatedSubAssets.length; i++) {
                    if (this.animatedSubAssets[i] != null) {
                        output.writeMessage(4, this.animatedSubAssets[i]);
                    }
                }
            }
            if (this.colorFilter != null) {
                output.writeMessage(5, this.colorFilter);
            }
            if (this.enhanceFilter != null) {
                output.writeMessage(6, this.enhanceFilter);
            }
            if (this.beautyFilter != null) {
                output.writeMessage(7, this.beautyFilter);
            }
            if (this.projectOutputWidth != 0) {
                output.writeInt32(8, this.projectOutputWidth);
            }
            if (this.projectOutputHeight != 0) {
                output.writeInt32(9, this.projectOutputHeight);
            }
            if (this.marginColor != null) {
                output.writeMessage(10, this.marginColor);
            }
            if (this.paddingColor != null) {
                output.writeMessage(11, this.paddingColor);
            }
            if (this.muteFlags != 0) {
                output.writeInt32(12, this.muteFlags);
            }
            if (this.isKwaiPhotoMovie) {
                output.writeBool(13, this.isKwaiPhotoMovie);
            }
            if (this.isKwaiMv) {
                output.writeBool(14, this.isKwaiMv);
            }
            if (this.kwaiMvParam != null) {
                output.writeMessage(15, this.kwaiMvParam);
            }
            if (this.decoderTickMethod != 0) {
                output.writeInt32(16, this.decoderTickMethod);
            }
            if (this.projectFpsCalculateMethod != 0) {
                output.writeInt32(17, this.projectFpsCalculateMethod);
            }
            if (this.privateData != null) {
                output.writeMessage(18, this.privateData);
            }
            if (this.touchData != null) {
                output.writeMessage(19, this.touchData);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.trackAssets != null && this.trackAssets.length > 0) {
                for (int i = 0; i < this.trackAssets.length; i++) {
                    if (this.trackAssets[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.trackAssets[i]);
                    }
                }
            }
            if (this.audioAssets != null && this.audioAssets.length > 0) {
                for (int i = 0; i < this.audioAssets.length; i++) {
                    if (this.audioAssets[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, this.audioAssets[i]);
                    }
                }
            }
            if (this.subAssets != null && this.subAssets.length > 0) {
                for (int i = 0; i < this.subAssets.length; i++) {
                    if (this.subAssets[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, this.subAssets[i]);
                    }
                }
            }
            if (this.animatedSubAssets != null && this.animatedSubAssets.length > 0) {
                for (int i = 0; i < this.animatedSubAssets.length; i++) {
                    if (this.animatedSubAssets[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, this.animatedSubAssets[i]);
                    }
                }
            }
            if (this.colorFilter != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.colorFilter);
            }
            if (this.enhanceFilter != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.enhanceFilter);
            }
            if (this.beautyFilter != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.beautyFilter);
            }
            if (this.projectOutputWidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.projectOutputWidth);
            }
            if (this.projectOutputHeight != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.projectOutputHeight);
            }
            if (this.marginColor != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(10, this.marginColor);
            }
            if (this.paddingColor != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, this.paddingColor);
            }
            if (this.muteFlags != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.muteFlags);
            }
            if (this.isKwaiPhotoMovie) {
                size += CodedOutputByteBufferNano.computeBoolSize(13, this.isKwaiPhotoMovie);
            }
            if (this.isKwaiMv) {
                size += CodedOutputByteBufferNano.computeBoolSize(14, this.isKwaiMv);
            }
            if (this.kwaiMvParam != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(15, this.kwaiMvParam);
            }
            if (this.decoderTickMethod != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(16, this.decoderTickMethod);
            }
            if (this.projectFpsCalculateMethod != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(17, this.projectFpsCalculateMethod);
            }
            if (this.privateData != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(18, this.privateData);
            }
            if (this.touchData != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(19, this.touchData);
            }
            return size;
        }

        @Override
        public VideoEditorProject mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.trackAssets == null ? 0 : this.trackAssets.length;
                        TrackAsset[] newArray = new TrackAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.trackAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new TrackAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new TrackAsset();
                        input.readMessage(newArray[i]);
                        this.trackAssets = newArray;
                        break;
                    }
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.audioAssets == null ? 0 : this.audioAssets.length;
                        AudioAsset[] newArray = new AudioAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.audioAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AudioAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new AudioAsset();
                        input.readMessage(newArray[i]);
                        this.audioAssets = newArray;
                        break;
                    }
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.subAssets == null ? 0 : this.subAssets.length;
                        SubAsset[] newArray = new SubAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.subAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SubAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new SubAsset();
                        input.readMessage(newArray[i]);
                        this.subAssets = newArray;
                        break;
                    }
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.animatedSubAssets == null ? 0 : this.animatedSubAssets.length;
                        AnimatedSubAsset[] newArray = new AnimatedSubAsset[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.animatedSubAssets, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AnimatedSubAsset();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new AnimatedSubAsset();
                        input.readMessage(newArray[i]);
                        this.animatedSubAssets = newArray;
                        break;
                    }
                    case 42: {
                        if (this.colorFilter == null) {
                            this.colorFilter = new ColorFilterParam();
                        }
                        input.readMessage(this.colorFilter);
                        break;
                    }
                    case 50: {
                        if (this.enhanceFilter == null) {
                            this.enhanceFilter = new EnhanceFilterParam();
                        }
                        input.readMessage(this.enhanceFilter);
                        break;
                    }
                    case 58: {
                        if (this.beautyFilter == null) {
                            this.beautyFilter = new BeautyFilterParam();
                        }
                        input.readMessage(this.beautyFilter);
                        break;
                    }
                    case 64: {
                        this.projectOutputWidth = input.readInt32();
                        break;
                    }
                    case 72: {
                        this.projectOutputHeight = input.readInt32();
                        break;
                    }
                    case 82: {
                        if (this.marginColor == null) {
                            this.marginColor = new Color();
                        }
                        input.readMessage(this.marginColor);
                        break;
                    }
                    case 90: {
                        if (this.paddingColor == null) {
                            this.paddingColor = new Color();
                        }
                        input.readMessage(this.paddingColor);
                        break;
                    }
                    case 96: {
                        this.muteFlags = input.readInt32();
                        break;
                    }
                    case 104: {
                        this.isKwaiPhotoMovie = input.readBool();
                        break;
                    }
                    case 112: {
                        this.isKwaiMv = input.readBool();
                        break;
                    }
                    case 122: {
                        if (this.kwaiMvParam == null) {
                            this.kwaiMvParam = new KwaiMvParam();
                        }
                        input.readMessage(this.kwaiMvParam);
                        break;
                    }
                    case 128: {
                        this.decoderTickMethod = input.readInt32();
                        break;
                    }
                    case 136: {
                        this.projectFpsCalculateMethod = input.readInt32();
                        break;
                    }
                    case 146: {
                        if (this.privateData == null) {
                            this.privateData = new PrivateProjectData();
                        }
                        input.readMessage(this.privateData);
                        break;
                    }
                    case 154: {
                        if (this.touchData == null) {
                            this.touchData = new TouchData();
                        }
                        input.readMessage(this.touchData);
                        break;
                    }
                }
            }
        }

        public static VideoEditorProject parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new VideoEditorProject(), data);
        }

        public static VideoEditorProject parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new VideoEditorProject().mergeFrom(input);
        }
    }

    public static final class ProtoSkipTranscodeConfig extends MessageNano {

        private static volatile ProtoSkipTranscodeConfig[] _emptyArray;

        public static ProtoSkipTranscodeConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ProtoSkipTranscodeConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean enabled;
        public boolean supportAdvancedColorspace;
        public long maxBytes;

        public ProtoSkipTranscodeConfig() {
            clear();
        }

        public ProtoSkipTranscodeConfig clear() {
            enabled = false;
            supportAdvancedColorspace = false;
            maxBytes = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.enabled) {
                output.writeBool(1, this.enabled);
            }
            if (this.supportAdvancedColorspace) {
                output.writeBool(2, this.supportAdvancedColorspace);
            }
            if (this.maxBytes != 0) {
                output.writeInt64(3, this.maxBytes);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.enabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
            }
            if (this.supportAdvancedColorspace) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.supportAdvancedColorspace);
            }
            if (this.maxBytes != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.maxBytes);
            }
            return size;
        }

        @Override
        public ProtoSkipTranscodeConfig mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.enabled = input.readBool();
                        break;
                    }
                    case 16: {
                        this.supportAdvancedColorspace = input.readBool();
                        break;
                    }
                    case 24: {
                        this.maxBytes = input.readInt64();
                        break;
                    }
                }
            }
        }

        public static ProtoSkipTranscodeConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ProtoSkipTranscodeConfig(), data);
        }

        public static ProtoSkipTranscodeConfig parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ProtoSkipTranscodeConfig().mergeFrom(input);
        }
    }

    public static final class ExportOptions extends MessageNano {

        private static volatile ExportOptions[] _emptyArray;

        public static ExportOptions[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExportOptions[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int width;
        public int height;
        public String comment;
        public boolean noFastStart;
        public int outputFormat;
        public ProtoSkipTranscodeConfig skipTranscodeConfig;
        public Rational videoFrameRate;
        public String x264Params;
        public String x264Preset;
        public int videoBitrate;
        public int audioBitrate;
        public String audioProfile;

        public ExportOptions() {
            clear();
        }

        public ExportOptions clear() {
            width = 0;
            height = 0;
            comment = "";
            noFastStart = false;
            outputFormat = 0;
            skipTranscodeConfig = null;
            videoFrameRate = null;
            x264Params = "";
            x264Preset = "";
            videoBitrate = 0;
            audioBitrate = 0;
            audioProfile = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.width != 0) {
                output.writeInt32(1, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(2, this.height);
            }
            if (!this.comment.equals("")) {
                output.writeString(3, this.comment);
            }
            if (this.noFastStart) {
                output.writeBool(4, this.noFastStart);
            }
            if (this.outputFormat != 0) {
                output.writeInt32(5, this.outputFormat);
            }
            if (this.skipTranscodeConfig != null) {
                output.writeMessage(6, this.skipTranscodeConfig);
            }
            if (this.videoFrameRate != null) {
                output.writeMessage(7, this.videoFrameRate);
            }
            if (!this.x264Params.equals("")) {
                output.writeString(8, this.x264Params);
            }
            if (!this.x264Preset.equals("")) {
                output.writeString(9, this.x264Preset);
            }
            if (this.videoBitrate != 0) {
                output.writeInt32(10, this.videoBitrate);
            }
            if (this.audioBitrate != 0) {
                output.writeInt32(11, this.audioBitrate);
            }
            if (!this.audioProfile.equals("")) {
                output.writeString(12, this.audioProfile);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.height);
            }
            if (!this.comment.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.comment);
            }
            if (this.noFastStart) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, this.noFastStart);
            }
            if (this.outputFormat != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.outputFormat);
            }
            if (this.skipTranscodeConfig != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.skipTranscodeConfig);
            }
            if (this.videoFrameRate != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.videoFrameRate);
            }
            if (!this.x264Params.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.x264Params);
            }
            if (!this.x264Preset.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.x264Preset);
            }
            if (this.videoBitrate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.videoBitrate);
            }
            if (this.audioBitrate != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.audioBitrate);
            }
            if (!this.audioProfile.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(12, this.audioProfile);
            }
            return size;
        }

        @Override
        public ExportOptions mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.height = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.comment = input.readString();
                        break;
                    }
                    case 32: {
                        this.noFastStart = input.readBool();
                        break;
                    }
                    case 40: {
                        this.outputFormat = input.readInt32();
                        break;
                    }
                    case 50: {
                        if (this.skipTranscodeConfig == null) {
                            this.skipTranscodeConfig = new ProtoSkipTranscodeConfig();
                        }
                        input.readMessage(this.skipTranscodeConfig);
                        break;
                    }
                    case 58: {
                        if (this.videoFrameRate == null) {
                            this.videoFrameRate = new Rational();
                        }
                        input.readMessage(this.videoFrameRate);
                        break;
                    }
                    case 66: {
                        this.x264Params = input.readString();
                        break;
                    }
                    case 74: {
                        this.x264Preset = input.readString();
                        break;
                    }
                    case 80: {
                        this.videoBitrate = input.readInt32();
                        break;
                    }
                    case 88: {
                        this.audioBitrate = input.readInt32();
                        break;
                    }
                    case 98: {
                        this.audioProfile = input.readString();
                        break;
                    }
                }
            }
        }

        public static ExportOptions parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ExportOptions(), data);
        }

        public static ExportOptions parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ExportOptions().mergeFrom(input);
        }
    }

    public static final class AndroidDecoderConfig extends MessageNano {

        private static volatile AndroidDecoderConfig[] _emptyArray;

        public static AndroidDecoderConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AndroidDecoderConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String tvdType;
        public String cvdType;
        public String cvdCacheOn;

        public AndroidDecoderConfig() {
            clear();
        }

        public AndroidDecoderConfig clear() {
            tvdType = "";
            cvdType = "";
            cvdCacheOn = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.tvdType.equals("")) {
                output.writeString(1, this.tvdType);
            }
            if (!this.cvdType.equals("")) {
                output.writeString(2, this.cvdType);
            }
            if (!this.cvdCacheOn.equals("")) {
                output.writeString(3, this.cvdCacheOn);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.tvdType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.tvdType);
            }
            if (!this.cvdType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.cvdType);
            }
            if (!this.cvdCacheOn.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.cvdCacheOn);
            }
            return size;
        }

        @Override
        public AndroidDecoderConfig mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        this.tvdType = input.readString();
                        break;
                    }
                    case 18: {
                        this.cvdType = input.readString();
                        break;
                    }
                    case 26: {
                        this.cvdCacheOn = input.readString();
                        break;
                    }
                }
            }
        }

        public static AndroidDecoderConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AndroidDecoderConfig(), data);
        }

        public static AndroidDecoderConfig parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new AndroidDecoderConfig().mergeFrom(input);
        }
    }

    public static final class ResourcePathConfig extends MessageNano {

        private static volatile ResourcePathConfig[] _emptyArray;

        public static ResourcePathConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ResourcePathConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String visualEffectPath;
        public String modelPath;

        public ResourcePathConfig() {
            clear();
        }

        public ResourcePathConfig clear() {
            visualEffectPath = "";
            modelPath = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.visualEffectPath.equals("")) {
                output.writeString(1, this.visualEffectPath);
            }
            if (!this.modelPath.equals("")) {
                output.writeString(2, this.modelPath);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.visualEffectPath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.visualEffectPath);
            }
            if (!this.modelPath.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.modelPath);
            }
            return size;
        }

        @Override
        public ResourcePathConfig mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        this.visualEffectPath = input.readString();
                        break;
                    }
                    case 18: {
                        this.modelPath = input.readString();
                        break;
                    }
                }
            }
        }

        public static ResourcePathConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ResourcePathConfig(), data);
        }

        public static ResourcePathConfig parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ResourcePathConfig().mergeFrom(input);
        }
    }

    public static final class CorrectionConfig extends MessageNano {

        private static volatile CorrectionConfig[] _emptyArray;

        public static CorrectionConfig[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CorrectionConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public float correctionThresholdLow;
        public float correctionThresholdHigh;
        public float sigmaNoiseVariance;

        public CorrectionConfig() {
            clear();
        }

        public CorrectionConfig clear() {
            correctionThresholdLow = 0.0f;
            correctionThresholdHigh = 0.0f;
            sigmaNoiseVariance = 0.0f;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Float.floatToIntBits(this.correctionThresholdLow) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(1, this.correctionThresholdLow);
            }
            if (Float.floatToIntBits(this.correctionThresholdHigh) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(2, this.correctionThresholdHigh);
            }
            if (Float.floatToIntBits(this.sigmaNoiseVariance) != Float.floatToIntBits(0.0f)) {
                output.writeFloat(3, this.sigmaNoiseVariance);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Float.floatToIntBits(this.correctionThresholdLow) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(1, this.correctionThresholdLow);
            }
            if (Float.floatToIntBits(this.correctionThresholdHigh) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(2, this.correctionThresholdHigh);
            }
            if (Float.floatToIntBits(this.sigmaNoiseVariance) != Float.floatToIntBits(0.0f)) {
                size += CodedOutputByteBufferNano.computeFloatSize(3, this.sigmaNoiseVariance);
            }
            return size;
        }

        @Override
        public CorrectionConfig mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 13: {
                        this.correctionThresholdLow = input.readFloat();
                        break;
                    }
                    case 21: {
                        this.correctionThresholdHigh = input.readFloat();
                        break;
                    }
                    case 29: {
                        this.sigmaNoiseVariance = input.readFloat();
                        break;
                    }
                }
            }
        }

        public static CorrectionConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CorrectionConfig(), data);
        }

        public static CorrectionConfig parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new CorrectionConfig().mergeFrom(input);
        }
    }

    public static final class FastSeekOption extends MessageNano {

        private static volatile FastSeekOption[] _emptyArray;

        public static FastSeekOption[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FastSeekOption[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean enabled;

        public FastSeekOption() {
            clear();
        }

        public FastSeekOption clear() {
            enabled = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.enabled) {
                output.writeBool(1, this.enabled);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.enabled) {
                size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
            }
            return size;
        }

        @Override
        public FastSeekOption mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.enabled = input.readBool();
                        break;
                    }
                }
            }
        }

        public static FastSeekOption parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FastSeekOption(), data);
        }

        public static FastSeekOption parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new FastSeekOption().mergeFrom(input);
        }
    }

    public static final class PerfEntry extends MessageNano {

        private static volatile PerfEntry[] _emptyArray;

        public static PerfEntry[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PerfEntry[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;
        public double average;
        public double maxValue;
        public double minValue;

        public PerfEntry() {
            clear();
        }

        public PerfEntry clear() {
            name = "";
            average = 0.0;
            maxValue = 0.0;
            minValue = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (Double.doubleToLongBits(this.average) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.average);
            }
            if (Double.doubleToLongBits(this.maxValue) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(3, this.maxValue);
            }
            if (Double.doubleToLongBits(this.minValue) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(4, this.minValue);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
            }
            if (Double.doubleToLongBits(this.average) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.average);
            }
            if (Double.doubleToLongBits(this.maxValue) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, this.maxValue);
            }
            if (Double.doubleToLongBits(this.minValue) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, this.minValue);
            }
            return size;
        }

        @Override
        public PerfEntry mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        this.name = input.readString();
                        break;
                    }
                    case 17: {
                        this.average = input.readDouble();
                        break;
                    }
                    case 25: {
                        this.maxValue = input.readDouble();
                        break;
                    }
                    case 33: {
                        this.minValue = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static PerfEntry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PerfEntry(), data);
        }

        public static PerfEntry parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PerfEntry().mergeFrom(input);
        }
    }

    public static final class MvPhotoInfo extends MessageNano {

        private static volatile MvPhotoInfo[] _emptyArray;

        public static MvPhotoInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MvPhotoInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int time;
        public MvReplaceAreaRule[] rules;

        public MvPhotoInfo() {
            clear();
        }

        public MvPhotoInfo clear() {
            time = 0;
            rules = MvReplaceAreaRule.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.time != 0) {
                output.writeInt32(1, this.time);
            }
            if (this.rules != null && this.rules.length > 0) {
                for (int i = 0; i < this.rules.length; i++) {
                    if (this.rules[i] != null) {
                        output.writeMessage(2, this.rules[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.time != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.time);
            }
            if (this.rules != null && this.rules.length > 0) {
                for (int i = 0; i < this.rules.length; i++) {
                    if (this.rules[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, this.rules[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public MvPhotoInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.time = input.readInt32();
                        break;
                    }
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.rules == null ? 0 : this.rules.length;
                        MvReplaceAreaRule[] newArray = new MvReplaceAreaRule[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.rules, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new MvReplaceAreaRule();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new MvReplaceAreaRule();
                        input.readMessage(newArray[i]);
                        this.rules = newArray;
                        break;
                    }
                }
            }
        }

        public static MvPhotoInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MvPhotoInfo(), data);
        }

        public static MvPhotoInfo parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new MvPhotoInfo().mergeFrom(input);
        }
    }

    public static final class MvReplaceableAreaInfo extends MessageNano {

        private static volatile MvReplaceableAreaInfo[] _emptyArray;

        public static MvReplaceableAreaInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MvReplaceableAreaInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double time;

        public MvReplaceableAreaInfo() {
            clear();
        }

        public MvReplaceableAreaInfo clear() {
            time = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.time) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.time);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.time) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.time);
            }
            return size;
        }

        @Override
        public MvReplaceableAreaInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.time = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static MvReplaceableAreaInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MvReplaceableAreaInfo(), data);
        }

        public static MvReplaceableAreaInfo parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new MvReplaceableAreaInfo().mergeFrom(input);
        }
    }

    public static final class MvReplaceableAreaDetail extends MessageNano {

        private static volatile MvReplaceableAreaDetail[] _emptyArray;

        public static MvReplaceableAreaDetail[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MvReplaceableAreaDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MvReplaceableAreaInfo info;

        public MvReplaceableAreaDetail() {
            clear();
        }

        public MvReplaceableAreaDetail clear() {
            info = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.info != null) {
                output.writeMessage(1, this.info);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.info != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.info);
            }
            return size;
        }

        @Override
        public MvReplaceableAreaDetail mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        if (this.info == null) {
                            this.info = new MvReplaceableAreaInfo();
                        }
                        input.readMessage(this.info);
                        break;
                    }
                }
            }
        }

        public static MvReplaceableAreaDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MvReplaceableAreaDetail(), data);
        }

        public static MvReplaceableAreaDetail parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new MvReplaceableAreaDetail().mergeFrom(input);
        }
    }

    public static final class AllMvReplaceableAreaDetail extends MessageNano {

        private static volatile AllMvReplaceableAreaDetail[] _emptyArray;

        public static AllMvReplaceableAreaDetail[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AllMvReplaceableAreaDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MvReplaceableAreaDetail[] details;

        public AllMvReplaceableAreaDetail() {
            clear();
        }

        public AllMvReplaceableAreaDetail clear() {
            details = MvReplaceableAreaDetail.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.details != null && this.details.length > 0) {
                for (int i = 0; i < this.details.length; i++) {
                    if (this.details[i] != null) {
                        output.writeMessage(1, this.details[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.details != null && this.details.length > 0) {
                for (int i = 0; i < this.details.length; i++) {
                    if (this.details[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.details[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public AllMvReplaceableAreaDetail mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.details == null ? 0 : this.details.length;
                        MvReplaceableAreaDetail[] newArray = new MvReplaceableAreaDetail[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.details, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new MvReplaceableAreaDetail();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new MvReplaceableAreaDetail();
                        input.readMessage(newArray[i]);
                        this.details = newArray;
                        break;
                    }
                }
            }
        }

        public static AllMvReplaceableAreaDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AllMvReplaceableAreaDetail(), data);
        }

        public static AllMvReplaceableAreaDetail parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new AllMvReplaceableAreaDetail().mergeFrom(input);
        }
    }

    public static final class AnimatedSubAssetRenderData extends MessageNano {

        private static volatile AnimatedSubAssetRenderData[] _emptyArray;

        public static AnimatedSubAssetRenderData[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AnimatedSubAssetRenderData[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long assetId;
        public String externalAssetId;

        public AnimatedSubAssetRenderData() {
            clear();
        }

        public AnimatedSubAssetRenderData clear() {
            assetId = 0L;
            externalAssetId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.assetId != 0) {
                output.writeInt64(1, this.assetId);
            }
            if (!this.externalAssetId.equals("")) {
                output.writeString(2, this.externalAssetId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.assetId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, this.assetId);
            }
            if (!this.externalAssetId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.externalAssetId);
            }
            return size;
        }

        @Override
        public AnimatedSubAssetRenderData mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.assetId = input.readInt64();
                        break;
                    }
                    case 18: {
                        this.externalAssetId = input.readString();
                        break;
                    }
                }
            }
        }

        public static AnimatedSubAssetRenderData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AnimatedSubAssetRenderData(), data);
        }

        public static AnimatedSubAssetRenderData parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new AnimatedSubAssetRenderData().mergeFrom(input);
        }
    }

    public static final class AnimatedSubAssetExternalRequest extends MessageNano {

        private static volatile AnimatedSubAssetExternalRequest[] _emptyArray;

        public static AnimatedSubAssetExternalRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AnimatedSubAssetExternalRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int texture;
        public int width;
        public int height;
        public long assetId;
        public String externalAssetId;

        public AnimatedSubAssetExternalRequest() {
            clear();
        }

        public AnimatedSubAssetExternalRequest clear() {
            texture = 0;
            width = 0;
            height = 0;
            assetId = 0L;
            externalAssetId = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.texture != 0) {
                output.writeInt32(1, this.texture);
            }
            if (this.width != 0) {
                output.writeInt32(2, this.width);
            }
            if (this.height != 0) {
                output.writeInt32(3, this.height);
            }
            if (this.assetId != 0) {
                output.writeInt64(4, this.assetId);
            }
            if (!this.externalAssetId.equals("")) {
                output.writeString(5, this.externalAssetId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.texture != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.texture);
            }
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.height);
            }
            if (this.assetId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.assetId);
            }
            if (!this.externalAssetId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.externalAssetId);
            }
            return size;
        }

        @Override
        public AnimatedSubAssetExternalRequest mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.texture = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.width = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.height = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.assetId = input.readInt64();
                        break;
                    }
                    case 42: {
                        this.externalAssetId = input.readString();
                        break;
                    }
                }
            }
        }

        public static AnimatedSubAssetExternalRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AnimatedSubAssetExternalRequest(), data);
        }

        public static AnimatedSubAssetExternalRequest parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new AnimatedSubAssetExternalRequest().mergeFrom(input);
        }
    }

    public static final class ExternalFilterRequest extends MessageNano {

        private static volatile ExternalFilterRequest[] _emptyArray;

        public static ExternalFilterRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExternalFilterRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int rendererId;
        public double pts;
        public int targetFbo;
        public int renderStage;
        public boolean firstRequestAfterSeek;
        public AnimatedSubAssetExternalRequest[] animatedSubAssetRequest;
        public int[] textures;
        public int[] widths;
        public int[] heights;
        public double[] startTimes;
        public double[] durations;
        public double[] texturePts;
        public int[] trackIndices;
        public int[] targetFbos;
        public int privateRequestType;

        public ExternalFilterRequest() {
            clear();
        }

        public ExternalFilterRequest clear() {
            rendererId = 0;
            pts = 0.0;
            targetFbo = 0;
            renderStage = 0;
            firstRequestAfterSeek = false;
            animatedSubAssetRequest = AnimatedSubAssetExternalRequest.emptyArray();
            textures = WireFormatNano.EMPTY_INT_ARRAY;
            widths = WireFormatNano.EMPTY_INT_ARRAY;
            heights = WireFormatNano.EMPTY_INT_ARRAY;
            startTimes = WireFormatNano.EMPTY_DOUBLE_ARRAY;
            durations = WireFormatNano.EMPTY_DOUBLE_ARRAY;
            texturePts = WireFormatNano.EMPTY_DOUBLE_ARRAY;
            trackIndices = WireFormatNano.EMPTY_INT_ARRAY;
            targetFbos = WireFormatNano.EMPTY_INT_ARRAY;
            privateRequestType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.rendererId != 0) {
                output.writeInt32(1, this.rendererId);
            }
            if (Double.doubleToLongBits(this.pts) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.pts);
            }
            if (this.targetFbo != 0) {
                output.writeInt32(3, this.targetFbo);
            }
            if (this.renderStage != 0) {
                output.writeInt32(4, this.renderStage);
            }
            if (this.firstRequestAfterSeek) {
                output.writeBool(5, this.firstRequestAfterSeek);
            }
            if (this.animatedSubAssetRequest != null && this.animatedSubAssetRequest.length > 0) {
                for (int i = 0; i < this.animatedSubAssetRequest.length; i++) {
                    if (this.animatedSubAssetRequest[i] != null) {
                        output.writeMessage(6, this.animatedSubAssetRequest[i]);
                    }
                }
            }
            if (this.textures != null && this.textures.length > 0) {
                for (int i = 0; i < this.textures.length; i++) {
                    output.writeInt32(7, this.textures[i]);
                }
            }
            if (this.widths != null && this.widths.length > 0) {
                for (int i = 0; i < this.widths.length; i++) {
                    output.writeInt32(8, this.widths[i]);
                }
            }
            if (this.heights != null && this.heights.length > 0) {
                for (int i = 0; i < this.heights.length; i++) {
                    output.writeInt32(9, this.heights[i]);
                }
            }
            if (this.startTimes != null && this.startTimes.length > 0) {
                for (int i = 0; i < this.startTimes.length; i++) {
                    output.writeDouble(10, this.startTimes[i]);
                }
            }
            if (this.durations != null && this.durations.length > 0) {
                for (int i = 0; i < this.durations.length; i++) {
                    output.writeDouble(11, this.durations[i]);
                }
            }
            if (this.texturePts != null && this.texturePts.length > 0) {
                for (int i = 0; i < this.texturePts.length; i++) {
                    output.writeDouble(12, this.texturePts[i]);
                }
            }
            if (this.trackIndices != null && this.trackIndices.length > 0) {
                for (int i = 0; i < this.trackIndices.length; i++) {
                    output.writeInt32(13, this.trackIndices[i]);
                }
            }
            if (this.targetFbos != null && this.targetFbos.length > 0) {
                for (int i = 0; i < this.targetFbos.length; i++) {
                    output.writeInt32(14, this.targetFbos[i]);
                }
            }
            if (this.privateRequestType != 0) {
                output.writeInt32(15, this.privateRequestType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.rendererId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.rendererId);
            }
            if (Double.doubleToLongBits(this.pts) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.pts);
            }
            if (this.targetFbo != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.targetFbo);
            }
            if (this.renderStage != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.renderStage);
            }
            if (this.firstRequestAfterSeek) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.firstRequestAfterSeek);
            }
            if (this.animatedSubAssetRequest != null && this.animatedSubAssetRequest.length > 0) {
                for (int i = 0; i < this.animatedSubAssetRequest.length; i++) {
                    if (this.animatedSubAssetRequest[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(6, this.animatedSubAssetRequest[i]);
                    }
                }
            }
            if (this.textures != null && this.textures.length > 0) {
                for (int i = 0; i < this.textures.length; i++) {
                    size += CodedOutputByteBufferNano.computeInt32Size(7, this.textures[i]);
                }
            }
            if (this.widths != null && this.widths.length > 0) {
                for (int i = 0; i < this.widths.length; i++) {
                    size += CodedOutputByteBufferNano.computeInt32Size(8, this.widths[i]);
                }
            }
            if (this.heights != null && this.heights.length > 0) {
                for (int i = 0; i < this.heights.length; i++) {
                    size += CodedOutputByteBufferNano.computeInt32Size(9, this.heights[i]);
                }
            }
            if (this.startTimes != null && this.startTimes.length > 0) {
                for (int i = 0; i < this.startTimes.length; i++) {
                    size += CodedOutputByteBufferNano.computeDoubleSize(10, this.startTimes[i]);
                }
            }
            if (this.durations != null && this.durations.length > 0) {
                for (int i = 0; i < this.durations.length; i++) {
                    size += CodedOutputByteBufferNano.computeDoubleSize(11, this.durations[i]);
                }
            }
            if (this.texturePts != null && this.texturePts.length > 0) {
                for (int i = 0; i < this.texturePts.length; i++) {
                    size += CodedOutputByteBufferNano.computeDoubleSize(12, this.texturePts[i]);
                }
            }
            if (this.trackIndices != null && this.trackIndices.length > 0) {
                for (int i = 0; i < this.trackIndices.length; i++) {
                    size += CodedOutputByteBufferNano.computeInt32Size(13, this.trackIndices[i]);
                }
            }
            if (this.targetFbos != null && this.targetFbos.length > 0) {
                for (int i = 0; i < this.targetFbos.length; i++) {
                    size += CodedOutputByteBufferNano.computeInt32Size(14, this.targetFbos[i]);
                }
            }
            if (this.privateRequestType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(15, this.privateRequestType);
            }
            return size;
        }

        @Override
        public ExternalFilterRequest mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.rendererId = input.readInt32();
                        break;
                    }
                    case 17: {
                        this.pts = input.readDouble();
                        break;
                    }
                    case 24: {
                        this.targetFbo = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.renderStage = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.firstRequestAfterSeek = input.readBool();
                        break;
                    }
                    case 50: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        int i = this.animatedSubAssetRequest == null ? 0 : this.animatedSubAssetRequest.length;
                        AnimatedSubAssetExternalRequest[] newArray = new AnimatedSubAssetExternalRequest[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.animatedSubAssetRequest, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AnimatedSubAssetExternalRequest();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new AnimatedSubAssetExternalRequest();
                        input.readMessage(newArray[i]);
                        this.animatedSubAssetRequest = newArray;
                        break;
                    }
                    case 56: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 56);
                        int i = this.textures == null ? 0 : this.textures.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.textures, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readInt32();
                            input.readTag();
                        }
                        newArray[i] = input.readInt32();
                        this.textures = newArray;
                        break;
                    }
                    case 64: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 64);
                        int i = this.widths == null ? 0 : this.widths.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.widths, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readInt32();
                            input.readTag();
                        }
                        newArray[i] = input.readInt32();
                        this.widths = newArray;
                        break;
                    }
                    case 72: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 72);
                        int i = this.heights == null ? 0 : this.heights.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.heights, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readInt32();
                            input.readTag();
                        }
                        newArray[i] = input.readInt32();
                        this.heights = newArray;
                        break;
                    }
                    case 81: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 81);
                        int i = this.startTimes == null ? 0 : this.startTimes.length;
                        double[] newArray = new double[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.startTimes, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readDouble();
                            input.readTag();
                        }
                        newArray[i] = input.readDouble();
                        this.startTimes = newArray;
                        break;
                    }
                    case 89: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 89);
                        int i = this.durations == null ? 0 : this.durations.length;
                        double[] newArray = new double[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.durations, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readDouble();
                            input.readTag();
                        }
                        newArray[i] = input.readDouble();
                        this.durations = newArray;
                        break;
                    }
                    case 97: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 97);
                        int i = this.texturePts == null ? 0 : this.texturePts.length;
                        double[] newArray = new double[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.texturePts, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readDouble();
                            input.readTag();
                        }
                        newArray[i] = input.readDouble();
                        this.texturePts = newArray;
                        break;
                    }
                    case 104: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 104);
                        int i = this.trackIndices == null ? 0 : this.trackIndices.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.trackIndices, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readInt32();
                            input.readTag();
                        }
                        newArray[i] = input.readInt32();
                        this.trackIndices = newArray;
                        break;
                    }
                    case 112: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 112);
                        int i = this.targetFbos == null ? 0 : this.targetFbos.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.targetFbos, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readInt32();
                            input.readTag();
                        }
                        newArray[i] = input.readInt32();
                        this.targetFbos = newArray;
                        break;
                    }
                    case 120: {
                        this.privateRequestType = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static ExternalFilterRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ExternalFilterRequest(), data);
        }

        public static ExternalFilterRequest parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ExternalFilterRequest().mergeFrom(input);
        }
    }

    public static final class ExternalFilterDataFormatConfigPrivate extends MessageNano {

        private static volatile ExternalFilterDataFormatConfigPrivate[] _emptyArray;

        public static ExternalFilterDataFormatConfigPrivate[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExternalFilterDataFormatConfigPrivate[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int cpuDataWidth;
        public int cpuDataHeight;
        public int outputType;

        public ExternalFilterDataFormatConfigPrivate() {
            clear();
        }

        public ExternalFilterDataFormatConfigPrivate clear() {
            cpuDataWidth = 0;
            cpuDataHeight = 0;
            outputType = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.cpuDataWidth != 0) {
                output.writeInt32(1, this.cpuDataWidth);
            }
            if (this.cpuDataHeight != 0) {
                output.writeInt32(2, this.cpuDataHeight);
            }
            if (this.outputType != 0) {
                output.writeInt32(3, this.outputType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.cpuDataWidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.cpuDataWidth);
            }
            if (this.cpuDataHeight != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.cpuDataHeight);
            }
            if (this.outputType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.outputType);
            }
            return size;
        }

        @Override
        public ExternalFilterDataFormatConfigPrivate mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.cpuDataWidth = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.cpuDataHeight = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.outputType = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static ExternalFilterDataFormatConfigPrivate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ExternalFilterDataFormatConfigPrivate(), data);
        }

        public static ExternalFilterDataFormatConfigPrivate parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new ExternalFilterDataFormatConfigPrivate().mergeFrom(input);
        }
    }

    public static final class PreviewEvent extends MessageNano {

        private static volatile PreviewEvent[] _emptyArray;

        public static PreviewEvent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PreviewEvent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int eventType;
        public double playSec;
        public long[] assetIds;
        public AnimatedSubAssetRenderData[] animatedSubAssetRenderData;

        public PreviewEvent() {
            clear();
        }

        public PreviewEvent clear() {
            eventType = 0;
            playSec = 0.0;
            assetIds = WireFormatNano.EMPTY_LONG_ARRAY;
            animatedSubAssetRenderData = AnimatedSubAssetRenderData.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.eventType != 0) {
                output.writeInt32(1, this.eventType);
            }
            if (Double.doubleToLongBits(this.playSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.playSec);
            }
            if (this.assetIds != null && this.assetIds.length > 0) {
                for (int i = 0; i < this.assetIds.length; i++) {
                    output.writeInt64(3, this.assetIds[i]);
                }
            }
            if (this.animatedSubAssetRenderData != null && this.animatedSubAssetRenderData.length > 0) {
                for (int i = 0; i < this.animatedSubAssetRenderData.length; i++) {
                    if (this.animatedSubAssetRenderData[i] != null) {
                        output.writeMessage(4, this.animatedSubAssetRenderData[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.eventType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.eventType);
            }
            if (Double.doubleToLongBits(this.playSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.playSec);
            }
            if (this.assetIds != null && this.assetIds.length > 0) {
                for (int i = 0; i < this.assetIds.length; i++) {
                    size += CodedOutputByteBufferNano.computeInt64Size(3, this.assetIds[i]);
                }
            }
            if (this.animatedSubAssetRenderData != null && this.animatedSubAssetRenderData.length > 0) {
                for (int i = 0; i < this.animatedSubAssetRenderData.length; i++) {
                    if (this.animatedSubAssetRenderData[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, this.animatedSubAssetRenderData[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public PreviewEvent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.eventType = input.readInt32();
                        break;
                    }
                    case 17: {
                        this.playSec = input.readDouble();
                        break;
                    }
                    case 24: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        int i = this.assetIds == null ? 0 : this.assetIds.length;
                        long[] newArray = new long[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.assetIds, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readInt64();
                            input.readTag();
                        }
                        newArray[i] = input.readInt64();
                        this.assetIds = newArray;
                        break;
                    }
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.animatedSubAssetRenderData == null ? 0 : this.animatedSubAssetRenderData.length;
                        AnimatedSubAssetRenderData[] newArray = new AnimatedSubAssetRenderData[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.animatedSubAssetRenderData, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AnimatedSubAssetRenderData();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new AnimatedSubAssetRenderData();
                        input.readMessage(newArray[i]);
                        this.animatedSubAssetRenderData = newArray;
                        break;
                    }
                }
            }
        }

        public static PreviewEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PreviewEvent(), data);
        }

        public static PreviewEvent parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PreviewEvent().mergeFrom(input);
        }
    }

    public static final class CostStats extends MessageNano {

        private static volatile CostStats[] _emptyArray;

        public static CostStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CostStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double averageMs;
        public double percentile5Ms;
        public double percentile50Ms;
        public double percentile95Ms;

        public CostStats() {
            clear();
        }

        public CostStats clear() {
            averageMs = 0.0;
            percentile5Ms = 0.0;
            percentile50Ms = 0.0;
            percentile95Ms = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.averageMs);
            }
            if (Double.doubleToLongBits(this.percentile5Ms) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.percentile5Ms);
            }
            if (Double.doubleToLongBits(this.percentile50Ms) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(3, this.percentile50Ms);
            }
            if (Double.doubleToLongBits(this.percentile95Ms) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(4, this.percentile95Ms);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.averageMs);
            }
            if (Double.doubleToLongBits(this.percentile5Ms) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.percentile5Ms);
            }
            if (Double.doubleToLongBits(this.percentile50Ms) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, this.percentile50Ms);
            }
            if (Double.doubleToLongBits(this.percentile95Ms) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, this.percentile95Ms);
            }
            return size;
        }

        @Override
        public CostStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.averageMs = input.readDouble();
                        break;
                    }
                    case 17: {
                        this.percentile5Ms = input.readDouble();
                        break;
                    }
                    case 25: {
                        this.percentile50Ms = input.readDouble();
                        break;
                    }
                    case 33: {
                        this.percentile95Ms = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static CostStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CostStats(), data);
        }

        public static CostStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new CostStats().mergeFrom(input);
        }
    }

    public static final class AllocatedMemoryStats extends MessageNano {

        private static volatile AllocatedMemoryStats[] _emptyArray;

        public static AllocatedMemoryStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AllocatedMemoryStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String tag;
        public int moduleType;
        public long cpuMemoryInBytes;
        public long gpuMemoryInBytes;
        public long taskId;
        public int assetWidth;
        public int assetHeight;

        public AllocatedMemoryStats() {
            clear();
        }

        public AllocatedMemoryStats clear() {
            tag = "";
            moduleType = 0;
            cpuMemoryInBytes = 0L;
            gpuMemoryInBytes = 0L;
            taskId = 0L;
            assetWidth = 0;
            assetHeight = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.tag.equals("")) {
                output.writeString(1, this.tag);
            }
            if (this.moduleType != 0) {
                output.writeInt32(2, this.moduleType);
            }
            if (this.cpuMemoryInBytes != 0) {
                output.writeInt64(3, this.cpuMemoryInBytes);
            }
            if (this.gpuMemoryInBytes != 0) {
                output.writeInt64(4, this.gpuMemoryInBytes);
            }
            if (this.taskId != 0) {
                output.writeInt64(5, this.taskId);
            }
            if (this.assetWidth != 0) {
                output.writeInt32(6, this.assetWidth);
            }
            if (this.assetHeight != 0) {
                output.writeInt32(7, this.assetHeight);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.tag.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.tag);
            }
            if (this.moduleType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.moduleType);
            }
            if (this.cpuMemoryInBytes != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, this.cpuMemoryInBytes);
            }
            if (this.gpuMemoryInBytes != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, this.gpuMemoryInBytes);
            }
            if (this.taskId != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, this.taskId);
            }
            if (this.assetWidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.assetWidth);
            }
            if (this.assetHeight != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.assetHeight);
            }
            return size;
        }

        @Override
        public AllocatedMemoryStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        this.tag = input.readString();
                        break;
                    }
                    case 16: {
                        this.moduleType = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.cpuMemoryInBytes = input.readInt64();
                        break;
                    }
                    case 32: {
                        this.gpuMemoryInBytes = input.readInt64();
                        break;
                    }
                    case 40: {
                        this.taskId = input.readInt64();
                        break;
                    }
                    case 48: {
                        this.assetWidth = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.assetHeight = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static AllocatedMemoryStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AllocatedMemoryStats(), data);
        }

        public static AllocatedMemoryStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new AllocatedMemoryStats().mergeFrom(input);
        }
    }

    public static final class PreviewPlayerStats extends MessageNano {

        private static volatile PreviewPlayerStats[] _emptyArray;

        public static PreviewPlayerStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PreviewPlayerStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double averageMs;

        public PreviewPlayerStats() {
            clear();
        }

        public PreviewPlayerStats clear() {
            averageMs = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.averageMs);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.averageMs);
            }
            return size;
        }

        @Override
        public PreviewPlayerStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.averageMs = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static PreviewPlayerStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PreviewPlayerStats(), data);
        }

        public static PreviewPlayerStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PreviewPlayerStats().mergeFrom(input);
        }
    }

    public static final class PrivatePlayerSeekDetailedStats extends MessageNano {

        private static volatile PrivatePlayerSeekDetailedStats[] _emptyArray;

        public static PrivatePlayerSeekDetailedStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivatePlayerSeekDetailedStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double averageMs;

        public PrivatePlayerSeekDetailedStats() {
            clear();
        }

        public PrivatePlayerSeekDetailedStats clear() {
            averageMs = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.averageMs);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.averageMs);
            }
            return size;
        }

        @Override
        public PrivatePlayerSeekDetailedStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.averageMs = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static PrivatePlayerSeekDetailedStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivatePlayerSeekDetailedStats(), data);
        }

        public static PrivatePlayerSeekDetailedStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivatePlayerSeekDetailedStats().mergeFrom(input);
        }
    }

    public static final class PrivateDecoderDetailedStats extends MessageNano {

        private static volatile PrivateDecoderDetailedStats[] _emptyArray;

        public static PrivateDecoderDetailedStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateDecoderDetailedStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PrivateDecoderStats[] decoderStats;

        public PrivateDecoderDetailedStats() {
            clear();
        }

        public PrivateDecoderDetailedStats clear() {
            decoderStats = PrivateDecoderStats.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.decoderStats != null && this.decoderStats.length > 0) {
                for (int i = 0; i < this.decoderStats.length; i++) {
                    if (this.decoderStats[i] != null) {
                        output.writeMessage(1, this.decoderStats[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.decoderStats != null && this.decoderStats.length > 0) {
                for (int i = 0; i < this.decoderStats.length; i++) {
                    if (this.decoderStats[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.decoderStats[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public PrivateDecoderDetailedStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.decoderStats == null ? 0 : this.decoderStats.length;
                        PrivateDecoderStats[] newArray = new PrivateDecoderStats[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.decoderStats, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PrivateDecoderStats();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new PrivateDecoderStats();
                        input.readMessage(newArray[i]);
                        this.decoderStats = newArray;
                        break;
                    }
                }
            }
        }

        public static PrivateDecoderDetailedStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateDecoderDetailedStats(), data);
        }

        public static PrivateDecoderDetailedStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateDecoderDetailedStats().mergeFrom(input);
        }
    }

    public static final class PrivateRenderDetailedStats extends MessageNano {

        private static volatile PrivateRenderDetailedStats[] _emptyArray;

        public static PrivateRenderDetailedStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateRenderDetailedStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PrivateRendererStats[] renderStats;

        public PrivateRenderDetailedStats() {
            clear();
        }

        public PrivateRenderDetailedStats clear() {
            renderStats = PrivateRendererStats.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.renderStats != null && this.renderStats.length > 0) {
                for (int i = 0; i < this.renderStats.length; i++) {
                    if (this.renderStats[i] != null) {
                        output.writeMessage(1, this.renderStats[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.renderStats != null && this.renderStats.length > 0) {
                for (int i = 0; i < this.renderStats.length; i++) {
                    if (this.renderStats[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.renderStats[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public PrivateRenderDetailedStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.renderStats == null ? 0 : this.renderStats.length;
                        PrivateRendererStats[] newArray = new PrivateRendererStats[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.renderStats, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PrivateRendererStats();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new PrivateRendererStats();
                        input.readMessage(newArray[i]);
                        this.renderStats = newArray;
                        break;
                    }
                }
            }
        }

        public static PrivateRenderDetailedStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateRenderDetailedStats(), data);
        }

        public static PrivateRenderDetailedStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateRenderDetailedStats().mergeFrom(input);
        }
    }

    public static final class PrivateThumbnailStats extends MessageNano {

        private static volatile PrivateThumbnailStats[] _emptyArray;

        public static PrivateThumbnailStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateThumbnailStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PrivateThumbnailStatsUnit[] thumbnailStats;
        public PrivateDecoderStats[] decoderStats;

        public PrivateThumbnailStats() {
            clear();
        }

        public PrivateThumbnailStats clear() {
            thumbnailStats = PrivateThumbnailStatsUnit.emptyArray();
            decoderStats = PrivateDecoderStats.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.thumbnailStats != null && this.thumbnailStats.length > 0) {
                for (int i = 0; i < this.thumbnailStats.length; i++) {
                    if (this.thumbnailStats[i] != null) {
                        output.writeMessage(1, this.thumbnailStats[i]);
                    }
                }
            }
            if (this.decoderStats != null && this.decoderStats.length > 0) {
                for (int i = 0; i < this.decoderStats.length; i++) {
                    if (this.decoderStats[i] != null) {
                        output.writeMessage(2, this.decoderStats[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.thumbnailStats != null && this.thumbnailStats.length > 0) {
                for (int i = 0; i < this.thumbnailStats.length; i++) {
                    if (this.thumbnailStats[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, this.thumbnailStats[i]);
                    }
                }
            }
            if (this.decoderStats != null && this.decoderStats.length > 0) {
                for (int i = 0; i < this.decoderStats.length; i++) {
                    if (this.decoderStats[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, this.decoderStats[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public PrivateThumbnailStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = this.thumbnailStats == null ? 0 : this.thumbnailStats.length;
                        PrivateThumbnailStatsUnit[] newArray = new PrivateThumbnailStatsUnit[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.thumbnailStats, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PrivateThumbnailStatsUnit();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new PrivateThumbnailStatsUnit();
                        input.readMessage(newArray[i]);
                        this.thumbnailStats = newArray;
                        break;
                    }
                    case 18: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.decoderStats == null ? 0 : this.decoderStats.length;
                        PrivateDecoderStats[] newArray = new PrivateDecoderStats[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.decoderStats, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PrivateDecoderStats();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new PrivateDecoderStats();
                        input.readMessage(newArray[i]);
                        this.decoderStats = newArray;
                        break;
                    }
                }
            }
        }

        public static PrivateThumbnailStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateThumbnailStats(), data);
        }

        public static PrivateThumbnailStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateThumbnailStats().mergeFrom(input);
        }
    }

    public static final class EditorSdkError extends MessageNano {

        private static volatile EditorSdkError[] _emptyArray;

        public static EditorSdkError[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EditorSdkError[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int code;
        public String message;
        public int type;

        public EditorSdkError() {
            clear();
        }

        public EditorSdkError clear() {
            code = 0;
            message = "";
            type = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.code != 0) {
                output.writeInt32(1, this.code);
            }
            if (!this.message.equals("")) {
                output.writeString(2, this.message);
            }
            if (this.type != 0) {
                output.writeInt32(3, this.type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
            }
            if (!this.message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.message);
            }
            if (this.type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.type);
            }
            return size;
        }

        @Override
        public EditorSdkError mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.code = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.message = input.readString();
                        break;
                    }
                    case 24: {
                        this.type = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static EditorSdkError parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EditorSdkError(), data);
        }

        public static EditorSdkError parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EditorSdkError().mergeFrom(input);
        }
    }

    public static final class EncodedSegmentInfo extends MessageNano {

        private static volatile EncodedSegmentInfo[] _emptyArray;

        public static EncodedSegmentInfo[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EncodedSegmentInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int byteLength;
        public long crc32;
        public boolean isVideoSegment;
        public double segmentDuration;
        public int startByte;

        public EncodedSegmentInfo() {
            clear();
        }

        public EncodedSegmentInfo clear() {
            byteLength = 0;
            crc32 = 0L;
            isVideoSegment = false;
            segmentDuration = 0.0;
            startByte = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.byteLength != 0) {
                output.writeInt32(1, this.byteLength);
            }
            if (this.crc32 != 0) {
                output.writeInt64(2, this.crc32);
            }
            if (this.isVideoSegment) {
                output.writeBool(3, this.isVideoSegment);
            }
            if (Double.doubleToLongBits(this.segmentDuration) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(4, this.segmentDuration);
            }
            if (this.startByte != 0) {
                output.writeInt32(5, this.startByte);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.byteLength != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.byteLength);
            }
            if (this.crc32 != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, this.crc32);
            }
            if (this.isVideoSegment) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, this.isVideoSegment);
            }
            if (Double.doubleToLongBits(this.segmentDuration) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, this.segmentDuration);
            }
            if (this.startByte != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.startByte);
            }
            return size;
        }

        @Override
        public EncodedSegmentInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.byteLength = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.crc32 = input.readInt64();
                        break;
                    }
                    case 24: {
                        this.isVideoSegment = input.readBool();
                        break;
                    }
                    case 33: {
                        this.segmentDuration = input.readDouble();
                        break;
                    }
                    case 40: {
                        this.startByte = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static EncodedSegmentInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EncodedSegmentInfo(), data);
        }

        public static EncodedSegmentInfo parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new EncodedSegmentInfo().mergeFrom(input);
        }
    }

    public static final class PrivateDecoderStats extends MessageNano {

        private static volatile PrivateDecoderStats[] _emptyArray;

        public static PrivateDecoderStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateDecoderStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int averageIdrInterval;
        public double averageMs;
        public double averageSeekCostMs;
        public String codecName;
        public String decoderConfig;
        public String decoderType;
        public double frameRate;
        public int height;
        public boolean isFieldContent;
        public int mcbbErrorCode;
        public String module;
        public double percentile5;
        public double percentile50;
        public double percentile95;
        public double seekCostMs5;
        public double seekCostMs50;
        public double seekCostMs95;
        public int seekCount;
        public int timeIndex;
        public int width;

        public PrivateDecoderStats() {
            clear();
        }

        public PrivateDecoderStats clear() {
            averageIdrInterval = 0;
            averageMs = 0.0;
            averageSeekCostMs = 0.0;
            codecName = "";
            decoderConfig = "";
            decoderType = "";
            frameRate = 0.0;
            height = 0;
            isFieldContent = false;
            mcbbErrorCode = 0;
            module = "";
            percentile5 = 0.0;
            percentile50 = 0.0;
            percentile95 = 0.0;
            seekCostMs5 = 0.0;
            seekCostMs50 = 0.0;
            seekCostMs95 = 0.0;
            seekCount = 0;
            timeIndex = 0;
            width = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.averageIdrInterval != 0) {
                output.writeInt32(1, this.averageIdrInterval);
            }
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.averageMs);
            }
            if (Double.doubleToLongBits(this.averageSeekCostMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(3, this.averageSeekCostMs);
            }
            if (!this.codecName.equals("")) {
                output.writeString(4, this.codecName);
            }
            if (!this.decoderConfig.equals("")) {
                output.writeString(5, this.decoderConfig);
            }
            if (!this.decoderType.equals("")) {
                output.writeString(6, this.decoderType);
            }
            if (Double.doubleToLongBits(this.frameRate) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(7, this.frameRate);
            }
            if (this.height != 0) {
                output.writeInt32(8, this.height);
            }
            if (this.isFieldContent) {
                output.writeBool(9, this.isFieldContent);
            }
            if (this.mcbbErrorCode != 0) {
                output.writeInt32(10, this.mcbbErrorCode);
            }
            if (!this.module.equals("")) {
                output.writeString(11, this.module);
            }
            if (Double.doubleToLongBits(this.percentile5) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(12, this.percentile5);
            }
            if (Double.doubleToLongBits(this.percentile50) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(13, this.percentile50);
            }
            if (Double.doubleToLongBits(this.percentile95) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(14, this.percentile95);
            }
            if (Double.doubleToLongBits(this.seekCostMs5) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(15, this.seekCostMs5);
            }
            if (Double.doubleToLongBits(this.seekCostMs50) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(16, this.seekCostMs50);
            }
            if (Double.doubleToLongBits(this.seekCostMs95) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(17, this.seekCostMs95);
            }
            if (this.seekCount != 0) {
                output.writeInt32(18, this.seekCount);
            }
            if (this.timeIndex != 0) {
                output.writeInt32(19, this.timeIndex);
            }
            if (this.width != 0) {
                output.writeInt32(20, this.width);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.averageIdrInterval != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.averageIdrInterval);
            }
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.averageMs);
            }
            if (Double.doubleToLongBits(this.averageSeekCostMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, this.averageSeekCostMs);
            }
            if (!this.codecName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.codecName);
            }
            if (!this.decoderConfig.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.decoderConfig);
            }
            if (!this.decoderType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.decoderType);
            }
            if (Double.doubleToLongBits(this.frameRate) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(7, this.frameRate);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.height);
            }
            if (this.isFieldContent) {
                size += CodedOutputByteBufferNano.computeBoolSize(9, this.isFieldContent);
            }
            if (this.mcbbErrorCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.mcbbErrorCode);
            }
            if (!this.module.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.module);
            }
            if (Double.doubleToLongBits(this.percentile5) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(12, this.percentile5);
            }
            if (Double.doubleToLongBits(this.percentile50) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(13, this.percentile50);
            }
            if (Double.doubleToLongBits(this.percentile95) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(14, this.percentile95);
            }
            if (Double.doubleToLongBits(this.seekCostMs5) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(15, this.seekCostMs5);
            }
            if (Double.doubleToLongBits(this.seekCostMs50) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(16, this.seekCostMs50);
            }
            if (Double.doubleToLongBits(this.seekCostMs95) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(17, this.seekCostMs95);
            }
            if (this.seekCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(18, this.seekCount);
            }
            if (this.timeIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(19, this.timeIndex);
            }
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(20, this.width);
            }
            return size;
        }

        @Override
        public PrivateDecoderStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.averageIdrInterval = input.readInt32();
                        break;
                    }
                    case 17: {
                        this.averageMs = input.readDouble();
                        break;
                    }
                    case 25: {
                        this.averageSeekCostMs = input.readDouble();
                        break;
                    }
                    case 34: {
                        this.codecName = input.readString();
                        break;
                    }
                    case 42: {
                        this.decoderConfig = input.readString();
                        break;
                    }
                    case 50: {
                        this.decoderType = input.readString();
                        break;
                    }
                    case 57: {
                        this.frameRate = input.readDouble();
                        break;
                    }
                    case 64: {
                        this.height = input.readInt32();
                        break;
                    }
                    case 72: {
                        this.isFieldContent = input.readBool();
                        break;
                    }
                    case 80: {
                        this.mcbbErrorCode = input.readInt32();
                        break;
                    }
                    case 90: {
                        this.module = input.readString();
                        break;
                    }
                    case 97: {
                        this.percentile5 = input.readDouble();
                        break;
                    }
                    case 105: {
                        this.percentile50 = input.readDouble();
                        break;
                    }
                    case 113: {
                        this.percentile95 = input.readDouble();
                        break;
                    }
                    case 121: {
                        this.seekCostMs5 = input.readDouble();
                        break;
                    }
                    case 129: {
                        this.seekCostMs50 = input.readDouble();
                        break;
                    }
                    case 137: {
                        this.seekCostMs95 = input.readDouble();
                        break;
                    }
                    case 144: {
                        this.seekCount = input.readInt32();
                        break;
                    }
                    case 152: {
                        this.timeIndex = input.readInt32();
                        break;
                    }
                    case 160: {
                        this.width = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static PrivateDecoderStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateDecoderStats(), data);
        }

        public static PrivateDecoderStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateDecoderStats().mergeFrom(input);
        }
    }

    public static final class PrivateExportTaskStats extends MessageNano {

        private static volatile PrivateExportTaskStats[] _emptyArray;

        public static PrivateExportTaskStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateExportTaskStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double audioPreprocessCostSec;
        public double decodeCostSec;
        public int droppedFrameCount;
        public double encodeCostSec;
        public String encoderCodec;
        public String encoderType;
        public int errorType;
        public double exportDurationSec;
        public String exportFormat;
        public double exportFps;
        public int exportHeight;
        public double exportVideoBitrate;
        public int exportWidth;
        public double fmp4RemuxCostSec;
        public double fmp4WriteFileCostSec;
        public boolean hasInterIntraCost;
        public double interCost;
        public double intercostThreshold;
        public double intraCost;
        public boolean isCanceled;
        public boolean isKwaiPhotoMovie;
        public boolean isReTranscode;
        public double psnr;
        public double renderCostSec;
        public boolean renderPassThrough;
        public int resetEncoder;
        public boolean skipTranscode;
        public double startupCostSec;
        public double totalCostSec;

        public PrivateExportTaskStats() {
            clear();
        }

        public PrivateExportTaskStats clear() {
            audioPreprocessCostSec = 0.0;
            decodeCostSec = 0.0;
            droppedFrameCount = 0;
            encodeCostSec = 0.0;
            encoderCodec = "";
            encoderType = "";
            errorType = 0;
            exportDurationSec = 0.0;
            exportFormat = "";
            exportFps = 0.0;
            exportHeight = 0;
            exportVideoBitrate = 0.0;
            exportWidth = 0;
            fmp4RemuxCostSec = 0.0;
            fmp4WriteFileCostSec = 0.0;
            hasInterIntraCost = false;
            interCost = 0.0;
            intercostThreshold = 0.0;
            intraCost = 0.0;
            isCanceled = false;
            isKwaiPhotoMovie = false;
            isReTranscode = false;
            psnr = 0.0;
            renderCostSec = 0.0;
            renderPassThrough = false;
            resetEncoder = 0;
            skipTranscode = false;
            startupCostSec = 0.0;
            totalCostSec = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.audioPreprocessCostSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.audioPreprocessCostSec);
            }
            if (Double.doubleToLongBits(this.decodeCostSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.decodeCostSec);
            }
            if (this.droppedFrameCount != 0) {
                output.writeInt32(3, this.droppedFrameCount);
            }
            if (Double.doubleToLongBits(this.encodeCostSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(4, this.encodeCostSec);
            }
            if (!this.encoderCodec.equals("")) {
                output.writeString(5, this.encoderCodec);
            }
            if (!this.encoderType.equals("")) {
                output.writeString(6, this.encoderType);
            }
            if (this.errorType != 0) {
                output.writeInt32(7, this.errorType);
            }
            if (Double.doubleToLongBits(this.exportDurationSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(8, this.exportDurationSec);
            }
            if (!this.exportFormat.equals("")) {
                output.writeString(9, this.exportFormat);
            }
            if (Double.doubleToLongBits(this.exportFps) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(10, this.exportFps);
            }
            if (this.exportHeight != 0) {
                output.writeInt32(11, this.exportHeight);
            }
            if (Double.doubleToLongBits(this.exportVideoBitrate) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(12, this.exportVideoBitrate);
            }
            if (this.exportWidth != 0) {
                output.writeInt32(13, this.exportWidth);
            }
            if (Double.doubleToLongBits(this.fmp4RemuxCostSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(14, this.fmp4RemuxCostSec);
            }
            if (Double.doubleToLongBits(this.fmp4WriteFileCostSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(15, this.fmp4WriteFileCostSec);
            }
            if (this.hasInterIntraCost) {
                output.writeBool(16, this.hasInterIntraCost);
            }
            if (Double.doubleToLongBits(this.interCost) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(17, this.interCost);
            }
            if (Double.doubleToLongBits(this.intercostThreshold) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(18, this.intercostThreshold);
            }
            if (Double.doubleToLongBits(this.intraCost) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(19, this.intraCost);
            }
            if (this.isCanceled) {
                output.writeBool(20, this.isCanceled);
            }
            if (this.isKwaiPhotoMovie) {
                output.writeBool(21, this.isKwaiPhotoMovie);
            }
            if (this.isReTranscode) {
                output.writeBool(22, this.isReTranscode);
            }
            if (Double.doubleToLongBits(this.psnr) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(23, this.psnr);
            }
            if (Double.doubleToLongBits(this.renderCostSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(24, this.renderCostSec);
            }
            if (this.renderPassThrough) {
                output.writeBool(25, this.renderPassThrough);
            }
            if (this.resetEncoder != 0) {
                output.writeInt32(26, this.resetEncoder);
            }
            if (this.skipTranscode) {
                output.writeBool(27, this.skipTranscode);
            }
            if (Double.doubleToLongBits(this.startupCostSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(28, this.startupCostSec);
            }
            if (Double.doubleToLongBits(this.totalCostSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(29, this.totalCostSec);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.audioPreprocessCostSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.audioPreprocessCostSec);
            }
            if (Double.doubleToLongBits(this.decodeCostSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.decodeCostSec);
            }
            if (this.droppedFrameCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.droppedFrameCount);
            }
            if (Double.doubleToLongBits(this.encodeCostSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, this.encodeCostSec);
            }
            if (!this.encoderCodec.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.encoderCodec);
            }
            if (!this.encoderType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.encoderType);
            }
            if (this.errorType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.errorType);
            }
            if (Double.doubleToLongBits(this.exportDurationSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(8, this.exportDurationSec);
            }
            if (!this.exportFormat.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.exportFormat);
            }
            if (Double.doubleToLongBits(this.exportFps) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(10, this.exportFps);
            }
            if (this.exportHeight != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.exportHeight);
            }
            if (Double.doubleToLongBits(this.exportVideoBitrate) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(12, this.exportVideoBitrate);
            }
            if (this.exportWidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(13, this.exportWidth);
            }
            if (Double.doubleToLongBits(this.fmp4RemuxCostSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(14, this.fmp4RemuxCostSec);
            }
            if (Double.doubleToLongBits(this.fmp4WriteFileCostSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(15, this.fmp4WriteFileCostSec);
            }
            if (this.hasInterIntraCost) {
                size += CodedOutputByteBufferNano.computeBoolSize(16, this.hasInterIntraCost);
            }
            if (Double.doubleToLongBits(this.interCost) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(17, this.interCost);
            }
            if (Double.doubleToLongBits(this.intercostThreshold) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(18, this.intercostThreshold);
            }
            if (Double.doubleToLongBits(this.intraCost) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(19, this.intraCost);
            }
            if (this.isCanceled) {
                size += CodedOutputByteBufferNano.computeBoolSize(20, this.isCanceled);
            }
            if (this.isKwaiPhotoMovie) {
                size += CodedOutputByteBufferNano.computeBoolSize(21, this.isKwaiPhotoMovie);
            }
            if (this.isReTranscode) {
                size += CodedOutputByteBufferNano.computeBoolSize(22, this.isReTranscode);
            }
            if (Double.doubleToLongBits(this.psnr) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(23, this.psnr);
            }
            if (Double.doubleToLongBits(this.renderCostSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(24, this.renderCostSec);
            }
            if (this.renderPassThrough) {
                size += CodedOutputByteBufferNano.computeBoolSize(25, this.renderPassThrough);
            }
            if (this.resetEncoder != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(26, this.resetEncoder);
            }
            if (this.skipTranscode) {
                size += CodedOutputByteBufferNano.computeBoolSize(27, this.skipTranscode);
            }
            if (Double.doubleToLongBits(this.startupCostSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(28, this.startupCostSec);
            }
            if (Double.doubleToLongBits(this.totalCostSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(29, this.totalCostSec);
            }
            return size;
        }

        @Override
        public PrivateExportTaskStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.audioPreprocessCostSec = input.readDouble();
                        break;
                    }
                    case 17: {
                        this.decodeCostSec = input.readDouble();
                        break;
                    }
                    case 24: {
                        this.droppedFrameCount = input.readInt32();
                        break;
                    }
                    case 33: {
                        this.encodeCostSec = input.readDouble();
                        break;
                    }
                    case 42: {
                        this.encoderCodec = input.readString();
                        break;
                    }
                    case 50: {
                        this.encoderType = input.readString();
                        break;
                    }
                    case 56: {
                        this.errorType = input.readInt32();
                        break;
                    }
                    case 65: {
                        this.exportDurationSec = input.readDouble();
                        break;
                    }
                    case 74: {
                        this.exportFormat = input.readString();
                        break;
                    }
                    case 81: {
                        this.exportFps = input.readDouble();
                        break;
                    }
                    case 88: {
                        this.exportHeight = input.readInt32();
                        break;
                    }
                    case 97: {
                        this.exportVideoBitrate = input.readDouble();
                        break;
                    }
                    case 104: {
                        this.exportWidth = input.readInt32();
                        break;
                    }
                    case 113: {
                        this.fmp4RemuxCostSec = input.readDouble();
                        break;
                    }
                    case 121: {
                        this.fmp4WriteFileCostSec = input.readDouble();
                        break;
                    }
                    case 128: {
                        this.hasInterIntraCost = input.readBool();
                        break;
                    }
                    case 137: {
                        this.interCost = input.readDouble();
                        break;
                    }
                    case 145: {
                        this.intercostThreshold = input.readDouble();
                        break;
                    }
                    case 153: {
                        this.intraCost = input.readDouble();
                        break;
                    }
                    case 160: {
                        this.isCanceled = input.readBool();
                        break;
                    }
                    case 168: {
                        this.isKwaiPhotoMovie = input.readBool();
                        break;
                    }
                    case 176: {
                        this.isReTranscode = input.readBool();
                        break;
                    }
                    case 185: {
                        this.psnr = input.readDouble();
                        break;
                    }
                    case 193: {
                        this.renderCostSec = input.readDouble();
                        break;
                    }
                    case 200: {
                        this.renderPassThrough = input.readBool();
                        break;
                    }
                    case 208: {
                        this.resetEncoder = input.readInt32();
                        break;
                    }
                    case 216: {
                        this.skipTranscode = input.readBool();
                        break;
                    }
                    case 225: {
                        this.startupCostSec = input.readDouble();
                        break;
                    }
                    case 233: {
                        this.totalCostSec = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static PrivateExportTaskStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateExportTaskStats(), data);
        }

        public static PrivateExportTaskStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateExportTaskStats().mergeFrom(input);
        }
    }

    public static final class PrivateRenderPosDetail extends MessageNano {

        private static volatile PrivateRenderPosDetail[] _emptyArray;

        public static PrivateRenderPosDetail[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateRenderPosDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double playbackPtsSec;
        public double renderPosSec;
        public int trackAssetIndex;
        public double trackAssetOriginalPtsSec;
        public EditorSdkError error;

        public PrivateRenderPosDetail() {
            clear();
        }

        public PrivateRenderPosDetail clear() {
            playbackPtsSec = 0.0;
            renderPosSec = 0.0;
            trackAssetIndex = 0;
            trackAssetOriginalPtsSec = 0.0;
            error = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.playbackPtsSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.playbackPtsSec);
            }
            if (Double.doubleToLongBits(this.renderPosSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.renderPosSec);
            }
            if (this.trackAssetIndex != 0) {
                output.writeInt32(3, this.trackAssetIndex);
            }
            if (Double.doubleToLongBits(this.trackAssetOriginalPtsSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(4, this.trackAssetOriginalPtsSec);
            }
            if (this.error != null) {
                output.writeMessage(5, this.error);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.playbackPtsSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.playbackPtsSec);
            }
            if (Double.doubleToLongBits(this.renderPosSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.renderPosSec);
            }
            if (this.trackAssetIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.trackAssetIndex);
            }
            if (Double.doubleToLongBits(this.trackAssetOriginalPtsSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, this.trackAssetOriginalPtsSec);
            }
            if (this.error != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.error);
            }
            return size;
        }

        @Override
        public PrivateRenderPosDetail mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.playbackPtsSec = input.readDouble();
                        break;
                    }
                    case 17: {
                        this.renderPosSec = input.readDouble();
                        break;
                    }
                    case 24: {
                        this.trackAssetIndex = input.readInt32();
                        break;
                    }
                    case 33: {
                        this.trackAssetOriginalPtsSec = input.readDouble();
                        break;
                    }
                    case 42: {
                        if (this.error == null) {
                            this.error = new EditorSdkError();
                        }
                        input.readMessage(this.error);
                        break;
                    }
                }
            }
        }

        public static PrivateRenderPosDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateRenderPosDetail(), data);
        }

        public static PrivateRenderPosDetail parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateRenderPosDetail().mergeFrom(input);
        }
    }

    public static final class PrivateRendererStats extends MessageNano {

        private static volatile PrivateRendererStats[] _emptyArray;

        public static PrivateRendererStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateRendererStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double distinctFrameCountPerSec;
        public int droppedFrameCount;
        public double firstFrameRenderMs;
        public double percentile5;
        public double percentile50;
        public double percentile95;
        public int projectHeight;
        public int projectWidth;
        public int renderFrameCount;
        public int renderHeight;
        public int renderModuleFlags;
        public int renderWidth;
        public int seekCacheHit;
        public int seekCacheMiss;
        public double statsDurationMs;
        public double totalAverageMs;
        public int waitingCount;
        public double waitingDurationMs;
        public CostStats externalFilterCost;
        public CostStats externalFilterOriginalFrameConfigCost;
        public CostStats externalFilterOriginalFrameDataCost;
        public CostStats externalFilterProcessedFrameConfigCost;
        public CostStats externalFilterProcessedFrameDataCost;
        public CostStats externalFilterRawCost;
        public CostStats mvCost;
        public CostStats westerosFilterCost;

        public PrivateRendererStats() {
            clear();
        }

        public PrivateRendererStats clear() {
            distinctFrameCountPerSec = 0.0;
            droppedFrameCount = 0;
            firstFrameRenderMs = 0.0;
            percentile5 = 0.0;
            percentile50 = 0.0;
            percentile95 = 0.0;
            projectHeight = 0;
            projectWidth = 0;
            renderFrameCount = 0;
            renderHeight = 0;
            renderModuleFlags = 0;
            renderWidth = 0;
            seekCacheHit = 0;
            seekCacheMiss = 0;
            statsDurationMs = 0.0;
            totalAverageMs = 0.0;
            waitingCount = 0;
            waitingDurationMs = 0.0;
            externalFilterCost = null;
            externalFilterOriginalFrameConfigCost = null;
            externalFilterOriginalFrameDataCost = null;
            externalFilterProcessedFrameConfigCost = null;
            externalFilterProcessedFrameDataCost = null;
            externalFilterRawCost = null;
            mvCost = null;
            westerosFilterCost = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.distinctFrameCountPerSec) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.distinctFrameCountPerSec);
            }
            if (this.droppedFrameCount != 0) {
                output.writeInt32(2, this.droppedFrameCount);
            }
            if (Double.doubleToLongBits(this.firstFrameRenderMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(3, this.firstFrameRenderMs);
            }
            if (Double.doubleToLongBits(this.percentile5) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(4, this.percentile5);
            }
            if (Double.doubleToLongBits(this.percentile50) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(5, this.percentile50);
            }
            if (Double.doubleToLongBits(this.percentile95) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(6, this.percentile95);
            }
            if (this.projectHeight != 0) {
                output.writeInt32(7, this.projectHeight);
            }
            if (this.projectWidth != 0) {
                output.writeInt32(8, this.projectWidth);
            }
            if (this.renderFrameCount != 0) {
                output.writeInt32(9, this.renderFrameCount);
            }
            if (this.renderHeight != 0) {
                output.writeInt32(10, this.renderHeight);
            }
            if (this.renderModuleFlags != 0) {
                output.writeInt32(11, this.renderModuleFlags);
            }
            if (this.renderWidth != 0) {
                output.writeInt32(12, this.renderWidth);
            }
            if (this.seekCacheHit != 0) {
                output.writeInt32(13, this.seekCacheHit);
            }
            if (this.seekCacheMiss != 0) {
                output.writeInt32(14, this.seekCacheMiss);
            }
            if (Double.doubleToLongBits(this.statsDurationMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(15, this.statsDurationMs);
            }
            if (Double.doubleToLongBits(this.totalAverageMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(16, this.totalAverageMs);
            }
            if (this.waitingCount != 0) {
                output.writeInt32(17, this.waitingCount);
            }
            if (Double.doubleToLongBits(this.waitingDurationMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(18, this.waitingDurationMs);
            }
            if (this.externalFilterCost != null) {
                output.writeMessage(19, this.externalFilterCost);
            }
            if (this.externalFilterOriginalFrameConfigCost != null) {
                output.writeMessage(20, this.externalFilterOriginalFrameConfigCost);
            }
            if (this.externalFilterOriginalFrameDataCost != null) {
                output.writeMessage(21, this.externalFilterOriginalFrameDataCost);
            }
            if (this.externalFilterProcessedFrameConfigCost != null) {
                output.writeMessage(22, this.externalFilterProcessedFrameConfigCost);
            }
            if (this.externalFilterProcessedFrameDataCost != null) {
                output.writeMessage(23, this.externalFilterProcessedFrameDataCost);
            }
            if (this.externalFilterRawCost != null) {
                output.writeMessage(24, this.externalFilterRawCost);
            }
            if (this.mvCost != null) {
                output.writeMessage(25, this.mvCost);
            }
            if (this.westerosFilterCost != null) {
                output.writeMessage(26, this.westerosFilterCost);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.distinctFrameCountPerSec) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.distinctFrameCountPerSec);
            }
            if (this.droppedFrameCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.droppedFrameCount);
            }
            if (Double.doubleToLongBits(this.firstFrameRenderMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, this.firstFrameRenderMs);
            }
            if (Double.doubleToLongBits(this.percentile5) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(4, this.percentile5);
            }
            if (Double.doubleToLongBits(this.percentile50) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(5, this.percentile50);
            }
            if (Double.doubleToLongBits(this.percentile95) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(6, this.percentile95);
            }
            if (this.projectHeight != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, this.projectHeight);
            }
            if (this.projectWidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(8, this.projectWidth);
            }
            if (this.renderFrameCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.renderFrameCount);
            }
            if (this.renderHeight != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.renderHeight);
            }
            if (this.renderModuleFlags != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.renderModuleFlags);
            }
            if (this.renderWidth != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.renderWidth);
            }
            if (this.seekCacheHit != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(13, this.seekCacheHit);
            }
            if (this.seekCacheMiss != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(14, this.seekCacheMiss);
            }
            if (Double.doubleToLongBits(this.statsDurationMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(15, this.statsDurationMs);
            }
            if (Double.doubleToLongBits(this.totalAverageMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(16, this.totalAverageMs);
            }
            if (this.waitingCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(17, this.waitingCount);
            }
            if (Double.doubleToLongBits(this.waitingDurationMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(18, this.waitingDurationMs);
            }
            if (this.externalFilterCost != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(19, this.externalFilterCost);
            }
            if (this.externalFilterOriginalFrameConfigCost != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(20, this.externalFilterOriginalFrameConfigCost);
            }
            if (this.externalFilterOriginalFrameDataCost != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(21, this.externalFilterOriginalFrameDataCost);
            }
            if (this.externalFilterProcessedFrameConfigCost != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(22, this.externalFilterProcessedFrameConfigCost);
            }
            if (this.externalFilterProcessedFrameDataCost != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(23, this.externalFilterProcessedFrameDataCost);
            }
            if (this.externalFilterRawCost != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(24, this.externalFilterRawCost);
            }
            if (this.mvCost != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(25, this.mvCost);
            }
            if (this.westerosFilterCost != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(26, this.westerosFilterCost);
            }
            return size;
        }

        @Override
        public PrivateRendererStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.distinctFrameCountPerSec = input.readDouble();
                        break;
                    }
                    case 16: {
                        this.droppedFrameCount = input.readInt32();
                        break;
                    }
                    case 25: {
                        this.firstFrameRenderMs = input.readDouble();
                        break;
                    }
                    case 33: {
                        this.percentile5 = input.readDouble();
                        break;
                    }
                    case 41: {
                        this.percentile50 = input.readDouble();
                        break;
                    }
                    case 49: {
                        this.percentile95 = input.readDouble();
                        break;
                    }
                    case 56: {
                        this.projectHeight = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.projectWidth = input.readInt32();
                        break;
                    }
                    case 72: {
                        this.renderFrameCount = input.readInt32();
                        break;
                    }
                    case 80: {
                        this.renderHeight = input.readInt32();
                        break;
                    }
                    case 88: {
                        this.renderModuleFlags = input.readInt32();
                        break;
                    }
                    case 96: {
                        this.renderWidth = input.readInt32();
                        break;
                    }
                    case 104: {
                        this.seekCacheHit = input.readInt32();
                        break;
                    }
                    case 112: {
                        this.seekCacheMiss = input.readInt32();
                        break;
                    }
                    case 121: {
                        this.statsDurationMs = input.readDouble();
                        break;
                    }
                    case 129: {
                        this.totalAverageMs = input.readDouble();
                        break;
                    }
                    case 136: {
                        this.waitingCount = input.readInt32();
                        break;
                    }
                    case 145: {
                        this.waitingDurationMs = input.readDouble();
                        break;
                    }
                    case 154: {
                        if (this.externalFilterCost == null) {
                            this.externalFilterCost = new CostStats();
                        }
                        input.readMessage(this.externalFilterCost);
                        break;
                    }
                    case 162: {
                        if (this.externalFilterOriginalFrameConfigCost == null) {
                            this.externalFilterOriginalFrameConfigCost = new CostStats();
                        }
                        input.readMessage(this.externalFilterOriginalFrameConfigCost);
                        break;
                    }
                    case 170: {
                        if (this.externalFilterOriginalFrameDataCost == null) {
                            this.externalFilterOriginalFrameDataCost = new CostStats();
                        }
                        input.readMessage(this.externalFilterOriginalFrameDataCost);
                        break;
                    }
                    case 178: {
                        if (this.externalFilterProcessedFrameConfigCost == null) {
                            this.externalFilterProcessedFrameConfigCost = new CostStats();
                        }
                        input.readMessage(this.externalFilterProcessedFrameConfigCost);
                        break;
                    }
                    case 186: {
                        if (this.externalFilterProcessedFrameDataCost == null) {
                            this.externalFilterProcessedFrameDataCost = new CostStats();
                        }
                        input.readMessage(this.externalFilterProcessedFrameDataCost);
                        break;
                    }
                    case 194: {
                        if (this.externalFilterRawCost == null) {
                            this.externalFilterRawCost = new CostStats();
                        }
                        input.readMessage(this.externalFilterRawCost);
                        break;
                    }
                    case 202: {
                        if (this.mvCost == null) {
                            this.mvCost = new CostStats();
                        }
                        input.readMessage(this.mvCost);
                        break;
                    }
                    case 210: {
                        if (this.westerosFilterCost == null) {
                            this.westerosFilterCost = new CostStats();
                        }
                        input.readMessage(this.westerosFilterCost);
                        break;
                    }
                }
            }
        }

        public static PrivateRendererStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateRendererStats(), data);
        }

        public static PrivateRendererStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateRendererStats().mergeFrom(input);
        }
    }

    public static final class PrivateThumbnailStatsUnit extends MessageNano {

        private static volatile PrivateThumbnailStatsUnit[] _emptyArray;

        public static PrivateThumbnailStatsUnit[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PrivateThumbnailStatsUnit[0];
                    }
                }
            }
            return _emptyArray;
        }

        public double averageMs;
        public boolean cacheOn;
        public String codecName;
        public String decoderConfig;
        public String decoderType;
        public int height;
        public double percentile5;
        public double percentile50;
        public double percentile95;
        public int width;

        public PrivateThumbnailStatsUnit() {
            clear();
        }

        public PrivateThumbnailStatsUnit clear() {
            averageMs = 0.0;
            cacheOn = false;
            codecName = "";
            decoderConfig = "";
            decoderType = "";
            height = 0;
            percentile5 = 0.0;
            percentile50 = 0.0;
            percentile95 = 0.0;
            width = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(1, this.averageMs);
            }
            if (this.cacheOn) {
                output.writeBool(2, this.cacheOn);
            }
            if (!this.codecName.equals("")) {
                output.writeString(3, this.codecName);
            }
            if (!this.decoderConfig.equals("")) {
                output.writeString(4, this.decoderConfig);
            }
            if (!this.decoderType.equals("")) {
                output.writeString(5, this.decoderType);
            }
            if (this.height != 0) {
                output.writeInt32(6, this.height);
            }
            if (Double.doubleToLongBits(this.percentile5) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(7, this.percentile5);
            }
            if (Double.doubleToLongBits(this.percentile50) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(8, this.percentile50);
            }
            if (Double.doubleToLongBits(this.percentile95) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(9, this.percentile95);
            }
            if (this.width != 0) {
                output.writeInt32(10, this.width);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.averageMs) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(1, this.averageMs);
            }
            if (this.cacheOn) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, this.cacheOn);
            }
            if (!this.codecName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.codecName);
            }
            if (!this.decoderConfig.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.decoderConfig);
            }
            if (!this.decoderType.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.decoderType);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.height);
            }
            if (Double.doubleToLongBits(this.percentile5) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(7, this.percentile5);
            }
            if (Double.doubleToLongBits(this.percentile50) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(8, this.percentile50);
            }
            if (Double.doubleToLongBits(this.percentile95) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(9, this.percentile95);
            }
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.width);
            }
            return size;
        }

        @Override
        public PrivateThumbnailStatsUnit mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 9: {
                        this.averageMs = input.readDouble();
                        break;
                    }
                    case 16: {
                        this.cacheOn = input.readBool();
                        break;
                    }
                    case 26: {
                        this.codecName = input.readString();
                        break;
                    }
                    case 34: {
                        this.decoderConfig = input.readString();
                        break;
                    }
                    case 42: {
                        this.decoderType = input.readString();
                        break;
                    }
                    case 48: {
                        this.height = input.readInt32();
                        break;
                    }
                    case 57: {
                        this.percentile5 = input.readDouble();
                        break;
                    }
                    case 65: {
                        this.percentile50 = input.readDouble();
                        break;
                    }
                    case 73: {
                        this.percentile95 = input.readDouble();
                        break;
                    }
                    case 80: {
                        this.width = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static PrivateThumbnailStatsUnit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PrivateThumbnailStatsUnit(), data);
        }

        public static PrivateThumbnailStatsUnit parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new PrivateThumbnailStatsUnit().mergeFrom(input);
        }
    }

    public static final class RealtimeStats extends MessageNano {

        private static volatile RealtimeStats[] _emptyArray;

        public static RealtimeStats[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RealtimeStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int audioBufferedDataSize;
        public double currentDecoderTick;
        public double currentTrackFps;
        public int droppedFrameCount;
        public boolean isPlayerPaused;
        public boolean isRenderPaused;
        public double playFps;
        public double playingDuration;
        public int processCpuUsage;
        public int processMemorySizeKb;
        public double renderFps;
        public int seekCount;
        public int systemCpuUsage;
        public int videoBufferedFrameCount;
        public AllocatedMemoryStats[] allocatedMemoryStats;

        public RealtimeStats() {
            clear();
        }

        public RealtimeStats clear() {
            audioBufferedDataSize = 0;
            currentDecoderTick = 0.0;
            currentTrackFps = 0.0;
            droppedFrameCount = 0;
            isPlayerPaused = false;
            isRenderPaused = false;
            playFps = 0.0;
            playingDuration = 0.0;
            processCpuUsage = 0;
            processMemorySizeKb = 0;
            renderFps = 0.0;
            seekCount = 0;
            systemCpuUsage = 0;
            videoBufferedFrameCount = 0;
            allocatedMemoryStats = AllocatedMemoryStats.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (this.audioBufferedDataSize != 0) {
                output.writeInt32(1, this.audioBufferedDataSize);
            }
            if (Double.doubleToLongBits(this.currentDecoderTick) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(2, this.currentDecoderTick);
            }
            if (Double.doubleToLongBits(this.currentTrackFps) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(3, this.currentTrackFps);
            }
            if (this.droppedFrameCount != 0) {
                output.writeInt32(4, this.droppedFrameCount);
            }
            if (this.isPlayerPaused) {
                output.writeBool(5, this.isPlayerPaused);
            }
            if (this.isRenderPaused) {
                output.writeBool(6, this.isRenderPaused);
            }
            if (Double.doubleToLongBits(this.playFps) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(7, this.playFps);
            }
            if (Double.doubleToLongBits(this.playingDuration) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(8, this.playingDuration);
            }
            if (this.processCpuUsage != 0) {
                output.writeInt32(9, this.processCpuUsage);
            }
            if (this.processMemorySizeKb != 0) {
                output.writeInt32(10, this.processMemorySizeKb);
            }
            if (Double.doubleToLongBits(this.renderFps) != Double.doubleToLongBits(0.0)) {
                output.writeDouble(11, this.renderFps);
            }
            if (this.seekCount != 0) {
                output.writeInt32(12, this.seekCount);
            }
            if (this.systemCpuUsage != 0) {
                output.writeInt32(13, this.systemCpuUsage);
            }
            if (this.videoBufferedFrameCount != 0) {
                output.writeInt32(14, this.videoBufferedFrameCount);
            }
            if (this.allocatedMemoryStats != null && this.allocatedMemoryStats.length > 0) {
                for (int i = 0; i < this.allocatedMemoryStats.length; i++) {
                    if (this.allocatedMemoryStats[i] != null) {
                        output.writeMessage(15, this.allocatedMemoryStats[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.audioBufferedDataSize != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.audioBufferedDataSize);
            }
            if (Double.doubleToLongBits(this.currentDecoderTick) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.currentDecoderTick);
            }
            if (Double.doubleToLongBits(this.currentTrackFps) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, this.currentTrackFps);
            }
            if (this.droppedFrameCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.droppedFrameCount);
            }
            if (this.isPlayerPaused) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, this.isPlayerPaused);
            }
            if (this.isRenderPaused) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, this.isRenderPaused);
            }
            if (Double.doubleToLongBits(this.playFps) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(7, this.playFps);
            }
            if (Double.doubleToLongBits(this.playingDuration) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(8, this.playingDuration);
            }
            if (this.processCpuUsage != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.processCpuUsage);
            }
            if (this.processMemorySizeKb != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, this.processMemorySizeKb);
            }
            if (Double.doubleToLongBits(this.renderFps) != Double.doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(11, this.renderFps);
            }
            if (this.seekCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(12, this.seekCount);
            }
            if (this.systemCpuUsage != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(13, this.systemCpuUsage);
            }
            if (this.videoBufferedFrameCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(14, this.videoBufferedFrameCount);
            }
            if (this.allocatedMemoryStats != null && this.allocatedMemoryStats.length > 0) {
                for (int i = 0; i < this.allocatedMemoryStats.length; i++) {
                    if (this.allocatedMemoryStats[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(15, this.allocatedMemoryStats[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public RealtimeStats mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    case 8: {
                        this.audioBufferedDataSize = input.readInt32();
                        break;
                    }
                    case 17: {
                        this.currentDecoderTick = input.readDouble();
                        break;
                    }
                    case 25: {
                        this.currentTrackFps = input.readDouble();
                        break;
                    }
                    case 32: {
                        this.droppedFrameCount = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.isPlayerPaused = input.readBool();
                        break;
                    }
                    case 48: {
                        this.isRenderPaused = input.readBool();
                        break;
                    }
                    case 57: {
                        this.playFps = input.readDouble();
                        break;
                    }
                    case 65: {
                        this.playingDuration = input.readDouble();
                        break;
                    }
                    case 72: {
                        this.processCpuUsage = input.readInt32();
                        break;
                    }
                    case 80: {
                        this.processMemorySizeKb = input.readInt32();
                        break;
                    }
                    case 89: {
                        this.renderFps = input.readDouble();
                        break;
                    }
                    case 96: {
                        this.seekCount = input.readInt32();
                        break;
                    }
                    case 104: {
                        this.systemCpuUsage = input.readInt32();
                        break;
                    }
                    case 112: {
                        this.videoBufferedFrameCount = input.readInt32();
                        break;
                    }
                    case 122: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 122);
                        int i = this.allocatedMemoryStats == null ? 0 : this.allocatedMemoryStats.length;
                        AllocatedMemoryStats[] newArray = new AllocatedMemoryStats[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.allocatedMemoryStats, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new AllocatedMemoryStats();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new AllocatedMemoryStats();
                        input.readMessage(newArray[i]);
                        this.allocatedMemoryStats = newArray;
                        break;
                    }
                }
            }
        }

        public static RealtimeStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RealtimeStats(), data);
        }

        public static RealtimeStats parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new RealtimeStats().mergeFrom(input);
        }
    }

    public static final class RenderRange extends MessageNano {

        private static volatile RenderRange[] _emptyArray;

        public static RenderRange[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RenderRange[0];
                    }
                }
            }
            return _emptyArray;
        }


        public RenderRange() {
            clear();
        }

        public RenderRange clear() {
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
        public RenderRange mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                }
            }
        }

        public static RenderRange parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RenderRange(), data);
        }

        public static RenderRange parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            return new RenderRange().mergeFrom(input);
        }
    }
}
