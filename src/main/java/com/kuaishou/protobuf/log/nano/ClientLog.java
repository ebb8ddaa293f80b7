/*
 * Nano protobuf message classes for client log reports: a single report made of timestamps,
 * identifiers, strings and three nested packages, a variant whose event and stat packages use raw
 * types, and two batch messages that hold arrays of those reports. Each class writes only the
 * fields that differ from their defaults, in field-number order. computeSerializedSize skips
 * exactly the same fields, so the size it returns matches the bytes writeTo produces. mergeFrom
 * reads tags in a loop until tag 0, or until parseUnknownField declines an unknown tag. Each
 * parseFrom builds a fresh instance through the constructor, which calls clear(), and then merges
 * the input into it.
 */
package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;

import java.io.IOException;

/**
 * Serves only as a namespace holding the four message classes and declares no methods of its own.
 */
public interface ClientLog {

  /**
   * One log report with fields numbered 1 to 10: varint int64 fields 1, 2 and 5, strings 3, 4, 6
   * and 7, and nested messages 8, 9 and 10.
   */
  public static final class ReportEvent extends
      MessageNano {

    /**
     * Zero-length array shared by all callers. volatile makes the double-checked locking in
     * emptyArray publish the array safely across threads.
     */
    private static volatile ReportEvent[] _emptyArray;
    public static ReportEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        // The second null check inside the lock keeps two racing threads from each creating their
        // own array, so every caller gets the same instance.
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public long clientTimestamp;

    public long clientIncrementId;

    public String sessionId;

    public String timeZone;

    public long serverTimestamp;

    public String serverHostname;

    public String exploreLocale;

    /**
     * Null means absent. mergeFrom creates the object only when field 8 appears in the input.
     */
    public ClientCommon.CommonPackage commonPackage;

    public ClientEvent.EventPackage eventPackage;

    public ClientStat.StatPackage statPackage;

    public ReportEvent() {
      clear();
    }

    /**
     * Restores every default and sets cachedSize to -1, which marks the serialized size as not yet
     * computed so it is worked out again. Returns this so calls can be chained.
     */
    public ReportEvent clear() {
      clientTimestamp = 0L;
      clientIncrementId = 0L;
      sessionId = "";
      timeZone = "";
      serverTimestamp = 0L;
      serverHostname = "";
      exploreLocale = "";
      commonPackage = null;
      eventPackage = null;
      statPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // A value of 0L counts as absent and is not written, so after a round trip an explicit zero
      // cannot be told apart from unset.
      if (this.clientTimestamp != 0L) {
        output.writeInt64(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        output.writeInt64(2, this.clientIncrementId);
      }
      // equals is called on the string itself, so each string field must be non-null when writing.
      // clear() and the constructor set these fields to "", not null.
      if (!this.sessionId.equals("")) {
        output.writeString(3, this.sessionId);
      }
      if (!this.timeZone.equals("")) {
        output.writeString(4, this.timeZone);
      }
      if (this.serverTimestamp != 0L) {
        output.writeInt64(5, this.serverTimestamp);
      }
      if (!this.serverHostname.equals("")) {
        output.writeString(6, this.serverHostname);
      }
      if (!this.exploreLocale.equals("")) {
        output.writeString(7, this.exploreLocale);
      }
      // A non-null but empty package is still written, as field 8 with zero length, so it will be
      // non-null after parsing.
      if (this.commonPackage != null) {
        output.writeMessage(8, this.commonPackage);
      }
      if (this.eventPackage != null) {
        output.writeMessage(9, this.eventPackage);
      }
      if (this.statPackage != null) {
        output.writeMessage(10, this.statPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Each check below must match the one in writeTo. If one side skipped a field and the other
      // did not, the computed size and the written bytes would differ.
      int size = super.computeSerializedSize();
      if (this.clientTimestamp != 0L) {
        // The size covers the tag and the varint. Example: clientTimestamp = 1 gives one tag byte
        // plus one value byte, adding 2. Negative values always take 10 value bytes.
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.clientIncrementId);
      }
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.sessionId);
      }
      if (!this.timeZone.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.timeZone);
      }
      if (this.serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.serverTimestamp);
      }
      if (!this.serverHostname.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.serverHostname);
      }
      if (!this.exploreLocale.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.exploreLocale);
      }
      if (this.commonPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, this.commonPackage);
      }
      if (this.eventPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, this.eventPackage);
      }
      if (this.statPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, this.statPackage);
      }
      return size;
    }

    @Override
    public ReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        // readTag returns 0 at the end of the input, and case 0 then ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Any tag not listed is passed to parseUnknownField. When that returns false, parsing
          // stops and the message is returned as read so far.
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is (1 << 3) | 0, meaning field 1 with varint wire type. If the field appears
          // more than once, the last value read wins.
          case 8: {
            this.clientTimestamp = input.readInt64();
            break;
          }
          case 16: {
            this.clientIncrementId = input.readInt64();
            break;
          }
          // Tag 26 is (3 << 3) | 2, meaning field 3 with the length-delimited wire type used for
          // strings.
          case 26: {
            this.sessionId = input.readString();
            break;
          }
          case 34: {
            this.timeZone = input.readString();
            break;
          }
          case 40: {
            this.serverTimestamp = input.readInt64();
            break;
          }
          case 50: {
            this.serverHostname = input.readString();
            break;
          }
          case 58: {
            this.exploreLocale = input.readString();
            break;
          }
          // Tag 66 is (8 << 3) | 2. An existing object is reused, so repeated occurrences of field
          // 8 merge into one package instead of replacing it.
          case 66: {
            if (this.commonPackage == null) {
              this.commonPackage = new ClientCommon.CommonPackage();
            }
            input.readMessage(this.commonPackage);
            break;
          }
          case 74: {
            if (this.eventPackage == null) {
              this.eventPackage = new ClientEvent.EventPackage();
            }
            input.readMessage(this.eventPackage);
            break;
          }
          case 82: {
            if (this.statPackage == null) {
              this.statPackage = new ClientStat.StatPackage();
            }
            input.readMessage(this.statPackage);
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a new instance. Malformed data surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static ReportEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano
          .mergeFrom(new ReportEvent(), data);
    }

    /**
     * Reads from a stream that is already positioned. Parsing stops at tag 0 or at an unknown tag
     * that parseUnknownField declines.
     */
    public static ReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new ReportEvent()
          .mergeFrom(input);
    }
  }

  /**
   * Uses the same field numbers and wire types as ReportEvent. Only the declared types of fields 9
   * and 10 differ: RawEventPackage and RawStatPackage.
   */
  public static final class RawReportEvent extends
      MessageNano {

    private static volatile RawReportEvent[] _emptyArray;
    public static RawReportEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RawReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    public long clientTimestamp;

    public long clientIncrementId;

    public String sessionId;

    public String timeZone;

    public long serverTimestamp;

    public String serverHostname;

    public String exploreLocale;

    public ClientCommon.CommonPackage commonPackage;

    /**
     * Field 9 holds a RawEventPackage. Null means absent, and mergeFrom creates it only when tag
     * 74 appears.
     */
    public ClientEvent.RawEventPackage eventPackage;

    public ClientStat.RawStatPackage statPackage;

    public RawReportEvent() {
      clear();
    }

    /**
     * Resets to the same defaults as ReportEvent.clear, including cachedSize = -1.
     */
    public RawReportEvent clear() {
      clientTimestamp = 0L;
      clientIncrementId = 0L;
      sessionId = "";
      timeZone = "";
      serverTimestamp = 0L;
      serverHostname = "";
      exploreLocale = "";
      commonPackage = null;
      eventPackage = null;
      statPackage = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.clientTimestamp != 0L) {
        output.writeInt64(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        output.writeInt64(2, this.clientIncrementId);
      }
      // Same precondition as in ReportEvent: the string fields must be non-null here because
      // equals is called on them.
      if (!this.sessionId.equals("")) {
        output.writeString(3, this.sessionId);
      }
      if (!this.timeZone.equals("")) {
        output.writeString(4, this.timeZone);
      }
      if (this.serverTimestamp != 0L) {
        output.writeInt64(5, this.serverTimestamp);
      }
      if (!this.serverHostname.equals("")) {
        output.writeString(6, this.serverHostname);
      }
      if (!this.exploreLocale.equals("")) {
        output.writeString(7, this.exploreLocale);
      }
      if (this.commonPackage != null) {
        output.writeMessage(8, this.commonPackage);
      }
      if (this.eventPackage != null) {
        output.writeMessage(9, this.eventPackage);
      }
      if (this.statPackage != null) {
        output.writeMessage(10, this.statPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Mirrors the field checks in writeTo one by one, so the size stays consistent with the
      // bytes written.
      int size = super.computeSerializedSize();
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(2, this.clientIncrementId);
      }
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, this.sessionId);
      }
      if (!this.timeZone.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(4, this.timeZone);
      }
      if (this.serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(5, this.serverTimestamp);
      }
      if (!this.serverHostname.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, this.serverHostname);
      }
      if (!this.exploreLocale.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(7, this.exploreLocale);
      }
      if (this.commonPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, this.commonPackage);
      }
      if (this.eventPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(9, this.eventPackage);
      }
      if (this.statPackage != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(10, this.statPackage);
      }
      return size;
    }

    /**
     * The tag dispatch is the same as in ReportEvent.mergeFrom. Only the classes created for tags
     * 74 and 82 differ.
     */
    @Override
    public RawReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // An unknown tag is skipped when parseUnknownField returns true. When it returns
            // false, the message is returned as read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.clientTimestamp = input.readInt64();
            break;
          }
          case 16: {
            this.clientIncrementId = input.readInt64();
            break;
          }
          case 26: {
            this.sessionId = input.readString();
            break;
          }
          case 34: {
            this.timeZone = input.readString();
            break;
          }
          case 40: {
            this.serverTimestamp = input.readInt64();
            break;
          }
          case 50: {
            this.serverHostname = input.readString();
            break;
          }
          case 58: {
            this.exploreLocale = input.readString();
            break;
          }
          case 66: {
            if (this.commonPackage == null) {
              this.commonPackage = new ClientCommon.CommonPackage();
            }
            input.readMessage(this.commonPackage);
            break;
          }
          case 74: {
            // Created lazily, so a message with no field 9 keeps eventPackage null.
            if (this.eventPackage == null) {
              this.eventPackage = new ClientEvent.RawEventPackage();
            }
            input.readMessage(this.eventPackage);
            break;
          }
          case 82: {
            if (this.statPackage == null) {
              this.statPackage = new ClientStat.RawStatPackage();
            }
            input.readMessage(this.statPackage);
            break;
          }
        }
      }
    }

    public static RawReportEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano
          .mergeFrom(new RawReportEvent(), data);
    }

    public static RawReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new RawReportEvent()
          .mergeFrom(input);
    }
  }

  /**
   * Holds a repeated field 1 whose elements are ReportEvent messages, each written as its own
   * length-delimited entry.
   */
  public static final class BatchReportEvent extends
      MessageNano {

    private static volatile BatchReportEvent[] _emptyArray;
    public static BatchReportEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new BatchReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * After clear() this is the shared empty array, not null, so an empty batch allocates nothing.
     */
    public ReportEvent[] event;

    public BatchReportEvent() {
      clear();
    }

    public BatchReportEvent clear() {
      // Uses the shared singleton from ReportEvent.emptyArray. Being zero-length, it is never
      // modified in place.
      event = ReportEvent.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Null elements are skipped, so fewer entries can be written than event.length, and a parse
      // then yields a shorter array.
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          ReportEvent element = this.event[i];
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
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          ReportEvent element = this.event[i];
          if (element != null) {
            // The element's size plus its tag and length prefix is added for each non-null
            // element, matching what writeTo writes.
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public BatchReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          // Tag 10 is (1 << 3) | 2, meaning field 1 with the length-delimited wire type.
          case 10: {
            // Worked example: with 2 events already held and getRepeatedFieldArrayLength returning
            // 3, newArray has length 5. Slots 0 and 1 are copied, slots 2 and 3 are filled in the
            // loop, and slot 4 is filled after it.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            // New elements are appended after the existing ones, so merging twice concatenates the
            // batches instead of replacing them.
            int i = this.event == null ? 0 : this.event.length;
            ReportEvent[] newArray = new ReportEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.event, 0, newArray, 0, i);
            }
            // input.readTag() is called once after each element except the last, consuming the tag
            // that precedes the next element. The last element is followed by no such call, leaving
            // the next tag for the outer loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ReportEvent();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new ReportEvent();
            input.readMessage(newArray[i]);
            // The array is assigned only after every element has been read. If readMessage throws,
            // event still refers to the earlier array.
            this.event = newArray;
            break;
          }
        }
      }
    }

    /**
     * Parses a full byte array into a new batch, starting from an empty event array.
     */
    public static BatchReportEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano
          .mergeFrom(new BatchReportEvent(), data);
    }

    public static BatchReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new BatchReportEvent()
          .mergeFrom(input);
    }
  }

  /**
   * Same layout as BatchReportEvent, except that the elements of field 1 are RawReportEvent
   * messages.
   */
  public static final class RawBatchReportEvent extends
      MessageNano {

    private static volatile RawBatchReportEvent[] _emptyArray;
    public static RawBatchReportEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RawBatchReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Starts as the shared empty array after clear(). mergeFrom replaces it with a larger array
     * that keeps the existing elements.
     */
    public RawReportEvent[] event;

    public RawBatchReportEvent() {
      clear();
    }

    public RawBatchReportEvent clear() {
      // Shares RawReportEvent's singleton empty array, so constructing a batch allocates no array.
      event = RawReportEvent.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Null elements are skipped, just as computeSerializedSize skips them, so the size and the
      // output stay consistent.
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          RawReportEvent element = this.event[i];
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
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          RawReportEvent element = this.event[i];
          if (element != null) {
            // Adds each non-null element's size including its tag and length prefix.
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public RawBatchReportEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            // Counts the run of consecutive field-1 entries starting at the current tag. Together
            // with the held elements, this count fixes the new array's length.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = this.event == null ? 0 : this.event.length;
            // Example: with 1 element held and a run of 2, the array has length 3. Slot 0 is
            // copied, slot 1 is filled in the loop, and slot 2 is filled after it.
            RawReportEvent[] newArray = new RawReportEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.event, 0, newArray, 0, i);
            }
            // input.readTag() runs between elements only. The tag after the last element is left
            // for the outer loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RawReportEvent();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new RawReportEvent();
            input.readMessage(newArray[i]);
            // Assigned only after all elements are read, so a failure partway leaves the earlier
            // array in place.
            this.event = newArray;
            break;
          }
        }
      }
    }

    /**
     * Parses a full byte array into a new RawBatchReportEvent by way of MessageNano.mergeFrom.
     */
    public static RawBatchReportEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano
          .mergeFrom(new RawBatchReportEvent(), data);
    }

    /**
     * Reads from an already positioned stream into a fresh instance and returns it.
     */
    public static RawBatchReportEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
      return new RawBatchReportEvent()
          .mergeFrom(input);
    }
  }
}
