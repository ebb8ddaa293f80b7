package com.kuaishou.protobuf.log.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.a_2;
import com.google.protobuf.nano.b_2;
import com.google.protobuf.nano.d;
import com.google.protobuf.nano.f;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;

import java.io.IOException;

public interface ClientLog {

  /**
   * Message with fields numbered 1 to 10. A scalar or string is written only when it differs from
   * the value clear() gives it, and a nested message is written only when it is non-null.
   */
  public static final class ReportEvent extends
      d {

    /**
     * volatile is needed by the double-checked pattern below, so a thread that skips the lock
     * still sees the fully created array.
     */
    private static volatile ReportEvent[] _emptyArray;
    /**
     * Returns one shared zero-length array. Sharing it works because an empty array has no
     * elements that could change.
     */
    public static ReportEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (b_2.c) {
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

    public ClientCommon.CommonPackage commonPackage;

    public ClientEvent.EventPackage eventPackage;

    public ClientStat.StatPackage statPackage;

    public ReportEvent() {
      clear();
    }

    /**
     * Resets every field to the value writeTo treats as absent, so a cleared message writes none
     * of these ten fields.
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
      // -1 ensures no earlier computed size stays recorded after the fields are reset.
      cachedSize = -1;
      return this;
    }

    /**
     * The skip conditions here must stay identical to those in computeSerializedSize, since the
     * counted size has to match the bytes written.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.clientTimestamp != 0L) {
        output.a(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        output.a(2, this.clientIncrementId);
      }
      if (!this.sessionId.equals("")) {
        output.a(3, this.sessionId);
      }
      if (!this.timeZone.equals("")) {
        output.a(4, this.timeZone);
      }
      if (this.serverTimestamp != 0L) {
        output.a(5, this.serverTimestamp);
      }
      if (!this.serverHostname.equals("")) {
        output.a(6, this.serverHostname);
      }
      if (!this.exploreLocale.equals("")) {
        output.a(7, this.exploreLocale);
      }
      if (this.commonPackage != null) {
        output.b(8, this.commonPackage);
      }
      if (this.eventPackage != null) {
        output.b(9, this.eventPackage);
      }
      if (this.statPackage != null) {
        output.b(10, this.statPackage);
      }
      super.writeTo(output);
    }

    /**
     * Each condition mirrors writeTo. A field counted here but not written, or the reverse, makes
     * the size wrong.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.f(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        size += CodedOutputByteBufferNano.f(2, this.clientIncrementId);
      }
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.b(3, this.sessionId);
      }
      if (!this.timeZone.equals("")) {
        size += CodedOutputByteBufferNano.b(4, this.timeZone);
      }
      if (this.serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano.f(5, this.serverTimestamp);
      }
      if (!this.serverHostname.equals("")) {
        size += CodedOutputByteBufferNano.b(6, this.serverHostname);
      }
      if (!this.exploreLocale.equals("")) {
        size += CodedOutputByteBufferNano.b(7, this.exploreLocale);
      }
      if (this.commonPackage != null) {
        size += CodedOutputByteBufferNano.d(8, this.commonPackage);
      }
      if (this.eventPackage != null) {
        size += CodedOutputByteBufferNano.d(9, this.eventPackage);
      }
      if (this.statPackage != null) {
        size += CodedOutputByteBufferNano.d(10, this.statPackage);
      }
      return size;
    }

    /**
     * Reads until the tag is 0. A scalar or string that appears twice keeps its last value. A
     * nested message that appears twice is merged into the instance already present.
     */
    @Override
    public ReportEvent mergeFrom(a_2 input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          // A tag of 0 ends parsing, so input with no fields leaves the cleared defaults.
          case 0:
            return this;
          // Any tag not listed is passed to f.a. When that returns false, parsing stops and the
          // message is returned as read so far.
          default: {
            if (!f.a(input, tag)) {
              return this;
            }
            break;
          }
          // Each tag is the field number times 8 plus the wire type. For example, 8 = 1*8+0
          // (varint), 26 = 3*8+2 (length-delimited) and 82 = 10*8+2.
          case 8: {
            this.clientTimestamp = input.e();
            break;
          }
          case 16: {
            this.clientIncrementId = input.e();
            break;
          }
          case 26: {
            this.sessionId = input.k();
            break;
          }
          case 34: {
            this.timeZone = input.k();
            break;
          }
          case 40: {
            this.serverTimestamp = input.e();
            break;
          }
          case 50: {
            this.serverHostname = input.k();
            break;
          }
          case 58: {
            this.exploreLocale = input.k();
            break;
          }
          case 66: {
            // An existing instance is kept, so data from several field-8 entries lands in one
            // object.
            if (this.commonPackage == null) {
              this.commonPackage = new ClientCommon.CommonPackage();
            }
            input.a(this.commonPackage);
            break;
          }
          case 74: {
            if (this.eventPackage == null) {
              this.eventPackage = new ClientEvent.EventPackage();
            }
            input.a(this.eventPackage);
            break;
          }
          case 82: {
            if (this.statPackage == null) {
              this.statPackage = new ClientStat.StatPackage();
            }
            input.a(this.statPackage);
            break;
          }
        }
      }
    }

