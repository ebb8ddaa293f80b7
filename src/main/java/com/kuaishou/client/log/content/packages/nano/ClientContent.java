package com.kuaishou.client.log.content.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

import java.io.IOException;

/**
 * Content packages of the app's own log: what an event was about (a music, a search result, ...).
 */
public interface ClientContent {

  final class ContentPackage extends MessageNano {
    private static volatile ContentPackage[] _emptyArray;

    public static ContentPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ContentPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public MusicPackage musicPackage;
    public SearchResultPackage searchResultPackage;
    public PhotoPackage photoPackage;
    public ProfilePackage profilePackage;
    public UserPackage userPackage;
    public VideoPackage videoPackage;
    public BatchFilterPackage batchFilterPackage;
    public MusicClipPackage musicClipPackage;
    public OperationPackage operationPackage;
    public RecordFeaturesPackage recordFeaturesPackage;
    public RecordFpsPackage recordFpsPackage;
    public RecordInfoPackage recordInfoPackage;
    public VideoEditPackage videoEditPackage;
    public VideoRecordPackage videoRecordPackage;
    public String id;
    public String keyword;
    public String title;
    public int type;
    public int position;
    public int scene;
    public String source;
    public int count;
    public String musicType;
    public ElementPackage[] elements;
    public TagPackage tagPackage;

    public ContentPackage() {
      clear();
    }

