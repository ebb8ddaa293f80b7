package com.kuaishou.client.log.content.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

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

    public ContentPackage() {
      clear();
    }

    public ContentPackage clear() {
      musicPackage = null;
      searchResultPackage = null;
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
            id = input.readString();
            break;
          }
          case 18: {
            name = input.readString();
            break;
          }
          case 24: {
            index = input.readInt32();
            break;
          }
          case 34: {
            type = input.readString();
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
            id = input.readString();
            break;
          }
          case 16: {
            position = input.readInt32();
            break;
          }
          case 24: {
            type = input.readInt32();
            break;
          }
          case 34: {
            keyword = input.readString();
            break;
          }
          case 40: {
            source = input.readInt32();
            break;
          }
          case 50: {
            name = input.readString();
            break;
          }
          case 58: {
            musicType = input.readString();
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
}
