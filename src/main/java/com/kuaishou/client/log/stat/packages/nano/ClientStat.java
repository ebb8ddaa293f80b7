package com.kuaishou.client.log.stat.packages.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MusicPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

import java.io.IOException;

/**
 * Stat messages of the app's own log: a StatPackage holds one kind of stat, and ClientStat2 is the
 * extra package that an event may carry.
 */
public interface ClientStat {

  final class StatPackage extends MessageNano {
    private static volatile StatPackage[] _emptyArray;

    public static StatPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new StatPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public DeviceInfo action;
    public WifiScanPackage wifiScanPackage;
    public CdnResourceLoadStatEvent cdnResourceLoadStatEvent;
    public UploadStatEvent uploadStatEvent;
    public ApiCostDetail apiCostDetail;
    public IdcSpeedTestEvent idcSpeedTestEvent;
    public StatHttpDnsPackage statHttpDnsPackage;
    public VideoStatEvent videoStatEvent;
    public ResourceDownloadEvent resourceDownloadEvent;
    public LaunchEvent launchEvent;

    public StatPackage() {
      clear();
    }

    public StatPackage clear() {
      action = null;
      wifiScanPackage = null;
      cdnResourceLoadStatEvent = null;
      uploadStatEvent = null;
      apiCostDetail = null;
      idcSpeedTestEvent = null;
      statHttpDnsPackage = null;
      videoStatEvent = null;
      resourceDownloadEvent = null;
      launchEvent = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (action != null) {
        output.writeMessage(1, action);
      }
      if (wifiScanPackage != null) {
        output.writeMessage(2, wifiScanPackage);
      }
      if (cdnResourceLoadStatEvent != null) {
        output.writeMessage(3, cdnResourceLoadStatEvent);
      }
      if (uploadStatEvent != null) {
        output.writeMessage(4, uploadStatEvent);
      }
      if (apiCostDetail != null) {
        output.writeMessage(5, apiCostDetail);
      }
      if (idcSpeedTestEvent != null) {
        output.writeMessage(6, idcSpeedTestEvent);
      }
      if (statHttpDnsPackage != null) {
        output.writeMessage(7, statHttpDnsPackage);
      }
      if (videoStatEvent != null) {
        output.writeMessage(8, videoStatEvent);
      }
      if (resourceDownloadEvent != null) {
        output.writeMessage(9, resourceDownloadEvent);
      }
      if (launchEvent != null) {
        output.writeMessage(10, launchEvent);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (action != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, action);
      }
      if (wifiScanPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, wifiScanPackage);
      }
      if (cdnResourceLoadStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, cdnResourceLoadStatEvent);
      }
      if (uploadStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, uploadStatEvent);
      }
      if (apiCostDetail != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, apiCostDetail);
      }
      if (idcSpeedTestEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, idcSpeedTestEvent);
      }
      if (statHttpDnsPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, statHttpDnsPackage);
      }
      if (videoStatEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, videoStatEvent);
      }
      if (resourceDownloadEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, resourceDownloadEvent);
      }
      if (launchEvent != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, launchEvent);
      }
      return size;
    }

    @Override
    public StatPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (action == null) {
              action = new DeviceInfo();
            }
            input.readMessage(action);
            break;
          }
          case 18: {
            if (wifiScanPackage == null) {
              wifiScanPackage = new WifiScanPackage();
            }
            input.readMessage(wifiScanPackage);
            break;
          }
          case 26: {
            if (cdnResourceLoadStatEvent == null) {
              cdnResourceLoadStatEvent = new CdnResourceLoadStatEvent();
            }
            input.readMessage(cdnResourceLoadStatEvent);
            break;
          }
          case 34: {
            if (uploadStatEvent == null) {
              uploadStatEvent = new UploadStatEvent();
            }
            input.readMessage(uploadStatEvent);
            break;
          }
          case 42: {
            if (apiCostDetail == null) {
              apiCostDetail = new ApiCostDetail();
            }
            input.readMessage(apiCostDetail);
            break;
          }
          case 50: {
            if (idcSpeedTestEvent == null) {
              idcSpeedTestEvent = new IdcSpeedTestEvent();
            }
            input.readMessage(idcSpeedTestEvent);
            break;
          }
          case 58: {
            if (statHttpDnsPackage == null) {
              statHttpDnsPackage = new StatHttpDnsPackage();
            }
            input.readMessage(statHttpDnsPackage);
            break;
          }
          case 66: {
            if (videoStatEvent == null) {
              videoStatEvent = new VideoStatEvent();
            }
            input.readMessage(videoStatEvent);
            break;
          }
          case 74: {
            if (resourceDownloadEvent == null) {
              resourceDownloadEvent = new ResourceDownloadEvent();
            }
            input.readMessage(resourceDownloadEvent);
            break;
          }
          case 82: {
            if (launchEvent == null) {
              launchEvent = new LaunchEvent();
            }
            input.readMessage(launchEvent);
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

    public static StatPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StatPackage(), data);
    }
  }

  final class ClientStat2 extends MessageNano {
    private static volatile ClientStat2[] _emptyArray;

    public static ClientStat2[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientStat2[0];
          }
        }
      }
      return _emptyArray;
    }

    public ContentPackage contentPackage;
    public ElementPackage elementPackage;
    public BatchElementPackage batchElementPackage;
    public MusicPackage musicPackage;
    public TagInfo tagInfo;
    public UserInfo userInfo;
    public VideoStat videoStat;
    public CoverFinishPackage coverFinishPackage;
    public TabPackage tabPackage;
    public ChannelPackage channelPackage;
    public ClientVideoStats videoStats;
    public ClientTrimInfo trimInfo;

    public ClientStat2() {
      clear();
    }

    public ClientStat2 clear() {
      contentPackage = null;
      elementPackage = null;
      batchElementPackage = null;
      musicPackage = null;
      tagInfo = null;
      userInfo = null;
      videoStat = null;
      coverFinishPackage = null;
      tabPackage = null;
      channelPackage = null;
      videoStats = null;
      trimInfo = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (contentPackage != null) {
        output.writeMessage(1, contentPackage);
      }
      if (elementPackage != null) {
        output.writeMessage(2, elementPackage);
      }
      if (batchElementPackage != null) {
        output.writeMessage(3, batchElementPackage);
      }
      if (musicPackage != null) {
        output.writeMessage(4, musicPackage);
      }
      if (tagInfo != null) {
        output.writeMessage(5, tagInfo);
      }
      if (userInfo != null) {
        output.writeMessage(6, userInfo);
      }
      if (videoStat != null) {
        output.writeMessage(7, videoStat);
      }
      if (coverFinishPackage != null) {
        output.writeMessage(8, coverFinishPackage);
      }
      if (tabPackage != null) {
        output.writeMessage(9, tabPackage);
      }
      if (channelPackage != null) {
        output.writeMessage(10, channelPackage);
      }
      if (videoStats != null) {
        output.writeMessage(11, videoStats);
      }
      if (trimInfo != null) {
        output.writeMessage(12, trimInfo);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (contentPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, contentPackage);
      }
      if (elementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, elementPackage);
      }
      if (batchElementPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, batchElementPackage);
      }
      if (musicPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, musicPackage);
      }
      if (tagInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(5, tagInfo);
      }
      if (userInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(6, userInfo);
      }
      if (videoStat != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(7, videoStat);
      }
      if (coverFinishPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, coverFinishPackage);
      }
      if (tabPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, tabPackage);
      }
      if (channelPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, channelPackage);
      }
      if (videoStats != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(11, videoStats);
      }
      if (trimInfo != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(12, trimInfo);
      }
      return size;
    }

    @Override
    public ClientStat2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (contentPackage == null) {
              contentPackage = new ContentPackage();
            }
            input.readMessage(contentPackage);
            break;
          }
          case 18: {
            if (elementPackage == null) {
              elementPackage = new ElementPackage();
            }
            input.readMessage(elementPackage);
            break;
          }
          case 26: {
            if (batchElementPackage == null) {
              batchElementPackage = new BatchElementPackage();
            }
            input.readMessage(batchElementPackage);
            break;
          }
          case 34: {
            if (musicPackage == null) {
              musicPackage = new MusicPackage();
            }
            input.readMessage(musicPackage);
            break;
          }
          case 42: {
            if (tagInfo == null) {
              tagInfo = new TagInfo();
            }
            input.readMessage(tagInfo);
            break;
          }
          case 50: {
            if (userInfo == null) {
              userInfo = new UserInfo();
            }
            input.readMessage(userInfo);
            break;
          }
          case 58: {
            if (videoStat == null) {
              videoStat = new VideoStat();
            }
            input.readMessage(videoStat);
            break;
          }
          case 66: {
            if (coverFinishPackage == null) {
              coverFinishPackage = new CoverFinishPackage();
            }
            input.readMessage(coverFinishPackage);
            break;
          }
          case 74: {
            if (tabPackage == null) {
              tabPackage = new TabPackage();
            }
            input.readMessage(tabPackage);
            break;
          }
          case 82: {
            if (channelPackage == null) {
              channelPackage = new ChannelPackage();
            }
            input.readMessage(channelPackage);
            break;
          }
          case 90: {
            if (videoStats == null) {
              videoStats = new ClientVideoStats();
            }
            input.readMessage(videoStats);
            break;
          }
          case 98: {
            if (trimInfo == null) {
              trimInfo = new ClientTrimInfo();
            }
            input.readMessage(trimInfo);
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

    public static ClientStat2 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientStat2(), data);
    }
  }

  final class DeviceInfo extends MessageNano {
    private static volatile DeviceInfo[] _emptyArray;

    public static DeviceInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new DeviceInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public String sdkVersion;
    public String model;
    public String cpuName;
    public int totalMemory;
    public int densityDpi;
    public int screenWidth;
    public int screenHeight;
    public int batteryTemperature;
    public double cpuUsage;
    public double availableMemoryRatio;
    public int batteryLevel;
    public boolean charging;
    public float volume;
    public float brightness;
    public boolean wiredHeadsetOn;
    public int totalDataSpace;
    public int freeDataSpace;
    public String appInfo;
    public String storageInfo;
    public PermissionStatus permissionStatus;

    public DeviceInfo() {
      clear();
    }

    public DeviceInfo clear() {
      sdkVersion = "";
      model = "";
      cpuName = "";
      totalMemory = 0;
      densityDpi = 0;
      screenWidth = 0;
      screenHeight = 0;
      batteryTemperature = 0;
      cpuUsage = 0D;
      availableMemoryRatio = 0D;
      batteryLevel = 0;
      charging = false;
      volume = 0F;
      brightness = 0F;
      wiredHeadsetOn = false;
      totalDataSpace = 0;
      freeDataSpace = 0;
      appInfo = "";
      storageInfo = "";
      permissionStatus = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (sdkVersion != null && !sdkVersion.equals("")) {
        output.writeString(1, sdkVersion);
      }
      if (model != null && !model.equals("")) {
        output.writeString(2, model);
      }
      if (cpuName != null && !cpuName.equals("")) {
        output.writeString(3, cpuName);
      }
      if (totalMemory != 0) {
        output.writeInt32(4, totalMemory);
      }
      if (densityDpi != 0) {
        output.writeInt32(5, densityDpi);
      }
      if (screenWidth != 0) {
        output.writeInt32(6, screenWidth);
      }
      if (screenHeight != 0) {
        output.writeInt32(7, screenHeight);
      }
      if (batteryTemperature != 0) {
        output.writeInt32(8, batteryTemperature);
      }
      if (Double.doubleToLongBits(cpuUsage) != Double.doubleToLongBits(0D)) {
        output.writeDouble(9, cpuUsage);
      }
      if (Double.doubleToLongBits(availableMemoryRatio) != Double.doubleToLongBits(0D)) {
        output.writeDouble(10, availableMemoryRatio);
      }
      if (batteryLevel != 0) {
        output.writeInt32(11, batteryLevel);
      }
      if (charging) {
        output.writeBool(12, charging);
      }
      if (Float.floatToIntBits(volume) != Float.floatToIntBits(0F)) {
        output.writeFloat(13, volume);
      }
      if (Float.floatToIntBits(brightness) != Float.floatToIntBits(0F)) {
        output.writeFloat(14, brightness);
      }
      if (wiredHeadsetOn) {
        output.writeBool(15, wiredHeadsetOn);
      }
      if (totalDataSpace != 0) {
        output.writeInt32(16, totalDataSpace);
      }
      if (freeDataSpace != 0) {
        output.writeInt32(17, freeDataSpace);
      }
      if (appInfo != null && !appInfo.equals("")) {
        output.writeString(18, appInfo);
      }
      if (storageInfo != null && !storageInfo.equals("")) {
        output.writeString(19, storageInfo);
      }
      if (permissionStatus != null) {
        output.writeMessage(20, permissionStatus);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (sdkVersion != null && !sdkVersion.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, sdkVersion);
      }
      if (model != null && !model.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, model);
      }
      if (cpuName != null && !cpuName.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, cpuName);
      }
      if (totalMemory != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, totalMemory);
      }
      if (densityDpi != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, densityDpi);
      }
      if (screenWidth != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(6, screenWidth);
      }
      if (screenHeight != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, screenHeight);
      }
      if (batteryTemperature != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, batteryTemperature);
      }
      if (Double.doubleToLongBits(cpuUsage) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(9, cpuUsage);
      }
      if (Double.doubleToLongBits(availableMemoryRatio) != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano.computeDoubleSize(10, availableMemoryRatio);
      }
      if (batteryLevel != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, batteryLevel);
      }
      if (charging) {
        size += CodedOutputByteBufferNano.computeBoolSize(12, charging);
      }
      if (Float.floatToIntBits(volume) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(13, volume);
      }
      if (Float.floatToIntBits(brightness) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(14, brightness);
      }
      if (wiredHeadsetOn) {
        size += CodedOutputByteBufferNano.computeBoolSize(15, wiredHeadsetOn);
      }
      if (totalDataSpace != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(16, totalDataSpace);
      }
      if (freeDataSpace != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(17, freeDataSpace);
      }
      if (appInfo != null && !appInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(18, appInfo);
      }
      if (storageInfo != null && !storageInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, storageInfo);
      }
      if (permissionStatus != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(20, permissionStatus);
      }
      return size;
    }

    @Override
    public DeviceInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.sdkVersion = input.readString();
            break;
          }
          case 18: {
            this.model = input.readString();
            break;
          }
          case 26: {
            this.cpuName = input.readString();
            break;
          }
          case 32: {
            this.totalMemory = input.readInt32();
            break;
          }
          case 40: {
            this.densityDpi = input.readInt32();
            break;
          }
          case 48: {
            this.screenWidth = input.readInt32();
            break;
          }
          case 56: {
            this.screenHeight = input.readInt32();
            break;
          }
          case 64: {
            this.batteryTemperature = input.readInt32();
            break;
          }
          case 73: {
            this.cpuUsage = input.readDouble();
            break;
          }
          case 81: {
            this.availableMemoryRatio = input.readDouble();
            break;
          }
          case 88: {
            this.batteryLevel = input.readInt32();
            break;
          }
          case 96: {
            this.charging = input.readBool();
            break;
          }
          case 109: {
            this.volume = input.readFloat();
            break;
          }
          case 117: {
            this.brightness = input.readFloat();
            break;
          }
          case 120: {
            this.wiredHeadsetOn = input.readBool();
            break;
          }
          case 128: {
            this.totalDataSpace = input.readInt32();
            break;
          }
          case 136: {
            this.freeDataSpace = input.readInt32();
            break;
          }
          case 146: {
            this.appInfo = input.readString();
            break;
          }
          case 154: {
            this.storageInfo = input.readString();
            break;
          }
          case 162: {
            if (permissionStatus == null) {
              permissionStatus = new PermissionStatus();
            }
            input.readMessage(permissionStatus);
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

    public static DeviceInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new DeviceInfo(), data);
    }
  }

  final class BatchElementPackage extends MessageNano {
    private static volatile BatchElementPackage[] _emptyArray;

    public static BatchElementPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new BatchElementPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public ElementPackage[] elementPackages;

    public BatchElementPackage() {
      clear();
    }

    public BatchElementPackage clear() {
      elementPackages = ElementPackage.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (elementPackages != null) {
        for (ElementPackage element : elementPackages) {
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
      if (elementPackages != null) {
        for (ElementPackage element : elementPackages) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public BatchElementPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = elementPackages == null ? 0 : elementPackages.length;
            ElementPackage[] newArray = new ElementPackage[i + arrayLength];
            if (i != 0) {
              System.arraycopy(elementPackages, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ElementPackage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ElementPackage();
            input.readMessage(newArray[i]);
            elementPackages = newArray;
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

    public static BatchElementPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new BatchElementPackage(), data);
    }
  }

  final class TagInfo extends MessageNano {
    private static volatile TagInfo[] _emptyArray;

    public static TagInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TagInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public String id;
    public String name;
    public int type;

    public TagInfo() {
      clear();
    }

    public TagInfo clear() {
      id = "";
      name = "";
      type = 0;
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
      if (type != 0) {
        output.writeInt32(3, type);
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
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, type);
      }
      return size;
    }

    @Override
    public TagInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static TagInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TagInfo(), data);
    }
  }

  final class UserInfo extends MessageNano {
    private static volatile UserInfo[] _emptyArray;

    public static UserInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public String id;

    public UserInfo() {
      clear();
    }

    public UserInfo clear() {
      id = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (id != null && !id.equals("")) {
        output.writeString(1, id);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (id != null && !id.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, id);
      }
      return size;
    }

    @Override
    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.id = input.readString();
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

    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserInfo(), data);
    }
  }

  final class VideoStat extends MessageNano {
    private static volatile VideoStat[] _emptyArray;

    public static VideoStat[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new VideoStat[0];
          }
        }
      }
      return _emptyArray;
    }

    public int codec;
    public int width;
    public int height;
    public long duration;
    public float bitrate;
    public long fileSize;
    public String filePath;

    public VideoStat() {
      clear();
    }

    public VideoStat clear() {
      codec = 0;
      width = 0;
      height = 0;
      duration = 0L;
      bitrate = 0F;
      fileSize = 0L;
      filePath = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (codec != 0) {
        output.writeInt32(1, codec);
      }
      if (width != 0) {
        output.writeInt32(2, width);
      }
      if (height != 0) {
        output.writeInt32(3, height);
      }
      if (duration != 0) {
        output.writeInt64(4, duration);
      }
      if (Float.floatToIntBits(bitrate) != Float.floatToIntBits(0F)) {
        output.writeFloat(5, bitrate);
      }
      if (fileSize != 0) {
        output.writeInt64(6, fileSize);
      }
      if (filePath != null && !filePath.equals("")) {
        output.writeString(7, filePath);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (codec != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, codec);
      }
      if (width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, width);
      }
      if (height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, height);
      }
      if (duration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, duration);
      }
      if (Float.floatToIntBits(bitrate) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(5, bitrate);
      }
      if (fileSize != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, fileSize);
      }
      if (filePath != null && !filePath.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, filePath);
      }
      return size;
    }

    @Override
    public VideoStat mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.codec = input.readInt32();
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
            this.duration = input.readInt64();
            break;
          }
          case 45: {
            this.bitrate = input.readFloat();
            break;
          }
          case 48: {
            this.fileSize = input.readInt64();
            break;
          }
          case 58: {
            this.filePath = input.readString();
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

    public static VideoStat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoStat(), data);
    }
  }

  final class CoverFinishPackage extends MessageNano {
    private static volatile CoverFinishPackage[] _emptyArray;

    public static CoverFinishPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CoverFinishPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public int type;
    public String action;
    public String value;

    public CoverFinishPackage() {
      clear();
    }

    public CoverFinishPackage clear() {
      type = 0;
      action = "";
      value = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (type != 0) {
        output.writeInt32(1, type);
      }
      if (action != null && !action.equals("")) {
        output.writeString(2, action);
      }
      if (value != null && !value.equals("")) {
        output.writeString(3, value);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, type);
      }
      if (action != null && !action.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, action);
      }
      if (value != null && !value.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, value);
      }
      return size;
    }

    @Override
    public CoverFinishPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.action = input.readString();
            break;
          }
          case 26: {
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

    public static CoverFinishPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CoverFinishPackage(), data);
    }
  }

  final class UploadStatEvent extends MessageNano {
    private static volatile UploadStatEvent[] _emptyArray;

    public static UploadStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UploadStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int retryCount;
    public long encodeConfigId;
    public long fileLength;
    public long completedLength;
    public int fileType;
    public String pipelineStatistic;
    public int pipelineStatus;
    public int pipelineCloseReason;
    public long userWaitingTime;
    public long transcodeAndPublishVideoDuration;
    public boolean pipelineFailedThenFallback;
    public String postId;
    public String host;
    public String ip;

    public UploadStatEvent() {
      clear();
    }

    public UploadStatEvent clear() {
      retryCount = 0;
      encodeConfigId = 0L;
      fileLength = 0L;
      completedLength = 0L;
      fileType = 0;
      pipelineStatistic = "";
      pipelineStatus = 0;
      pipelineCloseReason = 0;
      userWaitingTime = 0L;
      transcodeAndPublishVideoDuration = 0L;
      pipelineFailedThenFallback = false;
      postId = "";
      host = "";
      ip = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (retryCount != 0) {
        output.writeInt32(1, retryCount);
      }
      if (encodeConfigId != 0) {
        output.writeInt64(2, encodeConfigId);
      }
      if (fileLength != 0) {
        output.writeInt64(3, fileLength);
      }
      if (completedLength != 0) {
        output.writeInt64(4, completedLength);
      }
      if (fileType != 0) {
        output.writeInt32(5, fileType);
      }
      if (pipelineStatistic != null && !pipelineStatistic.equals("")) {
        output.writeString(6, pipelineStatistic);
      }
      if (pipelineStatus != 0) {
        output.writeInt32(7, pipelineStatus);
      }
      if (pipelineCloseReason != 0) {
        output.writeInt32(8, pipelineCloseReason);
      }
      if (userWaitingTime != 0) {
        output.writeInt64(9, userWaitingTime);
      }
      if (transcodeAndPublishVideoDuration != 0) {
        output.writeInt64(10, transcodeAndPublishVideoDuration);
      }
      if (pipelineFailedThenFallback) {
        output.writeBool(11, pipelineFailedThenFallback);
      }
      if (postId != null && !postId.equals("")) {
        output.writeString(12, postId);
      }
      if (host != null && !host.equals("")) {
        output.writeString(13, host);
      }
      if (ip != null && !ip.equals("")) {
        output.writeString(14, ip);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (retryCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, retryCount);
      }
      if (encodeConfigId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, encodeConfigId);
      }
      if (fileLength != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, fileLength);
      }
      if (completedLength != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, completedLength);
      }
      if (fileType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, fileType);
      }
      if (pipelineStatistic != null && !pipelineStatistic.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, pipelineStatistic);
      }
      if (pipelineStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, pipelineStatus);
      }
      if (pipelineCloseReason != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(8, pipelineCloseReason);
      }
      if (userWaitingTime != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, userWaitingTime);
      }
      if (transcodeAndPublishVideoDuration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(10, transcodeAndPublishVideoDuration);
      }
      if (pipelineFailedThenFallback) {
        size += CodedOutputByteBufferNano.computeBoolSize(11, pipelineFailedThenFallback);
      }
      if (postId != null && !postId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, postId);
      }
      if (host != null && !host.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, host);
      }
      if (ip != null && !ip.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, ip);
      }
      return size;
    }

    @Override
    public UploadStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.retryCount = input.readInt32();
            break;
          }
          case 16: {
            this.encodeConfigId = input.readInt64();
            break;
          }
          case 24: {
            this.fileLength = input.readInt64();
            break;
          }
          case 32: {
            this.completedLength = input.readInt64();
            break;
          }
          case 40: {
            this.fileType = input.readInt32();
            break;
          }
          case 50: {
            this.pipelineStatistic = input.readString();
            break;
          }
          case 56: {
            this.pipelineStatus = input.readInt32();
            break;
          }
          case 64: {
            this.pipelineCloseReason = input.readInt32();
            break;
          }
          case 72: {
            this.userWaitingTime = input.readInt64();
            break;
          }
          case 80: {
            this.transcodeAndPublishVideoDuration = input.readInt64();
            break;
          }
          case 88: {
            this.pipelineFailedThenFallback = input.readBool();
            break;
          }
          case 98: {
            this.postId = input.readString();
            break;
          }
          case 106: {
            this.host = input.readString();
            break;
          }
          case 114: {
            this.ip = input.readString();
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

    public static UploadStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UploadStatEvent(), data);
    }
  }

  final class PermissionStatus extends MessageNano {
    private static volatile PermissionStatus[] _emptyArray;

    public static PermissionStatus[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PermissionStatus[0];
          }
        }
      }
      return _emptyArray;
    }

    public int notificationState;
    public PermissionItem[] permissions;

    public PermissionStatus() {
      clear();
    }

    public PermissionStatus clear() {
      notificationState = 0;
      permissions = PermissionItem.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (notificationState != 0) {
        output.writeInt32(1, notificationState);
      }
      if (permissions != null) {
        for (PermissionItem element : permissions) {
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
      if (notificationState != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, notificationState);
      }
      if (permissions != null) {
        for (PermissionItem element : permissions) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
          }
        }
      }
      return size;
    }

    @Override
    public PermissionStatus mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.notificationState = input.readInt32();
            break;
          }
          case 18: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
            int i = permissions == null ? 0 : permissions.length;
            PermissionItem[] newArray = new PermissionItem[i + arrayLength];
            if (i != 0) {
              System.arraycopy(permissions, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new PermissionItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new PermissionItem();
            input.readMessage(newArray[i]);
            permissions = newArray;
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

    public static PermissionStatus parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PermissionStatus(), data);
    }
  }

  final class PermissionItem extends MessageNano {
    private static volatile PermissionItem[] _emptyArray;

    public static PermissionItem[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new PermissionItem[0];
          }
        }
      }
      return _emptyArray;
    }

    public String name;
    public int state;

    public PermissionItem() {
      clear();
    }

    public PermissionItem clear() {
      name = "";
      state = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (name != null && !name.equals("")) {
        output.writeString(1, name);
      }
      if (state != 0) {
        output.writeInt32(2, state);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (name != null && !name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
      }
      if (state != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, state);
      }
      return size;
    }

    @Override
    public PermissionItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.name = input.readString();
            break;
          }
          case 16: {
            this.state = input.readInt32();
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

    public static PermissionItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new PermissionItem(), data);
    }
  }

  final class WifiScanPackage extends MessageNano {
    private static volatile WifiScanPackage[] _emptyArray;

    public static WifiScanPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new WifiScanPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public WifiItem[] wifiItems;

    public WifiScanPackage() {
      clear();
    }

    public WifiScanPackage clear() {
      wifiItems = WifiItem.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (wifiItems != null) {
        for (WifiItem element : wifiItems) {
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
      if (wifiItems != null) {
        for (WifiItem element : wifiItems) {
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public WifiScanPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = wifiItems == null ? 0 : wifiItems.length;
            WifiItem[] newArray = new WifiItem[i + arrayLength];
            if (i != 0) {
              System.arraycopy(wifiItems, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new WifiItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new WifiItem();
            input.readMessage(newArray[i]);
            wifiItems = newArray;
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

    public static WifiScanPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new WifiScanPackage(), data);
    }
  }

  final class WifiItem extends MessageNano {
    private static volatile WifiItem[] _emptyArray;

    public static WifiItem[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new WifiItem[0];
          }
        }
      }
      return _emptyArray;
    }

    public String bssid;
    public String ssid;
    public String capabilities;
    public int frequency;
    public int level;
    public boolean connected;
    public long timestamp;

    public WifiItem() {
      clear();
    }

    public WifiItem clear() {
      bssid = "";
      ssid = "";
      capabilities = "";
      frequency = 0;
      level = 0;
      connected = false;
      timestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (bssid != null && !bssid.equals("")) {
        output.writeString(1, bssid);
      }
      if (ssid != null && !ssid.equals("")) {
        output.writeString(2, ssid);
      }
      if (capabilities != null && !capabilities.equals("")) {
        output.writeString(3, capabilities);
      }
      if (frequency != 0) {
        output.writeInt32(4, frequency);
      }
      if (level != 0) {
        output.writeInt32(5, level);
      }
      if (connected) {
        output.writeBool(6, connected);
      }
      if (timestamp != 0) {
        output.writeInt64(7, timestamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (bssid != null && !bssid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, bssid);
      }
      if (ssid != null && !ssid.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, ssid);
      }
      if (capabilities != null && !capabilities.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, capabilities);
      }
      if (frequency != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, frequency);
      }
      if (level != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, level);
      }
      if (connected) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, connected);
      }
      if (timestamp != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, timestamp);
      }
      return size;
    }

    @Override
    public WifiItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.bssid = input.readString();
            break;
          }
          case 18: {
            this.ssid = input.readString();
            break;
          }
          case 26: {
            this.capabilities = input.readString();
            break;
          }
          case 32: {
            this.frequency = input.readInt32();
            break;
          }
          case 40: {
            this.level = input.readInt32();
            break;
          }
          case 48: {
            this.connected = input.readBool();
            break;
          }
          case 56: {
            this.timestamp = input.readInt64();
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

    public static WifiItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new WifiItem(), data);
    }
  }

  final class CdnResourceLoadStatEvent extends MessageNano {
    private static volatile CdnResourceLoadStatEvent[] _emptyArray;

    public static CdnResourceLoadStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CdnResourceLoadStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int resourceType;
    public int loadSource;
    public float ratio;
    public long downloadedSize;
    public long expectedSize;
    public String url;
    public String host;
    public long cdnSuccessCount;
    public long cdnFailCount;
    public int loadStatus;
    public long networkCost;
    public long totalCost;
    public String extraMessage;

    public CdnResourceLoadStatEvent() {
      clear();
    }

    public CdnResourceLoadStatEvent clear() {
      resourceType = 0;
      loadSource = 0;
      ratio = 0F;
      downloadedSize = 0L;
      expectedSize = 0L;
      url = "";
      host = "";
      cdnSuccessCount = 0L;
      cdnFailCount = 0L;
      loadStatus = 0;
      networkCost = 0L;
      totalCost = 0L;
      extraMessage = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (resourceType != 0) {
        output.writeInt32(1, resourceType);
      }
      if (loadSource != 0) {
        output.writeInt32(2, loadSource);
      }
      if (Float.floatToIntBits(ratio) != Float.floatToIntBits(0F)) {
        output.writeFloat(3, ratio);
      }
      if (downloadedSize != 0) {
        output.writeInt64(4, downloadedSize);
      }
      if (expectedSize != 0) {
        output.writeInt64(5, expectedSize);
      }
      if (url != null && !url.equals("")) {
        output.writeString(6, url);
      }
      if (host != null && !host.equals("")) {
        output.writeString(7, host);
      }
      if (cdnSuccessCount != 0) {
        output.writeInt64(8, cdnSuccessCount);
      }
      if (cdnFailCount != 0) {
        output.writeInt64(9, cdnFailCount);
      }
      if (loadStatus != 0) {
        output.writeInt32(10, loadStatus);
      }
      if (networkCost != 0) {
        output.writeInt64(11, networkCost);
      }
      if (totalCost != 0) {
        output.writeInt64(12, totalCost);
      }
      if (extraMessage != null && !extraMessage.equals("")) {
        output.writeString(13, extraMessage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (resourceType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, resourceType);
      }
      if (loadSource != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, loadSource);
      }
      if (Float.floatToIntBits(ratio) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(3, ratio);
      }
      if (downloadedSize != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, downloadedSize);
      }
      if (expectedSize != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, expectedSize);
      }
      if (url != null && !url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, url);
      }
      if (host != null && !host.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, host);
      }
      if (cdnSuccessCount != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, cdnSuccessCount);
      }
      if (cdnFailCount != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, cdnFailCount);
      }
      if (loadStatus != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(10, loadStatus);
      }
      if (networkCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(11, networkCost);
      }
      if (totalCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(12, totalCost);
      }
      if (extraMessage != null && !extraMessage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, extraMessage);
      }
      return size;
    }

    @Override
    public CdnResourceLoadStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.resourceType = input.readInt32();
            break;
          }
          case 16: {
            this.loadSource = input.readInt32();
            break;
          }
          case 29: {
            this.ratio = input.readFloat();
            break;
          }
          case 32: {
            this.downloadedSize = input.readInt64();
            break;
          }
          case 40: {
            this.expectedSize = input.readInt64();
            break;
          }
          case 50: {
            this.url = input.readString();
            break;
          }
          case 58: {
            this.host = input.readString();
            break;
          }
          case 64: {
            this.cdnSuccessCount = input.readInt64();
            break;
          }
          case 72: {
            this.cdnFailCount = input.readInt64();
            break;
          }
          case 80: {
            this.loadStatus = input.readInt32();
            break;
          }
          case 88: {
            this.networkCost = input.readInt64();
            break;
          }
          case 96: {
            this.totalCost = input.readInt64();
            break;
          }
          case 106: {
            this.extraMessage = input.readString();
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

    public static CdnResourceLoadStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new CdnResourceLoadStatEvent(), data);
    }
  }

  final class ApiCostDetail extends MessageNano {
    private static volatile ApiCostDetail[] _emptyArray;

    public static ApiCostDetail[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ApiCostDetail[0];
          }
        }
      }
      return _emptyArray;
    }

    public String url;
    public String host;
    public int httpCode;
    public int errorCode;
    public String errorMessage;
    public long requestCost;
    public long dnsStart;
    public long dnsCost;
    public long connectStart;
    public long connectCost;
    public long requestStart;
    public long responseStart;
    public long responseCost;
    public long requestSize;
    public long responseSize;
    public long extraCost;
    public long totalCost;
    public boolean retried;
    public String requestId;
    public String logId;
    public String extraInfo;
    public boolean enabled;
    public float sampleRatio;

    public ApiCostDetail() {
      clear();
    }

    public ApiCostDetail clear() {
      url = "";
      host = "";
      httpCode = 0;
      errorCode = 0;
      errorMessage = "";
      requestCost = 0L;
      dnsStart = 0L;
      dnsCost = 0L;
      connectStart = 0L;
      connectCost = 0L;
      requestStart = 0L;
      responseStart = 0L;
      responseCost = 0L;
      requestSize = 0L;
      responseSize = 0L;
      extraCost = 0L;
      totalCost = 0L;
      retried = false;
      requestId = "";
      logId = "";
      extraInfo = "";
      enabled = false;
      sampleRatio = 0F;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (url != null && !url.equals("")) {
        output.writeString(1, url);
      }
      if (host != null && !host.equals("")) {
        output.writeString(2, host);
      }
      if (httpCode != 0) {
        output.writeInt32(3, httpCode);
      }
      if (errorCode != 0) {
        output.writeInt32(4, errorCode);
      }
      if (errorMessage != null && !errorMessage.equals("")) {
        output.writeString(5, errorMessage);
      }
      if (requestCost != 0L) {
        output.writeInt64(6, requestCost);
      }
      if (dnsStart != 0L) {
        output.writeInt64(7, dnsStart);
      }
      if (dnsCost != 0L) {
        output.writeInt64(8, dnsCost);
      }
      if (connectStart != 0L) {
        output.writeInt64(9, connectStart);
      }
      if (connectCost != 0L) {
        output.writeInt64(10, connectCost);
      }
      if (requestStart != 0L) {
        output.writeInt64(11, requestStart);
      }
      if (responseStart != 0L) {
        output.writeInt64(12, responseStart);
      }
      if (responseCost != 0L) {
        output.writeInt64(13, responseCost);
      }
      if (requestSize != 0L) {
        output.writeInt64(14, requestSize);
      }
      if (responseSize != 0L) {
        output.writeInt64(15, responseSize);
      }
      if (extraCost != 0L) {
        output.writeInt64(16, extraCost);
      }
      if (totalCost != 0L) {
        output.writeInt64(17, totalCost);
      }
      if (retried) {
        output.writeBool(18, retried);
      }
      if (requestId != null && !requestId.equals("")) {
        output.writeString(19, requestId);
      }
      if (logId != null && !logId.equals("")) {
        output.writeString(20, logId);
      }
      if (extraInfo != null && !extraInfo.equals("")) {
        output.writeString(21, extraInfo);
      }
      if (enabled) {
        output.writeBool(22, enabled);
      }
      if (Float.floatToIntBits(sampleRatio) != Float.floatToIntBits(0F)) {
        output.writeFloat(23, sampleRatio);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (url != null && !url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, url);
      }
      if (host != null && !host.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, host);
      }
      if (httpCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, httpCode);
      }
      if (errorCode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, errorCode);
      }
      if (errorMessage != null && !errorMessage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, errorMessage);
      }
      if (requestCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, requestCost);
      }
      if (dnsStart != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, dnsStart);
      }
      if (dnsCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, dnsCost);
      }
      if (connectStart != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, connectStart);
      }
      if (connectCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(10, connectCost);
      }
      if (requestStart != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(11, requestStart);
      }
      if (responseStart != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(12, responseStart);
      }
      if (responseCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(13, responseCost);
      }
      if (requestSize != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(14, requestSize);
      }
      if (responseSize != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(15, responseSize);
      }
      if (extraCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(16, extraCost);
      }
      if (totalCost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(17, totalCost);
      }
      if (retried) {
        size += CodedOutputByteBufferNano.computeBoolSize(18, retried);
      }
      if (requestId != null && !requestId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, requestId);
      }
      if (logId != null && !logId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(20, logId);
      }
      if (extraInfo != null && !extraInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(21, extraInfo);
      }
      if (enabled) {
        size += CodedOutputByteBufferNano.computeBoolSize(22, enabled);
      }
      if (Float.floatToIntBits(sampleRatio) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(23, sampleRatio);
      }
      return size;
    }

    @Override
    public ApiCostDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.url = input.readString();
            break;
          }
          case 18: {
            this.host = input.readString();
            break;
          }
          case 24: {
            this.httpCode = input.readInt32();
            break;
          }
          case 32: {
            this.errorCode = input.readInt32();
            break;
          }
          case 42: {
            this.errorMessage = input.readString();
            break;
          }
          case 48: {
            this.requestCost = input.readInt64();
            break;
          }
          case 56: {
            this.dnsStart = input.readInt64();
            break;
          }
          case 64: {
            this.dnsCost = input.readInt64();
            break;
          }
          case 72: {
            this.connectStart = input.readInt64();
            break;
          }
          case 80: {
            this.connectCost = input.readInt64();
            break;
          }
          case 88: {
            this.requestStart = input.readInt64();
            break;
          }
          case 96: {
            this.responseStart = input.readInt64();
            break;
          }
          case 104: {
            this.responseCost = input.readInt64();
            break;
          }
          case 112: {
            this.requestSize = input.readInt64();
            break;
          }
          case 120: {
            this.responseSize = input.readInt64();
            break;
          }
          case 128: {
            this.extraCost = input.readInt64();
            break;
          }
          case 136: {
            this.totalCost = input.readInt64();
            break;
          }
          case 144: {
            this.retried = input.readBool();
            break;
          }
          case 154: {
            this.requestId = input.readString();
            break;
          }
          case 162: {
            this.logId = input.readString();
            break;
          }
          case 170: {
            this.extraInfo = input.readString();
            break;
          }
          case 176: {
            this.enabled = input.readBool();
            break;
          }
          case 189: {
            this.sampleRatio = input.readFloat();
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

    public static ApiCostDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ApiCostDetail(), data);
    }
  }

  final class IdcSpeedTestEvent extends MessageNano {
    private static volatile IdcSpeedTestEvent[] _emptyArray;

    public static IdcSpeedTestEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new IdcSpeedTestEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public String resultJson;

    public IdcSpeedTestEvent() {
      clear();
    }

    public IdcSpeedTestEvent clear() {
      resultJson = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (resultJson != null && !resultJson.equals("")) {
        output.writeString(1, resultJson);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (resultJson != null && !resultJson.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, resultJson);
      }
      return size;
    }

    @Override
    public IdcSpeedTestEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.resultJson = input.readString();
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

    public static IdcSpeedTestEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new IdcSpeedTestEvent(), data);
    }
  }

  final class StatHttpDnsPackage extends MessageNano {
    private static volatile StatHttpDnsPackage[] _emptyArray;

    public static StatHttpDnsPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new StatHttpDnsPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public long cost;
    public String errorMessage;

    public StatHttpDnsPackage() {
      clear();
    }

    public StatHttpDnsPackage clear() {
      cost = 0L;
      errorMessage = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (cost != 0L) {
        output.writeInt64(1, cost);
      }
      if (errorMessage != null && !errorMessage.equals("")) {
        output.writeString(2, errorMessage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (cost != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, cost);
      }
      if (errorMessage != null && !errorMessage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, errorMessage);
      }
      return size;
    }

    @Override
    public StatHttpDnsPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.cost = input.readInt64();
            break;
          }
          case 18: {
            this.errorMessage = input.readString();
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

    public static StatHttpDnsPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new StatHttpDnsPackage(), data);
    }
  }

  final class VideoStatEvent extends MessageNano {
    private static volatile VideoStatEvent[] _emptyArray;

    public static VideoStatEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new VideoStatEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public long duration;
    public long playedDuration;
    public boolean hitCache;
    public long loadDuration;
    public long beginTime;
    public long clientTime;
    public long pauseDuration;
    public long stallDuration;
    public int qosLevel;
    public int seqNum;
    public int stallCount;
    public String host;
    public String ip;
    public String resolver;
    public String url;
    public int latency;
    public float fps;
    public int playMode;
    public String photoId;
    public ClientPageMessage enterPage;
    public ClientPageMessage referrerPage;
    public String qos;
    public int rebufferCount;
    public long firstFrameCost;
    public String sessionUrl;
    public int status;
    public int switchCount;
    public int uiPosition;
    public long taskId;
    public String preloadJson;

    public VideoStatEvent() {
      clear();
    }

    public VideoStatEvent clear() {
      duration = 0L;
      playedDuration = 0L;
      hitCache = false;
      loadDuration = 0L;
      beginTime = 0L;
      clientTime = 0L;
      pauseDuration = 0L;
      stallDuration = 0L;
      qosLevel = 0;
      seqNum = 0;
      stallCount = 0;
      host = "";
      ip = "";
      resolver = "";
      url = "";
      latency = 0;
      fps = 0F;
      playMode = 0;
      photoId = "";
      enterPage = null;
      referrerPage = null;
      qos = "";
      rebufferCount = 0;
      firstFrameCost = 0L;
      sessionUrl = "";
      status = 0;
      switchCount = 0;
      uiPosition = 0;
      taskId = 0L;
      preloadJson = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (duration != 0) {
        output.writeInt64(1, duration);
      }
      if (playedDuration != 0) {
        output.writeInt64(2, playedDuration);
      }
      if (hitCache) {
        output.writeBool(3, hitCache);
      }
      if (loadDuration != 0) {
        output.writeInt64(4, loadDuration);
      }
      if (beginTime != 0) {
        output.writeInt64(5, beginTime);
      }
      if (clientTime != 0) {
        output.writeInt64(6, clientTime);
      }
      if (pauseDuration != 0) {
        output.writeInt64(7, pauseDuration);
      }
      if (stallDuration != 0) {
        output.writeInt64(8, stallDuration);
      }
      if (qosLevel != 0) {
        output.writeInt32(9, qosLevel);
      }
      if (seqNum != 0) {
        output.writeInt32(10, seqNum);
      }
      if (stallCount != 0) {
        output.writeInt32(11, stallCount);
      }
      if (host != null && !host.equals("")) {
        output.writeString(12, host);
      }
      if (ip != null && !ip.equals("")) {
        output.writeString(13, ip);
      }
      if (resolver != null && !resolver.equals("")) {
        output.writeString(14, resolver);
      }
      if (url != null && !url.equals("")) {
        output.writeString(15, url);
      }
      if (latency != 0) {
        output.writeInt32(16, latency);
      }
      if (Float.floatToIntBits(fps) != Float.floatToIntBits(0F)) {
        output.writeFloat(17, fps);
      }
      if (playMode != 0) {
        output.writeInt32(18, playMode);
      }
      if (photoId != null && !photoId.equals("")) {
        output.writeString(19, photoId);
      }
      if (enterPage != null) {
        output.writeMessage(20, enterPage);
      }
      if (referrerPage != null) {
        output.writeMessage(21, referrerPage);
      }
      if (qos != null && !qos.equals("")) {
        output.writeString(22, qos);
      }
      if (rebufferCount != 0) {
        output.writeInt32(23, rebufferCount);
      }
      if (firstFrameCost != 0) {
        output.writeInt64(24, firstFrameCost);
      }
      if (sessionUrl != null && !sessionUrl.equals("")) {
        output.writeString(25, sessionUrl);
      }
      if (status != 0) {
        output.writeInt32(26, status);
      }
      if (switchCount != 0) {
        output.writeInt32(27, switchCount);
      }
      if (uiPosition != 0) {
        output.writeInt32(28, uiPosition);
      }
      if (taskId != 0) {
        output.writeInt64(29, taskId);
      }
      if (preloadJson != null && !preloadJson.equals("")) {
        output.writeString(30, preloadJson);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (duration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, duration);
      }
      if (playedDuration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, playedDuration);
      }
      if (hitCache) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, hitCache);
      }
      if (loadDuration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, loadDuration);
      }
      if (beginTime != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, beginTime);
      }
      if (clientTime != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(6, clientTime);
      }
      if (pauseDuration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, pauseDuration);
      }
      if (stallDuration != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, stallDuration);
      }
      if (qosLevel != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(9, qosLevel);
      }
      if (seqNum != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(10, seqNum);
      }
      if (stallCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(11, stallCount);
      }
      if (host != null && !host.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, host);
      }
      if (ip != null && !ip.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(13, ip);
      }
      if (resolver != null && !resolver.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, resolver);
      }
      if (url != null && !url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(15, url);
      }
      if (latency != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(16, latency);
      }
      if (Float.floatToIntBits(fps) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(17, fps);
      }
      if (playMode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(18, playMode);
      }
      if (photoId != null && !photoId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(19, photoId);
      }
      if (enterPage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(20, enterPage);
      }
      if (referrerPage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(21, referrerPage);
      }
      if (qos != null && !qos.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(22, qos);
      }
      if (rebufferCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(23, rebufferCount);
      }
      if (firstFrameCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(24, firstFrameCost);
      }
      if (sessionUrl != null && !sessionUrl.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(25, sessionUrl);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(26, status);
      }
      if (switchCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(27, switchCount);
      }
      if (uiPosition != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(28, uiPosition);
      }
      if (taskId != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(29, taskId);
      }
      if (preloadJson != null && !preloadJson.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(30, preloadJson);
      }
      return size;
    }

    @Override
    public VideoStatEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.duration = input.readInt64();
            break;
          }
          case 16: {
            this.playedDuration = input.readInt64();
            break;
          }
          case 24: {
            this.hitCache = input.readBool();
            break;
          }
          case 32: {
            this.loadDuration = input.readInt64();
            break;
          }
          case 40: {
            this.beginTime = input.readInt64();
            break;
          }
          case 48: {
            this.clientTime = input.readInt64();
            break;
          }
          case 56: {
            this.pauseDuration = input.readInt64();
            break;
          }
          case 64: {
            this.stallDuration = input.readInt64();
            break;
          }
          case 72: {
            this.qosLevel = input.readInt32();
            break;
          }
          case 80: {
            this.seqNum = input.readInt32();
            break;
          }
          case 88: {
            this.stallCount = input.readInt32();
            break;
          }
          case 98: {
            this.host = input.readString();
            break;
          }
          case 106: {
            this.ip = input.readString();
            break;
          }
          case 114: {
            this.resolver = input.readString();
            break;
          }
          case 122: {
            this.url = input.readString();
            break;
          }
          case 128: {
            this.latency = input.readInt32();
            break;
          }
          case 141: {
            this.fps = input.readFloat();
            break;
          }
          case 144: {
            this.playMode = input.readInt32();
            break;
          }
          case 154: {
            this.photoId = input.readString();
            break;
          }
          case 162: {
            if (enterPage == null) {
              enterPage = new ClientPageMessage();
            }
            input.readMessage(enterPage);
            break;
          }
          case 170: {
            if (referrerPage == null) {
              referrerPage = new ClientPageMessage();
            }
            input.readMessage(referrerPage);
            break;
          }
          case 178: {
            this.qos = input.readString();
            break;
          }
          case 184: {
            this.rebufferCount = input.readInt32();
            break;
          }
          case 192: {
            this.firstFrameCost = input.readInt64();
            break;
          }
          case 202: {
            this.sessionUrl = input.readString();
            break;
          }
          case 208: {
            this.status = input.readInt32();
            break;
          }
          case 216: {
            this.switchCount = input.readInt32();
            break;
          }
          case 224: {
            this.uiPosition = input.readInt32();
            break;
          }
          case 232: {
            this.taskId = input.readInt64();
            break;
          }
          case 242: {
            this.preloadJson = input.readString();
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

    public static VideoStatEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new VideoStatEvent(), data);
    }
  }

  final class ResourceDownloadEvent extends MessageNano {
    private static volatile ResourceDownloadEvent[] _emptyArray;

    public static ResourceDownloadEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ResourceDownloadEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int resourceType;
    public int loadType;
    public float ratio;
    public long downloadedSize;
    public long totalSize;
    public String url;
    public String host;
    public String extraMessage;
    public boolean fromCache;
    public String detail;
    public String hostType;
    public String hostAddress;
    public int status;
    public long totalCost;
    public long downloadCost;

    public ResourceDownloadEvent() {
      clear();
    }

    public ResourceDownloadEvent clear() {
      resourceType = 0;
      loadType = 0;
      ratio = 0F;
      downloadedSize = 0L;
      totalSize = 0L;
      url = "";
      host = "";
      extraMessage = "";
      fromCache = false;
      detail = "";
      hostType = "";
      hostAddress = "";
      status = 0;
      totalCost = 0L;
      downloadCost = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (resourceType != 0) {
        output.writeInt32(1, resourceType);
      }
      if (loadType != 0) {
        output.writeInt32(2, loadType);
      }
      if (Float.floatToIntBits(ratio) != Float.floatToIntBits(0F)) {
        output.writeFloat(3, ratio);
      }
      if (downloadedSize != 0) {
        output.writeInt64(4, downloadedSize);
      }
      if (totalSize != 0) {
        output.writeInt64(5, totalSize);
      }
      if (url != null && !url.equals("")) {
        output.writeString(6, url);
      }
      if (host != null && !host.equals("")) {
        output.writeString(7, host);
      }
      if (extraMessage != null && !extraMessage.equals("")) {
        output.writeString(8, extraMessage);
      }
      if (fromCache) {
        output.writeBool(9, fromCache);
      }
      if (detail != null && !detail.equals("")) {
        output.writeString(10, detail);
      }
      if (hostType != null && !hostType.equals("")) {
        output.writeString(11, hostType);
      }
      if (hostAddress != null && !hostAddress.equals("")) {
        output.writeString(12, hostAddress);
      }
      if (status != 0) {
        output.writeInt32(13, status);
      }
      if (totalCost != 0) {
        output.writeInt64(14, totalCost);
      }
      if (downloadCost != 0) {
        output.writeInt64(15, downloadCost);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (resourceType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, resourceType);
      }
      if (loadType != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, loadType);
      }
      if (Float.floatToIntBits(ratio) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(3, ratio);
      }
      if (downloadedSize != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, downloadedSize);
      }
      if (totalSize != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, totalSize);
      }
      if (url != null && !url.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, url);
      }
      if (host != null && !host.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, host);
      }
      if (extraMessage != null && !extraMessage.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(8, extraMessage);
      }
      if (fromCache) {
        size += CodedOutputByteBufferNano.computeBoolSize(9, fromCache);
      }
      if (detail != null && !detail.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(10, detail);
      }
      if (hostType != null && !hostType.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, hostType);
      }
      if (hostAddress != null && !hostAddress.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(12, hostAddress);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(13, status);
      }
      if (totalCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(14, totalCost);
      }
      if (downloadCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(15, downloadCost);
      }
      return size;
    }

    @Override
    public ResourceDownloadEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.resourceType = input.readInt32();
            break;
          }
          case 16: {
            this.loadType = input.readInt32();
            break;
          }
          case 29: {
            this.ratio = input.readFloat();
            break;
          }
          case 32: {
            this.downloadedSize = input.readInt64();
            break;
          }
          case 40: {
            this.totalSize = input.readInt64();
            break;
          }
          case 50: {
            this.url = input.readString();
            break;
          }
          case 58: {
            this.host = input.readString();
            break;
          }
          case 66: {
            this.extraMessage = input.readString();
            break;
          }
          case 72: {
            this.fromCache = input.readBool();
            break;
          }
          case 82: {
            this.detail = input.readString();
            break;
          }
          case 90: {
            this.hostType = input.readString();
            break;
          }
          case 98: {
            this.hostAddress = input.readString();
            break;
          }
          case 104: {
            this.status = input.readInt32();
            break;
          }
          case 112: {
            this.totalCost = input.readInt64();
            break;
          }
          case 120: {
            this.downloadCost = input.readInt64();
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

    public static ResourceDownloadEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ResourceDownloadEvent(), data);
    }
  }

  final class TabPackage extends MessageNano {
    private static volatile TabPackage[] _emptyArray;

    public static TabPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new TabPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String name;

    public TabPackage() {
      clear();
    }

    public TabPackage clear() {
      name = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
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
    public TabPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.name = input.readString();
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

    public static TabPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new TabPackage(), data);
    }
  }

  final class ChannelPackage extends MessageNano {
    private static volatile ChannelPackage[] _emptyArray;

    public static ChannelPackage[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ChannelPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    public String name;

    public ChannelPackage() {
      clear();
    }

    public ChannelPackage clear() {
      name = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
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
    public ChannelPackage mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            this.name = input.readString();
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

    public static ChannelPackage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ChannelPackage(), data);
    }
  }

  final class LaunchEvent extends MessageNano {
    private static volatile LaunchEvent[] _emptyArray;

    public static LaunchEvent[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LaunchEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public int source;
    public long timeCost;
    public boolean coldStart;
    public String detail;
    public String extraStatInfo;
    public String target;
    public long frameworkCost;
    public long launchHomeActivityCost;
    public long fetchDataCost;
    public long allVisibleCost;
    public long visibleTargetCount;
    public boolean useCache;
    public int coldLaunchCount;
    public String pushMessageId;

    public LaunchEvent() {
      clear();
    }

    public LaunchEvent clear() {
      source = 0;
      timeCost = 0L;
      coldStart = false;
      detail = "";
      extraStatInfo = "";
      target = "";
      frameworkCost = 0L;
      launchHomeActivityCost = 0L;
      fetchDataCost = 0L;
      allVisibleCost = 0L;
      visibleTargetCount = 0L;
      useCache = false;
      coldLaunchCount = 0;
      pushMessageId = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (source != 0) {
        output.writeInt32(1, source);
      }
      if (timeCost != 0) {
        output.writeInt64(2, timeCost);
      }
      if (coldStart) {
        output.writeBool(3, coldStart);
      }
      if (detail != null && !detail.equals("")) {
        output.writeString(4, detail);
      }
      if (extraStatInfo != null && !extraStatInfo.equals("")) {
        output.writeString(5, extraStatInfo);
      }
      if (target != null && !target.equals("")) {
        output.writeString(6, target);
      }
      if (frameworkCost != 0) {
        output.writeInt64(7, frameworkCost);
      }
      if (launchHomeActivityCost != 0) {
        output.writeInt64(8, launchHomeActivityCost);
      }
      if (fetchDataCost != 0) {
        output.writeInt64(9, fetchDataCost);
      }
      if (allVisibleCost != 0) {
        output.writeInt64(10, allVisibleCost);
      }
      if (visibleTargetCount != 0) {
        output.writeInt64(11, visibleTargetCount);
      }
      if (useCache) {
        output.writeBool(12, useCache);
      }
      if (coldLaunchCount != 0) {
        output.writeInt32(13, coldLaunchCount);
      }
      if (pushMessageId != null && !pushMessageId.equals("")) {
        output.writeString(14, pushMessageId);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (source != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, source);
      }
      if (timeCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, timeCost);
      }
      if (coldStart) {
        size += CodedOutputByteBufferNano.computeBoolSize(3, coldStart);
      }
      if (detail != null && !detail.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, detail);
      }
      if (extraStatInfo != null && !extraStatInfo.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, extraStatInfo);
      }
      if (target != null && !target.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, target);
      }
      if (frameworkCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(7, frameworkCost);
      }
      if (launchHomeActivityCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(8, launchHomeActivityCost);
      }
      if (fetchDataCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(9, fetchDataCost);
      }
      if (allVisibleCost != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(10, allVisibleCost);
      }
      if (visibleTargetCount != 0) {
        size += CodedOutputByteBufferNano.computeInt64Size(11, visibleTargetCount);
      }
      if (useCache) {
        size += CodedOutputByteBufferNano.computeBoolSize(12, useCache);
      }
      if (coldLaunchCount != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(13, coldLaunchCount);
      }
      if (pushMessageId != null && !pushMessageId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(14, pushMessageId);
      }
      return size;
    }

    @Override
    public LaunchEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            this.timeCost = input.readInt64();
            break;
          }
          case 24: {
            this.coldStart = input.readBool();
            break;
          }
          case 34: {
            this.detail = input.readString();
            break;
          }
          case 42: {
            this.extraStatInfo = input.readString();
            break;
          }
          case 50: {
            this.target = input.readString();
            break;
          }
          case 56: {
            this.frameworkCost = input.readInt64();
            break;
          }
          case 64: {
            this.launchHomeActivityCost = input.readInt64();
            break;
          }
          case 72: {
            this.fetchDataCost = input.readInt64();
            break;
          }
          case 80: {
            this.allVisibleCost = input.readInt64();
            break;
          }
          case 88: {
            this.visibleTargetCount = input.readInt64();
            break;
          }
          case 96: {
            this.useCache = input.readBool();
            break;
          }
          case 104: {
            this.coldLaunchCount = input.readInt32();
            break;
          }
          case 114: {
            this.pushMessageId = input.readString();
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

    public static LaunchEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LaunchEvent(), data);
    }
  }

  final class ClientVideoInfo extends MessageNano {
    private static volatile ClientVideoInfo[] _emptyArray;

    public static ClientVideoInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientVideoInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public long duration;
    public int width;
    public int height;
    public float avgFps;
    public float maxFps;
    public float minFps;

    public ClientVideoInfo() {
      clear();
    }

    public ClientVideoInfo clear() {
      duration = 0L;
      width = 0;
      height = 0;
      avgFps = 0F;
      maxFps = 0F;
      minFps = 0F;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (duration != 0L) {
        output.writeInt64(1, duration);
      }
      if (width != 0) {
        output.writeInt32(2, width);
      }
      if (height != 0) {
        output.writeInt32(3, height);
      }
      if (Float.floatToIntBits(avgFps) != Float.floatToIntBits(0F)) {
        output.writeFloat(4, avgFps);
      }
      if (Float.floatToIntBits(maxFps) != Float.floatToIntBits(0F)) {
        output.writeFloat(5, maxFps);
      }
      if (Float.floatToIntBits(minFps) != Float.floatToIntBits(0F)) {
        output.writeFloat(6, minFps);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (duration != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, duration);
      }
      if (width != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(2, width);
      }
      if (height != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, height);
      }
      if (Float.floatToIntBits(avgFps) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(4, avgFps);
      }
      if (Float.floatToIntBits(maxFps) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(5, maxFps);
      }
      if (Float.floatToIntBits(minFps) != Float.floatToIntBits(0F)) {
        size += CodedOutputByteBufferNano.computeFloatSize(6, minFps);
      }
      return size;
    }

    @Override
    public ClientVideoInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.duration = input.readInt64();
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
          case 37: {
            this.avgFps = input.readFloat();
            break;
          }
          case 45: {
            this.maxFps = input.readFloat();
            break;
          }
          case 53: {
            this.minFps = input.readFloat();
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

    public static ClientVideoInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientVideoInfo(), data);
    }
  }

  final class ClientVideoStats extends MessageNano {
    private static volatile ClientVideoStats[] _emptyArray;

    public static ClientVideoStats[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientVideoStats[0];
          }
        }
      }
      return _emptyArray;
    }

    public ClientVideoInfo info;

    public ClientVideoStats() {
      clear();
    }

    public ClientVideoStats clear() {
      info = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (info != null) {
        output.writeMessage(1, info);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (info != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, info);
      }
      return size;
    }

    @Override
    public ClientVideoStats mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            if (info == null) {
              info = new ClientVideoInfo();
            }
            input.readMessage(info);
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

    public static ClientVideoStats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientVideoStats(), data);
    }
  }

  final class ClientTrimInfo extends MessageNano {
    private static volatile ClientTrimInfo[] _emptyArray;

    public static ClientTrimInfo[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientTrimInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public boolean isTrimmed;
    public boolean isFromCache;
    public ClientVideoInfo origin;
    public ClientVideoInfo trimmed;

    public ClientTrimInfo() {
      clear();
    }

    public ClientTrimInfo clear() {
      isTrimmed = false;
      isFromCache = false;
      origin = null;
      trimmed = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (isTrimmed) {
        output.writeBool(1, isTrimmed);
      }
      if (isFromCache) {
        output.writeBool(2, isFromCache);
      }
      if (origin != null) {
        output.writeMessage(3, origin);
      }
      if (trimmed != null) {
        output.writeMessage(4, trimmed);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (isTrimmed) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, isTrimmed);
      }
      if (isFromCache) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, isFromCache);
      }
      if (origin != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, origin);
      }
      if (trimmed != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(4, trimmed);
      }
      return size;
    }

    @Override
    public ClientTrimInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: {
            this.isTrimmed = input.readBool();
            break;
          }
          case 16: {
            this.isFromCache = input.readBool();
            break;
          }
          case 26: {
            if (origin == null) {
              origin = new ClientVideoInfo();
            }
            input.readMessage(origin);
            break;
          }
          case 34: {
            if (trimmed == null) {
              trimmed = new ClientVideoInfo();
            }
            input.readMessage(trimmed);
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

    public static ClientTrimInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientTrimInfo(), data);
    }
  }
}
