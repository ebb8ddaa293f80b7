package com.kuaishou.proto.basic;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * The contents of the message kinds, each stored as the message's content bytes.
 */
public final class ContentProto {

    private ContentProto() {
    }

    public static final class TextContent extends MessageNano {

        private static volatile TextContent[] _emptyArray;

        public static TextContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TextContent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String text;

        public TextContent() {
            clear();
        }

        public TextContent clear() {
            text = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (text != null && !text.equals("")) {
                output.writeString(1, text);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (text != null && !text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, text);
            }
            return size;
        }

        @Override
        public TextContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        text = input.readString();
                        break;
                }
            }
        }

        public static TextContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TextContent(), data);
        }
    }

    public static final class ImageContent extends MessageNano {

        private static volatile ImageContent[] _emptyArray;

        public static ImageContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ImageContent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String uri;
        public int width;
        public int height;

        public ImageContent() {
            clear();
        }

        public ImageContent clear() {
            uri = "";
            width = 0;
            height = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (uri != null && !uri.equals("")) {
                output.writeString(1, uri);
            }
            if (width != 0) {
                output.writeInt32(2, width);
            }
            if (height != 0) {
                output.writeInt32(3, height);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (uri != null && !uri.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, uri);
            }
            if (width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, width);
            }
            if (height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, height);
            }
            return size;
        }

        @Override
        public ImageContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        uri = input.readString();
                        break;
                    case 16:
                        width = input.readInt32();
                        break;
                    case 24:
                        height = input.readInt32();
                        break;
                }
            }
        }

        public static ImageContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ImageContent(), data);
        }
    }

    public static final class AudioContent extends MessageNano {

        private static volatile AudioContent[] _emptyArray;

        public static AudioContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudioContent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String uri;
        public int duration;
        public String type;

        public AudioContent() {
            clear();
        }

        public AudioContent clear() {
            uri = "";
            duration = 0;
            type = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (uri != null && !uri.equals("")) {
                output.writeString(1, uri);
            }
            if (duration != 0) {
                output.writeInt32(2, duration);
            }
            if (type != null && !type.equals("")) {
                output.writeString(3, type);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (uri != null && !uri.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, uri);
            }
            if (duration != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, duration);
            }
            if (type != null && !type.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, type);
            }
            return size;
        }

        @Override
        public AudioContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        uri = input.readString();
                        break;
                    case 16:
                        duration = input.readInt32();
                        break;
                    case 26:
                        type = input.readString();
                        break;
                }
            }
        }

        public static AudioContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AudioContent(), data);
        }
    }

    public static final class VideoContent extends MessageNano {

        private static volatile VideoContent[] _emptyArray;

        public static VideoContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoContent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String url;
        public String cover;
        public int width;
        public int height;
        public int duration;
        public String ext;

        public VideoContent() {
            clear();
        }

        public VideoContent clear() {
            url = "";
            cover = "";
            width = 0;
            height = 0;
            duration = 0;
            ext = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (url != null && !url.equals("")) {
                output.writeString(1, url);
            }
            if (cover != null && !cover.equals("")) {
                output.writeString(2, cover);
            }
            if (width != 0) {
                output.writeInt32(3, width);
            }
            if (height != 0) {
                output.writeInt32(4, height);
            }
            if (duration != 0) {
                output.writeInt32(5, duration);
            }
            if (ext != null && !ext.equals("")) {
                output.writeString(6, ext);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (url != null && !url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, url);
            }
            if (cover != null && !cover.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, cover);
            }
            if (width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, width);
            }
            if (height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, height);
            }
            if (duration != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, duration);
            }
            if (ext != null && !ext.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, ext);
            }
            return size;
        }

        @Override
        public VideoContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        url = input.readString();
                        break;
                    case 18:
                        cover = input.readString();
                        break;
                    case 24:
                        width = input.readInt32();
                        break;
                    case 32:
                        height = input.readInt32();
                        break;
                    case 40:
                        duration = input.readInt32();
                        break;
                    case 50:
                        ext = input.readString();
                        break;
                }
            }
        }

        public static VideoContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new VideoContent(), data);
        }
    }

    public static final class FileContent extends MessageNano {

        private static volatile FileContent[] _emptyArray;

        public static FileContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FileContent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String uri;
        public String name;

        public FileContent() {
            clear();
        }

        public FileContent clear() {
            uri = "";
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (uri != null && !uri.equals("")) {
                output.writeString(1, uri);
            }
            if (name != null && !name.equals("")) {
                output.writeString(2, name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (uri != null && !uri.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, uri);
            }
            if (name != null && !name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, name);
            }
            return size;
        }

        @Override
        public FileContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        uri = input.readString();
                        break;
                    case 18:
                        name = input.readString();
                        break;
                }
            }
        }

        public static FileContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FileContent(), data);
        }
    }

    public static final class EmotionContent extends MessageNano {

        private static volatile EmotionContent[] _emptyArray;

        public static EmotionContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new EmotionContent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String name;

        public EmotionContent() {
            clear();
        }

        public EmotionContent clear() {
            name = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (name != null && !name.equals("")) {
                output.writeString(1, name);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (name != null && !name.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            return size;
        }

        @Override
        public EmotionContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        name = input.readString();
                        break;
                }
            }
        }

        public static EmotionContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EmotionContent(), data);
        }
    }

    public static final class CustomContent extends MessageNano {

        private static volatile CustomContent[] _emptyArray;

        public static CustomContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CustomContent[0];
                    }
                }
            }
            return _emptyArray;
        }


        public CustomContent() {
            clear();
        }

        public CustomContent clear() {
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
        public CustomContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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

        public static CustomContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CustomContent(), data);
        }
    }

    public static final class ForwardItem extends MessageNano {

        private static volatile ForwardItem[] _emptyArray;

        public static ForwardItem[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ForwardItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public UserProto.User fromUser;
        public String summary;

        public ForwardItem() {
            clear();
        }

        public ForwardItem clear() {
            fromUser = null;
            summary = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (fromUser != null) {
                output.writeMessage(1, fromUser);
            }
            if (summary != null && !summary.equals("")) {
                output.writeString(2, summary);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (fromUser != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, fromUser);
            }
            if (summary != null && !summary.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, summary);
            }
            return size;
        }

        @Override
        public ForwardItem mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        if (fromUser == null) {
                            fromUser = new UserProto.User();
                        }
                        input.readMessage(fromUser);
                        break;
                    case 18:
                        summary = input.readString();
                        break;
                }
            }
        }

        public static ForwardItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ForwardItem(), data);
        }
    }

    public static final class ForwardContent extends MessageNano {

        private static volatile ForwardContent[] _emptyArray;

        public static ForwardContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ForwardContent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String title;
        public ForwardItem[] items;

        public ForwardContent() {
            clear();
        }

        public ForwardContent clear() {
            title = "";
            items = ForwardItem.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (title != null && !title.equals("")) {
                output.writeString(1, title);
            }
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        output.writeMessage(2, items[i]);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (title != null && !title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, title);
            }
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, items[i]);
                    }
                }
            }
            return size;
        }

        @Override
        public ForwardContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        title = input.readString();
                        break;
                    case 18:
                        {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = items == null ? 0 : items.length;
                            ForwardItem[] newArray = new ForwardItem[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(items, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new ForwardItem();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new ForwardItem();
                            input.readMessage(newArray[i]);
                            items = newArray;
                            break;
                        }
                }
            }
        }

        public static ForwardContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ForwardContent(), data);
        }
    }

    public static final class RecalledContent extends MessageNano {

        private static volatile RecalledContent[] _emptyArray;

        public static RecalledContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RecalledContent[0];
                    }
                }
            }
            return _emptyArray;
        }


        public RecalledContent() {
            clear();
        }

        public RecalledContent clear() {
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
        public RecalledContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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

        public static RecalledContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RecalledContent(), data);
        }
    }

    public static final class MessageBrief extends MessageNano {

        private static volatile MessageBrief[] _emptyArray;

        public static MessageBrief[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MessageBrief[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int type;
        public byte[] content;

        public MessageBrief() {
            clear();
        }

        public MessageBrief clear() {
            type = 0;
            content = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!java.util.Arrays.equals(content, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, content);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!java.util.Arrays.equals(content, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, content);
            }
            return size;
        }

        @Override
        public MessageBrief mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        content = input.readBytes();
                        break;
                }
            }
        }

        public static MessageBrief parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MessageBrief(), data);
        }
    }

    public static final class ReferenceContent extends MessageNano {

        private static volatile ReferenceContent[] _emptyArray;

        public static ReferenceContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ReferenceContent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MessageBrief messageBrief;
        public com.kuaishou.proto.model.MessageProto.ForwardItem referencedMessage;

        public ReferenceContent() {
            clear();
        }

        public ReferenceContent clear() {
            messageBrief = null;
            referencedMessage = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (messageBrief != null) {
                output.writeMessage(1, messageBrief);
            }
            if (referencedMessage != null) {
                output.writeMessage(2, referencedMessage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (messageBrief != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, messageBrief);
            }
            if (referencedMessage != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, referencedMessage);
            }
            return size;
        }

        @Override
        public ReferenceContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        if (messageBrief == null) {
                            messageBrief = new MessageBrief();
                        }
                        input.readMessage(messageBrief);
                        break;
                    case 18:
                        if (referencedMessage == null) {
                            referencedMessage = new com.kuaishou.proto.model.MessageProto.ForwardItem();
                        }
                        input.readMessage(referencedMessage);
                        break;
                }
            }
        }

        public static ReferenceContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ReferenceContent(), data);
        }
    }

    public static final class ExtraContent extends MessageNano {

        private static volatile ExtraContent[] _emptyArray;

        public static ExtraContent[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ExtraContent[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String text;

        public ExtraContent() {
            clear();
        }

        public ExtraContent clear() {
            text = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (text != null && !text.equals("")) {
                output.writeString(1, text);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (text != null && !text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, text);
            }
            return size;
        }

        @Override
        public ExtraContent mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                        text = input.readString();
                        break;
                }
            }
        }

        public static ExtraContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ExtraContent(), data);
        }
    }
}
