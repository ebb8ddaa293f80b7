/*
 * Defines protobuf nano message classes: FaceList holds repeated Face entries; each Face carries
 * strings, integers, an optional nested Flags message and repeated Point2 landmarks and contours;
 * Result carries two flags and repeated Vector4 entries. Every class follows the same cycle. reset
 * installs default values, and writeTo emits only fields that differ from those defaults, in
 * field-number order. computeSerializedSize applies the same conditions so the computed size
 * matches the bytes written, and readFrom loops over wire tags until the input ends. Reading
 * merges into the current instance: scalars are overwritten, nested messages are merged and
 * repeated fields are appended, so a reused instance must be reset before reading new data.
 */
package com.kwai.FaceMagic.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface FaceMagicProto {
  /**
   * Message with two booleans as fields 1 and 2 and a repeated Vector4 as field 3.
   */
  final class Result extends MessageNano {

    public boolean detected;

    public boolean valid;

    public Vector4[] vectors;

    public Result() {
      reset();
    }

    public Result reset() {
      detected = false;
      valid = false;
      vectors = Vector4.emptyArray();
      // Marks the size cached by MessageNano as not yet computed, so the next size query
      // recomputes it after the fields change.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      // Fields holding their default values are omitted from the output; the reader then leaves
      // them at whatever reset set.
      if (detected) {
        output.writeBool(1, detected);
      }
      if (valid) {
        output.writeBool(2, valid);
      }
      // Null slots in the array are skipped here and in computeSerializedSize alike, so holes do
      // not fail serialization and do not change the size.
      if (vectors != null && vectors.length > 0) {
        for (int i = 0; i < vectors.length; i++) {
          Vector4 element = vectors[i];
          if (element != null) {
            output.writeMessage(3, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      // Must apply exactly the conditions used in writeTo, because the result is used as the
      // length prefix when this message is nested; a mismatch would make the length prefix
      // disagree with the bytes written.
      int size = super.computeSerializedSize();
      if (detected) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, detected);
      }
      if (valid) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, valid);
      }
      if (vectors != null && vectors.length > 0) {
        for (int i = 0; i < vectors.length; i++) {
          Vector4 element = vectors[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, element);
          }
        }
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
      // Delegates to readFrom, which returns the concrete type so callers can chain without a
      // cast.
      return readFrom(input);
    }

    public Result readFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of input, which ends the message.
          case 0:
            return this;
          default: {
            // Unrecognised fields are skipped; a false result, such as at an end-group tag, stops
            // reading.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 as a varint (1 << 3 | 0); tag 16 is field 2.
          case 8: {
            detected = input.readBool();
            break;
          }
          case 16: {
            valid = input.readBool();
            break;
          }
          case 26: {
            // Tag 26 is field 3, length-delimited (3 << 3 | 2). The library counts the run of
            // consecutive tag-26 entries ahead and rewinds, so the array is grown once per run and
            // existing entries are kept.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
            int i = vectors == null ? 0 : vectors.length;
            Vector4[] newArray = new Vector4[i + arrayLength];
            if (i != 0) {
              System.arraycopy(vectors, 0, newArray, 0, i);
            }
            // Example: 2 stored vectors and a run of 3 gives a 5-slot array. Slots 2 and 3 are
            // read here, with readTag consuming the next tag-26 entry. Slot 4 is read after the
            // loop without readTag, so the outer loop's readTag sees the following field.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Vector4();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Vector4();
            input.readMessage(newArray[i]);
            vectors = newArray;
            break;
          }
        }
      }
    }
  }

  /**
   * Message with a repeated float field 1 and floats x, y and z as fields 2 to 4.
   */
  final class Vector4 extends MessageNano {

    /**
     * Shared zero-length array used as the empty default for Vector4 arrays. Double-checked
     * locking on the library's lock creates it once, and volatile makes the published reference
     * visible to other threads.
     */
    private static volatile Vector4[] cachedEmpty;
    public static Vector4[] emptyArray() {
      if (cachedEmpty == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedEmpty == null) {
            cachedEmpty = new Vector4[0];
          }
        }
      }
      return cachedEmpty;
    }

    public float[] values;

    public float x;

    public float y;

    public float z;

    public Vector4() {
      reset();
    }

    public Vector4 reset() {
      values = WireFormatNano.EMPTY_FLOAT_ARRAY;
      x = 0;
      y = 0;
      z = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      // The values field is always written packed, even though readFrom also accepts the unpacked
      // form.
      if (values != null && values.length > 0) {
        // field 1 is written packed: tag, byte length, then the raw floats
        int dataSize = 4 * values.length;
        output.writeRawVarint32(10);
        output.writeRawVarint32(dataSize);
        for (int i = 0; i < values.length; i++) {
          output.writeFloatNoTag(values[i]);
        }
      }
      // Compares bit patterns rather than values, so -0.0f (whose bits differ from 0.0f) and NaN
      // are both written, and only positive zero is omitted.
      if (Float.floatToIntBits(x) != Float.floatToIntBits(0)) {
        output.writeFloat(2, x);
      }
      if (Float.floatToIntBits(y) != Float.floatToIntBits(0)) {
        output.writeFloat(3, y);
      }
      if (Float.floatToIntBits(z) != Float.floatToIntBits(0)) {
        output.writeFloat(4, z);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Packed size is 4 bytes per float, plus 1 byte for tag 10, plus the varint of the byte
      // length. For example, 3 floats give 12 + 1 + 1 = 14 bytes, and 40 floats give 160 + 1 + 2 =
      // 163 bytes.
      if (values != null && values.length > 0) {
        int dataSize = 4 * values.length;
        size += dataSize;
        size += 1;
        size += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
      }
      if (Float.floatToIntBits(x) != Float.floatToIntBits(0)) {
        size += CodedOutputByteBufferNano.computeFloatSize(2, x);
      }
      if (Float.floatToIntBits(y) != Float.floatToIntBits(0)) {
        size += CodedOutputByteBufferNano.computeFloatSize(3, y);
      }
      if (Float.floatToIntBits(z) != Float.floatToIntBits(0)) {
        size += CodedOutputByteBufferNano.computeFloatSize(4, z);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public Vector4 readFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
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
            // packed form of field 1
            int length = input.readRawVarint32();
            // pushLimit confines the float reads to the declared byte length, and popLimit
            // restores the outer bound afterwards. A length of 12 yields 12 / 4 = 3 floats,
            // appended after any existing values.
            int limit = input.pushLimit(length);
            int arrayLength = length / 4;
            int i = values == null ? 0 : values.length;
            float[] newArray = new float[i + arrayLength];
            if (i != 0) {
              System.arraycopy(values, 0, newArray, 0, i);
            }
            for (; i < newArray.length; i++) {
              newArray[i] = input.readFloat();
            }
            values = newArray;
            input.popLimit(limit);
            break;
          }
          case 13: {
            // unpacked form of field 1
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 13);
            int i = values == null ? 0 : values.length;
            float[] newArray = new float[i + arrayLength];
            if (i != 0) {
              System.arraycopy(values, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = input.readFloat();
              input.readTag();
            }
            newArray[i] = input.readFloat();
            values = newArray;
            break;
          }
          case 21: {
            // Tags 21, 29 and 37 are fields 2, 3 and 4 as fixed32 floats.
            x = input.readFloat();
            break;
          }
          case 29: {
            y = input.readFloat();
            break;
          }
          case 37: {
            z = input.readFloat();
            break;
          }
        }
      }
    }

  }

  /**
   * Message whose only field is a repeated Face at field 1; it is the root type that parseFrom
   * decodes from bytes.
   */
  final class FaceList extends MessageNano {

    public Face[] faces;

    public FaceList() {
      reset();
    }

    public FaceList reset() {
      faces = Face.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      if (faces != null && faces.length > 0) {
        for (int i = 0; i < faces.length; i++) {
          Face element = faces[i];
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
      if (faces != null && faces.length > 0) {
        for (int i = 0; i < faces.length; i++) {
          Face element = faces[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public FaceList readFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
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
            // Tag 10 is field 1, length-delimited. Each run of consecutive Face entries is
            // appended to the faces already held.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = faces == null ? 0 : faces.length;
            Face[] newArray = new Face[i + arrayLength];
            if (i != 0) {
              System.arraycopy(faces, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Face();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Face();
            input.readMessage(newArray[i]);
            faces = newArray;
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a fresh FaceList, throwing
     * InvalidProtocolBufferNanoException when the bytes are malformed.
     */
    public static FaceList parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new FaceList(), data);
    }
  }

  /**
   * Message with strings at fields 1 to 3 and 11, int32 values at fields 4, 5 and 7, a boolean at
   * field 6, a nested Flags message at field 8, and repeated Point2 entries at fields 9 and 10.
   */
  final class Face extends MessageNano {

    private static volatile Face[] cachedEmpty;
    public static Face[] emptyArray() {
      if (cachedEmpty == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedEmpty == null) {
            cachedEmpty = new Face[0];
          }
        }
      }
      return cachedEmpty;
    }

    public String name;

    public String description;

    public String category;

    public int score;

    public int count;

    public boolean visible;

    public int mode;

    public FaceMagicProto.Flags pose;

    public Point2[] landmarks;

    public Point2[] contours;

    public String tag;

    public Face() {
      reset();
    }

    public Face reset() {
      name = "";
      description = "";
      category = "";
      score = 0;
      count = 0;
      visible = false;
      mode = 0;
      // pose has no default instance; null means absent, and readFrom creates the instance on
      // first use.
      pose = null;
      landmarks = Point2.emptyArray();
      contours = Point2.emptyArray();
      tag = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      // String fields must be non-null before writing or sizing, because equals is called on them
      // directly; reset sets them to the empty string for this reason.
      if (!name.equals("")) {
        output.writeString(1, name);
      }
      if (!description.equals("")) {
        output.writeString(2, description);
      }
      if (!category.equals("")) {
        output.writeString(3, category);
      }
      if (score != 0) {
        output.writeInt32(4, score);
      }
      if (count != 0) {
        output.writeInt32(5, count);
      }
      if (visible) {
        output.writeBool(6, visible);
      }
      if (mode != 0) {
        output.writeInt32(7, mode);
      }
      // Presence is decided by the reference, so a non-null Flags with all defaults is still
      // written, as an empty nested message.
      if (pose != null) {
        output.writeMessage(8, pose);
      }
      if (landmarks != null && landmarks.length > 0) {
        for (int i = 0; i < landmarks.length; i++) {
          Point2 element = landmarks[i];
          if (element != null) {
            output.writeMessage(9, element);
          }
        }
      }
      if (contours != null && contours.length > 0) {
        for (int i = 0; i < contours.length; i++) {
          Point2 element = contours[i];
          if (element != null) {
            output.writeMessage(10, element);
          }
        }
      }
      if (!tag.equals("")) {
        output.writeString(11, tag);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!name.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(1, name);
      }
      if (!description.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, description);
      }
      if (!category.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, category);
      }
      if (score != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, score);
      }
      if (count != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(5, count);
      }
      if (visible) {
        size += CodedOutputByteBufferNano.computeBoolSize(6, visible);
      }
      if (mode != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(7, mode);
      }
      if (pose != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(8, pose);
      }
      if (landmarks != null && landmarks.length > 0) {
        for (int i = 0; i < landmarks.length; i++) {
          Point2 element = landmarks[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, element);
          }
        }
      }
      if (contours != null && contours.length > 0) {
        for (int i = 0; i < contours.length; i++) {
          Point2 element = contours[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, element);
          }
        }
      }
      if (!tag.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(11, tag);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public Face readFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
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
            // Tags 10, 18 and 26 are the length-delimited strings at fields 1 to 3; tags 32, 40,
            // 48 and 56 are the varints at fields 4 to 7.
            name = input.readString();
            break;
          }
          case 18: {
            description = input.readString();
            break;
          }
          case 26: {
            category = input.readString();
            break;
          }
          case 32: {
            score = input.readInt32();
            break;
          }
          case 40: {
            count = input.readInt32();
            break;
          }
          case 48: {
            visible = input.readBool();
            break;
          }
          case 56: {
            // only the known values 0..3 are accepted
            int value = input.readInt32();
            // Values outside 0 to 3 are ignored without error, so mode keeps its previous value;
            // reading 5 after a stored 2 leaves mode at 2.
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3: {
                mode = value;
                break;
              }
            }
            break;
          }
          case 66: {
            // Reuses an existing pose, so repeated occurrences of field 8 merge into one Flags
            // rather than replacing it.
            if (pose == null) {
              pose = new Flags();
            }
            input.readMessage(pose);
            break;
          }
          case 74: {
            // Tag 74 is field 9 (landmarks) and tag 82 below is field 10 (contours). Both append
            // runs of Point2 in the same way as the other repeated message fields.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
            int i = landmarks == null ? 0 : landmarks.length;
            Point2[] newArray = new Point2[i + arrayLength];
            if (i != 0) {
              System.arraycopy(landmarks, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Point2();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Point2();
            input.readMessage(newArray[i]);
            landmarks = newArray;
            break;
          }
          case 82: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
            int i = contours == null ? 0 : contours.length;
            Point2[] newArray = new Point2[i + arrayLength];
            if (i != 0) {
              System.arraycopy(contours, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Point2();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Point2();
            input.readMessage(newArray[i]);
            contours = newArray;
            break;
          }
          case 90: {
            // The qualifier is required because the local variable tag, holding the wire tag,
            // shadows the field of the same name.
            this.tag = input.readString();
            break;
          }
        }
      }
    }

  }

  /**
   * Message with two booleans at fields 1 and 2, nested in Face as the pose field.
   */
  final class Flags extends MessageNano {

    public boolean enabled;

    public boolean locked;

    public Flags() {
      reset();
    }

    public Flags reset() {
      enabled = false;
      locked = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      if (enabled) {
        output.writeBool(1, enabled);
      }
      if (locked) {
        output.writeBool(2, locked);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (enabled) {
        size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
      }
      if (locked) {
        size += CodedOutputByteBufferNano.computeBoolSize(2, locked);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public Flags readFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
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
            enabled = input.readBool();
            break;
          }
          case 16: {
            locked = input.readBool();
            break;
          }
        }
      }
    }

  }

  /**
   * Message with floats x and y at fields 1 and 2 and a label string at field 3, used for the
   * landmark and contour lists in Face.
   */
  final class Point2 extends MessageNano {

    private static volatile Point2[] cachedEmpty;
    public static Point2[] emptyArray() {
      if (cachedEmpty == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (cachedEmpty == null) {
            cachedEmpty = new Point2[0];
          }
        }
      }
      return cachedEmpty;
    }

    public float x;

    public float y;

    public String label;

    public Point2() {
      reset();
    }

    public Point2 reset() {
      x = 0;
      y = 0;
      label = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
      // As in Vector4, a bit-pattern comparison means -0.0f and NaN are written and only positive
      // zero is skipped.
      if (Float.floatToIntBits(x) != Float.floatToIntBits(0)) {
        output.writeFloat(1, x);
      }
      if (Float.floatToIntBits(y) != Float.floatToIntBits(0)) {
        output.writeFloat(2, y);
      }
      if (!label.equals("")) {
        output.writeString(3, label);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (Float.floatToIntBits(x) != Float.floatToIntBits(0)) {
        size += CodedOutputByteBufferNano.computeFloatSize(1, x);
      }
      if (Float.floatToIntBits(y) != Float.floatToIntBits(0)) {
        size += CodedOutputByteBufferNano.computeFloatSize(2, y);
      }
      if (!label.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(3, label);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
      return readFrom(input);
    }

    public Point2 readFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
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
          // Tag 13 is field 1 as fixed32, tag 21 is field 2 as fixed32, and tag 26 is field 3 as a
          // length-delimited string.
          case 13: {
            x = input.readFloat();
            break;
          }
          case 21: {
            y = input.readFloat();
            break;
          }
          case 26: {
            label = input.readString();
            break;
          }
        }
      }
    }

  }
}
