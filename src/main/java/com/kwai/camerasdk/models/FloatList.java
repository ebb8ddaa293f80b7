package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * Message holding one repeated float field (field 1), written unpacked and read in both packed and
 * unpacked form.
 */
public final class FloatList extends GeneratedMessageLite<FloatList, FloatList.Builder> implements CameraOptionsOrBuilder {
	private static volatile Parser<FloatList> PARSER;

	private FloatList() {
	}

	private Internal.FloatList values_ =
			emptyFloatList();
	public List<Float> getValuesList() {
		return values_;
	}

	public void writeTo(CodedOutputStream output)
			throws IOException {
		// Computes and caches the size first, following the generated writeTo pattern.
		getSerializedSize();
		for (int i = 0; i < values_.size(); i++) {
			// Each float goes out as its own tag 13 (field 1, fixed32) plus 4 bytes, not as one
			// packed block.
			output.writeFloat(1, values_.getFloat(i));
		}
	}

	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		{
			int dataSize = 0;
			// Each float is fixed 4 bytes; one more byte per element covers the one-byte tag, e.g.
			// 3 values give 3*4 + 3 = 15.
			dataSize = 4 * getValuesList().size();
			size += dataSize;
			size += 1 * getValuesList().size();
		}
		memoizedSerializedSize = size;
		return size;
	}

	protected final Object dynamicMethod(MethodToInvoke fRecord,
										 Object arg0, Object arg1) {
		switch (fRecord) {
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case GET_MEMOIZED_IS_INITIALIZED:
				return (byte) 1;
			case SET_MEMOIZED_IS_INITIALIZED:
				return null;
			case NEW_MUTABLE_INSTANCE: {
				return new FloatList();
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			case BUILD_MESSAGE_INFO:
				// The fields by number and type, from which the schema parses, merges, compares and
				// freezes this message; writeTo and getSerializedSize above give the same bytes.
				Object[] objects = new Object[] {
						"values_",
				};
				String info =
						"\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u0013";
				return newMessageInfo(DEFAULT_INSTANCE, info, objects);
			case GET_PARSER: {
				// Double-checked locking on the volatile field, so only one parser is ever
				// created.
				if (PARSER == null) {
					synchronized (FloatList.class) {
						if (PARSER == null) {
							PARSER = new DefaultInstanceBasedParser<FloatList>(
									DEFAULT_INSTANCE);
						}
					}
				}
				return PARSER;
			}
		}
		throw new UnsupportedOperationException();
  }


  private static final FloatList DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new FloatList();
    // Made immutable once, since every Builder starts from this shared instance.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static Parser<FloatList> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final class Builder extends
          GeneratedMessageLite.Builder<FloatList, FloatList.Builder> implements
          CameraOptionsOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
