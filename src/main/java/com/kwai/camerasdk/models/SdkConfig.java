/*
 * Holds a flat set of camera and audio settings as a protobuf-lite message that is written to and
 * read from the binary wire format. Callers fill it through Builder, whose setters copy on write
 * and then call the private setters here. writeTo and getSerializedSize emit only the fields that
 * differ from their defaults, in ascending field-number order. Parsing runs the other way through
 * the MERGE_FROM_STREAM case of dynamicMethod, which maps each wire tag back to its field.
 * Enum-typed settings are kept as raw ints, so numbers the enums do not define survive a read and
 * a re-write.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Outside this class values change only through Builder or the VISIT and MERGE_FROM_STREAM cases
 * of dynamicMethod, because every setter here is private.
 */
public final class SdkConfig extends
        GeneratedMessageLite<SdkConfig, SdkConfig.Builder> implements
        SdkConfigOrBuilder {
    /**
     * Shared message with every field at its default; newBuilder starts from it,
     * GET_DEFAULT_INSTANCE returns it, and the parser is built around it.
     */
    private static final SdkConfig DEFAULT_INSTANCE;
    /**
     * Created lazily in GET_PARSER; volatile so the double-checked lock there publishes a fully
     * constructed parser to other threads.
     */
    private static volatile Parser<SdkConfig> PARSER;

    static {
        // Built once at class load, before any caller can reach it.
        DEFAULT_INSTANCE = new SdkConfig();
        // Freezes the shared default; for this message MAKE_IMMUTABLE has nothing to do and
        // returns null, since no field is a list or a nested message.
        DEFAULT_INSTANCE.makeImmutable();
    }

    //GLSyncTestResult
    private int glSyncResult_;
    /**
     * No setter exists for this flag; it changes only from tag 16 on the wire or through a VISIT
     * merge.
     */
    private boolean flagTwo_;
    //Business
    private int business_;
    private boolean flagFour_;
    /**
     * Like flagTwo_, flagFive_ and flagSix_ have no setter and are filled only from the wire or by
     * a merge.
     */
    private boolean flagFive_;
    private boolean flagSix_;
    /**
     * Every field whose name ends in a number is read and written under that same protobuf field
     * number, e.g. intField103_ is field 103 with tag 824.
     */
    private int intField103_;
    /**
     * Sent as a fixed 4-byte value; 0.0F and -0.0F both count as default and are not written,
     * because Java's != treats them as equal, while NaN is written.
     */
    private float floatField104_;
    private boolean flag105_;
    //AdaptiveResolution
    private int resolution_;
    private boolean flag108_;
    private boolean flag109_;
    /**
     * No setter; set only from tag 880 or a merge.
     */
    private boolean flag110_;
    private boolean flag111_;
    private boolean flag201_;
    /**
     * intField202_ to intField206_ go out as uint32, so a negative int is taken as its unsigned
     * 32-bit value: -1 becomes 4294967295 in five varint bytes rather than ten.
     */
    private int intField202_;
    private int intField203_;
    private int intField204_;
    private int intField205_;
    private int intField206_;
    private boolean flag207_;
    /**
     * Starts as the empty string and has no setter, so it is never null here; the isEmpty checks
     * in writeTo, getSerializedSize and VISIT depend on that.
     */
    private String description_ = "";
    private boolean flag209_;
    //AudioProfile
    private int audioProfile_;
    //AudioCodecType
    private int audioCodecType_;
    /**
     * intField215_ to intField218_ and intField221_ are signed int32 on the wire, so a negative
     * value is sign-extended and costs ten varint bytes.
     */
    private int intField215_;
    private int intField216_;
    private int intField217_;
    private int intField218_;
    private boolean flag219_;
    /**
     * Unlike the int32 fields around it, intField220_ is sent as uint32.
     */
    private int intField220_;
    private int intField221_;
    private boolean flag222_;
    /**
     * flag223_ and flag401_ likewise have no setter and come only from the wire or a merge.
     */
    private boolean flag223_;
    private boolean flag224_;
    private int intField300_;
    private boolean flag401_;
    /**
     * Never null: it starts empty and setExtraName refuses null, which the isEmpty checks rely on.
     */
    private String extraName_ = "";

    /**
     * Private, so instances come only from the static block or NEW_MUTABLE_INSTANCE; every numeric
     * field starts at zero and both strings start empty.
     */
    private SdkConfig() {
    }

    /**
     * Stores the enum's number; a null value throws before the field is touched, so the previous
     * value stays.
     */
    private void setGlSyncResult(GLSyncTestResult value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.glSyncResult_ = value.getNumber();
        }
    }

    /**
     * Maps the stored number back to Business; when forNumber gives null for a number the enum
     * does not define, UNRECOGNIZED is returned while business_ keeps the raw number for
     * re-serializing.
     */
    public Business getBusiness() {
        Business result = Business.forNumber(this.business_);
        return result == null ? Business.UNRECOGNIZED : result;
    }

    public boolean isFlagFour() {
        return this.flagFour_;
    }

    /**
     * The private setters below are reached through Builder, which calls copyOnWrite before each
     * of them.
     */
    private void setFlagFour(boolean value) {
        this.flagFour_ = value;
    }

    private void setIntField103(int value) {
        this.intField103_ = value;
    }

    private void setFloatField104(float value) {
        this.floatField104_ = value;
    }

    private void setFlag105(boolean value) {
        this.flag105_ = value;
    }

    /**
     * Same null rule as setGlSyncResult; a value whose number equals k1080P's is the one writeTo
     * leaves out.
     */
    private void setResolution(AdaptiveResolution value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.resolution_ = value.getNumber();
        }
    }

    private void setFlag108(boolean value) {
        this.flag108_ = value;
    }

    private void setFlag109(boolean value) {
        this.flag109_ = value;
    }

    private void setFlag111(boolean value) {
        this.flag111_ = value;
    }

    private void setFlag201(boolean value) {
        this.flag201_ = value;
    }

    private void setIntField202(int value) {
        this.intField202_ = value;
    }

    private void setIntField203(int value) {
        this.intField203_ = value;
    }

    private void setIntField204(int value) {
        this.intField204_ = value;
    }

    private void setIntField205(int value) {
        this.intField205_ = value;
    }

    private void setIntField206(int value) {
        this.intField206_ = value;
    }

    private void setFlag207(boolean value) {
        this.flag207_ = value;
    }

    /**
     * Returns the stored string, empty when field 208 was never read.
     */
    public String getDescription() {
        return this.description_;
    }

    private void setFlag209(boolean value) {
        this.flag209_ = value;
    }

    /**
     * Throws on null before storing, leaving the previous profile in place.
     */
    private void setAudioProfile(AudioProfile value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.audioProfile_ = value.getNumber();
    }

    private void setAudioCodecType(AudioCodecType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.audioCodecType_ = value.getNumber();
    }

    private void setIntField215(int value) {
        this.intField215_ = value;
    }

    private void setIntField216(int value) {
        this.intField216_ = value;
    }

    private void setIntField217(int value) {
        this.intField217_ = value;
    }

    private void setIntField218(int value) {
        this.intField218_ = value;
    }

    private void setFlag219(boolean value) {
        this.flag219_ = value;
    }

    private void setIntField220(int value) {
        this.intField220_ = value;
    }

    private void setIntField221(int value) {
        this.intField221_ = value;
    }

    private void setFlag222(boolean value) {
        this.flag222_ = value;
    }

    private void setFlag224(boolean value) {
        this.flag224_ = value;
    }

    /**
     * Gives 0 both when field 300 was absent and when it was sent as zero; the two cases cannot be
     * told apart.
     */
    public int getIntField300() {
        return this.intField300_;
    }

    private void setIntField300(int value) {
        this.intField300_ = value;
    }

    public String getExtraName() {
        return this.extraName_;
    }

    /**
     * Rejects null because writeTo and getSerializedSize call isEmpty on extraName_.
     */
    private void setExtraName(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.extraName_ = value;
        }
    }

    /**
     * Writes each field whose value differs from its default, in ascending field-number order; an
     * all-default message writes no bytes at all.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Enum fields are compared with a named constant's number rather than with 0, and only a
        // different number is written.
        if (this.glSyncResult_ != GLSyncTestResult.kGLSyncNotTested.getNumber()) {
            output.writeEnum(1, this.glSyncResult_);
        }

        // Booleans are written only when true, so the value passed here is always true.
        if (this.flagTwo_) {
            output.writeBool(2, this.flagTwo_);
        }

        if (this.business_ != Business.kBusinessUnknown.getNumber()) {
            output.writeEnum(3, this.business_);
        }

        if (this.flagFour_) {
            output.writeBool(4, this.flagFour_);
        }

        if (this.flagFive_) {
            output.writeBool(5, this.flagFive_);
        }

        if (this.flagSix_) {
            output.writeBool(6, this.flagSix_);
        }

        // writeInt32 here and writeUInt32 for fields 202 to 206 and 220 produce different bytes
        // for negative values, so each must match the readInt32 or readUInt32 used for the same
        // tag in MERGE_FROM_STREAM.
        if (this.intField103_ != 0) {
            output.writeInt32(103, this.intField103_);
        }

        if (this.floatField104_ != 0.0F) {
            output.writeFloat(104, this.floatField104_);
        }

        if (this.flag105_) {
            output.writeBool(105, this.flag105_);
        }

        if (this.resolution_ != AdaptiveResolution.k1080P.getNumber()) {
            output.writeEnum(106, this.resolution_);
        }

        if (this.flag108_) {
            output.writeBool(108, this.flag108_);
        }

        if (this.flag109_) {
            output.writeBool(109, this.flag109_);
        }

        if (this.flag110_) {
            output.writeBool(110, this.flag110_);
        }

        if (this.flag111_) {
            output.writeBool(111, this.flag111_);
        }

        if (this.flag201_) {
            output.writeBool(201, this.flag201_);
        }

        if (this.intField202_ != 0) {
            output.writeUInt32(202, this.intField202_);
        }

        if (this.intField203_ != 0) {
            output.writeUInt32(203, this.intField203_);
        }

        if (this.intField204_ != 0) {
            output.writeUInt32(204, this.intField204_);
        }

        if (this.intField205_ != 0) {
            output.writeUInt32(205, this.intField205_);
        }

        if (this.intField206_ != 0) {
            output.writeUInt32(206, this.intField206_);
        }

        if (this.flag207_) {
            output.writeBool(207, this.flag207_);
        }

        // Strings go out as length-prefixed UTF-8, taken through their getters.
        if (!this.description_.isEmpty()) {
            output.writeString(208, this.getDescription());
        }

        if (this.flag209_) {
            output.writeBool(209, this.flag209_);
        }

        if (this.audioProfile_ != AudioProfile.kAacLow.getNumber()) {
            output.writeEnum(213, this.audioProfile_);
        }

        if (this.audioCodecType_ != AudioCodecType.kFdkAac.getNumber()) {
            output.writeEnum(214, this.audioCodecType_);
        }

        if (this.intField215_ != 0) {
            output.writeInt32(215, this.intField215_);
        }

        if (this.intField216_ != 0) {
            output.writeInt32(216, this.intField216_);
        }

        if (this.intField217_ != 0) {
            output.writeInt32(217, this.intField217_);
        }

        if (this.intField218_ != 0) {
            output.writeInt32(218, this.intField218_);
        }

        if (this.flag219_) {
            output.writeBool(219, this.flag219_);
        }

        if (this.intField220_ != 0) {
            output.writeUInt32(220, this.intField220_);
        }

        if (this.intField221_ != 0) {
            output.writeInt32(221, this.intField221_);
        }

        if (this.flag222_) {
            output.writeBool(222, this.flag222_);
        }

        if (this.flag223_) {
            output.writeBool(223, this.flag223_);
        }

        if (this.flag224_) {
            output.writeBool(224, this.flag224_);
        }

        if (this.intField300_ != 0) {
            output.writeInt32(300, this.intField300_);
        }

        if (this.flag401_) {
            output.writeBool(401, this.flag401_);
        }

        // Field 500 has the highest number and so comes last.
        if (!this.extraName_.isEmpty()) {
            output.writeString(500, this.getExtraName());
        }

    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the first call; after that the cached size is
        // returned without recomputing.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            // Each test below must match the one in writeTo exactly, or the size used for length
            // prefixes would disagree with the bytes actually written.
            size = 0;
            if (this.glSyncResult_ != GLSyncTestResult.kGLSyncNotTested.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, this.glSyncResult_);
            }

            if (this.flagTwo_) {
                size += CodedOutputStream.computeBoolSize(2, this.flagTwo_);
            }

            if (this.business_ != Business.kBusinessUnknown.getNumber()) {
                size += CodedOutputStream.computeEnumSize(3, this.business_);
            }

            if (this.flagFour_) {
                size += CodedOutputStream.computeBoolSize(4, this.flagFour_);
            }

            if (this.flagFive_) {
                size += CodedOutputStream.computeBoolSize(5, this.flagFive_);
            }

            if (this.flagSix_) {
                size += CodedOutputStream.computeBoolSize(6, this.flagSix_);
            }

            if (this.intField103_ != 0) {
                // Tag 824 needs two varint bytes, so intField103_ = 5 adds 2 + 1 = 3 bytes while
                // intField103_ = -1 adds 2 + 10 = 12.
                size += CodedOutputStream.computeInt32Size(103, this.intField103_);
            }

            if (this.floatField104_ != 0.0F) {
                // A float adds its tag plus 4 bytes whatever its value, e.g. 2 + 4 = 6 for field
                // 104.
                size += CodedOutputStream.computeFloatSize(104, this.floatField104_);
            }

            if (this.flag105_) {
                size += CodedOutputStream.computeBoolSize(105, this.flag105_);
            }

            if (this.resolution_ != AdaptiveResolution.k1080P.getNumber()) {
                size += CodedOutputStream.computeEnumSize(106, this.resolution_);
            }

            if (this.flag108_) {
                size += CodedOutputStream.computeBoolSize(108, this.flag108_);
            }

            if (this.flag109_) {
                size += CodedOutputStream.computeBoolSize(109, this.flag109_);
            }

            if (this.flag110_) {
                size += CodedOutputStream.computeBoolSize(110, this.flag110_);
            }

            if (this.flag111_) {
                size += CodedOutputStream.computeBoolSize(111, this.flag111_);
            }

            if (this.flag201_) {
                size += CodedOutputStream.computeBoolSize(201, this.flag201_);
            }

            if (this.intField202_ != 0) {
                // As uint32, intField202_ = -1 adds 2 + 5 = 7 bytes, not the 12 an int32 would
                // take.
                size += CodedOutputStream.computeUInt32Size(202, this.intField202_);
            }

            if (this.intField203_ != 0) {
                size += CodedOutputStream.computeUInt32Size(203, this.intField203_);
            }

            if (this.intField204_ != 0) {
                size += CodedOutputStream.computeUInt32Size(204, this.intField204_);
            }

            if (this.intField205_ != 0) {
                size += CodedOutputStream.computeUInt32Size(205, this.intField205_);
            }

            if (this.intField206_ != 0) {
                size += CodedOutputStream.computeUInt32Size(206, this.intField206_);
            }

            if (this.flag207_) {
                size += CodedOutputStream.computeBoolSize(207, this.flag207_);
            }

            if (!this.description_.isEmpty()) {
                // A string adds its tag, a varint length and its UTF-8 bytes: description "abc"
                // adds 2 + 1 + 3 = 6.
                size += CodedOutputStream.computeStringSize(208, this.getDescription());
            }

            if (this.flag209_) {
                size += CodedOutputStream.computeBoolSize(209, this.flag209_);
            }

            if (this.audioProfile_ != AudioProfile.kAacLow.getNumber()) {
                size += CodedOutputStream.computeEnumSize(213, this.audioProfile_);
            }

            if (this.audioCodecType_ != AudioCodecType.kFdkAac.getNumber()) {
                size += CodedOutputStream.computeEnumSize(214, this.audioCodecType_);
            }

            if (this.intField215_ != 0) {
                size += CodedOutputStream.computeInt32Size(215, this.intField215_);
            }

            if (this.intField216_ != 0) {
                size += CodedOutputStream.computeInt32Size(216, this.intField216_);
            }

            if (this.intField217_ != 0) {
                size += CodedOutputStream.computeInt32Size(217, this.intField217_);
            }

            if (this.intField218_ != 0) {
                size += CodedOutputStream.computeInt32Size(218, this.intField218_);
            }

            if (this.flag219_) {
                size += CodedOutputStream.computeBoolSize(219, this.flag219_);
            }

            if (this.intField220_ != 0) {
                size += CodedOutputStream.computeUInt32Size(220, this.intField220_);
            }

            if (this.intField221_ != 0) {
                size += CodedOutputStream.computeInt32Size(221, this.intField221_);
            }

            if (this.flag222_) {
                size += CodedOutputStream.computeBoolSize(222, this.flag222_);
            }

            if (this.flag223_) {
                size += CodedOutputStream.computeBoolSize(223, this.flag223_);
            }

            if (this.flag224_) {
                size += CodedOutputStream.computeBoolSize(224, this.flag224_);
            }

            if (this.intField300_ != 0) {
                // Field 300 still fits a two-byte tag (2400), so a value of 1 adds 3 bytes.
                size += CodedOutputStream.computeInt32Size(300, this.intField300_);
            }

            if (this.flag401_) {
                size += CodedOutputStream.computeBoolSize(401, this.flag401_);
            }

            if (!this.extraName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(500, this.getExtraName());
            }

            // Stored for the early return at the top of this method.
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * toBuilder gets a Builder from NEW_BUILDER and merges this all-default message into it.
     */
    public static SdkConfig.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Single dispatch point protobuf-lite uses for creating, merging, parsing and finding the
        // parser; the chosen case decides how arg0 and arg1 are cast.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // A fresh instance with all defaults, used as the target for copies and parsing.
                return new SdkConfig();
            case IS_INITIALIZED:
                // A non-null result reports the message as initialized; there are no required
                // fields to check.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing to freeze: every field is a primitive or an immutable String.
                return null;
            case NEW_BUILDER:
                return new SdkConfig.Builder();
            case VISIT:
                // arg0 is the visitor and arg1 the message whose fields are combined into this
                // one.
                Visitor visitor = (Visitor) arg0;
                SdkConfig other = (SdkConfig) arg1;
                // Each call passes a presence flag and a value for both sides; a merging visitor
                // keeps this value unless other's flag is true, so merging from an all-default
                // message changes nothing.
                this.glSyncResult_ = visitor.visitInt(this.glSyncResult_ != 0, this.glSyncResult_, other.glSyncResult_ != 0, other.glSyncResult_);
                // For booleans the value is its own presence flag, so a false in other never
                // clears a true here.
                this.flagTwo_ = visitor.visitBoolean(this.flagTwo_, this.flagTwo_, other.flagTwo_, other.flagTwo_);
                this.business_ = visitor.visitInt(this.business_ != 0, this.business_, other.business_ != 0, other.business_);
                this.flagFour_ = visitor.visitBoolean(this.flagFour_, this.flagFour_, other.flagFour_, other.flagFour_);
                this.flagFive_ = visitor.visitBoolean(this.flagFive_, this.flagFive_, other.flagFive_, other.flagFive_);
                this.flagSix_ = visitor.visitBoolean(this.flagSix_, this.flagSix_, other.flagSix_, other.flagSix_);
                this.intField103_ = visitor.visitInt(this.intField103_ != 0, this.intField103_, other.intField103_ != 0, other.intField103_);
                // Presence for the float uses != 0.0F, so -0.0F in other counts as absent.
                this.floatField104_ = visitor.visitFloat(this.floatField104_ != 0.0F, this.floatField104_, other.floatField104_ != 0.0F, other.floatField104_);
                this.flag105_ = visitor.visitBoolean(this.flag105_, this.flag105_, other.flag105_, other.flag105_);
                this.resolution_ = visitor.visitInt(this.resolution_ != 0, this.resolution_, other.resolution_ != 0, other.resolution_);
                this.flag108_ = visitor.visitBoolean(this.flag108_, this.flag108_, other.flag108_, other.flag108_);
                this.flag109_ = visitor.visitBoolean(this.flag109_, this.flag109_, other.flag109_, other.flag109_);
                this.flag110_ = visitor.visitBoolean(this.flag110_, this.flag110_, other.flag110_, other.flag110_);
                this.flag111_ = visitor.visitBoolean(this.flag111_, this.flag111_, other.flag111_, other.flag111_);
                this.flag201_ = visitor.visitBoolean(this.flag201_, this.flag201_, other.flag201_, other.flag201_);
                this.intField202_ = visitor.visitInt(this.intField202_ != 0, this.intField202_, other.intField202_ != 0, other.intField202_);
                this.intField203_ = visitor.visitInt(this.intField203_ != 0, this.intField203_, other.intField203_ != 0, other.intField203_);
                this.intField204_ = visitor.visitInt(this.intField204_ != 0, this.intField204_, other.intField204_ != 0, other.intField204_);
                this.intField205_ = visitor.visitInt(this.intField205_ != 0, this.intField205_, other.intField205_ != 0, other.intField205_);
                this.intField206_ = visitor.visitInt(this.intField206_ != 0, this.intField206_, other.intField206_ != 0, other.intField206_);
                this.flag207_ = visitor.visitBoolean(this.flag207_, this.flag207_, other.flag207_, other.flag207_);
                // Strings count as present when non-empty; an empty string in other leaves
                // description_ as it is.
                this.description_ = visitor.visitString(!this.description_.isEmpty(), this.description_, !other.description_.isEmpty(), other.description_);
                this.flag209_ = visitor.visitBoolean(this.flag209_, this.flag209_, other.flag209_, other.flag209_);
                this.audioProfile_ = visitor.visitInt(this.audioProfile_ != 0, this.audioProfile_, other.audioProfile_ != 0, other.audioProfile_);
                this.audioCodecType_ = visitor.visitInt(this.audioCodecType_ != 0, this.audioCodecType_, other.audioCodecType_ != 0, other.audioCodecType_);
                this.intField215_ = visitor.visitInt(this.intField215_ != 0, this.intField215_, other.intField215_ != 0, other.intField215_);
                this.intField216_ = visitor.visitInt(this.intField216_ != 0, this.intField216_, other.intField216_ != 0, other.intField216_);
                this.intField217_ = visitor.visitInt(this.intField217_ != 0, this.intField217_, other.intField217_ != 0, other.intField217_);
                this.intField218_ = visitor.visitInt(this.intField218_ != 0, this.intField218_, other.intField218_ != 0, other.intField218_);
                this.flag219_ = visitor.visitBoolean(this.flag219_, this.flag219_, other.flag219_, other.flag219_);
                this.intField220_ = visitor.visitInt(this.intField220_ != 0, this.intField220_, other.intField220_ != 0, other.intField220_);
                this.intField221_ = visitor.visitInt(this.intField221_ != 0, this.intField221_, other.intField221_ != 0, other.intField221_);
                this.flag222_ = visitor.visitBoolean(this.flag222_, this.flag222_, other.flag222_, other.flag222_);
                this.flag223_ = visitor.visitBoolean(this.flag223_, this.flag223_, other.flag223_, other.flag223_);
                this.flag224_ = visitor.visitBoolean(this.flag224_, this.flag224_, other.flag224_, other.flag224_);
                this.intField300_ = visitor.visitInt(this.intField300_ != 0, this.intField300_, other.intField300_ != 0, other.intField300_);
                this.flag401_ = visitor.visitBoolean(this.flag401_, this.flag401_, other.flag401_, other.flag401_);
                this.extraName_ = visitor.visitString(!this.extraName_.isEmpty(), this.extraName_, !other.extraName_.isEmpty(), other.extraName_);
                MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                // Returns this, which now holds the combined values.
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // Reads tags until the input ends, assigning each known field; a tag seen twice
                // overwrites the earlier value, so the last occurrence wins.
                boolean done = false;

                while (!done) {
                    try {
                        try {
                            // A tag is the field number times 8 plus the wire type; readTag
                            // returns 0 at the end of the stream.
                            int tag = input.readTag();
                            switch (tag) {
                                // Zero is never a valid tag, so it marks the end of input.
                                case 0:
                                    done = true;
                                    break;
                                // 8 = field 1 * 8 + wire type 0 (varint).
                                case 8:
                                    // Enum numbers are stored raw, with no check that the enum
                                    // defines them.
                                    this.glSyncResult_ = input.readEnum();
                                    break;
                                case 16:
                                    this.flagTwo_ = input.readBool();
                                    break;
                                case 24:
                                    this.business_ = input.readEnum();
                                    break;
                                case 32:
                                    this.flagFour_ = input.readBool();
                                    break;
                                case 40:
                                    this.flagFive_ = input.readBool();
                                    break;
                                case 48:
                                    this.flagSix_ = input.readBool();
                                    break;
                                // 824 = 103 * 8 + 0, a varint.
                                case 824:
                                    this.intField103_ = input.readInt32();
                                    break;
                                // 837 = 104 * 8 + 5; wire type 5 is the fixed 32-bit form a float
                                // uses.
                                case 837:
                                    this.floatField104_ = input.readFloat();
                                    break;
                                case 840:
                                    this.flag105_ = input.readBool();
                                    break;
                                case 848:
                                    this.resolution_ = input.readEnum();
                                    break;
                                case 864:
                                    this.flag108_ = input.readBool();
                                    break;
                                case 872:
                                    this.flag109_ = input.readBool();
                                    break;
                                case 880:
                                    this.flag110_ = input.readBool();
                                    break;
                                case 888:
                                    this.flag111_ = input.readBool();
                                    break;
                                // 1608 = 201 * 8 + 0.
                                case 1608:
                                    this.flag201_ = input.readBool();
                                    break;
                                case 1616:
                                    // readUInt32 pairs with writeUInt32 and gives back the same
                                    // int bits the writer was given, negatives included.
                                    this.intField202_ = input.readUInt32();
                                    break;
                                case 1624:
                                    this.intField203_ = input.readUInt32();
                                    break;
                                case 1632:
                                    this.intField204_ = input.readUInt32();
                                    break;
                                case 1640:
                                    this.intField205_ = input.readUInt32();
                                    break;
                                case 1648:
                                    this.intField206_ = input.readUInt32();
                                    break;
                                case 1656:
                                    this.flag207_ = input.readBool();
                                    break;
                                // 1666 = 208 * 8 + 2, the length-delimited type;
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // malformed UTF-8.
                                case 1666:
                                    this.description_ = input.readStringRequireUtf8();
                                    break;
                                case 1672:
                                    this.flag209_ = input.readBool();
                                    break;
                                case 1704:
                                    this.audioProfile_ = input.readEnum();
                                    break;
                                case 1712:
                                    this.audioCodecType_ = input.readEnum();
                                    break;
                                case 1720:
                                    this.intField215_ = input.readInt32();
                                    break;
                                case 1728:
                                    this.intField216_ = input.readInt32();
                                    break;
                                case 1736:
                                    this.intField217_ = input.readInt32();
                                    break;
                                case 1744:
                                    this.intField218_ = input.readInt32();
                                    break;
                                case 1752:
                                    this.flag219_ = input.readBool();
                                    break;
                                case 1760:
                                    this.intField220_ = input.readUInt32();
                                    break;
                                case 1768:
                                    this.intField221_ = input.readInt32();
                                    break;
                                case 1776:
                                    this.flag222_ = input.readBool();
                                    break;
                                case 1784:
                                    this.flag223_ = input.readBool();
                                    break;
                                case 1792:
                                    this.flag224_ = input.readBool();
                                    break;
                                // 2400 = 300 * 8 + 0.
                                case 2400:
                                    this.intField300_ = input.readInt32();
                                    break;
                                case 3208:
                                    this.flag401_ = input.readBool();
                                    break;
                                // 4002 = 500 * 8 + 2, length-delimited like tag 1666.
                                case 4002:
                                    this.extraName_ = input.readStringRequireUtf8();
                                    break;
                                // Unknown fields are skipped and not kept, so they are lost on
                                // re-serializing; skipField returns false on an end-group tag,
                                // which also ends the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped unchecked because dynamicMethod declares no IOException;
                            // setUnfinishedMessage attaches the partly filled message to the
                            // exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other IO errors become InvalidProtocolBufferException first, so
                            // callers see one exception type.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    } finally {
                        ;
                    }
                }
            // MERGE_FROM_STREAM has no return of its own and falls through here once the loop
            // ends; the parsed values are in this, not in the returned default.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unlocked read skips the lock once the parser exists,
                // and the second check inside the lock stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (SdkConfig.class) {
                        if (PARSER == null) {
                            // The parser makes new instances from DEFAULT_INSTANCE and fills them
                            // through MERGE_FROM_STREAM.
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any other method constant is not supported by this message.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Mutable front end for SdkConfig: each setter calls copyOnWrite so that a message already
     * handed out is not changed, then delegates to the private setter on instance and returns this
     * for chaining.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<SdkConfig, Builder> implements SdkConfigOrBuilder {
        private Builder() {
            // Hands the shared default to the base Builder, which bases the working instance on
            // it.
            super(SdkConfig.DEFAULT_INSTANCE);
        }

        /**
         * A null value throws NullPointerException from the private setter after copyOnWrite has
         * already run.
         */
        public Builder setGlSyncResult(GLSyncTestResult value) {
            this.copyOnWrite();
            instance.setGlSyncResult(value);
            return this;
        }

        public Builder setFlagFour(boolean value) {
            this.copyOnWrite();
            instance.setFlagFour(value);
            return this;
        }

        public Builder setIntField103(int value) {
            this.copyOnWrite();
            instance.setIntField103(value);
            return this;
        }

        public Builder setFloatField104(float value) {
            this.copyOnWrite();
            instance.setFloatField104(value);
            return this;
        }

        public Builder setFlag105(boolean value) {
            this.copyOnWrite();
            instance.setFlag105(value);
            return this;
        }

        /**
         * A null value throws; setting k1080P makes writeTo leave field 106 out, and reading the
         * bytes back gives the same value.
         */
        public Builder setResolution(AdaptiveResolution value) {
            this.copyOnWrite();
            instance.setResolution(value);
            return this;
        }

        public Builder setFlag108(boolean value) {
            this.copyOnWrite();
            instance.setFlag108(value);
            return this;
        }

        public Builder setFlag109(boolean value) {
            this.copyOnWrite();
            instance.setFlag109(value);
            return this;
        }

        public Builder setFlag111(boolean value) {
            this.copyOnWrite();
            instance.setFlag111(value);
            return this;
        }

        public Builder setFlag201(boolean value) {
            this.copyOnWrite();
            instance.setFlag201(value);
            return this;
        }

        /**
         * Stored as given; writeUInt32 later treats a negative value as unsigned.
         */
        public Builder setIntField202(int value) {
            this.copyOnWrite();
            instance.setIntField202(value);
            return this;
        }

        public Builder setIntField203(int value) {
            this.copyOnWrite();
            instance.setIntField203(value);
            return this;
        }

        public Builder setIntField204(int value) {
            this.copyOnWrite();
            instance.setIntField204(value);
            return this;
        }

        public Builder setIntField205(int value) {
            this.copyOnWrite();
            instance.setIntField205(value);
            return this;
        }

        public Builder setIntField206(int value) {
            this.copyOnWrite();
            instance.setIntField206(value);
            return this;
        }

        public Builder setFlag207(boolean value) {
            this.copyOnWrite();
            instance.setFlag207(value);
            return this;
        }

        public Builder setIntField215(int value) {
            this.copyOnWrite();
            instance.setIntField215(value);
            return this;
        }

        public Builder setFlag209(boolean value) {
            this.copyOnWrite();
            instance.setFlag209(value);
            return this;
        }

        public Builder setIntField216(int value) {
            this.copyOnWrite();
            instance.setIntField216(value);
            return this;
        }

        public Builder setFlag219(boolean value) {
            this.copyOnWrite();
            instance.setFlag219(value);
            return this;
        }

        public Builder setIntField217(int value) {
            this.copyOnWrite();
            instance.setIntField217(value);
            return this;
        }

        public Builder setFlag222(boolean value) {
            this.copyOnWrite();
            instance.setFlag222(value);
            return this;
        }

        public Builder setIntField218(int value) {
            this.copyOnWrite();
            instance.setIntField218(value);
            return this;
        }

        public Builder setFlag224(boolean value) {
            this.copyOnWrite();
            instance.setFlag224(value);
            return this;
        }

        public Builder setIntField220(int value) {
            this.copyOnWrite();
            instance.setIntField220(value);
            return this;
        }

        public Builder setIntField221(int value) {
            this.copyOnWrite();
            instance.setIntField221(value);
            return this;
        }

        public Builder setIntField300(int value) {
            this.copyOnWrite();
            instance.setIntField300(value);
            return this;
        }

        /**
         * Null throws; an empty string is accepted and is then left out of the output, the same as
         * never setting it.
         */
        public Builder setExtraName(String value) {
            this.copyOnWrite();
            instance.setExtraName(value);
            return this;
        }

        /**
         * Setting kAacLow makes writeTo leave field 213 out.
         */
        public Builder setAudioProfile(AudioProfile value) {
            copyOnWrite();
            instance.setAudioProfile(value);
            return this;
        }

        /**
         * Setting kFdkAac makes writeTo leave field 214 out.
         */
        public Builder setAudioCodecType(AudioCodecType value) {
            this.copyOnWrite();
            instance.setAudioCodecType(value);
            return this;
        }
    }
}
