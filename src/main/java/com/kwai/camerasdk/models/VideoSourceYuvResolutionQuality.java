package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the resolution quality of a source's YUV frames.
 */
public enum VideoSourceYuvResolutionQuality
        implements com.google.protobuf.Internal.EnumLite {
    kLow(0),
    UNRECOGNIZED(-1),
    ;

    public static final int kLow_VALUE = 0;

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
    public static VideoSourceYuvResolutionQuality valueOf(int value) {
        return forNumber(value);
    }

    public static VideoSourceYuvResolutionQuality forNumber(int value) {
        switch (value) {
            case 0:
                return kLow;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<VideoSourceYuvResolutionQuality>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            VideoSourceYuvResolutionQuality> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<VideoSourceYuvResolutionQuality>() {
                public VideoSourceYuvResolutionQuality findValueByNumber(int number) {
                    return VideoSourceYuvResolutionQuality.forNumber(number);
                }
            };

    private final int value;

    private VideoSourceYuvResolutionQuality(int value) {
        this.value = value;
    }
}