    public ContentPackage clear() {
      musicPackage = null;
      searchResultPackage = null;
      photoPackage = null;
      profilePackage = null;
      userPackage = null;
      videoPackage = null;
      batchFilterPackage = null;
      musicClipPackage = null;
      operationPackage = null;
      recordFeaturesPackage = null;
      recordFpsPackage = null;
      recordInfoPackage = null;
      videoEditPackage = null;
      videoRecordPackage = null;
      id = "";
      keyword = "";
      title = "";
      type = 0;
      position = 0;
      scene = 0;
      source = "";
      count = 0;
      musicType = "";
      elements = ElementPackage.emptyArray();
      tagPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (musicPackage != null) {
        output.writeMessage(1, musicPackage);
      }
      if (searchResultPackage != null) {
        output.writeMessage(2, searchResultPackage);
      }
      if (photoPackage != null) {
        output.writeMessage(3, photoPackage);
      }
      if (profilePackage != null) {
        output.writeMessage(4, profilePackage);
      }
      if (userPackage != null) {
        output.writeMessage(5, userPackage);
      }
      if (videoPackage != null) {
        output.writeMessage(6, videoPackage);
      }
      if (batchFilterPackage != null) {
        output.writeMessage(7, batchFilterPackage);
      }
      if (musicClipPackage != null) {
        output.writeMessage(8, musicClipPackage);
      }
      if (operationPackage != null) {
        output.writeMessage(9, operationPackage);
      }
      if (recordFeaturesPackage != null) {
        output.writeMessage(10, recordFeaturesPackage);
      }
      if (recordFpsPackage != null) {
        output.writeMessage(11, recordFpsPackage);
      }
      if (recordInfoPackage != null) {
        output.writeMessage(12, recordInfoPackage);
      }
      if (videoEditPackage != null) {
        output.writeMessage(13, videoEditPackage);
      }
      if (videoRecordPackage != null) {
        output.writeMessage(14, videoRecordPackage);
      }
      if (id != null && !id.equals("")) {
        output.writeString(15, id);
      }
      if (keyword != null && !keyword.equals("")) {
        output.writeString(16, keyword);
      }
      if (title != null && !title.equals("")) {
        output.writeString(17, title);
      }
      if (type != 0) {
        output.writeInt32(18, type);
      }
      if (position != 0) {
        output.writeInt32(19, position);
      }
      if (scene != 0) {
        output.writeInt32(20, scene);
      }
      if (source != null && !source.equals("")) {
        output.writeString(21, source);
      }
      if (count != 0) {
        output.writeInt32(22, count);
      }
      if (musicType != null && !musicType.equals("")) {
        output.writeString(23, musicType);
      }
      if (elements != null) {
        for (ElementPackage element : elements) {
          if (element != null) {
            output.writeMessage(24, element);
          }
        }
      }
      if (tagPackage != null) {
        output.writeMessage(25, tagPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (musicPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, musicPackage);
      }
      if (searchResultPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, searchResultPackage);
      }
      if (photoPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, photoPackage);
      }
      if (profilePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, profilePackage);
      }
      if (userPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, userPackage);
      }
      if (videoPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, videoPackage);
      }
      if (batchFilterPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, batchFilterPackage);
      }
      if (musicClipPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, musicClipPackage);
      }
      if (operationPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, operationPackage);
      }
      if (recordFeaturesPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, recordFeaturesPackage);
      }
      if (recordFpsPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(11, recordFpsPackage);
      }
      if (recordInfoPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(12, recordInfoPackage);
      }
      if (videoEditPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(13, videoEditPackage);
      }
      if (videoRecordPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(14, videoRecordPackage);
      }
      if (id != null && !id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(15, id);
      }
      if (keyword != null && !keyword.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(16, keyword);
      }
      if (title != null && !title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(17, title);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(18, type);
      }
      if (position != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(19, position);
      }
      if (scene != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(20, scene);
      }
      if (source != null && !source.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, source);
      }
      if (count != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(22, count);
      }
      if (musicType != null && !musicType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(23, musicType);
      }
      if (elements != null) {
        for (ElementPackage element : elements) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(24, element);
          }
        }
      }
      if (tagPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(25, tagPackage);
      }
      return size;
    }

    @Override
    public ContentPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (musicPackage == null) {
              musicPackage = new MusicPackage();
            }
            input.readMessage(musicPackage);
            break;
          }
          case 18: {
            if (searchResultPackage == null) {
              searchResultPackage = new SearchResultPackage();
            }
            input.readMessage(searchResultPackage);
            break;
          }
          case 26: {
            if (photoPackage == null) {
              photoPackage = new PhotoPackage();
            }
            input.readMessage(photoPackage);
            break;
          }
          case 34: {
            if (profilePackage == null) {
              profilePackage = new ProfilePackage();
            }
            input.readMessage(profilePackage);
            break;
          }
          case 42: {
            if (userPackage == null) {
              userPackage = new UserPackage();
            }
            input.readMessage(userPackage);
            break;
          }
          case 50: {
            if (videoPackage == null) {
              videoPackage = new VideoPackage();
            }
            input.readMessage(videoPackage);
            break;
          }
          case 58: {
            if (batchFilterPackage == null) {
              batchFilterPackage = new BatchFilterPackage();
            }
            input.readMessage(batchFilterPackage);
            break;
          }
          case 66: {
            if (musicClipPackage == null) {
              musicClipPackage = new MusicClipPackage();
            }
            input.readMessage(musicClipPackage);
            break;
          }
          case 74: {
            if (operationPackage == null) {
              operationPackage = new OperationPackage();
            }
            input.readMessage(operationPackage);
            break;
          }
          case 82: {
            if (recordFeaturesPackage == null) {
              recordFeaturesPackage = new RecordFeaturesPackage();
            }
            input.readMessage(recordFeaturesPackage);
            break;
          }
          case 90: {
            if (recordFpsPackage == null) {
              recordFpsPackage = new RecordFpsPackage();
            }
            input.readMessage(recordFpsPackage);
            break;
          }
          case 98: {
            if (recordInfoPackage == null) {
              recordInfoPackage = new RecordInfoPackage();
            }
            input.readMessage(recordInfoPackage);
            break;
          }
          case 106: {
            if (videoEditPackage == null) {
              videoEditPackage = new VideoEditPackage();
            }
            input.readMessage(videoEditPackage);
            break;
          }
          case 114: {
            if (videoRecordPackage == null) {
              videoRecordPackage = new VideoRecordPackage();
            }
            input.readMessage(videoRecordPackage);
            break;
          }
          case 122: {
            this.id = input.readString();
            break;
          }
          case 130: {
            this.keyword = input.readString();
            break;
          }
          case 138: {
            this.title = input.readString();
            break;
          }
          case 144: {
            this.type = input.readInt32();
            break;
          }
          case 152: {
            this.position = input.readInt32();
            break;
          }
          case 160: {
            this.scene = input.readInt32();
            break;
          }
          case 170: {
            this.source = input.readString();
            break;
          }
          case 176: {
            this.count = input.readInt32();
            break;
          }
          case 186: {
            this.musicType = input.readString();
            break;
          }
          case 194: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 194);
            int i = elements == null ? 0 : elements.length;
            ElementPackage[] newArray = new ElementPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(elements, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ElementPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ElementPackage();
            input.readMessage(newArray[i]);
            elements = newArray;
            break;
          }
          case 202: {
            if (tagPackage == null) {
              tagPackage = new TagPackage();
            }
            input.readMessage(tagPackage);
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

    public static ContentPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ContentPackage(), data);
    }
  }

  final class MusicPackage extends MessageNano {
    private static volatile MusicPackage[] _emptyArray;

    public static MusicPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MusicPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String id;
    public String name;
    public int index;
    public String type;

    public MusicPackage() {
      clear();
    }

    public MusicPackage clear() {
      id = "";
      name = "";
      index = 0;
      type = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != null && !id.equals("")) {
        output.writeString(1, id);
      }
      if (name != null && !name.equals("")) {
        output.writeString(2, name);
      }
      if (index != 0) {
        output.writeInt32(3, index);
      }
      if (type != null && !type.equals("")) {
        output.writeString(4, type);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != null && !id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, id);
      }
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, name);
      }
      if (index != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, index);
      }
      if (type != null && !type.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, type);
      }
      return size;
    }

    @Override
    public MusicPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.id = input.readString();
            break;
          }
          case 18: {
            this.name = input.readString();
            break;
          }
          case 24: {
            this.index = input.readInt32();
            break;
          }
          case 34: {
            this.type = input.readString();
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

    public static MusicPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MusicPackage(), data);
    }
  }

  final class SearchResultPackage extends MessageNano {
    private static volatile SearchResultPackage[] _emptyArray;

    public static SearchResultPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new SearchResultPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String id;
    public int position;
    public int type;
    public String keyword;
    public int source;
    public String name;
    public String musicType;

    public SearchResultPackage() {
      clear();
    }

    public SearchResultPackage clear() {
      id = "";
      position = 0;
      type = 0;
      keyword = "";
      source = 0;
      name = "";
      musicType = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != null && !id.equals("")) {
        output.writeString(1, id);
      }
      if (position != 0) {
        output.writeInt32(2, position);
      }
      if (type != 0) {
        output.writeInt32(3, type);
      }
      if (keyword != null && !keyword.equals("")) {
        output.writeString(4, keyword);
      }
      if (source != 0) {
        output.writeInt32(5, source);
      }
      if (name != null && !name.equals("")) {
        output.writeString(6, name);
      }
      if (musicType != null && !musicType.equals("")) {
        output.writeString(7, musicType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != null && !id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, id);
      }
      if (position != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, position);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, type);
      }
      if (keyword != null && !keyword.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, keyword);
      }
      if (source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, source);
      }
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, name);
      }
      if (musicType != null && !musicType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, musicType);
      }
      return size;
    }

    @Override
    public SearchResultPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.id = input.readString();
            break;
          }
          case 16: {
            this.position = input.readInt32();
            break;
          }
          case 24: {
            this.type = input.readInt32();
            break;
          }
          case 34: {
            this.keyword = input.readString();
            break;
          }
          case 40: {
            this.source = input.readInt32();
            break;
          }
          case 50: {
            this.name = input.readString();
            break;
          }
          case 58: {
            this.musicType = input.readString();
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

    public static SearchResultPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new SearchResultPackage(), data);
    }
  }

  final class PhotoPackage extends MessageNano {
    private static volatile PhotoPackage[] _emptyArray;

    public static PhotoPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PhotoPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String identity;
    public int type;
    public long authorId;

    public PhotoPackage() {
      clear();
    }

    public PhotoPackage clear() {
      identity = "";
      type = 0;
      authorId = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (identity != null && !identity.equals("")) {
        output.writeString(1, identity);
      }
      if (type != 0) {
        output.writeInt32(2, type);
      }
      if (authorId != 0) {
        output.writeInt64(3, authorId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (identity != null && !identity.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, identity);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, type);
      }
      if (authorId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, authorId);
      }
      return size;
    }

    @Override
    public PhotoPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.identity = input.readString();
            break;
          }
          case 16: {
            this.type = input.readInt32();
            break;
          }
          case 24: {
            this.authorId = input.readInt64();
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

    public static PhotoPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PhotoPackage(), data);
    }
  }

  final class ProfilePackage extends MessageNano {
    private static volatile ProfilePackage[] _emptyArray;

    public static ProfilePackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ProfilePackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int style;
    public String userId;

    public ProfilePackage() {
      clear();
    }

    public ProfilePackage clear() {
      style = 0;
      userId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (style != 0) {
        output.writeInt32(1, style);
      }
      if (userId != null && !userId.equals("")) {
        output.writeString(2, userId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (style != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, style);
      }
      if (userId != null && !userId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, userId);
      }
      return size;
    }

    @Override
    public ProfilePackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.style = input.readInt32();
            break;
          }
          case 18: {
            this.userId = input.readString();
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

    public static ProfilePackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ProfilePackage(), data);
    }
  }

  final class UserPackage extends MessageNano {
    private static volatile UserPackage[] _emptyArray;

    public static UserPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String userId;

    public UserPackage() {
      clear();
    }

    public UserPackage clear() {
      userId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (userId != null && !userId.equals("")) {
        output.writeString(1, userId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (userId != null && !userId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, userId);
      }
      return size;
    }

    @Override
    public UserPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.userId = input.readString();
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

    public static UserPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserPackage(), data);
    }
  }

  final class VideoPackage extends MessageNano {
    private static volatile VideoPackage[] _emptyArray;

    public static VideoPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new VideoPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String filePath;
    public int codecType;
    public float bitrate;
    public long duration;
    public long fileSize;
    public int width;
    public int height;

    public VideoPackage() {
      clear();
    }

    public VideoPackage clear() {
      filePath = "";
      codecType = 0;
      bitrate = 0F;
      duration = 0L;
      fileSize = 0L;
      width = 0;
      height = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (filePath != null && !filePath.equals("")) {
        output.writeString(1, filePath);
      }
      if (codecType != 0) {
        output.writeInt32(2, codecType);
      }
      if (Float.floatToIntBits(bitrate) != Float.floatToIntBits(0F)) {
        output.writeFloat(3, bitrate);
      }
      if (duration != 0) {
        output.writeInt64(4, duration);
      }
      if (fileSize != 0) {
        output.writeInt64(5, fileSize);
      }
      if (width != 0) {
        output.writeInt32(6, width);
      }
      if (height != 0) {
        output.writeInt32(7, height);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (filePath != null && !filePath.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, filePath);
      }
      if (codecType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, codecType);
      }
      if (Float.floatToIntBits(bitrate) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(3, bitrate);
      }
      if (duration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, duration);
      }
      if (fileSize != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, fileSize);
      }
      if (width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, width);
      }
      if (height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, height);
      }
      return size;
    }

    @Override
    public VideoPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.filePath = input.readString();
            break;
          }
          case 16: {
            this.codecType = input.readInt32();
            break;
          }
          case 29: {
            this.bitrate = input.readFloat();
            break;
          }
          case 32: {
            this.duration = input.readInt64();
            break;
          }
          case 40: {
            this.fileSize = input.readInt64();
            break;
          }
          case 48: {
            this.width = input.readInt32();
            break;
          }
          case 56: {
            this.height = input.readInt32();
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

    public static VideoPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoPackage(), data);
    }
  }

  final class BatchFilterPackage extends MessageNano {
    private static volatile BatchFilterPackage[] _emptyArray;

    public static BatchFilterPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new BatchFilterPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public FilterDetailPackage[] filterDetails;

    public BatchFilterPackage() {
      clear();
    }

    public BatchFilterPackage clear() {
      filterDetails = FilterDetailPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (filterDetails != null) {
        for (FilterDetailPackage element : filterDetails) {
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (filterDetails != null) {
        for (FilterDetailPackage element : filterDetails) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public BatchFilterPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = filterDetails == null ? 0 : filterDetails.length;
            FilterDetailPackage[] newArray = new FilterDetailPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(filterDetails, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new FilterDetailPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new FilterDetailPackage();
            input.readMessage(newArray[i]);
            filterDetails = newArray;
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

    public static BatchFilterPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchFilterPackage(), data);
    }
  }

  final class MusicClipPackage extends MessageNano {
    private static volatile MusicClipPackage[] _emptyArray;

    public static MusicClipPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MusicClipPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String location;
    public String duration;

    public MusicClipPackage() {
      clear();
    }

    public MusicClipPackage clear() {
      location = "";
      duration = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (location != null && !location.equals("")) {
        output.writeString(1, location);
      }
      if (duration != null && !duration.equals("")) {
        output.writeString(2, duration);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (location != null && !location.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, location);
      }
      if (duration != null && !duration.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, duration);
      }
      return size;
    }

    @Override
    public MusicClipPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.location = input.readString();
            break;
          }
          case 18: {
            this.duration = input.readString();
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

    public static MusicClipPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MusicClipPackage(), data);
    }
  }

  final class OperationPackage extends MessageNano {
    private static volatile OperationPackage[] _emptyArray;

    public static OperationPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new OperationPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public String name;
    public String identity;
    public String value;

    public OperationPackage() {
      clear();
    }

    public OperationPackage clear() {
      type = 0;
      name = "";
      identity = "";
      value = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (name != null && !name.equals("")) {
        output.writeString(2, name);
      }
      if (identity != null && !identity.equals("")) {
        output.writeString(3, identity);
      }
      if (value != null && !value.equals("")) {
        output.writeString(4, value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, name);
      }
      if (identity != null && !identity.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, identity);
      }
      if (value != null && !value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, value);
      }
      return size;
    }

    @Override
    public OperationPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.type = input.readInt32();
            break;
          }
          case 18: {
            this.name = input.readString();
            break;
          }
          case 26: {
            this.identity = input.readString();
            break;
          }
          case 34: {
            this.value = input.readString();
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

    public static OperationPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new OperationPackage(), data);
    }
  }

  final class RecordFeaturesPackage extends MessageNano {
    private static volatile RecordFeaturesPackage[] _emptyArray;

    public static RecordFeaturesPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RecordFeaturesPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public boolean beautyOn;
    public String musicMeta;
    public FilterPackage[] filters;

    public RecordFeaturesPackage() {
      clear();
    }

    public RecordFeaturesPackage clear() {
      beautyOn = false;
      musicMeta = "";
      filters = FilterPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (beautyOn) {
        output.writeBool(1, beautyOn);
      }
      if (musicMeta != null && !musicMeta.equals("")) {
        output.writeString(2, musicMeta);
      }
      if (filters != null) {
        for (FilterPackage element : filters) {
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (beautyOn) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, beautyOn);
      }
      if (musicMeta != null && !musicMeta.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, musicMeta);
      }
      if (filters != null) {
        for (FilterPackage element : filters) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    @Override
    public RecordFeaturesPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.beautyOn = input.readBool();
            break;
          }
          case 18: {
            this.musicMeta = input.readString();
            break;
          }
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = filters == null ? 0 : filters.length;
            FilterPackage[] newArray = new FilterPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(filters, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new FilterPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new FilterPackage();
            input.readMessage(newArray[i]);
            filters = newArray;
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

    public static RecordFeaturesPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RecordFeaturesPackage(), data);
    }
  }

  final class RecordFpsPackage extends MessageNano {
    private static volatile RecordFpsPackage[] _emptyArray;

    public static RecordFpsPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RecordFpsPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public int minFps;
    public int maxFps;
    public int averageFps;
    public boolean beauty;
    public int cameraType;
    public int width;
    public int height;
    public int encodeType;
    public boolean extraFlag;

    public RecordFpsPackage() {
      clear();
    }

    public RecordFpsPackage clear() {
      type = 0;
      minFps = 0;
      maxFps = 0;
      averageFps = 0;
      beauty = false;
      cameraType = 0;
      width = 0;
      height = 0;
      encodeType = 0;
      extraFlag = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (minFps != 0) {
        output.writeInt32(2, minFps);
      }
      if (maxFps != 0) {
        output.writeInt32(3, maxFps);
      }
      if (averageFps != 0) {
        output.writeInt32(4, averageFps);
      }
      if (beauty) {
        output.writeBool(5, beauty);
      }
      if (cameraType != 0) {
        output.writeInt32(6, cameraType);
      }
      if (width != 0) {
        output.writeInt32(7, width);
      }
      if (height != 0) {
        output.writeInt32(8, height);
      }
      if (encodeType != 0) {
        output.writeInt32(9, encodeType);
      }
      if (extraFlag) {
        output.writeBool(10, extraFlag);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (minFps != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, minFps);
      }
      if (maxFps != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, maxFps);
      }
      if (averageFps != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, averageFps);
      }
      if (beauty) {
        size += CodedOutputByteBufferNano.computeBoolSize(5, beauty);
      }
      if (cameraType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, cameraType);
      }
      if (width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, width);
      }
      if (height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, height);
      }
      if (encodeType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, encodeType);
      }
      if (extraFlag) {
        size += CodedOutputByteBufferNano.computeBoolSize(10, extraFlag);
      }
      return size;
    }

    @Override
    public RecordFpsPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.type = input.readInt32();
            break;
          }
          case 16: {
            this.minFps = input.readInt32();
            break;
          }
          case 24: {
            this.maxFps = input.readInt32();
            break;
          }
          case 32: {
            this.averageFps = input.readInt32();
            break;
          }
          case 40: {
            this.beauty = input.readBool();
            break;
          }
          case 48: {
            this.cameraType = input.readInt32();
            break;
          }
          case 56: {
            this.width = input.readInt32();
            break;
          }
          case 64: {
            this.height = input.readInt32();
            break;
          }
          case 72: {
            this.encodeType = input.readInt32();
            break;
          }
          case 80: {
            this.extraFlag = input.readBool();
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

    public static RecordFpsPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RecordFpsPackage(), data);
    }
  }

  final class RecordInfoPackage extends MessageNano {
    private static volatile RecordInfoPackage[] _emptyArray;

    public static RecordInfoPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RecordInfoPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int action;
    public int encodeType;
    public long cost;

    public RecordInfoPackage() {
      clear();
    }

    public RecordInfoPackage clear() {
      action = 0;
      encodeType = 0;
      cost = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (action != 0) {
        output.writeInt32(1, action);
      }
      if (encodeType != 0) {
        output.writeInt32(2, encodeType);
      }
      if (cost != 0) {
        output.writeInt64(3, cost);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (action != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, action);
      }
      if (encodeType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, encodeType);
      }
      if (cost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, cost);
      }
      return size;
    }

    @Override
    public RecordInfoPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.action = input.readInt32();
            break;
          }
          case 16: {
            this.encodeType = input.readInt32();
            break;
          }
          case 24: {
            this.cost = input.readInt64();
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

    public static RecordInfoPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RecordInfoPackage(), data);
    }
  }

  final class VideoEditPackage extends MessageNano {
    private static volatile VideoEditPackage[] _emptyArray;

    public static VideoEditPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new VideoEditPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public boolean cut;
    public String crop;
    public String trim;
    public boolean subtitle;
    public String[] music;
    public String[] filter;
    public String[] sticker;
    public String[] mosaic;
    public int frameDuration;
    public String background;

    public VideoEditPackage() {
      clear();
    }

    public VideoEditPackage clear() {
      cut = false;
      crop = "";
      trim = "";
      subtitle = false;
      music = WireFormatNano.EMPTY_STRING_ARRAY;
      filter = WireFormatNano.EMPTY_STRING_ARRAY;
      sticker = WireFormatNano.EMPTY_STRING_ARRAY;
      mosaic = WireFormatNano.EMPTY_STRING_ARRAY;
      frameDuration = 0;
      background = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (cut) {
        output.writeBool(1, cut);
      }
      if (crop != null && !crop.equals("")) {
        output.writeString(2, crop);
      }
      if (trim != null && !trim.equals("")) {
        output.writeString(3, trim);
      }
      if (subtitle) {
        output.writeBool(4, subtitle);
      }
      if (music != null) {
        for (String element : music) {
          if (element != null) {
            output.writeString(5, element);
          }
        }
      }
      if (filter != null) {
        for (String element : filter) {
          if (element != null) {
            output.writeString(6, element);
          }
        }
      }
      if (sticker != null) {
        for (String element : sticker) {
          if (element != null) {
            output.writeString(7, element);
          }
        }
      }
      if (mosaic != null) {
        for (String element : mosaic) {
          if (element != null) {
            output.writeString(8, element);
          }
        }
      }
      if (frameDuration != 0) {
        output.writeInt32(9, frameDuration);
      }
      if (background != null && !background.equals("")) {
        output.writeString(10, background);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (cut) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, cut);
      }
      if (crop != null && !crop.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, crop);
      }
      if (trim != null && !trim.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, trim);
      }
      if (subtitle) {
        size += CodedOutputByteBufferNano.computeBoolSize(4, subtitle);
      }
      if (music != null) {
        for (String element : music) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(5, element);
          }
        }
      }
      if (filter != null) {
        for (String element : filter) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(6, element);
          }
        }
      }
      if (sticker != null) {
        for (String element : sticker) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(7, element);
          }
        }
      }
      if (mosaic != null) {
        for (String element : mosaic) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(8, element);
          }
        }
      }
      if (frameDuration != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, frameDuration);
      }
      if (background != null && !background.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, background);
      }
      return size;
    }

    @Override
    public VideoEditPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.cut = input.readBool();
            break;
          }
          case 18: {
            this.crop = input.readString();
            break;
          }
          case 26: {
            this.trim = input.readString();
            break;
          }
          case 32: {
            this.subtitle = input.readBool();
            break;
          }
          case 42: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
            int i = music == null ? 0 : music.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(music, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            music = newArray;
            break;
          }
          case 50: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = filter == null ? 0 : filter.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(filter, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            filter = newArray;
            break;
          }
          case 58: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
            int i = sticker == null ? 0 : sticker.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(sticker, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            sticker = newArray;
            break;
          }
          case 66: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
            int i = mosaic == null ? 0 : mosaic.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(mosaic, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            mosaic = newArray;
            break;
          }
          case 72: {
            this.frameDuration = input.readInt32();
            break;
          }
          case 82: {
            this.background = input.readString();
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

    public static VideoEditPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoEditPackage(), data);
    }
  }

  final class VideoRecordPackage extends MessageNano {
    private static volatile VideoRecordPackage[] _emptyArray;

    public static VideoRecordPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new VideoRecordPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int encodeType;
    public VideoSegmentPackage[] segments;

    public VideoRecordPackage() {
      clear();
    }

    public VideoRecordPackage clear() {
      encodeType = 0;
      segments = VideoSegmentPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (encodeType != 0) {
        output.writeInt32(1, encodeType);
      }
      if (segments != null) {
        for (VideoSegmentPackage element : segments) {
          if (element != null) {
            output.writeMessage(2, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (encodeType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, encodeType);
      }
      if (segments != null) {
        for (VideoSegmentPackage element : segments) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public VideoRecordPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.encodeType = input.readInt32();
            break;
          }
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = segments == null ? 0 : segments.length;
            VideoSegmentPackage[] newArray = new VideoSegmentPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(segments, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new VideoSegmentPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new VideoSegmentPackage();
            input.readMessage(newArray[i]);
            segments = newArray;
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

    public static VideoRecordPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoRecordPackage(), data);
    }
  }

  final class TaskDetailPackage extends MessageNano {
    private static volatile TaskDetailPackage[] _emptyArray;

    public static TaskDetailPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TaskDetailPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public UploadInfoPackage uploadInfoPackage;
    public UploadSliceInfoPackage uploadSliceInfoPackage;
    public GatewayPackage gatewayPackage;
    public HttpDnsPackage httpDnsPackage;
    public HttpDnsHostsPackage httpDnsHostsPackage;

    public TaskDetailPackage() {
      clear();
    }

    public TaskDetailPackage clear() {
      uploadInfoPackage = null;
      uploadSliceInfoPackage = null;
      gatewayPackage = null;
      httpDnsPackage = null;
      httpDnsHostsPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (uploadInfoPackage != null) {
        output.writeMessage(1, uploadInfoPackage);
      }
      if (uploadSliceInfoPackage != null) {
        output.writeMessage(2, uploadSliceInfoPackage);
      }
      if (gatewayPackage != null) {
        output.writeMessage(3, gatewayPackage);
      }
      if (httpDnsPackage != null) {
        output.writeMessage(4, httpDnsPackage);
      }
      if (httpDnsHostsPackage != null) {
        output.writeMessage(5, httpDnsHostsPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (uploadInfoPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, uploadInfoPackage);
      }
      if (uploadSliceInfoPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, uploadSliceInfoPackage);
      }
      if (gatewayPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, gatewayPackage);
      }
      if (httpDnsPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, httpDnsPackage);
      }
      if (httpDnsHostsPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, httpDnsHostsPackage);
      }
      return size;
    }

    @Override
    public TaskDetailPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (uploadInfoPackage == null) {
              uploadInfoPackage = new UploadInfoPackage();
            }
            input.readMessage(uploadInfoPackage);
            break;
          }
          case 18: {
            if (uploadSliceInfoPackage == null) {
              uploadSliceInfoPackage = new UploadSliceInfoPackage();
            }
            input.readMessage(uploadSliceInfoPackage);
            break;
          }
          case 26: {
            if (gatewayPackage == null) {
              gatewayPackage = new GatewayPackage();
            }
            input.readMessage(gatewayPackage);
            break;
          }
          case 34: {
            if (httpDnsPackage == null) {
              httpDnsPackage = new HttpDnsPackage();
            }
            input.readMessage(httpDnsPackage);
            break;
          }
          case 42: {
            if (httpDnsHostsPackage == null) {
              httpDnsHostsPackage = new HttpDnsHostsPackage();
            }
            input.readMessage(httpDnsHostsPackage);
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

    public static TaskDetailPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TaskDetailPackage(), data);
    }
  }

  final class UploadInfoPackage extends MessageNano {
    private static volatile UploadInfoPackage[] _emptyArray;

    public static UploadInfoPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UploadInfoPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public long fileLength;
    public int fileType;
    public int mediaType;
    public int requestPriority;
    public long encodeConfigId;
    public long uploadedSize;
    public int uploadMode;
    public long duration;
    public String pipelineStatistic;
    public int sentBytes;
    public int closeReason;
    public String fileKey;
    public String sessionKey;

    public UploadInfoPackage() {
      clear();
    }

    public UploadInfoPackage clear() {
      fileLength = 0L;
      fileType = 0;
      mediaType = 0;
      requestPriority = 0;
      encodeConfigId = 0L;
      uploadedSize = 0L;
      uploadMode = 0;
      duration = 0L;
      pipelineStatistic = "";
      sentBytes = 0;
      closeReason = 0;
      fileKey = "";
      sessionKey = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (fileLength != 0) {
        output.writeInt64(1, fileLength);
      }
      if (fileType != 0) {
        output.writeInt32(2, fileType);
      }
      if (mediaType != 0) {
        output.writeInt32(3, mediaType);
      }
      if (requestPriority != 0) {
        output.writeInt32(4, requestPriority);
      }
      if (encodeConfigId != 0) {
        output.writeInt64(5, encodeConfigId);
      }
      if (uploadedSize != 0) {
        output.writeInt64(6, uploadedSize);
      }
      if (uploadMode != 0) {
        output.writeInt32(7, uploadMode);
      }
      if (duration != 0) {
        output.writeInt64(8, duration);
      }
      if (pipelineStatistic != null && !pipelineStatistic.equals("")) {
        output.writeString(9, pipelineStatistic);
      }
      if (sentBytes != 0) {
        output.writeInt32(10, sentBytes);
      }
      if (closeReason != 0) {
        output.writeInt32(11, closeReason);
      }
      if (fileKey != null && !fileKey.equals("")) {
        output.writeString(12, fileKey);
      }
      if (sessionKey != null && !sessionKey.equals("")) {
        output.writeString(13, sessionKey);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (fileLength != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, fileLength);
      }
      if (fileType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, fileType);
      }
      if (mediaType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, mediaType);
      }
      if (requestPriority != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, requestPriority);
      }
      if (encodeConfigId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, encodeConfigId);
      }
      if (uploadedSize != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, uploadedSize);
      }
      if (uploadMode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, uploadMode);
      }
      if (duration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, duration);
      }
      if (pipelineStatistic != null && !pipelineStatistic.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, pipelineStatistic);
      }
      if (sentBytes != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(10, sentBytes);
      }
      if (closeReason != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, closeReason);
      }
      if (fileKey != null && !fileKey.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, fileKey);
      }
      if (sessionKey != null && !sessionKey.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, sessionKey);
      }
      return size;
    }

    @Override
    public UploadInfoPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.fileLength = input.readInt64();
            break;
          }
          case 16: {
            this.fileType = input.readInt32();
            break;
          }
          case 24: {
            this.mediaType = input.readInt32();
            break;
          }
          case 32: {
            this.requestPriority = input.readInt32();
            break;
          }
          case 40: {
            this.encodeConfigId = input.readInt64();
            break;
          }
          case 48: {
            this.uploadedSize = input.readInt64();
            break;
          }
          case 56: {
            this.uploadMode = input.readInt32();
            break;
          }
          case 64: {
            this.duration = input.readInt64();
            break;
          }
          case 74: {
            this.pipelineStatistic = input.readString();
            break;
          }
          case 80: {
            this.sentBytes = input.readInt32();
            break;
          }
          case 88: {
            this.closeReason = input.readInt32();
            break;
          }
          case 98: {
            this.fileKey = input.readString();
            break;
          }
          case 106: {
            this.sessionKey = input.readString();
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

    public static UploadInfoPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UploadInfoPackage(), data);
    }
  }

  final class UploadSliceInfoPackage extends MessageNano {
    private static volatile UploadSliceInfoPackage[] _emptyArray;

    public static UploadSliceInfoPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UploadSliceInfoPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public long encodeConfigId;
    public String fileKey;
    public long fileLength;
    public String sessionKey;
    public long timeCost;

    public UploadSliceInfoPackage() {
      clear();
    }

    public UploadSliceInfoPackage clear() {
      encodeConfigId = 0L;
      fileKey = "";
      fileLength = 0L;
      sessionKey = "";
      timeCost = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (encodeConfigId != 0) {
        output.writeInt64(1, encodeConfigId);
      }
      if (fileKey != null && !fileKey.equals("")) {
        output.writeString(2, fileKey);
      }
      if (fileLength != 0) {
        output.writeInt64(3, fileLength);
      }
      if (sessionKey != null && !sessionKey.equals("")) {
        output.writeString(4, sessionKey);
      }
      if (timeCost != 0) {
        output.writeInt64(5, timeCost);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (encodeConfigId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, encodeConfigId);
      }
      if (fileKey != null && !fileKey.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, fileKey);
      }
      if (fileLength != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, fileLength);
      }
      if (sessionKey != null && !sessionKey.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, sessionKey);
      }
      if (timeCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, timeCost);
      }
      return size;
    }

    @Override
    public UploadSliceInfoPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.encodeConfigId = input.readInt64();
            break;
          }
          case 18: {
            this.fileKey = input.readString();
            break;
          }
          case 24: {
            this.fileLength = input.readInt64();
            break;
          }
          case 34: {
            this.sessionKey = input.readString();
            break;
          }
          case 40: {
            this.timeCost = input.readInt64();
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

    public static UploadSliceInfoPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UploadSliceInfoPackage(), data);
    }
  }

  final class GatewayPackage extends MessageNano {
    private static volatile GatewayPackage[] _emptyArray;

    public static GatewayPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GatewayPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String token;
    public String host;
    public ServerInfo[] servers;

    public GatewayPackage() {
      clear();
    }

    public GatewayPackage clear() {
      token = "";
      host = "";
      servers = ServerInfo.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (token != null && !token.equals("")) {
        output.writeString(1, token);
      }
      if (host != null && !host.equals("")) {
        output.writeString(2, host);
      }
      if (servers != null) {
        for (ServerInfo element : servers) {
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (token != null && !token.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, token);
      }
      if (host != null && !host.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, host);
      }
      if (servers != null) {
        for (ServerInfo element : servers) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    @Override
    public GatewayPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.token = input.readString();
            break;
          }
          case 18: {
            this.host = input.readString();
            break;
          }
          case 26: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = servers == null ? 0 : servers.length;
            ServerInfo[] newArray = new ServerInfo[i + arrayLength];
            if (i != 0) {
              System.arraycopy(servers, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ServerInfo();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ServerInfo();
            input.readMessage(newArray[i]);
            servers = newArray;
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

    public static GatewayPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new GatewayPackage(), data);
    }

    public static final class ServerInfo extends MessageNano {
      private static volatile ServerInfo[] _emptyArray;

      public static ServerInfo[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new ServerInfo[0];
            }
          }
        }
        return _emptyArray;
      }

      public String host;
      public int port;
      public String protocol;

      public ServerInfo() {
        clear();
      }

      public ServerInfo clear() {
        host = "";
        port = 0;
        protocol = "";
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (host != null && !host.equals("")) {
          output.writeString(1, host);
        }
        if (port != 0) {
          output.writeInt32(2, port);
        }
        if (protocol != null && !protocol.equals("")) {
          output.writeString(3, protocol);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (host != null && !host.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(1, host);
        }
        if (port != 0) {
          size += CodedOutputByteBufferNano.computeInt32Size(2, port);
        }
        if (protocol != null && !protocol.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(3, protocol);
        }
        return size;
      }

      @Override
      public ServerInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 10: {
              this.host = input.readString();
              break;
            }
            case 16: {
              this.port = input.readInt32();
              break;
            }
            case 26: {
              this.protocol = input.readString();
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

      public static ServerInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ServerInfo(), data);
      }
    }
  }

  final class FilterPackage extends MessageNano {
    private static volatile FilterPackage[] _emptyArray;

    public static FilterPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FilterPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String id;
    public String name;
    public int index;
    public int segmentIndex;

    public FilterPackage() {
      clear();
    }

    public FilterPackage clear() {
      id = "";
      name = "";
      index = 0;
      segmentIndex = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != null && !id.equals("")) {
        output.writeString(1, id);
      }
      if (name != null && !name.equals("")) {
        output.writeString(2, name);
      }
      if (index != 0) {
        output.writeInt32(3, index);
      }
      if (segmentIndex != 0) {
        output.writeInt32(4, segmentIndex);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != null && !id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, id);
      }
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, name);
      }
      if (index != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, index);
      }
      if (segmentIndex != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, segmentIndex);
      }
      return size;
    }

    @Override
    public FilterPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.id = input.readString();
            break;
          }
          case 18: {
            this.name = input.readString();
            break;
          }
          case 24: {
            this.index = input.readInt32();
            break;
          }
          case 32: {
            this.segmentIndex = input.readInt32();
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

    public static FilterPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FilterPackage(), data);
    }
  }

  final class FilterDetailPackage extends MessageNano {
    private static volatile FilterDetailPackage[] _emptyArray;

    public static FilterDetailPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new FilterDetailPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String id;
    public String name;
    public int index;

    public FilterDetailPackage() {
      clear();
    }

    public FilterDetailPackage clear() {
      id = "";
      name = "";
      index = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != null && !id.equals("")) {
        output.writeString(1, id);
      }
      if (name != null && !name.equals("")) {
        output.writeString(2, name);
      }
      if (index != 0) {
        output.writeInt32(3, index);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != null && !id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, id);
      }
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, name);
      }
      if (index != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, index);
      }
      return size;
    }

    @Override
    public FilterDetailPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.id = input.readString();
            break;
          }
          case 18: {
            this.name = input.readString();
            break;
          }
          case 24: {
            this.index = input.readInt32();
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

    public static FilterDetailPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FilterDetailPackage(), data);
    }
  }

  final class VideoSegmentPackage extends MessageNano {
    private static volatile VideoSegmentPackage[] _emptyArray;

    public static VideoSegmentPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new VideoSegmentPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public float avgFps;
    public float maxFps;
    public float minFps;
    public int width;
    public int height;
    public long duration;

    public VideoSegmentPackage() {
      clear();
    }

    public VideoSegmentPackage clear() {
      avgFps = 0F;
      maxFps = 0F;
      minFps = 0F;
      width = 0;
      height = 0;
      duration = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (Float.floatToIntBits(avgFps) != Float.floatToIntBits(0F)) {
        output.writeFloat(1, avgFps);
      }
      if (Float.floatToIntBits(maxFps) != Float.floatToIntBits(0F)) {
        output.writeFloat(2, maxFps);
      }
      if (Float.floatToIntBits(minFps) != Float.floatToIntBits(0F)) {
        output.writeFloat(3, minFps);
      }
      if (width != 0) {
        output.writeInt32(4, width);
      }
      if (height != 0) {
        output.writeInt32(5, height);
      }
      if (duration != 0) {
        output.writeInt64(6, duration);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (Float.floatToIntBits(avgFps) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(1, avgFps);
      }
      if (Float.floatToIntBits(maxFps) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(2, maxFps);
      }
      if (Float.floatToIntBits(minFps) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(3, minFps);
      }
      if (width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, width);
      }
      if (height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, height);
      }
      if (duration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, duration);
      }
      return size;
    }

    @Override
    public VideoSegmentPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 13: {
            this.avgFps = input.readFloat();
            break;
          }
          case 21: {
            this.maxFps = input.readFloat();
            break;
          }
          case 29: {
            this.minFps = input.readFloat();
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
            this.duration = input.readInt64();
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

    public static VideoSegmentPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoSegmentPackage(), data);
    }
  }

  final class ContentItem extends MessageNano {
    private static volatile ContentItem[] _emptyArray;

    public static ContentItem[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ContentItem[0];
          }
        }
      }
      return _emptyArray;
    }


    public ContentItem() {
      clear();
    }

    public ContentItem clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    @Override
    public ContentItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static ContentItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ContentItem(), data);
    }
  }

  final class MediaAttributes extends MessageNano {
    private static volatile MediaAttributes[] _emptyArray;

    public static MediaAttributes[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MediaAttributes[0];
          }
        }
      }
      return _emptyArray;
    }


    public MediaAttributes() {
      clear();
    }

    public MediaAttributes clear() {
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    @Override
    public MediaAttributes mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static MediaAttributes parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new MediaAttributes(), data);
    }
  }

  final class HttpDnsPackage extends MessageNano {
    private static volatile HttpDnsPackage[] _emptyArray;

    public static HttpDnsPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new HttpDnsPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String host;
    public long resolveIpTimeout;
    public long pingIpTimeout;
    public long ttl;
    public long networkCost;
    public IpPackage[] networkIps;
    public long localCost;
    public IpPackage[] localIps;
    public long pingCost;
    public IpPackage[] pingIps;
    public IpPackage selectedIp;

    public HttpDnsPackage() {
      clear();
    }

    public HttpDnsPackage clear() {
      host = "";
      resolveIpTimeout = 0L;
      pingIpTimeout = 0L;
      ttl = 0L;
      networkCost = 0L;
      networkIps = IpPackage.emptyArray();
      localCost = 0L;
      localIps = IpPackage.emptyArray();
      pingCost = 0L;
      pingIps = IpPackage.emptyArray();
      selectedIp = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (host != null && !host.equals("")) {
        output.writeString(1, host);
      }
      if (resolveIpTimeout != 0L) {
        output.writeInt64(2, resolveIpTimeout);
      }
      if (pingIpTimeout != 0L) {
        output.writeInt64(3, pingIpTimeout);
      }
      if (ttl != 0L) {
        output.writeInt64(4, ttl);
      }
      if (networkCost != 0L) {
        output.writeInt64(5, networkCost);
      }
      if (networkIps != null) {
        for (IpPackage element : networkIps) {
          if (element != null) {
            output.writeMessage(6, element);
          }
        }
      }
      if (localCost != 0L) {
        output.writeInt64(7, localCost);
      }
      if (localIps != null) {
        for (IpPackage element : localIps) {
          if (element != null) {
            output.writeMessage(8, element);
          }
        }
      }
      if (pingCost != 0L) {
        output.writeInt64(9, pingCost);
      }
      if (pingIps != null) {
        for (IpPackage element : pingIps) {
          if (element != null) {
            output.writeMessage(10, element);
          }
        }
      }
      if (selectedIp != null) {
        output.writeMessage(11, selectedIp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (host != null && !host.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, host);
      }
      if (resolveIpTimeout != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, resolveIpTimeout);
      }
      if (pingIpTimeout != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, pingIpTimeout);
      }
      if (ttl != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, ttl);
      }
      if (networkCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, networkCost);
      }
      if (networkIps != null) {
        for (IpPackage element : networkIps) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, element);
          }
        }
      }
      if (localCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, localCost);
      }
      if (localIps != null) {
        for (IpPackage element : localIps) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, element);
          }
        }
      }
      if (pingCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, pingCost);
      }
      if (pingIps != null) {
        for (IpPackage element : pingIps) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, element);
          }
        }
      }
      if (selectedIp != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(11, selectedIp);
      }
      return size;
    }

    @Override
    public HttpDnsPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.host = input.readString();
            break;
          }
          case 16: {
            this.resolveIpTimeout = input.readInt64();
            break;
          }
          case 24: {
            this.pingIpTimeout = input.readInt64();
            break;
          }
          case 32: {
            this.ttl = input.readInt64();
            break;
          }
          case 40: {
            this.networkCost = input.readInt64();
            break;
          }
          case 50: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = networkIps == null ? 0 : networkIps.length;
            IpPackage[] newArray = new IpPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(networkIps, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new IpPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new IpPackage();
            input.readMessage(newArray[i]);
            networkIps = newArray;
            break;
          }
          case 56: {
            this.localCost = input.readInt64();
            break;
          }
          case 66: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
            int i = localIps == null ? 0 : localIps.length;
            IpPackage[] newArray = new IpPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(localIps, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new IpPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new IpPackage();
            input.readMessage(newArray[i]);
            localIps = newArray;
            break;
          }
          case 72: {
            this.pingCost = input.readInt64();
            break;
          }
          case 82: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
            int i = pingIps == null ? 0 : pingIps.length;
            IpPackage[] newArray = new IpPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(pingIps, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new IpPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new IpPackage();
            input.readMessage(newArray[i]);
            pingIps = newArray;
            break;
          }
          case 90: {
            if (selectedIp == null) {
              selectedIp = new IpPackage();
            }
            input.readMessage(selectedIp);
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

    public static HttpDnsPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new HttpDnsPackage(), data);
    }
  
    public static final class IpPackage extends MessageNano {
      private static volatile IpPackage[] _emptyArray;

      public static IpPackage[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new IpPackage[0];
            }
          }
        }
        return _emptyArray;
      }

      public String ip;
      public String host;
      public String resolver;
      public long rtt;
      public long expiredAt;

      public IpPackage() {
        clear();
      }

      public IpPackage clear() {
        ip = "";
        host = "";
        resolver = "";
        rtt = 0L;
        expiredAt = 0L;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (ip != null && !ip.equals("")) {
          output.writeString(1, ip);
        }
        if (host != null && !host.equals("")) {
          output.writeString(2, host);
        }
        if (resolver != null && !resolver.equals("")) {
          output.writeString(3, resolver);
        }
        if (rtt != 0L) {
          output.writeInt64(4, rtt);
        }
        if (expiredAt != 0L) {
          output.writeInt64(5, expiredAt);
        }
        super.writeTo(output);
      }

      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ip != null && !ip.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(1, ip);
        }
        if (host != null && !host.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(2, host);
        }
        if (resolver != null && !resolver.equals("")) {
          size += CodedOutputByteBufferNano.computeStringSize(3, resolver);
        }
        if (rtt != 0L) {
          size += CodedOutputByteBufferNano.computeInt64Size(4, rtt);
        }
        if (expiredAt != 0L) {
          size += CodedOutputByteBufferNano.computeInt64Size(5, expiredAt);
        }
        return size;
      }

      @Override
      public IpPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            case 10: {
              this.ip = input.readString();
              break;
            }
            case 18: {
              this.host = input.readString();
              break;
            }
            case 26: {
              this.resolver = input.readString();
              break;
            }
            case 32: {
              this.rtt = input.readInt64();
              break;
            }
            case 40: {
              this.expiredAt = input.readInt64();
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

      public static IpPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IpPackage(), data);
      }
    }
  }

  final class HttpDnsHostsPackage extends MessageNano {
    private static volatile HttpDnsHostsPackage[] _emptyArray;

    public static HttpDnsHostsPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new HttpDnsHostsPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String[] hosts;

    public HttpDnsHostsPackage() {
      clear();
    }

    public HttpDnsHostsPackage clear() {
      hosts = WireFormatNano.EMPTY_STRING_ARRAY;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (hosts != null) {
        for (String element : hosts) {
          if (element != null) {
            output.writeString(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (hosts != null) {
        for (String element : hosts) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public HttpDnsHostsPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = hosts == null ? 0 : hosts.length;
            String[] newArray = new String[i + arrayLength];
            if (i != 0) {
              System.arraycopy(hosts, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readString();
              input.readTag();
            }
            newArray[i] = input.readString();
            hosts = newArray;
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

    public static HttpDnsHostsPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new HttpDnsHostsPackage(), data);
    }
  }

  /** A tag (topic) that an event was about: its kind, id, position, name, the keyword that found it and where it was picked. */
  final class TagPackage extends MessageNano {
    private static volatile TagPackage[] _emptyArray;

    public static TagPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TagPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public String id;
    public int index;
    public String keyword;
    public String name;
    public int source;

    public TagPackage() {
      clear();
    }

    public TagPackage clear() {
      type = 0;
      id = "";
      index = 0;
      keyword = "";
      name = "";
      source = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (!id.equals("")) {
        output.writeString(2, id);
      }
      if (index != 0) {
        output.writeInt32(3, index);
      }
      if (!keyword.equals("")) {
        output.writeString(4, keyword);
      }
      if (!name.equals("")) {
        output.writeString(5, name);
      }
      if (source != 0) {
        output.writeInt32(6, source);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (!id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, id);
      }
      if (index != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, index);
      }
      if (!keyword.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, keyword);
      }
      if (!name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, name);
      }
      if (source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, source);
      }
      return size;
    }

    @Override
    public TagPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            type = input.readInt32();
            break;
          }
          case 18: {
            id = input.readString();
            break;
          }
          case 24: {
            index = input.readInt32();
            break;
          }
          case 34: {
            keyword = input.readString();
            break;
          }
          case 42: {
            name = input.readString();
            break;
          }
          case 48: {
            source = input.readInt32();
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

    public static TagPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TagPackage(), data);
    }
  }
}
