/*
 * Holds one repeated float field, field 1, as a protobuf-lite message. Serialization writes each
 * value with its own tag. Parsing accepts both the packed form and single tagged floats and
 * appends them in arrival order. The lite runtime reaches everything else through dynamicMethod,
 * which hands out the shared frozen default, fresh instances, builders and a lazily made parser
 * built on that default.
 */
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

public final class FloatList extends GeneratedMessageLite<FloatList, FloatList.Builder> implements CameraOptionsOrBuilder {
	private static volatile Parser<FloatList> PARSER;

	private FloatList() {
	}

	/**
	 * Starts as the shared empty list, which is not modifiable, so both parse cases copy it into a
	 * mutable list before the first append.
	 */
	private Internal.FloatList values_ =
			emptyFloatList();
	public List<Float> getValuesList() {
		return values_;
	}

	public void writeTo(CodedOutputStream output)
			throws IOException {
		getSerializedSize();
		for (int i = 0; i < values_.size(); i++) {
			// Each value goes out as tag 13 (field 1, fixed 32-bit wire type) followed by four
			// bytes, never as a packed run.
			output.writeFloat(1, values_.getFloat(i));
		}
	}

	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		{
			int dataSize = 0;
			// Every float takes four bytes and its one-byte tag one more, so three values cost 3 *
			// 4 + 3 * 1 = 15 bytes; an empty list costs 0.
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
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			case MAKE_IMMUTABLE: {
				values_.makeImmutable();
				return null;
			}
			case NEW_MUTABLE_INSTANCE: {
				return new FloatList();
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			case VISIT: {
				Visitor visitor = (Visitor) arg0;
				FloatList other = (FloatList) arg1;
				values_ = visitor.visitFloatList(values_, other.values_);
				MergeFromVisitor modify = MergeFromVisitor.INSTANCE;
				return this;
			}
			case MERGE_FROM_STREAM: {
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry =
						(ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							default: {
								if (!input.skipField(tag)) {
									done = true;
								}
								break;
							}
							case 10: {
								// packed floats
								int length = input.readRawVarint32();
								// The varint length bounds the packed run, and reads stop at that
								// limit; popLimit below restores the outer limit.
								final int limit = input.pushLimit(length);
								if (!values_.isModifiable() && input.getBytesUntilLimit() > 0) {
									int currentSize = values_.size();
									// Reserves room for length / 4 more floats, e.g. a 12-byte run
									// adds capacity for 3; a zero-length run skips the copy.
									values_ = values_.mutableCopyWithCapacity(currentSize + length / 4);
								}
								while (input.getBytesUntilLimit() > 0) {
									values_.addFloat(input.readFloat());
								}
								input.popLimit(limit);
								break;
							}
							case 13: {
								if (!values_.isModifiable()) {
									values_ = GeneratedMessageLite.mutableCopy(values_);
								}
								values_.addFloat(input.readFloat());
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (IOException e) {
						throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				}
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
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
    // Freezing through MAKE_IMMUTABLE makes the default's empty list read-only, because parser()
    // and every Builder share this one instance.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static Parser<FloatList> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final class Builder extends
          GeneratedMessageLite.Builder<FloatList, FloatList.Builder> implements
          CameraOptionsOrBuilder {
    /**
     * Builders start from the shared default and are only created through the NEW_BUILDER case.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
