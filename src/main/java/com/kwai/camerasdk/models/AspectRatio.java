package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the aspect ratio a resolution request asks for; None takes any.
 */
public enum AspectRatio
        implements com.google.protobuf.Internal.EnumLite {
    kAspectRatioNone(0),
    kAspectRatio1x1(1),
    kAspectRatio4x3(2),
    kAspectRatio16x9(3),
    kAspectRatio9x16(4),
    UNRECOGNIZED(-1),
    ;

    public static final int kAspectRatioNone_VALUE = 0;
    public static final int kAspectRatio1x1_VALUE = 1;
    public static final int kAspectRatio4x3_VALUE = 2;
    public static final int kAspectRatio16x9_VALUE = 3;
    public static final int kAspectRatio9x16_VALUE = 4;

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static AspectRatio valueOf(int value) {
        return forNumber(value);
    }

    public static AspectRatio forNumber(int value) {
        switch (value) {
            case 0:
                return kAspectRatioNone;
            case 1:
                return kAspectRatio1x1;
            case 2:
                return kAspectRatio4x3;
            case 3:
                return kAspectRatio16x9;
            case 4:
                return kAspectRatio9x16;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<AspectRatio>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            AspectRatio> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<AspectRatio>() {
                public AspectRatio findValueByNumber(int number) {
                    return AspectRatio.forNumber(number);
                }
            };

    private final int value;

    private AspectRatio(int value) {
        this.value = value;
    }
}
