package com.kwai.camerasdk.models;

/**
 * Protobuf enum for which preview frame a capture takes.
 */
public enum CaptureImageMode
        implements com.google.protobuf.Internal.EnumLite {
    kCaptureLastFrame(0),
    kCaptureSpecificFrame(1),
    UNRECOGNIZED(-1),
    ;

    public static final int kCaptureLastFrame_VALUE = 0;
    public static final int kCaptureSpecificFrame_VALUE = 1;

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
    public static CaptureImageMode valueOf(int value) {
        return forNumber(value);
    }

    public static CaptureImageMode forNumber(int value) {
        switch (value) {
            case 0:
                return kCaptureLastFrame;
            case 1:
                return kCaptureSpecificFrame;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CaptureImageMode>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            CaptureImageMode> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<CaptureImageMode>() {
                public CaptureImageMode findValueByNumber(int number) {
                    return CaptureImageMode.forNumber(number);
                }
            };

    private final int value;

    private CaptureImageMode(int value) {
        this.value = value;
    }
}
