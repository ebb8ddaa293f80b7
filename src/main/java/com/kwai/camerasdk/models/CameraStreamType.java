/*
 * Maps the preview stream and the record stream to the numbers 0 and 1 and back. getNumber turns a
 * constant into its number, and forNumber or the value map turns a number into a constant.
 */
package com.kwai.camerasdk.models;

public enum CameraStreamType
        implements com.google.protobuf.Internal.EnumLite {
    kCameraPreviewStream(0),
    kCameraRecordStream(1),
    UNRECOGNIZED(-1),
    ;

    /**
     * These compile-time copies of the numbers let callers switch on plain ints, so each must
     * equal its constant's constructor argument and the matching forNumber case.
     */
    public static final int kCameraPreviewStream_VALUE = 0;
    public static final int kCameraRecordStream_VALUE = 1;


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
    public static CameraStreamType valueOf(int value) {
        return forNumber(value);
    }

    public static CameraStreamType forNumber(int value) {
        switch (value) {
            case 0:
                return kCameraPreviewStream;
            case 1:
                return kCameraRecordStream;
            default:
                // Returns null for unmatched input, e.g. 3.
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<CameraStreamType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static final com.google.protobuf.Internal.EnumLiteMap<
            CameraStreamType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<CameraStreamType>() {
                public CameraStreamType findValueByNumber(int number) {
                    return CameraStreamType.forNumber(number);
                }
            };

    private final int value;

    private CameraStreamType(int value) {
        this.value = value;
    }
}
