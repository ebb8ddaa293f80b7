/*
 * Declares six protobuf nano message classes that encode and decode client event records.
 * EventPackage wraps an optional ShowEvent and an optional TaskEvent, each of which points to a
 * current and a referring UrlPackage and ElementPackage, while RawEventPackage carries the same
 * two events as undecoded bytes. Every class follows one cycle: the constructor calls clear() to
 * set defaults, writeTo emits only the fields that differ from those defaults in field-number
 * order, and computeSerializedSize applies the same tests so that length prefixes match the bytes
 * written. mergeFrom reads tags until the input ends or parseUnknownField returns false, merging
 * into existing submessages and overwriting other fields. Int fields typed by nested constant
 * annotations accept any value in code, but mergeFrom stores only the listed constants.
 */
package com.kuaishou.protobuf.log.event.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * Acts purely as a namespace: classes nested in an interface are implicitly public and static, so
 * each message is created as new ClientEvent.TaskEvent() without any outer instance.
 */
public interface ClientEvent {

  // 事件包：展示事件和任务事件
  public final class EventPackage extends MessageNano {
    /**
     * EventPackage pairs an optional ShowEvent (field 1) with an optional TaskEvent (field 2), and
     * null means absent. Nothing here clears one when the other is assigned, so both may be set
     * and written together. _emptyArray is volatile so that the unlocked read in emptyArray() sees
     * a fully built array once another thread has stored it.
     */
    private static volatile ClientEvent.EventPackage[] _emptyArray;
    /**
     * Returns one shared zero-length array. The first caller creates it under
     * InternalNano.LAZY_INIT_LOCK, a lock shared across the library, and every later call returns
     * the same instance without locking. The second null check inside the lock stops two threads
     * that both saw null from each creating an array.
     */
    public static ClientEvent.EventPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientEvent.EventPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    
    public ClientEvent.ShowEvent showEvent;
    
    public ClientEvent.TaskEvent taskEvent;
    /**
     * Delegates to clear() so that a new instance and a reused, cleared one start from identical
     * defaults.
     */
    public EventPackage() {
      clear();
    }

    /**
     * Resets both submessages to null, so a cleared package writes no fields of its own.
     * cachedSize = -1 marks the size as not yet computed, so a size cached before the reset is not
     * reused. Returns this so that calls can be chained.
     */
    public EventPackage clear() {
      showEvent = null;
      taskEvent = null;
      cachedSize = -1;
      return this;
    }

    /**
     * Emits fields in ascending field-number order and skips null submessages. Each nested message
     * is written with its length prefix. It must test exactly the same conditions as
     * computeSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
      if (showEvent != null) {
        output.writeMessage(1, showEvent);
      }
      if (taskEvent != null) {
        output.writeMessage(2, taskEvent);
      }
      super.writeTo(output);
    }

    /**
     * Adds the base-class size, then, for each non-null submessage, the size of its tag, length
     * prefix and body. The conditions must match writeTo, or the length prefix that an enclosing
     * message writes would disagree with the bytes actually emitted.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (showEvent != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(1, showEvent);
      }
      if (taskEvent != null) {
        size += CodedOutputByteBufferNano
            .computeMessageSize(2, taskEvent);
      }
      return size;
    }

    /**
     * A tag is the field number times 8 plus the wire type. Here 10 = 1*8+2 and 18 = 2*8+2, both
     * length-delimited. readTag returns 0 at the end of input, which ends the loop.
     */
    @Override
    public EventPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
          // If showEvent already holds a message it is reused, so a second field-1 entry in the
          // stream, or a merge into an instance that already has data, combines with the existing
          // values instead of replacing them.
          case 10: {
            if (showEvent == null) {
              showEvent = new ClientEvent.ShowEvent();
            }
            input.readMessage(showEvent);
            break;
          }
          case 18: {
            if (taskEvent == null) {
              taskEvent = new ClientEvent.TaskEvent();
            }
            input.readMessage(taskEvent);
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a fresh instance. Malformed data surfaces as
     * InvalidProtocolBufferNanoException, so no partly filled result is returned.
     */
    public static ClientEvent.EventPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientEvent.EventPackage(), data);
    }

