package com.kuaishou.client.log.event.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentItem;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MediaAttributes;
import com.kuaishou.client.log.content.packages.nano.ClientContent.SearchResultPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TaskDetailPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.kuaishou.proto.log.content.packages.gen.ContentProtos.AreaPackage;
import com.kuaishou.proto.log.event.packages.gen.EventProtos.ExtraPackage;
import com.kuaishou.proto.log.event.packages.gen.EventProtos.PagePackage;

import java.io.IOException;

/**
 * Event messages of the app's own log (LogManager): the page and element that an event happened on,
 * and one message per kind of event, wrapped in an EventBody.
 */
public interface ClientEvent {

  final class ClientPageMessage extends MessageNano {
    private static volatile ClientPageMessage[] _emptyArray;

    public static ClientPageMessage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientPageMessage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int page;
    public int category;
    public String pageName;
    public String bizName;
    public int platform;
    public int kind;
    public String name;
    public String brand;
    public String model;
    public String version;
    public int pageId;
    public int sourceType;
    public int type;
    public String url;
    public String pageParams;
    public int pageType;
    public int subPageType;
    public String params;
    public String tabInfo;
    public String details;
    public String subPage;

    public ClientPageMessage() {
      clear();
    }

    public ClientPageMessage clear() {
      page = 0;
      category = 0;
      pageName = "";
      bizName = "";
      platform = 0;
      kind = 0;
      name = "";
      brand = "";
      model = "";
      version = "";
      pageId = 0;
      sourceType = 0;
      type = 0;
      url = "";
      pageParams = "";
      pageType = 0;
      subPageType = 0;
      params = "";
      tabInfo = "";
      details = "";
      subPage = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (page != 0) {
        output.writeInt32(1, page);
      }
      if (category != 0) {
        output.writeInt32(2, category);
      }
      if (pageName != null && !pageName.equals("")) {
        output.writeString(3, pageName);
      }
      if (bizName != null && !bizName.equals("")) {
        output.writeString(4, bizName);
      }
      if (platform != 0) {
        output.writeInt32(5, platform);
      }
      if (kind != 0) {
        output.writeInt32(6, kind);
      }
      if (name != null && !name.equals("")) {
        output.writeString(7, name);
      }
      if (brand != null && !brand.equals("")) {
        output.writeString(8, brand);
      }
      if (model != null && !model.equals("")) {
        output.writeString(9, model);
      }
      if (version != null && !version.equals("")) {
        output.writeString(10, version);
      }
      if (pageId != 0) {
        output.writeInt32(11, pageId);
      }
      if (sourceType != 0) {
        output.writeInt32(12, sourceType);
      }
      if (type != 0) {
        output.writeInt32(13, type);
      }
      if (url != null && !url.equals("")) {
        output.writeString(14, url);
      }
      if (pageParams != null && !pageParams.equals("")) {
        output.writeString(15, pageParams);
      }
      if (pageType != 0) {
        output.writeInt32(16, pageType);
      }
      if (subPageType != 0) {
        output.writeInt32(17, subPageType);
      }
      if (params != null && !params.equals("")) {
        output.writeString(18, params);
      }
      if (tabInfo != null && !tabInfo.equals("")) {
        output.writeString(19, tabInfo);
      }
      if (details != null && !details.equals("")) {
        output.writeString(20, details);
      }
      if (subPage != null && !subPage.equals("")) {
        output.writeString(21, subPage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (page != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, page);
      }
      if (category != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, category);
      }
      if (pageName != null && !pageName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, pageName);
      }
      if (bizName != null && !bizName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, bizName);
      }
      if (platform != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, platform);
      }
      if (kind != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, kind);
      }
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, name);
      }
      if (brand != null && !brand.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, brand);
      }
      if (model != null && !model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, model);
      }
      if (version != null && !version.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, version);
      }
      if (pageId != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, pageId);
      }
      if (sourceType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(12, sourceType);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(13, type);
      }
      if (url != null && !url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, url);
      }
      if (pageParams != null && !pageParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(15, pageParams);
      }
      if (pageType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(16, pageType);
      }
      if (subPageType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(17, subPageType);
      }
      if (params != null && !params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(18, params);
      }
      if (tabInfo != null && !tabInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, tabInfo);
      }
      if (details != null && !details.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(20, details);
      }
      if (subPage != null && !subPage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, subPage);
      }
      return size;
    }

    @Override
    public ClientPageMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.page = input.readInt32();
            break;
          }
          case 16: {
            this.category = input.readInt32();
            break;
          }
          case 26: {
            this.pageName = input.readString();
            break;
          }
          case 34: {
            this.bizName = input.readString();
            break;
          }
          case 40: {
            this.platform = input.readInt32();
            break;
          }
          case 48: {
            this.kind = input.readInt32();
            break;
          }
          case 58: {
            this.name = input.readString();
            break;
          }
          case 66: {
            this.brand = input.readString();
            break;
          }
          case 74: {
            this.model = input.readString();
            break;
          }
          case 82: {
            this.version = input.readString();
            break;
          }
          case 88: {
            this.pageId = input.readInt32();
            break;
          }
          case 96: {
            this.sourceType = input.readInt32();
            break;
          }
          case 104: {
            this.type = input.readInt32();
            break;
          }
          case 114: {
            this.url = input.readString();
            break;
          }
          case 122: {
            this.pageParams = input.readString();
            break;
          }
          case 128: {
            this.pageType = input.readInt32();
            break;
          }
          case 136: {
            this.subPageType = input.readInt32();
            break;
          }
          case 146: {
            this.params = input.readString();
            break;
          }
          case 154: {
            this.tabInfo = input.readString();
            break;
          }
          case 162: {
            this.details = input.readString();
            break;
          }
          case 170: {
            this.subPage = input.readString();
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

    public static ClientPageMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientPageMessage(), data);
    }
  }

  final class ElementPackage extends MessageNano {
    private static volatile ElementPackage[] _emptyArray;

    public static ElementPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ElementPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public String params;
    public String name;
    public int status;
    public int action;
    public int index;
    public int source;
    public int scene;
    public String carrier;
    public String title;
    public int count;
    public double ratio;
    public String extra;
    public String value;
    public String photoId;
    public String userId;
    public long authorId;
    public String expTag;
    public String passBackToken;
    public String llsid;
    public String logKey;
    public String contentId;
    public long duration;
    public String elementName;
    public int elementType;
    public String eventName;
    public String eventParams;
    public boolean fromCache;
    public boolean hasCover;
    public boolean loaded;
    public int kind;
    public String tag;
    public String text;
    public int area;

    public ElementPackage() {
      clear();
    }

    public ElementPackage clear() {
      type = 0;
      params = "";
      name = "";
      status = 0;
      action = 0;
      index = 0;
      source = 0;
      scene = 0;
      carrier = "";
      title = "";
      count = 0;
      ratio = 0D;
      extra = "";
      value = "";
      photoId = "";
      userId = "";
      authorId = 0L;
      expTag = "";
      passBackToken = "";
      llsid = "";
      logKey = "";
      contentId = "";
      duration = 0L;
      elementName = "";
      elementType = 0;
      eventName = "";
      eventParams = "";
      fromCache = false;
      hasCover = false;
      loaded = false;
      kind = 0;
      tag = "";
      text = "";
      area = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (params != null && !params.equals("")) {
        output.writeString(2, params);
      }
      if (name != null && !name.equals("")) {
        output.writeString(3, name);
      }
      if (status != 0) {
        output.writeInt32(4, status);
      }
      if (action != 0) {
        output.writeInt32(5, action);
      }
      if (index != 0) {
        output.writeInt32(6, index);
      }
      if (source != 0) {
        output.writeInt32(7, source);
      }
      if (scene != 0) {
        output.writeInt32(8, scene);
      }
      if (carrier != null && !carrier.equals("")) {
        output.writeString(9, carrier);
      }
      if (title != null && !title.equals("")) {
        output.writeString(10, title);
      }
      if (count != 0) {
        output.writeInt32(11, count);
      }
      if (Double.doubleToLongBits(ratio) != Double.doubleToLongBits(0D)) {
        output.writeDouble(12, ratio);
      }
      if (extra != null && !extra.equals("")) {
        output.writeString(13, extra);
      }
      if (value != null && !value.equals("")) {
        output.writeString(14, value);
      }
      if (photoId != null && !photoId.equals("")) {
        output.writeString(15, photoId);
      }
      if (userId != null && !userId.equals("")) {
        output.writeString(16, userId);
      }
      if (authorId != 0) {
        output.writeInt64(17, authorId);
      }
      if (expTag != null && !expTag.equals("")) {
        output.writeString(18, expTag);
      }
      if (passBackToken != null && !passBackToken.equals("")) {
        output.writeString(19, passBackToken);
      }
      if (llsid != null && !llsid.equals("")) {
        output.writeString(20, llsid);
      }
      if (logKey != null && !logKey.equals("")) {
        output.writeString(21, logKey);
      }
      if (contentId != null && !contentId.equals("")) {
        output.writeString(22, contentId);
      }
      if (duration != 0) {
        output.writeInt64(23, duration);
      }
      if (elementName != null && !elementName.equals("")) {
        output.writeString(24, elementName);
      }
      if (elementType != 0) {
        output.writeInt32(25, elementType);
      }
      if (eventName != null && !eventName.equals("")) {
        output.writeString(26, eventName);
      }
      if (eventParams != null && !eventParams.equals("")) {
        output.writeString(27, eventParams);
      }
      if (fromCache) {
        output.writeBool(28, fromCache);
      }
      if (hasCover) {
        output.writeBool(29, hasCover);
      }
      if (loaded) {
        output.writeBool(30, loaded);
      }
      if (kind != 0) {
        output.writeInt32(31, kind);
      }
      if (tag != null && !tag.equals("")) {
        output.writeString(32, tag);
      }
      if (text != null && !text.equals("")) {
        output.writeString(33, text);
      }
      if (area != 0) {
        output.writeInt32(34, area);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (params != null && !params.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, params);
      }
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, name);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, status);
      }
      if (action != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, action);
      }
      if (index != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, index);
      }
      if (source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, source);
      }
      if (scene != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, scene);
      }
      if (carrier != null && !carrier.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, carrier);
      }
      if (title != null && !title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, title);
      }
      if (count != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, count);
      }
      if (Double.doubleToLongBits(ratio) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(12, ratio);
      }
      if (extra != null && !extra.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, extra);
      }
      if (value != null && !value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, value);
      }
      if (photoId != null && !photoId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(15, photoId);
      }
      if (userId != null && !userId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(16, userId);
      }
      if (authorId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(17, authorId);
      }
      if (expTag != null && !expTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(18, expTag);
      }
      if (passBackToken != null && !passBackToken.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, passBackToken);
      }
      if (llsid != null && !llsid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(20, llsid);
      }
      if (logKey != null && !logKey.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, logKey);
      }
      if (contentId != null && !contentId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(22, contentId);
      }
      if (duration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(23, duration);
      }
      if (elementName != null && !elementName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(24, elementName);
      }
      if (elementType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(25, elementType);
      }
      if (eventName != null && !eventName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(26, eventName);
      }
      if (eventParams != null && !eventParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(27, eventParams);
      }
      if (fromCache) {
        size += CodedOutputByteBufferNano.computeBoolSize(28, fromCache);
      }
      if (hasCover) {
        size += CodedOutputByteBufferNano.computeBoolSize(29, hasCover);
      }
      if (loaded) {
        size += CodedOutputByteBufferNano.computeBoolSize(30, loaded);
      }
      if (kind != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(31, kind);
      }
      if (tag != null && !tag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(32, tag);
      }
      if (text != null && !text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(33, text);
      }
      if (area != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(34, area);
      }
      return size;
    }

    @Override
    public ElementPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.params = input.readString();
            break;
          }
          case 26: {
            this.name = input.readString();
            break;
          }
          case 32: {
            this.status = input.readInt32();
            break;
          }
          case 40: {
            this.action = input.readInt32();
            break;
          }
          case 48: {
            this.index = input.readInt32();
            break;
          }
          case 56: {
            this.source = input.readInt32();
            break;
          }
          case 64: {
            this.scene = input.readInt32();
            break;
          }
          case 74: {
            this.carrier = input.readString();
            break;
          }
          case 82: {
            this.title = input.readString();
            break;
          }
          case 88: {
            this.count = input.readInt32();
            break;
          }
          case 97: {
            this.ratio = input.readDouble();
            break;
          }
          case 106: {
            this.extra = input.readString();
            break;
          }
          case 114: {
            this.value = input.readString();
            break;
          }
          case 122: {
            this.photoId = input.readString();
            break;
          }
          case 130: {
            this.userId = input.readString();
            break;
          }
          case 136: {
            this.authorId = input.readInt64();
            break;
          }
          case 146: {
            this.expTag = input.readString();
            break;
          }
          case 154: {
            this.passBackToken = input.readString();
            break;
          }
          case 162: {
            this.llsid = input.readString();
            break;
          }
          case 170: {
            this.logKey = input.readString();
            break;
          }
          case 178: {
            this.contentId = input.readString();
            break;
          }
          case 184: {
            this.duration = input.readInt64();
            break;
          }
          case 194: {
            this.elementName = input.readString();
            break;
          }
          case 200: {
            this.elementType = input.readInt32();
            break;
          }
          case 210: {
            this.eventName = input.readString();
            break;
          }
          case 218: {
            this.eventParams = input.readString();
            break;
          }
          case 224: {
            this.fromCache = input.readBool();
            break;
          }
          case 232: {
            this.hasCover = input.readBool();
            break;
          }
          case 240: {
            this.loaded = input.readBool();
            break;
          }
          case 248: {
            this.kind = input.readInt32();
            break;
          }
          case 258: {
            this.tag = input.readString();
            break;
          }
          case 266: {
            this.text = input.readString();
            break;
          }
          case 272: {
            this.area = input.readInt32();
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

    public static ElementPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ElementPackage(), data);
    }
  }

  final class EventBody extends MessageNano {
    private static volatile EventBody[] _emptyArray;

    public static EventBody[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EventBody[0];
          }
        }
      }
      return _emptyArray;
    }

    public ShowEvent showEvent;
    public TaskEvent taskEvent;
    public LoginEvent loginEvent;
    public ShareEvent shareEvent;
    public ClickEvent clickEvent;
    public PlayEvent playEvent;
    public PageEvent pageEvent;
    public NetworkEvent networkEvent;
    public CustomEvent customEvent;

    public EventBody() {
      clear();
    }

    public EventBody clear() {
      showEvent = null;
      taskEvent = null;
      loginEvent = null;
      shareEvent = null;
      clickEvent = null;
      playEvent = null;
      pageEvent = null;
      networkEvent = null;
      customEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (showEvent != null) {
        output.writeMessage(1, showEvent);
      }
      if (taskEvent != null) {
        output.writeMessage(2, taskEvent);
      }
      if (loginEvent != null) {
        output.writeMessage(3, loginEvent);
      }
      if (shareEvent != null) {
        output.writeMessage(4, shareEvent);
      }
      if (clickEvent != null) {
        output.writeMessage(5, clickEvent);
      }
      if (playEvent != null) {
        output.writeMessage(6, playEvent);
      }
      if (pageEvent != null) {
        output.writeMessage(7, pageEvent);
      }
      if (networkEvent != null) {
        output.writeMessage(8, networkEvent);
      }
      if (customEvent != null) {
        output.writeMessage(9, customEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (showEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, showEvent);
      }
      if (taskEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, taskEvent);
      }
      if (loginEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, loginEvent);
      }
      if (shareEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, shareEvent);
      }
      if (clickEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, clickEvent);
      }
      if (playEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, playEvent);
      }
      if (pageEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, pageEvent);
      }
      if (networkEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, networkEvent);
      }
      if (customEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, customEvent);
      }
      return size;
    }

    @Override
    public EventBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (showEvent == null) {
              showEvent = new ShowEvent();
            }
            input.readMessage(showEvent);
            break;
          }
          case 18: {
            if (taskEvent == null) {
              taskEvent = new TaskEvent();
            }
            input.readMessage(taskEvent);
            break;
          }
          case 26: {
            if (loginEvent == null) {
              loginEvent = new LoginEvent();
            }
            input.readMessage(loginEvent);
            break;
          }
          case 34: {
            if (shareEvent == null) {
              shareEvent = new ShareEvent();
            }
            input.readMessage(shareEvent);
            break;
          }
          case 42: {
            if (clickEvent == null) {
              clickEvent = new ClickEvent();
            }
            input.readMessage(clickEvent);
            break;
          }
          case 50: {
            if (playEvent == null) {
              playEvent = new PlayEvent();
            }
            input.readMessage(playEvent);
            break;
          }
          case 58: {
            if (pageEvent == null) {
              pageEvent = new PageEvent();
            }
            input.readMessage(pageEvent);
            break;
          }
          case 66: {
            if (networkEvent == null) {
              networkEvent = new NetworkEvent();
            }
            input.readMessage(networkEvent);
            break;
          }
          case 74: {
            if (customEvent == null) {
              customEvent = new CustomEvent();
            }
            input.readMessage(customEvent);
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

    public static EventBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EventBody(), data);
    }
  }

  final class ClickEvent extends MessageNano {
    private static volatile ClickEvent[] _emptyArray;

    public static ClickEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClickEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public int subtype;
    public String remark;
    public ClientPageMessage page;
    public ClientPageMessage referrerPage;
    public ElementPackage element;
    public ElementPackage referrerElement;
    public ClientStat2 sdkInfo;
    public ContentPackage contentPackage;
    public int action;
    public String name;
    public double value;
    public ResultPackage resultPackage;

    public ClickEvent() {
      clear();
    }

    public ClickEvent clear() {
      type = 0;
      subtype = 0;
      remark = "";
      page = null;
      referrerPage = null;
      element = null;
      referrerElement = null;
      sdkInfo = null;
      contentPackage = null;
      action = 0;
      name = "";
      value = 0D;
      resultPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (subtype != 0) {
        output.writeInt32(2, subtype);
      }
      if (remark != null && !remark.equals("")) {
        output.writeString(3, remark);
      }
      if (page != null) {
        output.writeMessage(4, page);
      }
      if (referrerPage != null) {
        output.writeMessage(5, referrerPage);
      }
      if (element != null) {
        output.writeMessage(6, element);
      }
      if (referrerElement != null) {
        output.writeMessage(7, referrerElement);
      }
      if (sdkInfo != null) {
        output.writeMessage(8, sdkInfo);
      }
      if (contentPackage != null) {
        output.writeMessage(9, contentPackage);
      }
      if (action != 0) {
        output.writeInt32(10, action);
      }
      if (name != null && !name.equals("")) {
        output.writeString(11, name);
      }
      if (Double.doubleToLongBits(value) != Double.doubleToLongBits(0D)) {
        output.writeDouble(12, value);
      }
      if (resultPackage != null) {
        output.writeMessage(13, resultPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (subtype != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, subtype);
      }
      if (remark != null && !remark.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, remark);
      }
      if (page != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, page);
      }
      if (referrerPage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, referrerPage);
      }
      if (element != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, element);
      }
      if (referrerElement != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, referrerElement);
      }
      if (sdkInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, sdkInfo);
      }
      if (contentPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, contentPackage);
      }
      if (action != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(10, action);
      }
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, name);
      }
      if (Double.doubleToLongBits(value) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(12, value);
      }
      if (resultPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(13, resultPackage);
      }
      return size;
    }

    @Override
    public ClickEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.subtype = input.readInt32();
            break;
          }
          case 26: {
            this.remark = input.readString();
            break;
          }
          case 34: {
            if (page == null) {
              page = new ClientPageMessage();
            }
            input.readMessage(page);
            break;
          }
          case 42: {
            if (referrerPage == null) {
              referrerPage = new ClientPageMessage();
            }
            input.readMessage(referrerPage);
            break;
          }
          case 50: {
            if (element == null) {
              element = new ElementPackage();
            }
            input.readMessage(element);
            break;
          }
          case 58: {
            if (referrerElement == null) {
              referrerElement = new ElementPackage();
            }
            input.readMessage(referrerElement);
            break;
          }
          case 66: {
            if (sdkInfo == null) {
              sdkInfo = new ClientStat2();
            }
            input.readMessage(sdkInfo);
            break;
          }
          case 74: {
            if (contentPackage == null) {
              contentPackage = new ContentPackage();
            }
            input.readMessage(contentPackage);
            break;
          }
          case 80: {
            this.action = input.readInt32();
            break;
          }
          case 90: {
            this.name = input.readString();
            break;
          }
          case 97: {
            this.value = input.readDouble();
            break;
          }
          case 106: {
            if (resultPackage == null) {
              resultPackage = new ResultPackage();
            }
            input.readMessage(resultPackage);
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

    public static ClickEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClickEvent(), data);
    }
  }

  final class ShowEvent extends MessageNano {
    private static volatile ShowEvent[] _emptyArray;

    public static ShowEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ShowEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public ClientPageMessage page;
    public ClientPageMessage referrerPage;
    public ElementPackage element;
    public ElementPackage referrerElement;
    public ClientStat2 sdkInfo;
    public int source;
    public int action;
    public int index;
    public long enterTime;
    public long leaveTime;
    public int type;
    public int subtype;
    public int state;
    public long endTime;

    public ShowEvent() {
      clear();
    }

    public ShowEvent clear() {
      page = null;
      referrerPage = null;
      element = null;
      referrerElement = null;
      sdkInfo = null;
      source = 0;
      action = 0;
      index = 0;
      enterTime = 0L;
      leaveTime = 0L;
      type = 0;
      subtype = 0;
      state = 0;
      endTime = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (page != null) {
        output.writeMessage(1, page);
      }
      if (referrerPage != null) {
        output.writeMessage(2, referrerPage);
      }
      if (element != null) {
        output.writeMessage(3, element);
      }
      if (referrerElement != null) {
        output.writeMessage(4, referrerElement);
      }
      if (sdkInfo != null) {
        output.writeMessage(5, sdkInfo);
      }
      if (source != 0) {
        output.writeInt32(6, source);
      }
      if (action != 0) {
        output.writeInt32(7, action);
      }
      if (index != 0) {
        output.writeInt32(8, index);
      }
      if (enterTime != 0) {
        output.writeInt64(9, enterTime);
      }
      if (leaveTime != 0) {
        output.writeInt64(10, leaveTime);
      }
      if (type != 0) {
        output.writeInt32(11, type);
      }
      if (subtype != 0) {
        output.writeInt32(12, subtype);
      }
      if (state != 0) {
        output.writeInt32(13, state);
      }
      if (endTime != 0) {
        output.writeInt64(14, endTime);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (page != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, page);
      }
      if (referrerPage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, referrerPage);
      }
      if (element != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
      }
      if (referrerElement != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, referrerElement);
      }
      if (sdkInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, sdkInfo);
      }
      if (source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, source);
      }
      if (action != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, action);
      }
      if (index != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, index);
      }
      if (enterTime != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, enterTime);
      }
      if (leaveTime != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(10, leaveTime);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, type);
      }
      if (subtype != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(12, subtype);
      }
      if (state != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(13, state);
      }
      if (endTime != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(14, endTime);
      }
      return size;
    }

    @Override
    public ShowEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (page == null) {
              page = new ClientPageMessage();
            }
            input.readMessage(page);
            break;
          }
          case 18: {
            if (referrerPage == null) {
              referrerPage = new ClientPageMessage();
            }
            input.readMessage(referrerPage);
            break;
          }
          case 26: {
            if (element == null) {
              element = new ElementPackage();
            }
            input.readMessage(element);
            break;
          }
          case 34: {
            if (referrerElement == null) {
              referrerElement = new ElementPackage();
            }
            input.readMessage(referrerElement);
            break;
          }
          case 42: {
            if (sdkInfo == null) {
              sdkInfo = new ClientStat2();
            }
            input.readMessage(sdkInfo);
            break;
          }
          case 48: {
            this.source = input.readInt32();
            break;
          }
          case 56: {
            this.action = input.readInt32();
            break;
          }
          case 64: {
            this.index = input.readInt32();
            break;
          }
          case 72: {
            this.enterTime = input.readInt64();
            break;
          }
          case 80: {
            this.leaveTime = input.readInt64();
            break;
          }
          case 88: {
            this.type = input.readInt32();
            break;
          }
          case 96: {
            this.subtype = input.readInt32();
            break;
          }
          case 104: {
            this.state = input.readInt32();
            break;
          }
          case 112: {
            this.endTime = input.readInt64();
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

    public static ShowEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ShowEvent(), data);
    }
  }

  final class TaskEvent extends MessageNano {
    private static volatile TaskEvent[] _emptyArray;

    public static TaskEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TaskEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public ClientPageMessage page;
    public ClientPageMessage referrerPage;
    public ElementPackage element;
    public ElementPackage referrerElement;
    public ClientStat2 sdkInfo;
    public String title;
    public int type;
    public int mode;
    public int state;
    public MediaAttributes attributes;
    public EventMetadata metadata;
    public String sessionId;
    public String subModule;
    public int status;
    public int action;
    public ContentPackage contentPackage;
    public ResultPackage resultPackage;
    public int trigger;
    public TaskDetailPackage taskDetailPackage;
    public StatPackage statPackage;
    public AreaPackage area;
    public PagePackage pagePackage;
    public ExtraPackage extra;

    public TaskEvent() {
      clear();
    }

    public TaskEvent clear() {
      page = null;
      referrerPage = null;
      element = null;
      referrerElement = null;
      sdkInfo = null;
      title = "";
      type = 0;
      mode = 0;
      state = 0;
      attributes = null;
      metadata = null;
      sessionId = "";
      subModule = "";
      status = 0;
      action = 0;
      contentPackage = null;
      resultPackage = null;
      trigger = 0;
      taskDetailPackage = null;
      statPackage = null;
      area = null;
      pagePackage = null;
      extra = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (page != null) {
        output.writeMessage(1, page);
      }
      if (referrerPage != null) {
        output.writeMessage(2, referrerPage);
      }
      if (element != null) {
        output.writeMessage(3, element);
      }
      if (referrerElement != null) {
        output.writeMessage(4, referrerElement);
      }
      if (sdkInfo != null) {
        output.writeMessage(5, sdkInfo);
      }
      if (title != null && !title.equals("")) {
        output.writeString(6, title);
      }
      if (type != 0) {
        output.writeInt32(7, type);
      }
      if (mode != 0) {
        output.writeInt32(8, mode);
      }
      if (state != 0) {
        output.writeInt32(9, state);
      }
      if (attributes != null) {
        output.writeMessage(10, attributes);
      }
      if (metadata != null) {
        output.writeMessage(11, metadata);
      }
      if (sessionId != null && !sessionId.equals("")) {
        output.writeString(12, sessionId);
      }
      if (subModule != null && !subModule.equals("")) {
        output.writeString(13, subModule);
      }
      if (status != 0) {
        output.writeInt32(14, status);
      }
      if (action != 0) {
        output.writeInt32(15, action);
      }
      if (contentPackage != null) {
        output.writeMessage(16, contentPackage);
      }
      if (resultPackage != null) {
        output.writeMessage(17, resultPackage);
      }
      if (trigger != 0) {
        output.writeInt32(18, trigger);
      }
      if (taskDetailPackage != null) {
        output.writeMessage(19, taskDetailPackage);
      }
      if (statPackage != null) {
        output.writeMessage(20, statPackage);
      }
      if (area != null) {
        output.writeMessage(21, area);
      }
      if (pagePackage != null) {
        output.writeMessage(22, pagePackage);
      }
      if (extra != null) {
        output.writeMessage(23, extra);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (page != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, page);
      }
      if (referrerPage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, referrerPage);
      }
      if (element != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
      }
      if (referrerElement != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, referrerElement);
      }
      if (sdkInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, sdkInfo);
      }
      if (title != null && !title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, title);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, type);
      }
      if (mode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, mode);
      }
      if (state != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, state);
      }
      if (attributes != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, attributes);
      }
      if (metadata != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(11, metadata);
      }
      if (sessionId != null && !sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, sessionId);
      }
      if (subModule != null && !subModule.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, subModule);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(14, status);
      }
      if (action != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(15, action);
      }
      if (contentPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(16, contentPackage);
      }
      if (resultPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(17, resultPackage);
      }
      if (trigger != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(18, trigger);
      }
      if (taskDetailPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(19, taskDetailPackage);
      }
      if (statPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(20, statPackage);
      }
      if (area != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(21, area);
      }
      if (pagePackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(22, pagePackage);
      }
      if (extra != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(23, extra);
      }
      return size;
    }

    @Override
    public TaskEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (page == null) {
              page = new ClientPageMessage();
            }
            input.readMessage(page);
            break;
          }
          case 18: {
            if (referrerPage == null) {
              referrerPage = new ClientPageMessage();
            }
            input.readMessage(referrerPage);
            break;
          }
          case 26: {
            if (element == null) {
              element = new ElementPackage();
            }
            input.readMessage(element);
            break;
          }
          case 34: {
            if (referrerElement == null) {
              referrerElement = new ElementPackage();
            }
            input.readMessage(referrerElement);
            break;
          }
          case 42: {
            if (sdkInfo == null) {
              sdkInfo = new ClientStat2();
            }
            input.readMessage(sdkInfo);
            break;
          }
          case 50: {
            this.title = input.readString();
            break;
          }
          case 56: {
            this.type = input.readInt32();
            break;
          }
          case 64: {
            this.mode = input.readInt32();
            break;
          }
          case 72: {
            this.state = input.readInt32();
            break;
          }
          case 82: {
            if (attributes == null) {
              attributes = new MediaAttributes();
            }
            input.readMessage(attributes);
            break;
          }
          case 90: {
            if (metadata == null) {
              metadata = new EventMetadata();
            }
            input.readMessage(metadata);
            break;
          }
          case 98: {
            this.sessionId = input.readString();
            break;
          }
          case 106: {
            this.subModule = input.readString();
            break;
          }
          case 112: {
            this.status = input.readInt32();
            break;
          }
          case 120: {
            this.action = input.readInt32();
            break;
          }
          case 130: {
            if (contentPackage == null) {
              contentPackage = new ContentPackage();
            }
            input.readMessage(contentPackage);
            break;
          }
          case 138: {
            if (resultPackage == null) {
              resultPackage = new ResultPackage();
            }
            input.readMessage(resultPackage);
            break;
          }
          case 144: {
            this.trigger = input.readInt32();
            break;
          }
          case 154: {
            if (taskDetailPackage == null) {
              taskDetailPackage = new TaskDetailPackage();
            }
            input.readMessage(taskDetailPackage);
            break;
          }
          case 162: {
            if (statPackage == null) {
              statPackage = new StatPackage();
            }
            input.readMessage(statPackage);
            break;
          }
          case 170: {
            if (area == null) {
              area = new AreaPackage();
            }
            input.readMessage(area);
            break;
          }
          case 178: {
            if (pagePackage == null) {
              pagePackage = new PagePackage();
            }
            input.readMessage(pagePackage);
            break;
          }
          case 186: {
            if (extra == null) {
              extra = new ExtraPackage();
            }
            input.readMessage(extra);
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

    public static TaskEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TaskEvent(), data);
    }
  }

  final class LoginEvent extends MessageNano {
    private static volatile LoginEvent[] _emptyArray;

    public static LoginEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LoginEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int sceneType;
    public int sceneId;
    public int subScene;
    public int status;
    public int errorCode;
    public int count;
    public String message;
    public boolean success;
    public String detail;

    public LoginEvent() {
      clear();
    }

    public LoginEvent clear() {
      sceneType = 0;
      sceneId = 0;
      subScene = 0;
      status = 0;
      errorCode = 0;
      count = 0;
      message = "";
      success = false;
      detail = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (sceneType != 0) {
        output.writeInt32(1, sceneType);
      }
      if (sceneId != 0) {
        output.writeInt32(2, sceneId);
      }
      if (subScene != 0) {
        output.writeInt32(3, subScene);
      }
      if (status != 0) {
        output.writeInt32(4, status);
      }
      if (errorCode != 0) {
        output.writeInt32(5, errorCode);
      }
      if (count != 0) {
        output.writeInt32(6, count);
      }
      if (message != null && !message.equals("")) {
        output.writeString(7, message);
      }
      if (success) {
        output.writeBool(8, success);
      }
      if (detail != null && !detail.equals("")) {
        output.writeString(9, detail);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (sceneType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, sceneType);
      }
      if (sceneId != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, sceneId);
      }
      if (subScene != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, subScene);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, status);
      }
      if (errorCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, errorCode);
      }
      if (count != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, count);
      }
      if (message != null && !message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, message);
      }
      if (success) {
        size += CodedOutputByteBufferNano.computeBoolSize(8, success);
      }
      if (detail != null && !detail.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, detail);
      }
      return size;
    }

    @Override
    public LoginEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.sceneType = input.readInt32();
            break;
          }
          case 16: {
            this.sceneId = input.readInt32();
            break;
          }
          case 24: {
            this.subScene = input.readInt32();
            break;
          }
          case 32: {
            this.status = input.readInt32();
            break;
          }
          case 40: {
            this.errorCode = input.readInt32();
            break;
          }
          case 48: {
            this.count = input.readInt32();
            break;
          }
          case 58: {
            this.message = input.readString();
            break;
          }
          case 64: {
            this.success = input.readBool();
            break;
          }
          case 74: {
            this.detail = input.readString();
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

    public static LoginEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LoginEvent(), data);
    }
  }

  final class NetworkEvent extends MessageNano {
    private static volatile NetworkEvent[] _emptyArray;

    public static NetworkEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new NetworkEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public String url;
    public String detail;
    public String message;
    public ElementPackage element;
    public String eventName;
    public String eventValue;
    public ClientPageMessage page;
    public String tag;
    public ExtraMessage extraMessage;

    public NetworkEvent() {
      clear();
    }

    public NetworkEvent clear() {
      type = 0;
      url = "";
      detail = "";
      message = "";
      element = null;
      eventName = "";
      eventValue = "";
      page = null;
      tag = "";
      extraMessage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (url != null && !url.equals("")) {
        output.writeString(2, url);
      }
      if (detail != null && !detail.equals("")) {
        output.writeString(3, detail);
      }
      if (message != null && !message.equals("")) {
        output.writeString(4, message);
      }
      if (element != null) {
        output.writeMessage(5, element);
      }
      if (eventName != null && !eventName.equals("")) {
        output.writeString(6, eventName);
      }
      if (eventValue != null && !eventValue.equals("")) {
        output.writeString(7, eventValue);
      }
      if (page != null) {
        output.writeMessage(8, page);
      }
      if (tag != null && !tag.equals("")) {
        output.writeString(9, tag);
      }
      if (extraMessage != null) {
        output.writeMessage(10, extraMessage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (url != null && !url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, url);
      }
      if (detail != null && !detail.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, detail);
      }
      if (message != null && !message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, message);
      }
      if (element != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
      }
      if (eventName != null && !eventName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, eventName);
      }
      if (eventValue != null && !eventValue.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, eventValue);
      }
      if (page != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, page);
      }
      if (tag != null && !tag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, tag);
      }
      if (extraMessage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, extraMessage);
      }
      return size;
    }

    @Override
    public NetworkEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.url = input.readString();
            break;
          }
          case 26: {
            this.detail = input.readString();
            break;
          }
          case 34: {
            this.message = input.readString();
            break;
          }
          case 42: {
            if (element == null) {
              element = new ElementPackage();
            }
            input.readMessage(element);
            break;
          }
          case 50: {
            this.eventName = input.readString();
            break;
          }
          case 58: {
            this.eventValue = input.readString();
            break;
          }
          case 66: {
            if (page == null) {
              page = new ClientPageMessage();
            }
            input.readMessage(page);
            break;
          }
          case 74: {
            this.tag = input.readString();
            break;
          }
          case 82: {
            if (extraMessage == null) {
              extraMessage = new ExtraMessage();
            }
            input.readMessage(extraMessage);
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

    public static NetworkEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new NetworkEvent(), data);
    }
  }

  final class ExtraMessage extends MessageNano {
    private static volatile ExtraMessage[] _emptyArray;

    public static ExtraMessage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ExtraMessage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int contentType;
    public String content;

    public ExtraMessage() {
      clear();
    }

    public ExtraMessage clear() {
      contentType = 0;
      content = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (contentType != 0) {
        output.writeInt32(1, contentType);
      }
      if (content != null && !content.equals("")) {
        output.writeString(2, content);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (contentType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, contentType);
      }
      if (content != null && !content.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, content);
      }
      return size;
    }

    @Override
    public ExtraMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.contentType = input.readInt32();
            break;
          }
          case 18: {
            this.content = input.readString();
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

    public static ExtraMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ExtraMessage(), data);
    }
  }

  final class PlayEvent extends MessageNano {
    private static volatile PlayEvent[] _emptyArray;

    public static PlayEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PlayEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String title;
    public int pageIndex;
    public int pageSize;
    public ContentItem[] items;
    public ClientPageMessage page;
    public ContentPackage[] contentPackages;

    public PlayEvent() {
      clear();
    }

    public PlayEvent clear() {
      title = "";
      pageIndex = 0;
      pageSize = 0;
      items = ContentItem.emptyArray();
      page = null;
      contentPackages = ContentPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (title != null && !title.equals("")) {
        output.writeString(1, title);
      }
      if (pageIndex != 0) {
        output.writeInt32(2, pageIndex);
      }
      if (pageSize != 0) {
        output.writeInt32(3, pageSize);
      }
      if (items != null) {
        for (ContentItem element : items) {
          if (element != null) {
            output.writeMessage(4, element);
          }
        }
      }
      if (page != null) {
        output.writeMessage(5, page);
      }
      if (contentPackages != null) {
        for (ContentPackage element : contentPackages) {
          if (element != null) {
            output.writeMessage(6, element);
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
      if (pageIndex != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, pageIndex);
      }
      if (pageSize != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, pageSize);
      }
      if (items != null) {
        for (ContentItem element : items) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, element);
          }
        }
      }
      if (page != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, page);
      }
      if (contentPackages != null) {
        for (ContentPackage element : contentPackages) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, element);
          }
        }
      }
      return size;
    }

    @Override
    public PlayEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.title = input.readString();
            break;
          }
          case 16: {
            this.pageIndex = input.readInt32();
            break;
          }
          case 24: {
            this.pageSize = input.readInt32();
            break;
          }
          case 34: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
            int i = items == null ? 0 : items.length;
            ContentItem[] newArray = new ContentItem[i + arrayLength];
            if (i != 0) {
              System.arraycopy(items, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ContentItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ContentItem();
            input.readMessage(newArray[i]);
            items = newArray;
            break;
          }
          case 42: {
            if (page == null) {
              page = new ClientPageMessage();
            }
            input.readMessage(page);
            break;
          }
          case 50: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
            int i = contentPackages == null ? 0 : contentPackages.length;
            ContentPackage[] newArray = new ContentPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(contentPackages, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ContentPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ContentPackage();
            input.readMessage(newArray[i]);
            contentPackages = newArray;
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

    public static PlayEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PlayEvent(), data);
    }
  }

  final class PageEvent extends MessageNano {
    private static volatile PageEvent[] _emptyArray;

    public static PageEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PageEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public ClientPageMessage page;
    public int pageId;
    public int source;
    public String keyword;
    public SearchResultPackage[] results;

    public PageEvent() {
      clear();
    }

    public PageEvent clear() {
      page = null;
      pageId = 0;
      source = 0;
      keyword = "";
      results = SearchResultPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (page != null) {
        output.writeMessage(1, page);
      }
      if (pageId != 0) {
        output.writeInt32(2, pageId);
      }
      if (source != 0) {
        output.writeInt32(3, source);
      }
      if (keyword != null && !keyword.equals("")) {
        output.writeString(4, keyword);
      }
      if (results != null) {
        for (SearchResultPackage element : results) {
          if (element != null) {
            output.writeMessage(5, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (page != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, page);
      }
      if (pageId != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, pageId);
      }
      if (source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, source);
      }
      if (keyword != null && !keyword.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, keyword);
      }
      if (results != null) {
        for (SearchResultPackage element : results) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, element);
          }
        }
      }
      return size;
    }

    @Override
    public PageEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (page == null) {
              page = new ClientPageMessage();
            }
            input.readMessage(page);
            break;
          }
          case 16: {
            this.pageId = input.readInt32();
            break;
          }
          case 24: {
            this.source = input.readInt32();
            break;
          }
          case 34: {
            this.keyword = input.readString();
            break;
          }
          case 42: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
            int i = results == null ? 0 : results.length;
            SearchResultPackage[] newArray = new SearchResultPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(results, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new SearchResultPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new SearchResultPackage();
            input.readMessage(newArray[i]);
            results = newArray;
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

    public static PageEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PageEvent(), data);
    }
  }

  final class ShareEvent extends MessageNano {
    private static volatile ShareEvent[] _emptyArray;

    public static ShareEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ShareEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int source;
    public int status;
    public int step;
    public int contentType;
    public int platform;
    public String url;
    public String failureReason;
    public String urlParams;
    public String authorId;
    public String photoId;
    public String expTag;
    public String expTag0;
    public long shortenUrlCost;
    public long downloadCost;
    public long watermarkCost;

    public ShareEvent() {
      clear();
    }

    public ShareEvent clear() {
      source = 0;
      status = 0;
      step = 0;
      contentType = 0;
      platform = 0;
      url = "";
      failureReason = "";
      urlParams = "";
      authorId = "";
      photoId = "";
      expTag = "";
      expTag0 = "";
      shortenUrlCost = 0L;
      downloadCost = 0L;
      watermarkCost = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (source != 0) {
        output.writeInt32(1, source);
      }
      if (status != 0) {
        output.writeInt32(2, status);
      }
      if (step != 0) {
        output.writeInt32(3, step);
      }
      if (contentType != 0) {
        output.writeInt32(4, contentType);
      }
      if (platform != 0) {
        output.writeInt32(5, platform);
      }
      if (url != null && !url.equals("")) {
        output.writeString(6, url);
      }
      if (failureReason != null && !failureReason.equals("")) {
        output.writeString(7, failureReason);
      }
      if (urlParams != null && !urlParams.equals("")) {
        output.writeString(8, urlParams);
      }
      if (authorId != null && !authorId.equals("")) {
        output.writeString(9, authorId);
      }
      if (photoId != null && !photoId.equals("")) {
        output.writeString(10, photoId);
      }
      if (expTag != null && !expTag.equals("")) {
        output.writeString(11, expTag);
      }
      if (expTag0 != null && !expTag0.equals("")) {
        output.writeString(12, expTag0);
      }
      if (shortenUrlCost != 0) {
        output.writeInt64(13, shortenUrlCost);
      }
      if (downloadCost != 0) {
        output.writeInt64(14, downloadCost);
      }
      if (watermarkCost != 0) {
        output.writeInt64(15, watermarkCost);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, source);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, status);
      }
      if (step != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, step);
      }
      if (contentType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, contentType);
      }
      if (platform != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, platform);
      }
      if (url != null && !url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, url);
      }
      if (failureReason != null && !failureReason.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, failureReason);
      }
      if (urlParams != null && !urlParams.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, urlParams);
      }
      if (authorId != null && !authorId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(9, authorId);
      }
      if (photoId != null && !photoId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, photoId);
      }
      if (expTag != null && !expTag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, expTag);
      }
      if (expTag0 != null && !expTag0.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, expTag0);
      }
      if (shortenUrlCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(13, shortenUrlCost);
      }
      if (downloadCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(14, downloadCost);
      }
      if (watermarkCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(15, watermarkCost);
      }
      return size;
    }

    @Override
    public ShareEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.source = input.readInt32();
            break;
          }
          case 16: {
            this.status = input.readInt32();
            break;
          }
          case 24: {
            this.step = input.readInt32();
            break;
          }
          case 32: {
            this.contentType = input.readInt32();
            break;
          }
          case 40: {
            this.platform = input.readInt32();
            break;
          }
          case 50: {
            this.url = input.readString();
            break;
          }
          case 58: {
            this.failureReason = input.readString();
            break;
          }
          case 66: {
            this.urlParams = input.readString();
            break;
          }
          case 74: {
            this.authorId = input.readString();
            break;
          }
          case 82: {
            this.photoId = input.readString();
            break;
          }
          case 90: {
            this.expTag = input.readString();
            break;
          }
          case 98: {
            this.expTag0 = input.readString();
            break;
          }
          case 104: {
            this.shortenUrlCost = input.readInt64();
            break;
          }
          case 112: {
            this.downloadCost = input.readInt64();
            break;
          }
          case 120: {
            this.watermarkCost = input.readInt64();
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

    public static ShareEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ShareEvent(), data);
    }
  }

  final class CustomEvent extends MessageNano {
    private static volatile CustomEvent[] _emptyArray;

    public static CustomEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CustomEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String key;
    public String value;

    public CustomEvent() {
      clear();
    }

    public CustomEvent clear() {
      key = "";
      value = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (key != null && !key.equals("")) {
        output.writeString(1, key);
      }
      if (value != null && !value.equals("")) {
        output.writeString(2, value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (key != null && !key.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, key);
      }
      if (value != null && !value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, value);
      }
      return size;
    }

    @Override
    public CustomEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.key = input.readString();
            break;
          }
          case 18: {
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

    public static CustomEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CustomEvent(), data);
    }
  }

  final class EventMetadata extends MessageNano {
    private static volatile EventMetadata[] _emptyArray;

    public static EventMetadata[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EventMetadata[0];
          }
        }
      }
      return _emptyArray;
    }


    public EventMetadata() {
      clear();
    }

    public EventMetadata clear() {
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
    public EventMetadata mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static EventMetadata parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new EventMetadata(), data);
    }
  }

  final class ResultPackage extends MessageNano {
    private static volatile ResultPackage[] _emptyArray;

    public static ResultPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ResultPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int result;
    public long timeCost;
    public String message;
    public int errorCode;
    public int code;
    public int type;

    public ResultPackage() {
      clear();
    }

    public ResultPackage clear() {
      result = 0;
      timeCost = 0L;
      message = "";
      errorCode = 0;
      code = 0;
      type = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (result != 0) {
        output.writeInt32(1, result);
      }
      if (timeCost != 0) {
        output.writeInt64(2, timeCost);
      }
      if (message != null && !message.equals("")) {
        output.writeString(3, message);
      }
      if (errorCode != 0) {
        output.writeInt32(4, errorCode);
      }
      if (code != 0) {
        output.writeInt32(5, code);
      }
      if (type != 0) {
        output.writeInt32(6, type);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (result != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, result);
      }
      if (timeCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, timeCost);
      }
      if (message != null && !message.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, message);
      }
      if (errorCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, errorCode);
      }
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, code);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, type);
      }
      return size;
    }

    @Override
    public ResultPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.result = input.readInt32();
            break;
          }
          case 16: {
            this.timeCost = input.readInt64();
            break;
          }
          case 26: {
            this.message = input.readString();
            break;
          }
          case 32: {
            this.errorCode = input.readInt32();
            break;
          }
          case 40: {
            this.code = input.readInt32();
            break;
          }
          case 48: {
            this.type = input.readInt32();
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

    public static ResultPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ResultPackage(), data);
    }
  }

  final class ClientMessage extends MessageNano {
    private static volatile ClientMessage[] _emptyArray;

    public static ClientMessage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientMessage[0];
          }
        }
      }
      return _emptyArray;
    }

    public ClientPageMessage pageMessage;
    public ClientStat2 stat;
    public String content;
    public com.kuaishou.client.log.event.model.proto.ClientLog.ClientEvent event;

    public ClientMessage() {
      clear();
    }

    public ClientMessage clear() {
      pageMessage = null;
      stat = null;
      content = "";
      event = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (pageMessage != null) {
        output.writeMessage(1, pageMessage);
      }
      if (stat != null) {
        output.writeMessage(2, stat);
      }
      if (content != null && !content.equals("")) {
        output.writeString(3, content);
      }
      if (event != null) {
        output.writeMessage(4, event);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (pageMessage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, pageMessage);
      }
      if (stat != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, stat);
      }
      if (content != null && !content.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, content);
      }
      if (event != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, event);
      }
      return size;
    }

    @Override
    public ClientMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (pageMessage == null) {
              pageMessage = new ClientPageMessage();
            }
            input.readMessage(pageMessage);
            break;
          }
          case 18: {
            if (stat == null) {
              stat = new ClientStat2();
            }
            input.readMessage(stat);
            break;
          }
          case 26: {
            this.content = input.readString();
            break;
          }
          case 34: {
            if (event == null) {
              event = new com.kuaishou.client.log.event.model.proto.ClientLog.ClientEvent();
            }
            input.readMessage(event);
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

    public static ClientMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientMessage(), data);
    }
  }
}
