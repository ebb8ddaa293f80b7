package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite message holding SDK configuration. Instances are immutable once built. Values are
 * changed through Builder, which copies the instance before each write, or by parsing. Field
 * numbers run 1 to 6, 103 to 111, 201 to 224, 300, 401 and 500. They are wire identifiers, so
 * renumbering a field breaks compatibility with data already serialized.
 */
public final class SdkConfig extends
        GeneratedMessageLite<SdkConfig, SdkConfig.Builder> implements
        SdkConfigOrBuilder {
    /**
     * Shared empty message. It is frozen in the static block, and newBuilder and the
     * GET_DEFAULT_INSTANCE and IS_INITIALIZED cases all hand back this one object.
     */
    private static final SdkConfig DEFAULT_INSTANCE;
    /**
     * Created lazily in GET_PARSER. It is volatile so that the double-checked locking there
     * publishes a fully constructed parser to other threads.
     */
    private static volatile Parser<SdkConfig> PARSER;

    static {
        DEFAULT_INSTANCE = new SdkConfig();
        // Freezing the default instance keeps a builder that starts from it from changing the
        // shared object in place.
        DEFAULT_INSTANCE.makeImmutable();
    }

    //GLSyncTestResult
    private int glSyncResult_;
    /**
     * This field has no setter in this class. It only gets a value from parsing or from a VISIT
     * merge.
     */
    private boolean flagTwo_;
    //Business
    private int business_;
    private boolean flagFour_;
    private boolean flagFive_;
    private boolean flagSix_;
    private int intField103_;
    private float floatField104_;
    private boolean flag105_;
    //AdaptiveResolution
    private int resolution_;
    private boolean flag108_;
    private boolean flag109_;
    private boolean flag110_;
    private boolean flag111_;
    private boolean flag201_;
    private int intField202_;
    private int intField203_;
    private int intField204_;
    private int intField205_;
    private int intField206_;
    private boolean flag207_;
    /**
     * Starts as "" rather than null, because writeTo and getSerializedSize call isEmpty() on it
     * without a null check.
     */
    private String description_ = "";
    private boolean flag209_;
    //AudioProfile
    private int audioProfile_;
    //AudioCodecType
    private int audioCodecType_;
    private int intField215_;
    private int intField216_;
    private int intField217_;
    private int intField218_;
    private boolean flag219_;
    private int intField220_;
    private int intField221_;
    private boolean flag222_;
    private boolean flag223_;
    private boolean flag224_;
    private int intField300_;
    private boolean flag401_;
    /**
     * Like description_, this must never be null. setExtraName rejects null, and the serialization
     * code calls isEmpty() on it directly.
     */
    private String extraName_ = "";

    private SdkConfig() {
    }

    /**
     * Only the enum's number is stored. A null value throws before anything is assigned, so the
     * field never holds a half-applied update.
     */
    private void setGlSyncResult(GLSyncTestResult value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.glSyncResult_ = value.getNumber();
        }
    }

    /**
     * A stored number with no matching constant, such as one parsed from newer data, comes back as
     * UNRECOGNIZED instead of null. The raw number is still kept and written back out unchanged.
     */
    public Business getBusiness() {
        Business result = Business.forNumber(this.business_);
        return result == null ? Business.UNRECOGNIZED : result;
    }

    public boolean isFlagFour() {
        return this.flagFour_;
    }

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
     * Stores the enum number. The default k1080P is not written to the wire, so setting it gives
     * the same bytes as never setting it.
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

    public String getDescription() {
        return this.description_;
    }

    private void setFlag209(boolean value) {
        this.flag209_ = value;
    }

    /**
     * Rejects null, then stores the number. kAacLow is the default and is left out of the
     * serialized form.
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
     * A null value throws NullPointerException and leaves the previous value in place. The empty
     * string counts as unset and is not serialized.
     */
    private void setExtraName(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.extraName_ = value;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The enum default is kGLSyncNotTested, not necessarily number 0. The comparison is
        // against that constant's number.
        if (this.glSyncResult_ != GLSyncTestResult.kGLSyncNotTested.getNumber()) {
            output.writeEnum(1, this.glSyncResult_);
        }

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

        if (this.intField103_ != 0) {
            output.writeInt32(103, this.intField103_);
        }

        // Because -0.0F != 0.0F is false, a negative zero is treated as unset and is not written.
        // A NaN compares unequal to zero, so it is written.
        if (this.floatField104_ != 0.0F) {
            output.writeFloat(104, this.floatField104_);
        }

        if (this.flag105_) {
            output.writeBool(105, this.flag105_);
        }

        // k1080P is the default resolution and is left off the wire.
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

        // The stored field is tested, but getDescription() supplies the value. Both read the same
        // field, so the two cannot disagree.
        if (!this.description_.isEmpty()) {
            output.writeString(208, this.getDescription());
        }

        if (this.flag209_) {
            output.writeBool(209, this.flag209_);
        }

        // Both audio fields leave out their default constants, kAacLow and kFdkAac.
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

        // Field 500 is the highest number written and is the last field in the output.
        if (!this.extraName_.isEmpty()) {
            output.writeString(500, this.getExtraName());
        }

    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            // Each size term below uses the same default test and field number as the matching
            // write in writeTo.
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
                size += CodedOutputStream.computeInt32Size(103, this.intField103_);
            }

            // Negative zero is skipped here too, so the computed size matches what writeTo
            // actually emits.
            if (this.floatField104_ != 0.0F) {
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
                size += CodedOutputStream.computeInt32Size(300, this.intField300_);
            }

            if (this.flag401_) {
                size += CodedOutputStream.computeBoolSize(401, this.flag401_);
            }

            if (!this.extraName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(500, this.getExtraName());
            }

            // Storing the size here means later calls return without recomputing.
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Every builder starts from the empty, frozen default instance.
     */
    public static SdkConfig.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SdkConfig();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER:
                return new SdkConfig.Builder();
            case BUILD_MESSAGE_INFO:
                // The fields by number and type, from which the schema parses, merges, compares and
                // freezes this message; writeTo and getSerializedSize above give the same bytes.
                Object[] objects = new Object[] {
                        "glSyncResult_", "flagTwo_", "business_", "flagFour_", "flagFive_", "flagSix_",
                        "intField103_", "floatField104_", "flag105_", "resolution_", "flag108_", "flag109_",
                        "flag110_", "flag111_", "flag201_", "intField202_", "intField203_", "intField204_",
                        "intField205_", "intField206_", "flag207_", "description_", "flag209_", "audioProfile_",
                        "audioCodecType_", "intField215_", "intField216_", "intField217_", "intField218_", "flag219_",
                        "intField220_", "intField221_", "flag222_", "flag223_", "flag224_", "intField300_",
                        "flag401_", "extraName_",
                };
                String info =
                        "\u0000\u0026\u0000\u0000\u0001\u01f4\u0026\u0000\u0000\u0000\u0001\u000c\u0002\u0007\u0003\u000c"
                        + "\u0004\u0007\u0005\u0007\u0006\u0007\u0067\u0004\u0068\u0001\u0069\u0007\u006a\u000c\u006c\u0007"
                        + "\u006d\u0007\u006e\u0007\u006f\u0007\u00c9\u0007\u00ca\u000b\u00cb\u000b\u00cc\u000b\u00cd\u000b"
                        + "\u00ce\u000b\u00cf\u0007\u00d0\u0208\u00d1\u0007\u00d5\u000c\u00d6\u000c\u00d7\u0004\u00d8\u0004"
                        + "\u00d9\u0004\u00da\u0004\u00db\u0007\u00dc\u000b\u00dd\u0004\u00de\u0007\u00df\u0007\u00e0\u0007"
                        + "\u012c\u0004\u0191\u0007\u01f4\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking ensures at most one parser is created, even under
                // concurrent first calls.
                if (PARSER == null) {
                    synchronized (SdkConfig.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any MethodToInvoke value not handled above is rejected.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Mutable front end for SdkConfig. Each setter calls copyOnWrite first, so the instance it
     * started from, including the shared default, is never changed. Setters return this so calls
     * can be chained. The fields that have no setter here keep whatever value was parsed or merged
     * in.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<SdkConfig, Builder> implements SdkConfigOrBuilder {
        private Builder() {
            super(SdkConfig.DEFAULT_INSTANCE);
        }

        public Builder setGlSyncResult(GLSyncTestResult value) {
            // Copying before the write keeps any message already built from this builder
            // unchanged.
            this.copyOnWrite();
            ((SdkConfig) this.instance).setGlSyncResult(value);
            return this;
        }

        public Builder setFlagFour(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlagFour(value);
            return this;
        }

        public Builder setIntField103(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField103(value);
            return this;
        }

        public Builder setFloatField104(float value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFloatField104(value);
            return this;
        }

        public Builder setFlag105(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag105(value);
            return this;
        }

        /**
         * Passing null throws NullPointerException after the copy has been made, but leaves the
         * field's value unchanged.
         */
        public Builder setResolution(AdaptiveResolution value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setResolution(value);
            return this;
        }

        public Builder setFlag108(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag108(value);
            return this;
        }

        public Builder setFlag109(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag109(value);
            return this;
        }

        public Builder setFlag111(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag111(value);
            return this;
        }

        public Builder setFlag201(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag201(value);
            return this;
        }

        public Builder setIntField202(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField202(value);
            return this;
        }

        public Builder setIntField203(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField203(value);
            return this;
        }

        public Builder setIntField204(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField204(value);
            return this;
        }

        public Builder setIntField205(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField205(value);
            return this;
        }

        public Builder setIntField206(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField206(value);
            return this;
        }

        public Builder setFlag207(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag207(value);
            return this;
        }

        public Builder setIntField215(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField215(value);
            return this;
        }

        public Builder setFlag209(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag209(value);
            return this;
        }

        public Builder setIntField216(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField216(value);
            return this;
        }

        public Builder setFlag219(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag219(value);
            return this;
        }

        public Builder setIntField217(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField217(value);
            return this;
        }

        public Builder setFlag222(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag222(value);
            return this;
        }

        public Builder setIntField218(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField218(value);
            return this;
        }

        public Builder setFlag224(boolean value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setFlag224(value);
            return this;
        }

        public Builder setIntField220(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField220(value);
            return this;
        }

        public Builder setIntField221(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField221(value);
            return this;
        }

        public Builder setIntField300(int value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setIntField300(value);
            return this;
        }

        /**
         * A null value throws NullPointerException, and extraName_ keeps its previous value.
         */
        public Builder setExtraName(String value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setExtraName(value);
            return this;
        }

        public Builder setAudioProfile(AudioProfile value) {
            copyOnWrite();
            ((SdkConfig) instance).setAudioProfile(value);
            return this;
        }

        public Builder setAudioCodecType(AudioCodecType value) {
            this.copyOnWrite();
            ((SdkConfig) this.instance).setAudioCodecType(value);
            return this;
        }
    }
}
