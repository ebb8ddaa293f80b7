package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the layout of a YUV frame.
 */
public enum YUVType
        implements com.google.protobuf.Internal.EnumLite {
    kI420(0),
    UNRECOGNIZED(-1),
    ;

    public static final int kI420_VALUE = 0;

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
    public static YUVType valueOf(int value) {
        return forNumber(value);
    }

    public static YUVType forNumber(int value) {
        switch (value) {
            case 0:
                return kI420;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<YUVType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            YUVType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<YUVType>() {
                public YUVType findValueByNumber(int number) {
                    return YUVType.forNumber(number);
                }
            };

    private final int value;

    private YUVType(int value) {
        this.value = value;
    }
}
