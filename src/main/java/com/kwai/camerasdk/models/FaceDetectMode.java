package com.kwai.camerasdk.models;

/**
 * Protobuf enum for the face detector's mode.
 */
public enum FaceDetectMode
        implements com.google.protobuf.Internal.EnumLite {
    kNormal(0),
    UNRECOGNIZED(-1),
    ;

    public static final int kNormal_VALUE = 0;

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
    public static FaceDetectMode valueOf(int value) {
        return forNumber(value);
    }

    public static FaceDetectMode forNumber(int value) {
        switch (value) {
            case 0:
                return kNormal;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<FaceDetectMode>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            FaceDetectMode> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<FaceDetectMode>() {
                public FaceDetectMode findValueByNumber(int number) {
                    return FaceDetectMode.forNumber(number);
                }
            };

    private final int value;

    private FaceDetectMode(int value) {
        this.value = value;
    }
}
