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
 * Per-frame record with a processor type, timing, image adjustments, dimensions and a repeated
 * list of frame ids.
 */
public final class FrameInfo extends
		GeneratedMessageLite<FrameInfo, FrameInfo.Builder> implements
		FrameInfoOrBuilder {
	private static volatile Parser<FrameInfo> PARSER;

	private FrameInfo() {
	}

	/**
	 * Only ORed in during a merge; no field reads it here.
	 */
	private int bitField0_;
	/**
	 * Holds the raw enum number, so values unknown to ProcessorName survive a read and write round
	 * trip.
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

	private Internal.LongList frameIds_ = emptyLongList();

	public List<Long> getFrameIdsList() {
		return frameIds_;
	}

	public void writeTo(CodedOutputStream fInput)
			throws IOException {
		getSerializedSize();
		// kNone is 0, the default, so a frame with no processor writes no field 1.
		if (processorType_ != ProcessorName.kNone.getNumber()) {
			fInput.writeEnum(1, processorType_);
		}
		if (durationSec_ != 0D) {
			// Field numbers of 100 and up need two-byte tags, e.g. (101 << 3) | 1 = 809 encodes as
			// two varint bytes.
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
		for (int i = 0; i < frameIds_.size(); i++) {
			long fInput1 = frameIds_.getLong(i);
			// Frame ids are written one tag per element (unpacked), matching tag 4808 on read.
			fInput.writeInt64(601, fInput1);
		}
	}

	public int getSerializedSize() {
		int fRecord = memoizedSerializedSize;
		if (fRecord != -1) return fRecord;

		fRecord = 0;
		if (processorType_ != ProcessorName.kNone.getNumber()) {
			fRecord += CodedOutputStream
					.computeEnumSize(1, processorType_);
		}
		if (durationSec_ != 0D) {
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
			// Field 601 gives tag 4808, which takes two varint bytes, so every element adds 2
			// bytes of tag.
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
			case GET_MEMOIZED_IS_INITIALIZED:
				return (byte) 1;
			case SET_MEMOIZED_IS_INITIALIZED:
				return null;
			case NEW_MUTABLE_INSTANCE: {
				return new FrameInfo();
			}
			case NEW_BUILDER: {
				return new Builder();
			}
			case BUILD_MESSAGE_INFO:
				// The fields by number and type, from which the schema parses, merges, compares and
				// freezes this message; writeTo and getSerializedSize above give the same bytes.
				Object[] objects = new Object[] {
						"processorType_", "durationSec_", "startSec_", "endSec_", "gain_", "brightness_",
						"contrast_", "saturation_", "hue_", "frameWidth_", "frameCount_", "threshold_",
						"frameHeight_", "frameRate_", "frameIds_",
				};
				String info =
						"\u0000\u000f\u0000\u0000\u0001\u0259\u000f\u0000\u0001\u0000\u0001\u000c\u0065\u0000\u0066\u0000"
						+ "\u0067\u0000\u0068\u0000\u00c9\u0001\u00ca\u0001\u00cb\u0001\u00cc\u0001\u012d\u0004\u012e\u0004"
						+ "\u012f\u0001\u0191\u0004\u01f5\u0004\u0259\u0014";
				return newMessageInfo(DEFAULT_INSTANCE, info, objects);
			case GET_PARSER: {
				// Lazily builds a single shared parser under the class lock.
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
      super(DEFAULT_INSTANCE);
    }
  }
}
