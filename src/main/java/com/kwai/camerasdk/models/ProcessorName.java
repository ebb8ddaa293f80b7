/*
 * Maps processing stage numbers, as stored in FrameInfo's processor field, to constants and back.
 * forNumber and the value map return null for numbers without a constant. UNRECOGNIZED stands for
 * such values and has no number of its own.
 */
package com.kwai.camerasdk.models;

public enum ProcessorName
        implements com.google.protobuf.Internal.EnumLite {
    kNone(0),
    kVideoSource(10),
    kFrameAdapter(20),
    kFaceDetector(30),
    kVideoSourceConverter(31),
    kGlPreProcessor1(41),
    kPreviewRenderer(50),
    kVideoEncoder(60),
    kRawVideoEncoder(61),
    kAudioEncoder(70),
    kRawAudioEncoder(71),
    /**
     * Has no wire number: getNumber throws for it and forNumber never returns it, so -1 maps to
     * null.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * These repeat each constant's number as a compile-time int, usable where an enum is not, such
     * as switch labels on raw numbers.
     */
    public static final int kNone_VALUE = 0;
    public static final int kVideoSource_VALUE = 10;
    public static final int kFrameAdapter_VALUE = 20;
    public static final int kFaceDetector_VALUE = 30;
    public static final int kVideoSourceConverter_VALUE = 31;
    public static final int kGlPreProcessor1_VALUE = 41;
    public static final int kPreviewRenderer_VALUE = 50;
    public static final int kVideoEncoder_VALUE = 60;
    public static final int kRawVideoEncoder_VALUE = 61;
    public static final int kAudioEncoder_VALUE = 70;
    public static final int kRawAudioEncoder_VALUE = 71;

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return this.value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ProcessorName valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Numbers without a constant give null, e.g. 40 lies between 31 and 41 and has no match.
     */
    public static ProcessorName forNumber(int value) {
        switch (value) {
            case 0: return kNone;
            case 10: return kVideoSource;
            case 20: return kFrameAdapter;
            case 41: return kGlPreProcessor1;
            case 50: return kPreviewRenderer;
            case 30: return kFaceDetector;
            case 31: return kVideoSourceConverter;
            case 60: return kVideoEncoder;
            case 61: return kRawVideoEncoder;
            case 70: return kAudioEncoder;
            case 71: return kRawAudioEncoder;
            default: return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ProcessorName>
    internalGetValueMap() {
        return internalValueMap;
    }
    /**
     * Lookup the protobuf runtime uses to resolve numbers; it only delegates to forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            ProcessorName> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ProcessorName>() {
                public ProcessorName findValueByNumber(int number) {
                    return ProcessorName.forNumber(number);
                }
            };

    private final int value;

    private ProcessorName(int value) {
        this.value = value;
    }
}