    public static ReportEvent parseFrom(byte[] data) {
      return d
          .mergeFrom(new ReportEvent(), data);
    }

    public static ReportEvent parseFrom(a_2 input) {
      return new ReportEvent()
          .mergeFrom(input);
    }
  }

  /**
   * Uses the same field numbers and tags as ReportEvent. Only fields 9 and 10 differ, holding
   * RawEventPackage and RawStatPackage instead.
   */
  public static final class RawReportEvent extends
      d {

    private static volatile RawReportEvent[] _emptyArray;
    public static RawReportEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (b_2.c) {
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

    public ClientEvent.RawEventPackage eventPackage;

    public ClientStat.RawStatPackage statPackage;

    public RawReportEvent() {
      clear();
    }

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
        output.a(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        output.a(2, this.clientIncrementId);
      }
      if (!this.sessionId.equals("")) {
        output.a(3, this.sessionId);
      }
      if (!this.timeZone.equals("")) {
        output.a(4, this.timeZone);
      }
      if (this.serverTimestamp != 0L) {
        output.a(5, this.serverTimestamp);
      }
      if (!this.serverHostname.equals("")) {
        output.a(6, this.serverHostname);
      }
      if (!this.exploreLocale.equals("")) {
        output.a(7, this.exploreLocale);
      }
      if (this.commonPackage != null) {
        output.b(8, this.commonPackage);
      }
      if (this.eventPackage != null) {
        output.b(9, this.eventPackage);
      }
      if (this.statPackage != null) {
        output.b(10, this.statPackage);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.clientTimestamp != 0L) {
        size += CodedOutputByteBufferNano.f(1, this.clientTimestamp);
      }
      if (this.clientIncrementId != 0L) {
        size += CodedOutputByteBufferNano.f(2, this.clientIncrementId);
      }
      if (!this.sessionId.equals("")) {
        size += CodedOutputByteBufferNano.b(3, this.sessionId);
      }
      if (!this.timeZone.equals("")) {
        size += CodedOutputByteBufferNano.b(4, this.timeZone);
      }
      if (this.serverTimestamp != 0L) {
        size += CodedOutputByteBufferNano.f(5, this.serverTimestamp);
      }
      if (!this.serverHostname.equals("")) {
        size += CodedOutputByteBufferNano.b(6, this.serverHostname);
      }
      if (!this.exploreLocale.equals("")) {
        size += CodedOutputByteBufferNano.b(7, this.exploreLocale);
      }
      if (this.commonPackage != null) {
        size += CodedOutputByteBufferNano.d(8, this.commonPackage);
      }
      if (this.eventPackage != null) {
        size += CodedOutputByteBufferNano.d(9, this.eventPackage);
      }
      if (this.statPackage != null) {
        size += CodedOutputByteBufferNano.d(10, this.statPackage);
      }
      return size;
    }

    @Override
    public RawReportEvent mergeFrom(a_2 input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!f.a(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.clientTimestamp = input.e();
            break;
          }
          case 16: {
            this.clientIncrementId = input.e();
            break;
          }
          case 26: {
            this.sessionId = input.k();
            break;
          }
          case 34: {
            this.timeZone = input.k();
            break;
          }
          case 40: {
            this.serverTimestamp = input.e();
            break;
          }
          case 50: {
            this.serverHostname = input.k();
            break;
          }
          case 58: {
            this.exploreLocale = input.k();
            break;
          }
          case 66: {
            if (this.commonPackage == null) {
              this.commonPackage = new ClientCommon.CommonPackage();
            }
            input.a(this.commonPackage);
            break;
          }
          case 74: {
            if (this.eventPackage == null) {
              this.eventPackage = new ClientEvent.RawEventPackage();
            }
            input.a(this.eventPackage);
            break;
          }
          case 82: {
            if (this.statPackage == null) {
              this.statPackage = new ClientStat.RawStatPackage();
            }
            input.a(this.statPackage);
            break;
          }
        }
      }
    }

    public static RawReportEvent parseFrom(byte[] data) {
      return d
          .mergeFrom(new RawReportEvent(), data);
    }

    public static RawReportEvent parseFrom(a_2 input) {
      return new RawReportEvent()
          .mergeFrom(input);
    }
  }

  /**
   * Holds repeated field 1 of ReportEvent. Null entries in the array are skipped both on write and
   * in the size, so they never reach the output.
   */
  public static final class BatchReportEvent extends
      d {

    private static volatile BatchReportEvent[] _emptyArray;
    public static BatchReportEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (b_2.c) {
          if (_emptyArray == null) {
            _emptyArray = new BatchReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * clear() sets this to the shared empty array rather than null, though writeTo and mergeFrom
     * still accept null.
     */
    public ReportEvent[] event;

    public BatchReportEvent() {
      clear();
    }

    public BatchReportEvent clear() {
      event = ReportEvent.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Each non-null element is written as its own field-1 entry, one after another in array
      // order.
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          ReportEvent element = this.event[i];
          if (element != null) {
            output.b(1, element);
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
            size += CodedOutputByteBufferNano.d(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public BatchReportEvent mergeFrom(a_2 input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!f.a(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // Worked example: with 2 events already held and f.b returning 3, newArray has length
            // 5. Slots 0 and 1 are copied, slots 2 and 3 are filled in the loop, and slot 4 is
            // filled after it.
            int arrayLength = f.b(input, 10);
            // Existing elements are kept and new ones appended, so merging twice accumulates
            // events instead of replacing them.
            int i = this.event == null ? 0 : this.event.length;
            ReportEvent[] newArray = new ReportEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.event, 0, newArray, 0, i);
            }
            // input.a() is called once after each element except the last, consuming the tag that
            // precedes the next element. The last element is followed by no such call, leaving the
            // next tag for the outer loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ReportEvent();
              input.a(newArray[i]);
              input.a();
            }
            // Last one without readTag.
            newArray[i] = new ReportEvent();
            input.a(newArray[i]);
            this.event = newArray;
            break;
          }
        }
      }
    }

    public static BatchReportEvent parseFrom(byte[] data) {
      return d
          .mergeFrom(new BatchReportEvent(), data);
    }

    public static BatchReportEvent parseFrom(a_2 input) {
      return new BatchReportEvent()
          .mergeFrom(input);
    }
  }

  /**
   * Same layout as BatchReportEvent, with RawReportEvent elements in repeated field 1. Null
   * entries are skipped on write and in the size.
   */
  public static final class RawBatchReportEvent extends
      d {

    private static volatile RawBatchReportEvent[] _emptyArray;
    public static RawBatchReportEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (b_2.c) {
          if (_emptyArray == null) {
            _emptyArray = new RawBatchReportEvent[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * clear() sets this to the shared empty array rather than null.
     */
    public RawReportEvent[] event;

    public RawBatchReportEvent() {
      clear();
    }

    public RawBatchReportEvent clear() {
      event = RawReportEvent.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.event != null && this.event.length > 0) {
        for (int i = 0; i < this.event.length; i++) {
          RawReportEvent element = this.event[i];
          if (element != null) {
            output.b(1, element);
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
            size += CodedOutputByteBufferNano.d(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public RawBatchReportEvent mergeFrom(a_2 input) {
      while (true) {
        int tag = input.a();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!f.a(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // Grows the array exactly as in BatchReportEvent.mergeFrom: existing elements are
            // copied first and new ones appended after them.
            int arrayLength = f.b(input, 10);
            int i = this.event == null ? 0 : this.event.length;
            RawReportEvent[] newArray = new RawReportEvent[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.event, 0, newArray, 0, i);
            }
            // input.a() runs between elements only. The tag after the last element is left for the
            // outer loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RawReportEvent();
              input.a(newArray[i]);
              input.a();
            }
            // Last one without readTag.
            newArray[i] = new RawReportEvent();
            input.a(newArray[i]);
            this.event = newArray;
            break;
          }
        }
      }
    }

    public static RawBatchReportEvent parseFrom(byte[] data) {
      return d
          .mergeFrom(new RawBatchReportEvent(), data);
    }

    public static RawBatchReportEvent parseFrom(a_2 input) {
      return new RawBatchReportEvent()
          .mergeFrom(input);
    }
  }
}
