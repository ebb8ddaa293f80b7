/*
 * Protocol buffer nano messages for reporting client log statistics per event type. EventStats
 * carries a count, a byte size and an event type string, and ClientLogStatisticReport wraps
 * product, platform, version and device strings, an UploadMode int and a repeated list of
 * EventStats under field 7. Each class writes a field only when it differs from its default.
 * computeSerializedSize repeats the same checks as writeTo, so the two must change together.
 * mergeFrom reads tags until the input ends or an end-group tag appears. UploadMode is a
 * source-retention annotation, so its values are plain ints and are range-checked only in
 * mergeFrom.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ClientLogStatisticReportProto {

  /** 客户端上传事件统计 **/
  public static final class EventStats extends
      MessageNano {

    /**
     * Shared zero-length array created at most once by double-checked locking; volatile makes the
     * assigned reference visible to threads that skip the lock.
     */
    private static volatile EventStats[] _emptyArray;
    public static EventStats[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new EventStats[0];
          }
        }
      }
      return _emptyArray;
    }

    /** 日志条数 **/
    public int logCount;

    /** 日志大小 **/
    public long logSize;

    /** 事件类型 **/
    public String eventType;

    public EventStats() {
      clear();
    }

    /**
     * Restores every field to its default; cachedSize of -1 marks the serialized size as not yet
     * computed, so it is worked out again on next use.
     */
    public EventStats clear() {
      logCount = 0;
      logSize = 0L;
      eventType = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Default values are never written, so a zero count, zero size or empty type costs no bytes
      // and reads back as the same default.
      if (this.logCount != 0) {
        output.writeInt32(1, this.logCount);
      }
      if (this.logSize != 0L) {
        output.writeInt64(2, this.logSize);
      }
      if (!this.eventType.equals("")) {
        output.writeString(3, this.eventType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Conditions must match writeTo exactly; when this message is nested in a report, this size
      // becomes its length prefix, and a mismatch corrupts the bytes that follow.
      int size = super.computeSerializedSize();
      if (this.logCount != 0) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(1, this.logCount);
      }
      if (this.logSize != 0L) {
        size += CodedOutputByteBufferNano
            .computeInt64Size(2, this.logSize);
      }
      if (!this.eventType.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(3, this.eventType);
      }
      return size;
    }

    @Override
    public EventStats mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      // Each tag is the field number shifted left by three, ORed with the wire type: 8 is field 1
      // varint, 16 is field 2 varint, 26 is field 3 length-delimited (3 << 3 | 2).
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag yields 0 at the end of the input or of the current length-limited message.
          case 0:
            return this;
          default: {
            // Unknown fields are skipped so newer senders stay readable; parseUnknownField returns
            // false on an end-group tag, which also ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.logCount = input.readInt32();
            break;
          }
          case 16: {
            this.logSize = input.readInt64();
            break;
          }
          case 26: {
            this.eventType = input.readString();
            break;
          }
        }
      }
    }

    /**
     * Fills a fresh instance from the whole array; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static EventStats parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano
          .mergeFrom(new EventStats(), data);
    }

    public static EventStats parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new EventStats().mergeFrom(input);
    }
  }

  /** 客户端上传事件统计总体 **/
  public static final class ClientLogStatisticReport extends
      MessageNano {

    private static volatile ClientLogStatisticReport[] _emptyArray;
    public static ClientLogStatisticReport[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientLogStatisticReport[0];
          }
        }
      }
      return _emptyArray;
    }

    /** 上传时间 **/
    public long serverTimestamp;

    /** 产品名称 **/
    public String productName;

    /** 产品平台 **/
    public String platform;

    /** APP版本号 **/
    public String appVersion;

    /** 设备型号 **/
    public String model;

    /**
     * RetentionPolicy.SOURCE drops this annotation from class files, so at run time uploadMode is
     * an ordinary int.
     */
    @ClientLogStatisticReportProto.UploadMode
    /**
     * 上传日志的方式
     * {@link ClientLogStatisticReportProto.UploadMode}
     **/
    public int uploadMode;

    /** 事件列表 **/
    public ClientLogStatisticReportProto.EventStats[] eventInfo;

    public ClientLogStatisticReport() {
      clear();
    }

    public ClientLogStatisticReport clear() {
      serverTimestamp = 0L;
      productName = "";
      platform = "";
      appVersion = "";
      model = "";
      uploadMode = UploadMode.UNKNOWN;
      // Shared empty array instead of null, so length checks and loops see zero elements.
      eventInfo = ClientLogStatisticReportProto.EventStats.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.serverTimestamp != 0L) {
        output.writeInt64(1, this.serverTimestamp);
      }
      if (!this.productName.equals("")) {
        output.writeString(2, this.productName);
      }
      if (!this.platform.equals("")) {
        output.writeString(3, this.platform);
      }
      if (!this.appVersion.equals("")) {
        output.writeString(4, this.appVersion);
      }
      if (!this.model.equals("")) {
        output.writeString(5, this.model);
      }
      // UNKNOWN is 0, the default, and is therefore left off the wire.
      if (this.uploadMode != UploadMode.UNKNOWN) {
        output.writeInt32(6, this.uploadMode);
      }
      // Null slots are skipped, so fewer messages than the array length may be written.
      if (this.eventInfo != null && this.eventInfo.length > 0) {
        for (int i = 0; i < this.eventInfo.length; i++) {
          ClientLogStatisticReportProto.EventStats element = this.eventInfo[i];
          if (element != null) {
            output.writeMessage(7, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano
            .computeInt64Size(1, this.serverTimestamp);
      }
      if (!this.productName.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(2, this.productName);
      }
      if (!this.platform.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(3, this.platform);
      }
      if (!this.appVersion.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(4, this.appVersion);
      }
      if (!this.model.equals("")) {
        size += CodedOutputByteBufferNano
            .computeStringSize(5, this.model);
      }
      if (this.uploadMode != UploadMode.UNKNOWN) {
        size += CodedOutputByteBufferNano
            .computeInt32Size(6, this.uploadMode);
      }
      if (this.eventInfo != null && this.eventInfo.length > 0) {
        for (int i = 0; i < this.eventInfo.length; i++) {
          ClientLogStatisticReportProto.EventStats element = this.eventInfo[i];
          if (element != null) {
            size += CodedOutputByteBufferNano
                .computeMessageSize(7, element);
          }
        }
      }
      return size;
    }

    @Override
    public ClientLogStatisticReport mergeFrom(
            CodedInputByteBufferNano input)
        throws IOException {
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
          // Tags here: 8 field 1 varint, 18 field 2, 26 field 3, 34 field 4, 42 field 5 (all
          // length-delimited), 48 field 6 varint, 58 field 7 length-delimited message.
          case 8: {
            this.serverTimestamp = input.readInt64();
            break;
          }
          case 18: {
            this.productName = input.readString();
            break;
          }
          case 26: {
            this.platform = input.readString();
            break;
          }
          case 34: {
            this.appVersion = input.readString();
            break;
          }
          case 42: {
            this.model = input.readString();
            break;
          }
          case 48: {
            int value = input.readInt32();
            // Only the seven known UploadMode values are stored; any other number is read and
            // dropped, leaving uploadMode unchanged, e.g. 9 keeps the previous value.
            switch (value) {
              case UploadMode.UNKNOWN:
              case UploadMode.CLIENT_LOG:
              case UploadMode.CLIENT_LOG_REALTIME:
              case UploadMode.LOG_SDK:
              case UploadMode.H5:
              case UploadMode.CLIENT_LOG_INSTANT:
              case UploadMode.CLIENT_LOG_HIGH_PRIORITY:
                this.uploadMode = value;
                break;
              default:
                break;
            }
            break;
          }
          case 58: {
            // Counts how many field-7 entries follow back to back, starting with the current one,
            // then rewinds the input to this point so the reads below consume exactly that many.
            int arrayLength = WireFormatNano
                    .getRepeatedFieldArrayLength(input, 58);
            // New entries are appended after those already parsed, so field-7 runs split by other
            // fields accumulate; with 2 existing and a run of 3, newArray has length 5 and indices
            // 2 to 4 are filled.
            int i = this.eventInfo == null ? 0 : this.eventInfo.length;
            ClientLogStatisticReportProto.EventStats[] newArray = new ClientLogStatisticReportProto.EventStats[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.eventInfo, 0, newArray, 0, i);
            }
            // The last element is read after the loop, so it gets no trailing input.readTag() call.
            while (i < newArray.length - 1) {
              newArray[i] = new ClientLogStatisticReportProto.EventStats();
              input.readMessage(newArray[i]);
              // Consumes the next field-7 tag that the count above guarantees is present.
              input.readTag();
              i++;
            }
            newArray[i] = new ClientLogStatisticReportProto.EventStats();
            input.readMessage(newArray[i]);
            // Assigned only after every read succeeds; if a read throws, eventInfo keeps its
            // earlier array.
            this.eventInfo = newArray;
            break;
          }
        }
      }
    }

    public static ClientLogStatisticReport parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano
          .mergeFrom(new ClientLogStatisticReport(), data);
    }

    public static ClientLogStatisticReport parseFrom(
            CodedInputByteBufferNano input)
        throws IOException {
      return new ClientLogStatisticReport().mergeFrom(input);
    }
  }

  /** 上传日志的方式 **/
  @Retention(RetentionPolicy.SOURCE)
  public @interface UploadMode {
     /**
      * These values must match the cases accepted in mergeFrom; a new constant without a matching
      * case there is silently discarded when parsing.
      */
     int UNKNOWN = 0;
     int CLIENT_LOG = 1;
     int CLIENT_LOG_REALTIME = 2;
     int LOG_SDK = 3;
     int H5 = 4;
     int CLIENT_LOG_INSTANT = 5;
     int CLIENT_LOG_HIGH_PRIORITY = 6;
  }
}