    /**
     * Builds a fresh instance and merges from the stream's current position, so no earlier values
     * can carry over, unlike calling mergeFrom on an existing object.
     */
    public static ClientEvent.EventPackage parseFrom(
            CodedInputByteBufferNano input) throws IOException {
      return new ClientEvent.EventPackage().mergeFrom(input);
    }
  }
  // 序列化后的展示事件和任务事件
  public final class RawEventPackage extends MessageNano {
    /**
     * Uses the same two field numbers as EventPackage, both length-delimited, but keeps each as
     * raw bytes instead of a parsed message. Protobuf encodes a nested message and a bytes field
     * identically on the wire, so bytes written by one class can be read by the other, and the
     * arrays then hold the serialized ShowEvent and TaskEvent bodies.
     */
    private static volatile ClientEvent.RawEventPackage[] _emptyArray;
    /**
     * Same lazy, double-checked creation as EventPackage.emptyArray().
     */
    public static ClientEvent.RawEventPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientEvent.RawEventPackage[0];
          }
        }
      }
      return _emptyArray;
    }

    
    /**
     * Holds the serialized event as given. This class neither checks nor parses its contents.
     */
    public byte[] showEvent;
    
    public byte[] taskEvent;
    public RawEventPackage() {
      clear();
    }

    /**
     * Represents absent fields by an empty array instead of null, which lets writeTo and
     * computeSerializedSize call Arrays.equals directly.
     */
    public RawEventPackage clear() {
      showEvent = WireFormatNano.EMPTY_BYTES;
      taskEvent = WireFormatNano.EMPTY_BYTES;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
      // Arrays.equals compares contents. Any array equal in content to EMPTY_BYTES, the value
      // clear() assigns, is skipped, not only that same instance.
      if (!Arrays.equals(showEvent, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(1, showEvent);
      }
      if (!Arrays.equals(taskEvent, WireFormatNano.EMPTY_BYTES)) {
        output.writeBytes(2, taskEvent);
      }
      super.writeTo(output);
    }

    /**
     * Must use the same Arrays.equals tests as writeTo. For example, a 3-byte showEvent adds 1 tag
     * byte + 1 length byte + 3 = 5.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!Arrays.equals(showEvent, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano
          .computeBytesSize(1, showEvent);
      }
      if (!Arrays.equals(taskEvent, WireFormatNano.EMPTY_BYTES)) {
        size += CodedOutputByteBufferNano
          .computeBytesSize(2, taskEvent);
      }
      return size;
    }

    /**
     * Each occurrence of tag 10 or 18 replaces the whole array, so when entries repeat the last
     * one wins, unlike EventPackage, where nested messages merge. The inner bytes are not checked
     * here.
     */
    @Override
    public RawEventPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
            showEvent = input.readBytes();
            break;
          }
          case 18: {
            taskEvent = input.readBytes();
            break;
          }
        }
      }
    }

    public static ClientEvent.RawEventPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientEvent.RawEventPackage(), data);
    }

    public static ClientEvent.RawEventPackage parseFrom(
            CodedInputByteBufferNano input) throws IOException {
      return new ClientEvent.RawEventPackage().mergeFrom(input);
    }
  }
  // 任务事件
  public final class TaskEvent extends MessageNano {
    /**
     * TaskEvent describes one task: five constant-coded ints (fields 1 to 5), a session id, the
     * current and referring page and element, and a content string. Its fields 7 to 11 have the
     * same numbers, types and tags as ShowEvent's.
     */
    private static volatile ClientEvent.TaskEvent[] _emptyArray;
    public static ClientEvent.TaskEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientEvent.TaskEvent[0];
          }
        }
      }
      return _emptyArray;
    }
    
    /**
     * These nested annotations only group int constants. With SOURCE retention they leave nothing
     * at run time and do not by themselves stop an unlisted int from being assigned. The listed
     * values are, however, the only ones that mergeFrom accepts for the matching field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
      int UNKNOWN_STATUS = 0x0;
      
      int START = 0x1;
      
      int RETRY = 0x2;
      
      int PAUSE = 0x3;
      
      int RESUME = 0x4;
      
      int PENDING = 0x5;
      
      int PROCESSING = 0x6;
      
      int SUCCESS = 0x7;
      
      int FAIL = 0x8;
      
      int CANCEL = 0x9;
      
      int FINISH = 0xa;
    }
    

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
      int UNKNOWN_OPERATION = 0x0;
      
      int CLICK = 0x1;
      
      int DOUBLE_CLICK = 0x2;
      
      int TRIPLE_CLICK = 0x3;
      
      int LONG_PRESS = 0x4;
      
      int PULL = 0x5;
      
      int DRAG = 0x6;
      
      int SCALE = 0x7;
      
      int PULL_DOWN = 0x8;
      
      int PULL_UP = 0x9;
    }
    

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationDirection {
      int UNKNOWN_OPERATION_DIRECTION = 0x0;
      
      int UP = 0x1;
      
      int DOWN = 0x2;
      
      int LEFT = 0x3;
      
      int RIGHT = 0x4;
    }
    

    @Retention(RetentionPolicy.SOURCE)
    public @interface ElementType {
      int UNKNOWN_ELEMENT_TYPE = 0x0;
      
      int BUTTON = 0x1;
      
      int LABEL = 0x2;
      
      int ICON = 0x3;
      
      int IMAGE = 0x4;
      
      int MENU = 0x5;
      
      int LINK = 0x6;
      
      int TAB = 0x7;
      
      int INPUT_BOX = 0x8;
      
      int OPTION_BOX = 0x9;
      
      int NOTIFICATION = 0xa;
      
      int CARD = 0xb;
      
      int VIEW = 0xc;
      
      int PAGE = 0xd;
      
      int VIDEO = 0xe;
      
      int CELL = 0xf;
      
      int BANNER = 0x10;
      
      int BUBBLE = 0x11;
      
      int POPUP_WINDOW = 0x12;
    }
    

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
      int UNKNOWN_TYPE = 0x0;
      
      int USER_OPERATION = 0x1;
      
      int STAY_LENGTH_STAT_EVENT = 0x2;
      
      int BACKGROUND_TASK_EVENT = 0x3;
    }
    
    /**
     * Stored as plain ints. writeTo writes any nonzero value, even one missing from its
     * annotation, but mergeFrom drops it: status = 12 is written under tag 24, yet reading it back
     * into a fresh instance leaves status at 0.
     */
    public @Status int status;
    public @OperationType int operationType;
    public @OperationDirection int operationDirection;
    public @ElementType int elementType;
    public @Type int type;
    
    /**
     * An empty string, not null, means absent. writeTo and computeSerializedSize call equals on
     * it, so it must not be null when serializing. The same holds for contentPackage.
     */
    public String sessionId;
    
    /**
     * Null means absent. The refer pair below has the same types and is handled the same way,
     * under fields 9 and 10 instead of 7 and 8.
     */
    public ClientEvent.UrlPackage urlPackage;
    
    public ClientEvent.ElementPackage elementPackage;
    
    public ClientEvent.UrlPackage referUrlPackage;
    
    public ClientEvent.ElementPackage referElementPackage;
    
    public String contentPackage;
    public TaskEvent() {
      clear();
    }

    /**
     * Resets every field to the value that writeTo skips, so a cleared TaskEvent emits no fields
     * of its own.
     */
    public TaskEvent clear() {
      type = 0;
      elementType = 0;
      status = 0;
      operationType = 0;
      operationDirection = 0;
      sessionId = "";
      urlPackage = null;
      elementPackage = null;
      referUrlPackage = null;
      referElementPackage = null;
      contentPackage = "";
      cachedSize = -1;
      return this;
    }

    /**
     * Skips each field that equals its default: 0 for the ints, "" for the strings and null for
     * the submessages. Parsing leaves a missing field at that same default, so skipping it loses
     * nothing on a round trip.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
      if (type != 0) {
        // A negative int32 would take ten bytes on the wire. Every listed constant lies between 0
        // and 0x12, so each fits in one varint byte.
        output.writeInt32(1, type);
      }
      if (elementType != 0) {
        output.writeInt32(2, elementType);
      }
      if (status != 0) {
        output.writeInt32(3, status);
      }
      if (operationType != 0) {
        output.writeInt32(4, operationType);
      }
      if (operationDirection != 0) {
        output.writeInt32(5, operationDirection);
      }
      if (!sessionId.equals("")) {
        output.writeString(6, sessionId);
      }
      if (urlPackage != null) {
        output.writeMessage(7, urlPackage);
      }
      if (elementPackage != null) {
        output.writeMessage(8, elementPackage);
      }
      if (referUrlPackage != null) {
        output.writeMessage(9, referUrlPackage);
      }
      if (referElementPackage != null) {
        output.writeMessage(10, referElementPackage);
      }
      if (!contentPackage.equals("")) {
        output.writeString(11, contentPackage);
      }
      super.writeTo(output);
    }

    /**
     * Each branch mirrors one in writeTo. For example, type = 1 adds computeInt32Size(1, 1) = 1
     * tag byte + 1 value byte = 2, and a 5-character ASCII sessionId adds 1 + 1 + 5 = 7.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (type != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(1, type);
      }
      if (elementType != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(2, elementType);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(3, status);
      }
      if (operationType != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(4, operationType);
      }
      if (operationDirection != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(5, operationDirection);
      }
      if (!sessionId.equals("")) {
        size += CodedOutputByteBufferNano
          .computeStringSize(6, sessionId);
      }
      if (urlPackage != null) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(7, urlPackage);
      }
      if (elementPackage != null) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(8, elementPackage);
      }
      if (referUrlPackage != null) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(9, referUrlPackage);
      }
      if (referElementPackage != null) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(10, referElementPackage);
      }
      if (!contentPackage.equals("")) {
        size += CodedOutputByteBufferNano
          .computeStringSize(11, contentPackage);
      }
      return size;
    }

    @Override
    public TaskEvent mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Any tag not listed lands here. When parseUnknownField(input, tag) returns false the
          // loop ends, and the fields read so far are kept.
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 with the varint wire type. The int is always consumed so the stream
          // stays aligned, but it is stored only if it matches a listed Type. Otherwise type keeps
          // whatever it held before, which is 0 after clear().
          case 8: {
            int value = input.readInt32();
            switch (value) {
              case Type.UNKNOWN_TYPE:
              case Type.USER_OPERATION:
              case Type.STAY_LENGTH_STAT_EVENT:
              case Type.BACKGROUND_TASK_EVENT:
                this.type = value;
                break;
            }
            break;
          }
          // Tag 16, field 2: values 0 through 0x12 are kept, so 0x13, for example, is read and
          // discarded.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case ElementType.UNKNOWN_ELEMENT_TYPE:
              case ElementType.BUTTON:
              case ElementType.LABEL:
              case ElementType.ICON:
              case ElementType.IMAGE:
              case ElementType.MENU:
              case ElementType.LINK:
              case ElementType.TAB:
              case ElementType.INPUT_BOX:
              case ElementType.OPTION_BOX:
              case ElementType.NOTIFICATION:
              case ElementType.CARD:
              case ElementType.VIEW:
              case ElementType.PAGE:
              case ElementType.VIDEO:
              case ElementType.CELL:
              case ElementType.BANNER:
              case ElementType.BUBBLE:
              case ElementType.POPUP_WINDOW:
                this.elementType = value;
                break;
            }
            break;
          }
          // Tag 24, field 3: only 0 through 0xa are kept.
          case 24: {
            int value = input.readInt32();
            switch (value) {
              case Status.UNKNOWN_STATUS:
              case Status.START:
              case Status.RETRY:
              case Status.PAUSE:
              case Status.RESUME:
              case Status.PENDING:
              case Status.PROCESSING:
              case Status.SUCCESS:
              case Status.FAIL:
              case Status.CANCEL:
              case Status.FINISH:
                this.status = value;
                break;
            }
            break;
          }
          // Tag 32, field 4: only 0 through 9 are kept.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case OperationType.UNKNOWN_OPERATION:
              case OperationType.CLICK:
              case OperationType.DOUBLE_CLICK:
              case OperationType.TRIPLE_CLICK:
              case OperationType.LONG_PRESS:
              case OperationType.PULL:
              case OperationType.DRAG:
              case OperationType.SCALE:
              case OperationType.PULL_DOWN:
              case OperationType.PULL_UP:
                this.operationType = value;
                break;
            }
            break;
          }
          // Tag 40, field 5: only 0 through 4 are kept.
          case 40: {
            int value = input.readInt32();
            switch (value) {
              case OperationDirection.UNKNOWN_OPERATION_DIRECTION:
              case OperationDirection.UP:
              case OperationDirection.DOWN:
              case OperationDirection.LEFT:
              case OperationDirection.RIGHT:
                this.operationDirection = value;
                break;
            }
            break;
          }
          // Tag 50 = 6*8+2, a length-delimited string. A repeated occurrence overwrites the
          // earlier value.
          case 50: {
            sessionId = input.readString();
            break;
          }
          // As in EventPackage, an existing urlPackage is merged into rather than replaced, so two
          // field-7 entries combine. The same holds for the three submessage cases below.
          case 58: {
            if (urlPackage == null) {
              urlPackage = new ClientEvent.UrlPackage();
            }
            input.readMessage(urlPackage);
            break;
          }
          case 66: {
            if (elementPackage == null) {
              elementPackage = new ClientEvent.ElementPackage();
            }
            input.readMessage(elementPackage);
            break;
          }
          case 74: {
            if (referUrlPackage == null) {
              referUrlPackage = new ClientEvent.UrlPackage();
            }
            input.readMessage(referUrlPackage);
            break;
          }
          case 82: {
            if (referElementPackage == null) {
              referElementPackage = new ClientEvent.ElementPackage();
            }
            input.readMessage(referElementPackage);
            break;
          }
          // Tag 90 = 11*8+2. The last occurrence wins.
          case 90: {
            contentPackage = input.readString();
            break;
          }
        }
      }
    }

    public static ClientEvent.TaskEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientEvent.TaskEvent(), data);
    }

    public static ClientEvent.TaskEvent parseFrom(
            CodedInputByteBufferNano input) throws IOException {
      return new ClientEvent.TaskEvent().mergeFrom(input);
    }
  }
  // 展示事件
  public final class ShowEvent extends MessageNano {
    /**
     * ShowEvent records one display event: four constant-coded ints plus subAction, the int64
     * fields timeCost and stayLength, two booleans, the current and referring page and element,
     * and a content string. emptyArray() works as in EventPackage.
     */
    private static volatile ClientEvent.ShowEvent[] _emptyArray;
    public static ClientEvent.ShowEvent[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientEvent.ShowEvent[0];
          }
        }
      }
      return _emptyArray;
    }
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
      int UNKNOWN_ACTION = 0x0;
      
      int ENTER = 0x1;
      
      int LEAVE = 0x2;
      
      int RESUME = 0x3;
    }
    

    @Retention(RetentionPolicy.SOURCE)
    public @interface SubAction {
      int UNKNOWN_SUB_ACTION = 0x0;
      
      int PAGE_ENTER = 0x1;
      
      int PAGE_LEAVE = 0x2;
      
      int PAGE_RESUME = 0x3;
      
      int PAGE_PAUSE = 0x4;
    }
    

    /**
     * The literals mix hex and decimal, but 10, 11 and 12 simply continue after 0x9, and all
     * thirteen values are distinct, as the case labels in mergeFrom require. Inside ShowEvent,
     * Type and Status resolve to these nested annotations, not TaskEvent's, so their values
     * differ: Status.FAIL is 2 here and 8 in TaskEvent.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
      int UNKNOWN_TYPE = 0,
          PAGE = 0x1,
          ITEM = 0x2,
          DIALOG = 0x3,
          BANNER = 0x4,
          BUTTON = 0x5,
          BUBBLE = 0x6,
          VIDEO = 0x7,
          LIVE = 0x8,
          POPUP_WINDOW = 0x9,
          PAGE_AUTO = 10,
          PAGE_CUSTOM = 11,
          ELEMENT = 12;
    }
    
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
      int UNKNOWN_STATUS = 0x0;
      
      int SUCCESS = 0x1;
      
      int FAIL = 0x2;
    }
    

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
      int UNKNOWN_ACTION_TYPE = 0x0;
      
      int CLICK = 0x1;
      
      int LEFT_PULL = 0x2;
      
      int RIGHT_PULL = 0x3;
      
      int UP_PULL = 0x4;
      
      int DOWN_PULL = 0x5;
    }
    

    /**
     * Same rule as in TaskEvent: any nonzero int is written, but on read only the listed values
     * are kept.
     */
    public @Action int action;
    public @Type int type;
    public @Status int status;
    public @ActionType int actionType;
    
    /**
     * timeCost and stayLength are written with writeInt64 as plain varints, so a negative value
     * takes ten bytes. Unlike the int fields, they are stored on read without any filtering.
     */
    public long timeCost;
    
    public long stayLength;
    
    public ClientEvent.UrlPackage urlPackage;
    
    public ClientEvent.ElementPackage elementPackage;
    
    public ClientEvent.UrlPackage referUrlPackage;
    
    public ClientEvent.ElementPackage referElementPackage;
    
    public String contentPackage;
    
    /**
     * The booleans are written only when true, so a false value and an absent field read back the
     * same.
     */
    public boolean subPage;
    
    public boolean firstLoad;
    
    public @SubAction int subAction;
    public ShowEvent() {
      clear();
    }

    /**
     * Resets all fourteen fields to the values writeTo skips.
     */
    public ShowEvent clear() {
      action = 0;
      type = 0;
      status = 0;
      actionType = 0;
      timeCost = 0L;
      stayLength = 0L;
      urlPackage = null;
      elementPackage = null;
      referUrlPackage = null;
      referElementPackage = null;
      contentPackage = "";
      subPage = false;
      firstLoad = false;
      subAction = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Fields go out in ascending number order, 1 to 14. subAction, field 14, is the only
     * constant-coded int written after the strings and booleans.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
      if (action != 0) {
        output.writeInt32(1, action);
      }
      if (type != 0) {
        output.writeInt32(2, type);
      }
      if (status != 0) {
        output.writeInt32(3, status);
      }
      if (actionType != 0) {
        output.writeInt32(4, actionType);
      }
      if (timeCost != 0L) {
        output.writeInt64(5, timeCost);
      }
      if (stayLength != 0L) {
        output.writeInt64(6, stayLength);
      }
      if (urlPackage != null) {
        output.writeMessage(7, urlPackage);
      }
      if (elementPackage != null) {
        output.writeMessage(8, elementPackage);
      }
      if (referUrlPackage != null) {
        output.writeMessage(9, referUrlPackage);
      }
      if (referElementPackage != null) {
        output.writeMessage(10, referElementPackage);
      }
      if (!contentPackage.equals("")) {
        output.writeString(11, contentPackage);
      }
      if (subPage != false) {
        output.writeBool(12, subPage);
      }
      if (firstLoad != false) {
        output.writeBool(13, firstLoad);
      }
      if (subAction != 0) {
        output.writeInt32(14, subAction);
      }
      super.writeTo(output);
    }

    /**
     * For example, timeCost = 300 adds 1 tag byte + 2 varint bytes = 3, because 300 needs more
     * than the 7 bits that one varint byte holds.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (action != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(1, action);
      }
      if (type != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(2, type);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(3, status);
      }
      if (actionType != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(4, actionType);
      }
      if (timeCost != 0L) {
        size += CodedOutputByteBufferNano
          .computeInt64Size(5, timeCost);
      }
      if (stayLength != 0L) {
        size += CodedOutputByteBufferNano
          .computeInt64Size(6, stayLength);
      }
      if (urlPackage != null) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(7, urlPackage);
      }
      if (elementPackage != null) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(8, elementPackage);
      }
      if (referUrlPackage != null) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(9, referUrlPackage);
      }
      if (referElementPackage != null) {
        size += CodedOutputByteBufferNano
          .computeMessageSize(10, referElementPackage);
      }
      if (!contentPackage.equals("")) {
        size += CodedOutputByteBufferNano
          .computeStringSize(11, contentPackage);
      }
      if (subPage != false) {
        size += CodedOutputByteBufferNano
          .computeBoolSize(12, subPage);
      }
      if (firstLoad != false) {
        size += CodedOutputByteBufferNano
          .computeBoolSize(13, firstLoad);
      }
      if (subAction != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(14, subAction);
      }
      return size;
    }

    /**
     * Same loop as TaskEvent.mergeFrom. Tags 96, 104 and 112 are fields 12, 13 and 14 with the
     * varint wire type (12*8 = 96).
     */
    @Override
    public ShowEvent mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
            int value = input.readInt32();
            switch (value) {
              case Action.UNKNOWN_ACTION:
              case Action.ENTER:
              case Action.LEAVE:
              case Action.RESUME:
                this.action = value;
                break;
            }
            break;
          }
          // Keeps only 0 through 12 for type. The labels resolve to ShowEvent.Type.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case Type.UNKNOWN_TYPE:
              case Type.PAGE:
              case Type.ITEM:
              case Type.DIALOG:
              case Type.BANNER:
              case Type.BUTTON:
              case Type.BUBBLE:
              case Type.VIDEO:
              case Type.LIVE:
              case Type.POPUP_WINDOW:
              case Type.PAGE_AUTO:
              case Type.PAGE_CUSTOM:
              case Type.ELEMENT:
                this.type = value;
                break;
            }
            break;
          }
          // Only 0, 1 and 2 are kept for status here.
          case 24: {
            int value = input.readInt32();
            switch (value) {
              case Status.UNKNOWN_STATUS:
              case Status.SUCCESS:
              case Status.FAIL:
                this.status = value;
                break;
            }
            break;
          }
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case ActionType.UNKNOWN_ACTION_TYPE:
              case ActionType.CLICK:
              case ActionType.LEFT_PULL:
              case ActionType.RIGHT_PULL:
              case ActionType.UP_PULL:
              case ActionType.DOWN_PULL:
                this.actionType = value;
                break;
            }
            break;
          }
          // Tags 40 and 48 are fields 5 and 6 as varints, and the values are taken as read.
          case 40: {
            timeCost = input.readInt64();
            break;
          }
          case 48: {
            stayLength = input.readInt64();
            break;
          }
          case 58: {
            if (urlPackage == null) {
              urlPackage = new ClientEvent.UrlPackage();
            }
            input.readMessage(urlPackage);
            break;
          }
          case 66: {
            if (elementPackage == null) {
              elementPackage = new ClientEvent.ElementPackage();
            }
            input.readMessage(elementPackage);
            break;
          }
          case 74: {
            if (referUrlPackage == null) {
              referUrlPackage = new ClientEvent.UrlPackage();
            }
            input.readMessage(referUrlPackage);
            break;
          }
          case 82: {
            if (referElementPackage == null) {
              referElementPackage = new ClientEvent.ElementPackage();
            }
            input.readMessage(referElementPackage);
            break;
          }
          case 90: {
            contentPackage = input.readString();
            break;
          }
          case 96: {
            subPage = input.readBool();
            break;
          }
          case 104: {
            firstLoad = input.readBool();
            break;
          }
          // Tag 112: only 0 through 4 are kept for subAction.
          case 112: {
            int value = input.readInt32();
            switch (value) {
              case SubAction.UNKNOWN_SUB_ACTION:
              case SubAction.PAGE_ENTER:
              case SubAction.PAGE_LEAVE:
              case SubAction.PAGE_RESUME:
              case SubAction.PAGE_PAUSE:
                this.subAction = value;
                break;
            }
            break;
          }
        }
      }
    }

    public static ClientEvent.ShowEvent parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientEvent.ShowEvent(), data);
    }

    public static ClientEvent.ShowEvent parseFrom(
            CodedInputByteBufferNano input) throws IOException {
      return new ClientEvent.ShowEvent().mergeFrom(input);
    }
  }
  // url 包含页面名和参数
  public final class UrlPackage extends MessageNano {
    /**
     * UrlPackage holds three strings and a page-type int. It appears as fields 7 and 9 of both
     * ShowEvent and TaskEvent. emptyArray() follows the same pattern as in EventPackage.
     */
    private static volatile ClientEvent.UrlPackage[] _emptyArray;
    public static ClientEvent.UrlPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientEvent.UrlPackage[0];
          }
        }
      }
      return _emptyArray;
    }
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
      int UNKNOWN_PAGE_TYPE = 0x0;
      
      int NATIVE = 0x1;
      
      int H5 = 0x2;        // h5 页面
      
      int MINA = 0x3;      // 小程序
    }
    
    public String page;
    public String params;
    public String identity;
    public @PageType int pageType;
    public UrlPackage() {
      clear();
    }

    /**
     * All three strings start as "" so that the equals calls in writeTo do not fail on a fresh
     * instance.
     */
    public UrlPackage clear() {
      page = "";
      params = "";
      identity = "";
      pageType = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * A UrlPackage with every field at its default writes nothing itself. A parent that holds it
     * non-null still writes the tag and a zero length, and on reading that parent creates an
     * instance, so null and an empty package stay distinct across a round trip.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
      if (!page.equals("")) {
        output.writeString(1, page);
      }
      if (!params.equals("")) {
        output.writeString(2, params);
      }
      if (!identity.equals("")) {
        output.writeString(3, identity);
      }
      if (pageType != 0) {
        output.writeInt32(4, pageType);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!page.equals("")) {
        size += CodedOutputByteBufferNano
          .computeStringSize(1, page);
      }
      if (!params.equals("")) {
        size += CodedOutputByteBufferNano
          .computeStringSize(2, params);
      }
      if (!identity.equals("")) {
        size += CodedOutputByteBufferNano
          .computeStringSize(3, identity);
      }
      if (pageType != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(4, pageType);
      }
      return size;
    }

    /**
     * Strings overwrite on repeat. Tag 32 (field 4, varint) keeps only PageType values 0 to 3.
     */
    @Override
    public UrlPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
            page = input.readString();
            break;
          }
          case 18: {
            params = input.readString();
            break;
          }
          case 26: {
            identity = input.readString();
            break;
          }
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case PageType.UNKNOWN_PAGE_TYPE:
              case PageType.NATIVE:
              case PageType.H5:
              case PageType.MINA:
                this.pageType = value;
                break;
            }
            break;
          }
        }
      }
    }

    public static ClientEvent.UrlPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientEvent.UrlPackage(), data);
    }

    public static ClientEvent.UrlPackage parseFrom(
            CodedInputByteBufferNano input) throws IOException {
      return new ClientEvent.UrlPackage().mergeFrom(input);
    }
  }
  // 元素包含元素的状态和对应的参数，以及索引和值
  public final class ElementPackage extends MessageNano {
    /**
     * ElementPackage holds an index encoded as unsigned, a double value, a status int and two
     * strings. It appears as fields 8 and 10 of both event classes.
     */
    private static volatile ClientEvent.ElementPackage[] _emptyArray;
    public static ClientEvent.ElementPackage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new ClientEvent.ElementPackage[0];
          }
        }
      }
      return _emptyArray;
    }
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
      int UNKNOWN_STATUS = 0x0;
      
      int CHECKED = 0x1;
      
      int UNCHECKED = 0x2;
    }
    
    public int index;
    public double value;
    public @Status int status;
    public String action;
    public String params;
    public ElementPackage() {
      clear();
    }

    /**
     * value is reset to positive zero, 0D. See writeTo for why the sign matters.
     */
    public ElementPackage clear() {
      index = 0;
      value = 0D;
      status = 0;
      action = "";
      params = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
      // writeUInt32 encodes the int's 32 bits as unsigned, so a negative index such as -1 takes 5
      // bytes rather than the 10 that writeInt32 would use. readUInt32 returns the same bits, so
      // -1 reads back as -1.
      if (index != 0) {
        output.writeUInt32(1, index);
      }
      // Compares bit patterns rather than using value != 0. -0.0 has a different pattern from 0.0
      // and is therefore written, and NaN is written too. Only positive zero is skipped.
      if (Double.doubleToLongBits(value)
            != Double.doubleToLongBits(0D)) {
        output.writeDouble(2, value);
      }
      if (status != 0) {
        output.writeInt32(3, status);
      }
      if (!action.equals("")) {
        output.writeString(4, action);
      }
      if (!params.equals("")) {
        output.writeString(5, params);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (index != 0) {
        size += CodedOutputByteBufferNano
          .computeUInt32Size(1, index);
      }
      // Same bit test as in writeTo. A written double always costs 9 bytes: 1 tag byte plus 8
      // fixed bytes.
      if (Double.doubleToLongBits(value)
            != Double.doubleToLongBits(0D)) {
        size += CodedOutputByteBufferNano
          .computeDoubleSize(2, value);
      }
      if (status != 0) {
        size += CodedOutputByteBufferNano
          .computeInt32Size(3, status);
      }
      if (!action.equals("")) {
        size += CodedOutputByteBufferNano
          .computeStringSize(4, action);
      }
      if (!params.equals("")) {
        size += CodedOutputByteBufferNano
          .computeStringSize(5, params);
      }
      return size;
    }

    @Override
    public ElementPackage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
          // index is written with writeUInt32, sized with computeUInt32Size and read with
          // readUInt32, a different set of calls from the enum fields. A change on one side must be
          // matched on the others.
          case 8: {
            index = input.readUInt32();
            break;
          }
          // Tag 17 = 2*8+1, the fixed 64-bit wire type used for a double, not a varint.
          case 17: {
            value = input.readDouble();
            break;
          }
          // Inside this block the local int value hides the double field of the same name. Only
          // status is assigned from it, and only for 0, 1 or 2.
          case 24: {
            int value = input.readInt32();
            switch (value) {
              case Status.UNKNOWN_STATUS:
              case Status.CHECKED:
              case Status.UNCHECKED:
                this.status = value;
                break;
            }
            break;
          }
          case 34: {
            action = input.readString();
            break;
          }
          // Tag 42 = 5*8+2. The last occurrence wins, as for action under tag 34.
          case 42: {
            params = input.readString();
            break;
          }
        }
      }
    }

    public static ClientEvent.ElementPackage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new ClientEvent.ElementPackage(), data);
    }

    public static ClientEvent.ElementPackage parseFrom(
            CodedInputByteBufferNano input) throws IOException {
      return new ClientEvent.ElementPackage().mergeFrom(input);
    }
  }
}
