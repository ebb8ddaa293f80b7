package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the YUV range of a camera frame.
 */
public enum ColorSpace
        implements com.google.protobuf.Internal.EnumLite {
    kBt601VideoRange(0),
    kBt601FullRange(1),
    UNRECOGNIZED(-1),
    ;

    public static final int kBt601VideoRange_VALUE = 0;
    public static final int kBt601FullRange_VALUE = 1;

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
    public static ColorSpace valueOf(int value) {
        return forNumber(value);
    }

    public static ColorSpace forNumber(int value) {
        switch (value) {
            case 0:
                return kBt601VideoRange;
            case 1:
                return kBt601FullRange;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ColorSpace>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            ColorSpace> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ColorSpace>() {
                public ColorSpace findValueByNumber(int number) {
                    return ColorSpace.forNumber(number);
                }
            };

    private final int value;

    private ColorSpace(int value) {
        this.value = value;
    }
}
