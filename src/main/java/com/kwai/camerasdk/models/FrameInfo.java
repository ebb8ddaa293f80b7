/*
 * Holds per-frame metadata as a protobuf-lite message: a processor number, four doubles, five
 * floats, four ints and a repeated list of 64-bit ids. Every scalar is written only when nonzero,
 * and getSerializedSize mirrors writeTo condition by condition so the memoized size matches the
 * bytes written. Parsing in dynamicMethod reads tags until the input ends and assigns each field
 * by its tag, taking ids both one per tag and packed. Merging goes through the VISIT case, and a
 * shared frozen default seeds builders and the parser.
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

public final class FrameInfo extends
		GeneratedMessageLite<FrameInfo, FrameInfo.Builder> implements
		FrameInfoOrBuilder {
	private static volatile Parser<FrameInfo> PARSER;

	private FrameInfo() {
	}

	/**
	 * Only touched in the merge visit below, where the other message's bits are ORed into this
	 * one.
	 */
	private int bitField0_;
	/**
	 * Kept as the raw wire number, so a number with no ProcessorName constant survives a parse and
	 * is written back unchanged.
	 */
	private int processorType_;

	private double durationSec_;

	private double startSec_;

	private double endSec_;

	private double gain_;

	private float brightness_;

	private float contrast_;

	private float saturation_;

	private float hue_;

	private int frameWidth_;

	private int frameCount_;

	private float threshold_;

	private int frameHeight_;

	private int frameRate_;

	/**
	 * Begins as the shared empty list; the parse cases make a mutable copy before appending to it.
	 */
	private Internal.LongList frameIds_ = emptyLongList();

	public List<Long> getFrameIdsList() {
		return frameIds_;
	}

	public void writeTo(CodedOutputStream fInput)
			throws IOException {
		getSerializedSize();
		// kNone is 0, so this is the same zero test the other fields use; e.g. kVideoSource writes
		// tag 8 and value 10, two bytes in all.
		if (processorType_ != ProcessorName.kNone.getNumber()) {
			fInput.writeEnum(1, processorType_);
		}
		// A negative zero compares equal to 0D and is skipped like zero, while NaN is not equal
		// and is written.
		if (durationSec_ != 0D) {
			fInput.writeDouble(101, durationSec_);
		}
		if (startSec_ != 0D) {
			fInput.writeDouble(102, startSec_);
		}
		if (endSec_ != 0D) {
			fInput.writeDouble(103, endSec_);
		}
		if (gain_ != 0D) {
			fInput.writeDouble(104, gain_);
		}
		if (brightness_ != 0F) {
			fInput.writeFloat(201, brightness_);
		}
		if (contrast_ != 0F) {
			fInput.writeFloat(202, contrast_);
		}
		if (saturation_ != 0F) {
			fInput.writeFloat(203, saturation_);
		}
		if (hue_ != 0F) {
			fInput.writeFloat(204, hue_);
		}
		if (frameWidth_ != 0) {
			fInput.writeInt32(301, frameWidth_);
		}
		if (frameCount_ != 0) {
			fInput.writeInt32(302, frameCount_);
		}
		if (threshold_ != 0F) {
			fInput.writeFloat(303, threshold_);
		}
		if (frameHeight_ != 0) {
			fInput.writeInt32(401, frameHeight_);
		}
		if (frameRate_ != 0) {
			fInput.writeInt32(501, frameRate_);
		}
		// Each id is written unpacked with its own field 601 tag, never as a packed run.
		for (int i = 0; i < frameIds_.size(); i++) {
			long fInput1 = frameIds_.getLong(i);
			fInput.writeInt64(601, fInput1);
		}
	}

	public int getSerializedSize() {
		int fRecord = memoizedSerializedSize;
		if (fRecord != -1) return fRecord;

		fRecord = 0;
		// Each branch must match its writeTo condition; a field counted here but not written, or
		// the reverse, would make the cached size disagree with the output.
		if (processorType_ != ProcessorName.kNone.getNumber()) {
			fRecord += CodedOutputStream
					.computeEnumSize(1, processorType_);
		}
		if (durationSec_ != 0D) {
			// Field numbers above 15 need a two-byte tag, so a double here costs 2 + 8 = 10 bytes.
			fRecord += CodedOutputStream
					.computeDoubleSize(101, durationSec_);
		}
		if (startSec_ != 0D) {
			fRecord += CodedOutputStream
					.computeDoubleSize(102, startSec_);
		}
		if (endSec_ != 0D) {
			fRecord += CodedOutputStream
					.computeDoubleSize(103, endSec_);
		}
		if (gain_ != 0D) {
			fRecord += CodedOutputStream
					.computeDoubleSize(104, gain_);
		}
		if (brightness_ != 0F) {
			fRecord += CodedOutputStream
					.computeFloatSize(201, brightness_);
		}
		if (contrast_ != 0F) {
			fRecord += CodedOutputStream
					.computeFloatSize(202, contrast_);
		}
		if (saturation_ != 0F) {
			fRecord += CodedOutputStream
					.computeFloatSize(203, saturation_);
		}
		if (hue_ != 0F) {
			fRecord += CodedOutputStream
					.computeFloatSize(204, hue_);
		}
		if (frameWidth_ != 0) {
			// E.g. a width of 1920 costs a two-byte tag plus a two-byte varint, 4 bytes; a
			// negative int32 is sign-extended to a ten-byte varint.
			fRecord += CodedOutputStream
					.computeInt32Size(301, frameWidth_);
		}
		if (frameCount_ != 0) {
			fRecord += CodedOutputStream
					.computeInt32Size(302, frameCount_);
		}
		if (threshold_ != 0F) {
			fRecord += CodedOutputStream
					.computeFloatSize(303, threshold_);
		}
		if (frameHeight_ != 0) {
			fRecord += CodedOutputStream
					.computeInt32Size(401, frameHeight_);
		}
		if (frameRate_ != 0) {
			fRecord += CodedOutputStream
					.computeInt32Size(501, frameRate_);
		}
		{
			int dataSize = 0;
			for (int i = 0; i < frameIds_.size(); i++) {
				long element = frameIds_.getLong(i);
				dataSize += CodedOutputStream
						.computeInt64SizeNoTag(element);
			}
			fRecord += dataSize;
			// Tag 4808 (601 << 3 with varint type 0) needs two varint bytes, so each id adds 2 on
			// top of its value's length.
			fRecord += 2 * getFrameIdsList().size();
		}
		memoizedSerializedSize = fRecord;
		return fRecord;
	}

	protected final Object dynamicMethod(
			MethodToInvoke fInput,
			Object arg2, Object arg3) {
		switch (fInput) {
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			case MAKE_IMMUTABLE: {
				frameIds_.makeImmutable();
				return null;
			}
			case NEW_MUTABLE_INSTANCE: {
				return new FrameInfo();
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			case VISIT: {
				Visitor fRecord = (Visitor) arg2;
				FrameInfo frameInfo = (FrameInfo) arg3;
				// Each visit call gets both values and whether each is nonzero; under a merge
				// visitor a nonzero value from the other message replaces this one and a zero
				// keeps it.
				processorType_ = fRecord.visitInt(
						processorType_ != 0, processorType_,
						frameInfo.processorType_ != 0, frameInfo.processorType_);

				durationSec_ = fRecord.visitDouble(
						durationSec_ != 0D, durationSec_,
						frameInfo.durationSec_ != 0D, frameInfo.durationSec_);

				startSec_ = fRecord.visitDouble(
						startSec_ != 0D, startSec_,
						frameInfo.startSec_ != 0D, frameInfo.startSec_);

				endSec_ = fRecord.visitDouble(
						endSec_ != 0D, endSec_,
						frameInfo.endSec_ != 0D, frameInfo.endSec_);

				gain_ = fRecord.visitDouble(
						gain_ != 0D, gain_,
						frameInfo.gain_ != 0D, frameInfo.gain_);

				brightness_ = fRecord.visitFloat(
						brightness_ != 0F, brightness_,
						frameInfo.brightness_ != 0F, frameInfo.brightness_);

				contrast_ = fRecord.visitFloat(
						contrast_ != 0F, contrast_,
						frameInfo.contrast_ != 0F, frameInfo.contrast_);

				saturation_ = fRecord.visitFloat(
						saturation_ != 0F, saturation_,
						frameInfo.saturation_ != 0F, frameInfo.saturation_);

				hue_ = fRecord.visitFloat(
						hue_ != 0F, hue_,
						frameInfo.hue_ != 0F, frameInfo.hue_);

				frameWidth_ = fRecord.visitInt(
						frameWidth_ != 0, frameWidth_,
						frameInfo.frameWidth_ != 0, frameInfo.frameWidth_);

				frameCount_ = fRecord.visitInt(
						frameCount_ != 0, frameCount_,
						frameInfo.frameCount_ != 0, frameInfo.frameCount_);

				threshold_ = fRecord.visitFloat(
						threshold_ != 0F, threshold_,
						frameInfo.threshold_ != 0F, frameInfo.threshold_);

				frameHeight_ = fRecord.visitInt(
						frameHeight_ != 0, frameHeight_,
						frameInfo.frameHeight_ != 0, frameInfo.frameHeight_);

				frameRate_ = fRecord.visitInt(
						frameRate_ != 0, frameRate_,
						frameInfo.frameRate_ != 0, frameInfo.frameRate_);

				// Under a merge the other message's ids are appended after this one's.
				frameIds_ = fRecord.visitLongList(frameIds_,
						frameInfo.frameIds_);
				if (fRecord == MergeFromVisitor.INSTANCE) {
					bitField0_ |= frameInfo.bitField0_;
				}
				return this;
			}
			case MERGE_FROM_STREAM: {
				CodedInputStream adapter = (CodedInputStream) arg2;
				ExtensionRegistryLite extensions =
						(ExtensionRegistryLite) arg3;
				boolean branch2 = false;
				while (!branch2) {
					try {
						// Each tag is (field number << 3) | wire type, e.g. 809 = 101 << 3 | 1 for
						// a 64-bit double and 1613 = 201 << 3 | 5 for a 32-bit float.
						int mFrameLimit = adapter.readTag();
						switch (mFrameLimit) {
							case 0:
								branch2 = true;
								break;
							// Unknown tags are skipped; a false from skipField, as for an
							// end-group tag, stops the loop just like tag 0.
							default: {
								if (!adapter.skipField(mFrameLimit)) {
									branch2 = true;
								}
								break;
							}
							case 8: {

								processorType_ = adapter.readEnum();
								break;
							}
							case 809: {

								durationSec_ = adapter.readDouble();
								break;
							}
							case 817: {

								startSec_ = adapter.readDouble();
								break;
							}
							case 825: {

								endSec_ = adapter.readDouble();
								break;
							}
							case 833: {

								gain_ = adapter.readDouble();
								break;
							}
							case 1613: {

								brightness_ = adapter.readFloat();
								break;
							}
							case 1621: {

								contrast_ = adapter.readFloat();
								break;
							}
							case 1629: {

								saturation_ = adapter.readFloat();
								break;
							}
							case 1637: {

								hue_ = adapter.readFloat();
								break;
							}
							case 2429: {

								threshold_ = adapter.readFloat();
								break;
							}
							case 2408: {

								frameWidth_ = adapter.readInt32();
								break;
							}
							case 2416: {

								frameCount_ = adapter.readInt32();
								break;
							}
							case 3208: {

								frameHeight_ = adapter.readInt32();
								break;
							}
							case 4008: {

								frameRate_ = adapter.readInt32();
								break;
							}
							// Tag 4808 carries one varint id; the copy guards the shared empty
							// list from being written to.
							case 4808: {
								if (!frameIds_.isModifiable()) {
									frameIds_ = GeneratedMessageLite.mutableCopy(frameIds_);
								}
								frameIds_.addLong(adapter.readInt64());
								break;
							}
							case 4810: {
								// packed frame ids
								final int item = adapter.pushLimit(adapter.readRawVarint32());
								// A zero-length run leaves the list untouched, so no copy is made.
								if (!frameIds_.isModifiable() && adapter.getBytesUntilLimit() > 0) {
									frameIds_ = GeneratedMessageLite.mutableCopy(frameIds_);
								}
								while (adapter.getBytesUntilLimit() > 0) {
									frameIds_.addLong(adapter.readInt64());
								}
								adapter.popLimit(item);
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						// Parse errors leave as an unchecked wrapper that carries the partly
						// filled message.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (IOException e) {
						throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				}
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				// Double-checked locking on the volatile PARSER creates one parser even when
				// threads race on first use.
				if (PARSER == null) {    synchronized (FrameInfo.class) {
						if (PARSER == null) {
							PARSER = new DefaultInstanceBasedParser<FrameInfo>(
									DEFAULT_INSTANCE);
						}
					}
				}
				return PARSER;
			}
		}
		throw new UnsupportedOperationException();
  }

  public static Parser<FrameInfo> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private static final FrameInfo DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new FrameInfo();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static final class Builder extends
          GeneratedMessageLite.Builder<FrameInfo, FrameInfo.Builder> implements
          FrameInfoOrBuilder {
    private Builder() {
      // Builders start from the shared default and are only made through NEW_BUILDER.
      super(DEFAULT_INSTANCE);
    }
  }
}
